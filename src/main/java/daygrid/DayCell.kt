package daygrid

import me.sysavan.calendar.data.DailyWorkTime
import me.sysavan.calendar.data.Day

/** A day of the work-time calendar with its recorded work amounts (null when none). */
class DayCell(
    year: Int,
    month: Int,
    dayOfMonth: Int,
    weekInt: Int,
    today: Boolean,
    val accentColor: Int,
    val workTimes: List<DailyWorkTime>?,
    day: Day,
) : CalendarCell(year, month, dayOfMonth, weekInt, today, dayData = day)
