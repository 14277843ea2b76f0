package me.sysavan.calendar.ui.events;

/**
 * Declares no fields or methods, so it holds no constants yet.
 */
public final class EventsConstants {
}
