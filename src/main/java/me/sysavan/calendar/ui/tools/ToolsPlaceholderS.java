/*
 * Declares an empty final class with no fields or methods of its own.
 */
package me.sysavan.calendar.ui.tools;

public final class ToolsPlaceholderS {
}
