package daygrid

import app.calendar.render2.CalendarDayInfo

/**
 * One day of the month grid of the tool calendars (calendar2.BaseCalendarView). [month] is 1..12;
 * [monthOffset] is 0 for days of the grid's own month.
 */
open class CalendarCell(
    val year: Int,
    val month: Int,
    val day: Int,
    val weekDay: Int = 0,
    val isToday: Boolean = false,
    val type: Int = 0,
    val backgroundColor: Int = 0,
    val textColor: Int? = null,
    val percent: Int = 0,
    val periodDay: Int = 0,
    val indicatorColor: Int = 0,
    val dayData: CalendarDayInfo? = null,
) {
    var monthOffset: Int = 0

    constructor(other: CalendarCell) : this(
        other.year, other.month, other.day, other.weekDay, other.isToday, other.type,
        other.backgroundColor, other.textColor, other.percent, other.periodDay, other.indicatorColor,
        other.dayData,
    ) {
        monthOffset = other.monthOffset
    }

    val dayInfo: CalendarDayInfo?
        get() = dayData

    open val lunarText: String?
        get() = null

    /** yyyyMMdd of this day. */
    fun dateInt(): Int = year * 10000 + month * 100 + day

    /** Index the view selects a day by: its dateInt. */
    fun dayIndex(): Int = dateInt()
}
