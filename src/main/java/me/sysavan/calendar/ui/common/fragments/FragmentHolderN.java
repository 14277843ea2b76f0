/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package me.sysavan.calendar.ui.common.fragments;

public final class FragmentHolderN {
}
