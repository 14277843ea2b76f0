package app.calendar.render2

import me.sysavan.calendar.view.CalendarView

/**
 * A day's data as the calendars read it from Kotlin: what the month page's grid fills in and draws
 * ([CalendarView.DayInfo]) and what [CalendarDayInfo] answers from Java.
 */
interface DayData : CalendarView.DayInfo {
    val dayOfWeek: Int
    val weekNum: Int
    /** -1, 0 or 1 for a day of the previous, shown or next month. */
    val monthOffset: Int
    val hasHoliday: Boolean
    val hasSolar: Boolean
    val hasObservance: Boolean
    var showObservance: Boolean
    val bottomSpecial: Boolean
}
