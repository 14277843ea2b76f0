/*
 * Writes the given integer into the shared display settings as the calendar mode.
 */
package me.sysavan.calendar.ui.calendar

import calendar.AppSettings

object CalendarModeSetter : Function1<Int, Unit> {
    override fun invoke(value: Int) {
        AppSettings.displaySettings.calendarMode = value
    }
}
