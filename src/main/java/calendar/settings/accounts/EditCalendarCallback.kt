package calendar.settings.accounts

import me.sysavan.calendar.data.CalendarInfo

/**
 * What EditCalendarDialogFragment asks of its parent: save a renamed calendar (true when the
 * provider took it) or go on to delete it.
 */
interface EditCalendarCallback {
    fun updateCalendar(calendarInfo: CalendarInfo): Boolean

    fun requestDeleteCalendar(calendarInfo: CalendarInfo)
}
