/*
 * Holds a titled countdown over a start and end day and works out how many days it is from today's
 * UTC date. diff turns the start into a Date and compares it with today. It reads the end only
 * when the start has already passed on a span longer than one day.
 */
package me.sysavan.calendar.data

import app.calendar.DateConstants
import app.recurrence.CalendarUtils
import java.util.Calendar
import java.util.Date

data class CountdownEntity(
    val title: String,
    val start: YearMonthDay,
    val end: YearMonthDay = start,
) {
    private var startDate: Date? = null
    private var endDate: Date? = null

    /** Days to the start, days since the end when negative, 0 while the span is ongoing. */
    fun diff(calendar: Calendar): Int {
        val calendarStart = this.getStartDate(calendar)
        val now = DateConstants.utcTodayCalendar
        val diff = CalendarUtils.daysBetween(now.timeInMillis, calendarStart.time)

        if (diff != 0) {
            if (diff > 0 || start == end) {
                return diff
            }

            val calendarEnd = this.getEndDate(calendar)
            val diff2 = CalendarUtils.daysBetween(now.timeInMillis, calendarEnd.time)
            // A span that started in the past returns the days since its end once that end has
            // also passed. Otherwise it returns 0, meaning the span is still running.
            if (diff2 < 0) {
                return diff2
            }
        }
        return 0
    }

    fun getEndDate(calendar: Calendar) = endDate ?: end.toDate(calendar)

    fun getStartDate(calendar: Calendar) = startDate ?: start.toDate(calendar)
}
