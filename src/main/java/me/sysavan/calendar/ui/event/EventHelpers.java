/*
 * Contains no members, so no helper logic is reachable through it.
 */
package me.sysavan.calendar.ui.event;

public final class EventHelpers {
}
