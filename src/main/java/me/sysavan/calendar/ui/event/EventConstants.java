package me.sysavan.calendar.ui.event;

/**
 * Declares no fields or methods, so there is nothing here to read or call.
 */
public final class EventConstants {
}
