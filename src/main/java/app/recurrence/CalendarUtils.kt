/*
 * Holds shared time-zone and date helpers. Several accessors all hand out one UTC zone. A single
 * shared Calendar serves isSameDay, and RecurrenceFormatter also reads and moves it. Each caller
 * sets that calendar's time or zone before reading fields from it.
 */
package app.recurrence

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

import net.fortuna.ical4j.model.Recur

object CalendarUtils {
    /**
     * One instance shared by every caller; isSameDay overwrites its zone, so later readers see
     * whichever zone was set last.
     */
    val calendar: Calendar = Calendar.getInstance()
    val utcZone: TimeZone = TimeZone.getTimeZone("UTC")

    /** All-day dates are kept in UTC, as the calendar provider stores all-day events. */
    val timeZone: TimeZone get() = utcZone

    @JvmField val UTC: TimeZone = utcZone

    @JvmField val UTC_TIME_ZONE: TimeZone = utcZone

    const val utcZoneId: String = "UTC"

    val defaultTimeZone: TimeZone get() = TimeZone.getDefault()

    @JvmStatic fun getUtcTimeZone(): TimeZone = utcZone

    /** A new calendar in UTC, the zone all-day dates are kept in. */
    @JvmStatic fun create(): Calendar = Calendar.getInstance(utcZone)

    /**
     * Counts whole days by integer division, truncated toward zero: a 36-hour span gives 1, and
     * minus 36 hours gives -1.
     */
    fun daysBetween(startTimestamp: Long, endTimestamp: Long): Int {
        val diffMs = endTimestamp - startTimestamp
        return (diffMs / (24 * 60 * 60 * 1000)).toInt()

    }

    /**
     * Both dates are read in the same zone, so two instants can match in UTC yet differ in the
     * default zone.
     */
    fun isSameDay(date1: Date, date2: Date, useUtcTime: Boolean): Boolean {
        calendar.clear()
        if (useUtcTime) {
            calendar.timeZone = utcZone
        } else {
            calendar.timeZone = TimeZone.getDefault()
        }
        calendar.time = date1
        val y1 = calendar[Calendar.YEAR]
        val m1 = calendar[Calendar.MONTH]
        val d1 = calendar[Calendar.DAY_OF_MONTH]
        calendar.time = date2
        val y2 = calendar[Calendar.YEAR]
        val m2 = calendar[Calendar.MONTH]
        val d2 = calendar[Calendar.DAY_OF_MONTH]
        return (y1 == y2
                && m1 == m2
                && d1 == d2)
    }

    fun yearlyRule(): String {
        return Recur("YEARLY", 1).toString()
    }
}
