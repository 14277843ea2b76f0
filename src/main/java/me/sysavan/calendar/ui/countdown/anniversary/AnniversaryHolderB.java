/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package me.sysavan.calendar.ui.countdown.anniversary;

public final class AnniversaryHolderB {
}
