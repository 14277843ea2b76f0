package daygrid

import me.sysavan.calendar.data.Day
import me.sysavan.calendar.data.DutyShiftInfo
import strings.toColorOrNull

/**
 * A day of the duty calendar with its shifts. [generateRegular] is set in edit mode only: whether
 * the day lies in a duty plan's cycle. [hasSingleDay]: the shifts come from a one-day override.
 */
class DutyDayCell(
    year: Int,
    month: Int,
    val calendarDay: Day,
    val generateRegular: Boolean?,
    val hasSingleDay: Boolean,
    val shiftInfos: List<DutyShiftInfo>?,
) : CalendarCell(
    year, month, calendarDay.dayOfMonth, calendarDay.dayOfWeek, calendarDay.isToday,
    dayData = calendarDay,
) {
    constructor(other: DutyDayCell) : this(
        other.year, other.month, other.calendarDay, other.generateRegular, other.hasSingleDay, other.shiftInfos,
    ) {
        monthOffset = other.monthOffset
    }

    /** Names of the day's shifts, shown under the date. */
    val bottomText: String
        get() = shiftInfos?.joinToString(" ") { it.name } ?: ""

    /** Colour of the first shift; null when the day has none or the shift no colour (the default shifts' is empty). */
    val bottomTextColor: Int?
        get() = shiftInfos?.firstOrNull()?.color.toColorOrNull()
}
