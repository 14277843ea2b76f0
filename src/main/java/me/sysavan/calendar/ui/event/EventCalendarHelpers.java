/*
 * Has no members besides the implicit constructor, so it adds no behavior.
 */
package me.sysavan.calendar.ui.event;

public final class EventCalendarHelpers {
}
