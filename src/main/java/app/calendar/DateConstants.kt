/*
 * Holds date snapshots taken once, when the object is first used: today at local midnight, the
 * same calendar date at midnight in UTC, and a lower bound of 1 January 1900. The getters return
 * these same Calendar instances, so every caller shares them and a change made through one is seen
 * by all. The values do not advance past midnight while the process lives.
 */
package app.calendar

import app.device.CalendarHelper
import app.recurrence.CalendarUtils
import java.util.Calendar
import java.util.TimeZone

object DateConstants {
    /**
     * 使用系统默认时区。
     */
    val todayCalendar: Calendar = Calendar.getInstance().let { systemCal ->
        val year = systemCal[Calendar.YEAR]
        val month = systemCal[Calendar.MONTH]
        val dayOfMonth = systemCal[Calendar.DAY_OF_MONTH]
        systemCal.clear()
        CalendarHelper.setYear(systemCal, year)
        CalendarHelper.setMonth(systemCal, month)
        CalendarHelper.setDayOfMonth(systemCal, dayOfMonth)
        systemCal
    }

    /**
     * Copies the local date fields rather than converting the instant, so early in the morning
     * east of UTC this still holds the local date, although UTC is on the previous day. It reads
     * todayCalendar, so it must stay declared after it.
     */
    val utcTodayCalendar: Calendar = Calendar.getInstance(CalendarUtils.utcZone).also { new ->
        new.clear()
        CalendarHelper.setYear(new, CalendarHelper.getYear(todayCalendar))
        CalendarHelper.setMonth(new, CalendarHelper.getMonth(todayCalendar))
        CalendarHelper.setDayOfMonth(new, CalendarHelper.getDayOfMonth(todayCalendar))
    }

    /**
     * today and currentCalendar are both plain aliases of todayCalendar.
     */
    val today: Calendar get() = todayCalendar

    val currentCalendar: Calendar get() = todayCalendar

    val currentUtcCalendar: Calendar get() = utcTodayCalendar

    /** The zone of todayCalendar, the system default when the object was first used. */
    val timeZone: TimeZone get() = todayCalendar.timeZone

    /**
     * Month 0 is January in java.util.Calendar.
     */
    val minDateCalendar: Calendar = CalendarHelper.createDefaultCalendar().apply {
        CalendarHelper.setDayOfMonth(this, 1)
        CalendarHelper.setMonth(this, 0)
        CalendarHelper.setYear(this, 1900)
    }
}
