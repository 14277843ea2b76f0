/*
 * Builds a day title: the integer is decoded by YearMonthDay.from, its weekday index picks from
 * weekNames, and the owner-calendar date is suffixed with that name in parentheses.
 */
package calendar.adapter

import app.util4.formatDateOrTime
import me.sysavan.calendar.data.YearMonthDay

/**
 * 生成 日期(星期) 格式的标题
 */
class DayLabelFormatter(
    val weekNames: Array<String>,
    val calendarOwner: VacationCountdownAdapter,
) : Function1<Int, String> {
    override fun invoke(day: Int): String {
        val ymd = YearMonthDay.from(day)
        val weekName = weekNames[ymd.toWeekInt()]
        return ymd.toDate(calendarOwner.cal)
            .formatDateOrTime(calendarOwner.context, calendarOwner.cal.timeZone) + "($weekName)"
    }
}
