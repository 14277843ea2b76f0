/*
 * Turns an iCalendar RRULE string into a readable, localized phrase. describeRecurrence parses the
 * rule with ical4j and picks a base phrase from the frequency and interval. It then appends the
 * month, week-number, year-day, month-day and weekday lists, the end date and the count, in that
 * order. Day and week offsets go through describeDayNumber and withOrdinalSuffix, whose wording
 * differs for Chinese locales.
 */
package app.recurrence

import android.content.Context

import me.sysavan.calendar.R
import app.util.AppUtils

import java.util.Calendar
import java.util.TimeZone

import net.fortuna.ical4j.model.Recur
import net.fortuna.ical4j.model.WeekDay
import net.fortuna.ical4j.model.property.RRule

object RecurrenceFormatter {
    /**
     * Loaded once when the object is first used, so the names stay in the language active then;
     * index 0 must be Sunday to match the weekday mapping below.
     */
    var weekdayNames: Array<String> = AppUtils.context.resources.getStringArray(R.array.weekdays)
    /**
     * Indexed by BYMONTH value minus one, so month 3 reads monthNames[2].
     */
    var monthNames: Array<String> = AppUtils.context.resources.getStringArray(R.array.months)

    /**
     * Zero gives an empty string, positive values count from the start and negative ones from the
     * end; outside Chinese locales, 3 gives "3rd day" and -2 gives "2nd day before last".
     */
    fun describeDayNumber(context: Context, dayNumber: Int): String {
        if (dayNumber == 0) {
            return ""
        }
        if (AppUtils.isChineseLocale(context)) {
            return if (dayNumber < 0) {
                if (dayNumber == -1) context.getString(R.string.last_day_zh) else context.getString(
                    R.string.last_3_days_zh,
                    -dayNumber
                )
            } else {
                context.getString(R.string.day_date_zh, dayNumber)
            }
        } else {
            return if (dayNumber < 0) {
                if (dayNumber == -1) context.getString(R.string.last_day_zh) else (withOrdinalSuffix(-dayNumber) + " day before last")
            } else withOrdinalSuffix(dayNumber) + " day"
        }
    }

    fun describeRecurrence(context: Context, recurrence: String?): String {
        if (recurrence == null) {
            return ""
        }
        val comma = context.getString(R.string.comma)
        val r: Recur
        try {
            val rule = RRule(recurrence)
            // Any parse failure, or a rule without a recurrence, ends in an empty string rather
            // than an exception.
            r = rule.recur ?: return ""
        } catch (e: Exception) {
            return ""
        }

        val interval = r.interval
        val frequency = r.frequency
        var result = ""

        // An interval of 1 or less uses the plain word; 2 and above use the counted form, so
        // INTERVAL=3 with DAILY fills every_n_days with 3. Any other frequency leaves result
        // empty.
        if (interval <= 1) {
            when (frequency) {
                Recur.SECONDLY -> result = context.getString(R.string.secondly)
                Recur.MINUTELY -> result = context.getString(R.string.minutely)
                Recur.HOURLY -> result = context.getString(R.string.hourly)
                Recur.DAILY -> result = context.getString(R.string.daily)
                Recur.WEEKLY -> result = context.getString(R.string.weekly)
                Recur.MONTHLY -> result = context.getString(R.string.monthly)
                Recur.YEARLY -> result = context.getString(R.string.yearly)
            }
        } else {
            when (frequency) {
                Recur.SECONDLY -> result = context.getString(R.string.every_n_seconds, interval)
                Recur.MINUTELY -> result = context.getString(R.string.every_n_minutes, interval)
                Recur.HOURLY -> result = context.getString(R.string.every_n_hours, interval)
                Recur.DAILY -> result = context.getString(R.string.every_n_days, interval)
                Recur.WEEKLY -> result = context.getString(R.string.every_n_weeks, interval)
                Recur.MONTHLY -> result = context.getString(R.string.every_n_months, interval)
                Recur.YEARLY -> result = context.getString(R.string.every_n_years, interval)
            }
        }

        val builder = StringBuilder(result)
        // Each non-empty list becomes one space-led segment joined by the localized comma; reduce
        // is only reached for non-empty lists, since it throws on empty ones.
        if (r.monthList!!.isNotEmpty()) {
            r.monthList
                .map { monthNames[it - 1] }
                .reduce { acc, x -> acc + comma + x }
                .let { builder.append(" ").append(it) }
        }
        if (r.weekNoList!!.isNotEmpty()) {
            r.weekNoList
                .map { AppUtils.context.getString(R.string.weeks, it) }
                .reduce { acc, x -> acc + comma + x }
                .let { builder.append(" ").append(it) }
        }
        if (r.yearDayList!!.isNotEmpty()) {
            r.yearDayList
                .map { roundNumber -> describeDayNumber(context, roundNumber) }
                .reduce { acc, x -> acc + comma + x }
                .let { builder.append(" ").append(it) }
        }
        if (r.monthDayList!!.isNotEmpty()) {
            r.monthDayList
                .map { day -> describeDayNumber(context, day) }
                .reduce { acc, x -> acc + comma + x }
                .let { builder.append(" ").append(it) }
        }
        // Each entry pairs an optional offset with a weekday name: 2MO gives "2nd" then
        // weekdayNames[1], and an offset of 0 adds no prefix.
        if (r.dayList!!.isNotEmpty()) {
            r.dayList.map { weekday ->
                if (weekday == null) {
                    return@map weekday.toString()
                }
                val weekNo = weekday.offset
                val weekNoStr = if (weekNo == 0) "" else if (AppUtils.isChineseLocale(context)) {
                    if (weekNo < 0) {
                        if (weekNo == -1) context.getString(R.string.last_week_zh) else context.getString(
                            R.string.last_3_weeks_zh,
                            -weekNo
                        )
                    } else {
                        context.getString(R.string.week_no_zh, weekNo)
                    }
                } else {
                    if (weekNo < 0) {
                        if (weekNo == -1) context.getString(R.string.last_week_zh) else (withOrdinalSuffix(
                            -weekNo
                        ) + " from last")
                    } else withOrdinalSuffix(weekNo)
                }
                // Matches on the day alone, ignoring the offset, with Sunday at index 0 through
                // Saturday at 6.
                val weekdayStr = when (weekday.day) {
                    WeekDay.SU.day -> weekdayNames[0]
                    WeekDay.MO.day -> weekdayNames[1]
                    WeekDay.TU.day -> weekdayNames[2]
                    WeekDay.WE.day -> weekdayNames[3]
                    WeekDay.TH.day -> weekdayNames[4]
                    WeekDay.FR.day -> weekdayNames[5]
                    WeekDay.SA.day -> weekdayNames[6]
                    else -> weekday.toString()
                }
                if (weekNoStr.isEmpty()) weekdayStr else "$weekNoStr $weekdayStr"
            }.reduce { acc, x -> acc + comma + x }.let { builder.append(" ").append(it) }
        }

        // The current year is read before the shared calendar moves to the until date. A date in
        // this year uses formatDateOrTime in the default zone, and any other year uses
        // formatDateInDefaultZone.
        if (r.until != null) {
            CalendarUtils.calendar.setTimeInMillis(System.currentTimeMillis())
            val currentYear = CalendarUtils.calendar[Calendar.YEAR]
            CalendarUtils.calendar.setTime(r.until)
            val dateYear = CalendarUtils.calendar.get(Calendar.YEAR)
            val dateTime =
                if (currentYear == dateYear) app.util4.CommonUtils.formatDateOrTime(
                    r.until,
                    context,
                    java.util.TimeZone.getDefault()
                )
                else app.util4.CommonUtils.formatDateInDefaultZone(r.until, context)
            builder.append(comma).append(context.getString(R.string.until_date_string, dateTime))
        }
        // Appended only when positive, so COUNT=5 fills times with 5; the until and count segments
        // start with the comma, not a space.
        if (r.count > 0) {
            builder.append(comma).append(context.getString(R.string.times, r.count))
        }
        return builder.toString()
    }

    /**
     * Endings 11 to 13 are checked before the last digit: 12 gives 12th, 112 gives 112th, 22 gives
     * 22nd.
     */
    fun withOrdinalSuffix(n: Int): String {
        val suffix: String = if ((n % 100) in 11..13) {
            "th"
        } else when (n % 10) {
            1 -> "st"
            2 -> "nd"
            3 -> "rd"
            else -> "th"
        }
        return n.toString() + suffix
    }
}
