/*
 * Declares a final class with no fields or methods of its own.
 */
package me.sysavan.calendar.ui.settings;

public final class PlaceholderBackgroundPick {}
