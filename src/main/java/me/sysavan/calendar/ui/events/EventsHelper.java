/*
 * Holds no fields or methods, so nothing in it can be called.
 */
package me.sysavan.calendar.ui.events;

public final class EventsHelper {
}
