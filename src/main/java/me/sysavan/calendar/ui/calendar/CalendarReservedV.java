/*
 * Empty final class; it declares neither state nor methods.
 */
package me.sysavan.calendar.ui.calendar;

public final class CalendarReservedV {
}
