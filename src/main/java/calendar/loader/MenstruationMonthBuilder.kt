/*
 * Builds one month of CalendarCell objects for the period calendar. First, fillPeriodMarks turns
 * the stored records near the month into three date-keyed SparseArray maps. Days with no recorded
 * mark are then looked up in three more maps, filled from records projected forward from the
 * latest cycle. Each day's type, colors, percent and periodDay come from the first map that has an
 * entry for that day.
 */
package calendar.loader

import android.graphics.Color
import android.util.SparseArray
import app.calendar.DateConstants
import app.device.CalendarHelper
import app.recurrence.CalendarUtils
import app.util4.ColorUtils2
import calendar.DayFactory
import daygrid.CalendarCell
import com.dbflow5.query.OrderBy
import com.dbflow5.query.SQLite
import com.dbflow5.query.and
import com.dbflow5.query.or
import me.sysavan.calendar.data.Menstruation
import me.sysavan.calendar.data.Menstruation_Table
import me.sysavan.calendar.data.db.CalendarDatabase
import me.sysavan.calendar.data.isNotDeleted
import java.util.Calendar
import java.util.Collections

/**
 * 根据大姨妈日期记录计算某一天所在的大姨妈状态
 */
class MenstruationMonthBuilder(
    val startPeriod: Menstruation?,
    val endPeriod: Menstruation?,
    val useAlternateColor: Boolean,
) {
    /**
     * month is 1-based, as the switch below shows; preview is only passed on to
     * DayFactory.createDay. The result has one cell per day, in order.
     */
    fun loadMonthDays(year: Int, month: Int, preview: Boolean): List<CalendarCell> {
        // Flags of this call, as the predicted maps below are: each month builds its own prediction.
        var hasPredictedPeriod = false
        // Set on the first day without a recorded mark, so the projection query and fill run at
        // most once per call.
        var hasPredictedRange = false

        val startEndCalendar = CalendarHelper.newClearedCalendar(CalendarUtils.getUtcTimeZone())
        CalendarHelper.setYear(startEndCalendar, year)
        CalendarHelper.setMonthNumber(startEndCalendar, month)

        val date = Menstruation_Table.date
        // start lies one month before the requested month and end two months after it; the same
        // calendar is reused later for the day cells.
        startEndCalendar.add(Calendar.MONTH, -1)
        val start = startEndCalendar.timeInMillis
        startEndCalendar.add(Calendar.MONTH, 3)
        val end = startEndCalendar.timeInMillis

        // Rows come back in ascending date order and isNotDeleted drops flagged rows, because
        // fillPeriodMarks pairs each end record with the latest start before it.
        val menstruations =
            SQLite.select().from(Menstruation::class).where(date.between(start).and(end))
                .orderBy(date, true)
                .queryList(CalendarDatabase.get())
                .filter { it.isNotDeleted }
        val list = menstruations.toMutableList()

        // Each map is keyed by CalendarHelper.toDateInt and holds a Pair that becomes a cell's
        // percent and periodDay; the predict maps mirror the first three for projected records.
        val startEndMark = SparseArray<Pair<Int, Int>>()
        val startEndMarkAlternate = SparseArray<Pair<Int, Int>>()
        val otherMark = SparseArray<Pair<Int, Int>>()
        val predictStartEndMark = SparseArray<Pair<Int, Int>>()
        val predictStartEndMarkAlternate = SparseArray<Pair<Int, Int>>()
        val predictOtherMark = SparseArray<Pair<Int, Int>>()

        // The arguments are passed crosswise. Local otherMark fills the method's
        // startEndMarkAlternate parameter and local startEndMarkAlternate fills its otherMark
        // parameter. As a result, local startEndMarkAlternate gets the Pair(9, …) marks and local
        // otherMark gets the Pair(8, …) marks; the call for projected records below does the same.
        fillPeriodMarks(
            list,
            startEndCalendar,
            startEndMark,
            otherMark,
            startEndMarkAlternate
        )

        // monthDaysCalendar is the same object that fillPeriodMarks just moved around, so its year
        // and month are set again before the days are walked.
        val monthDaysCalendar = startEndCalendar
        CalendarHelper.setYear(monthDaysCalendar, year)
        CalendarHelper.setMonthNumber(monthDaysCalendar, month)
        // Month 2 of 2024 maps to Calendar.FEBRUARY and gives 29 days; 1900 gives 28 because it
        // divides by 100 but not by 400, and 2000 gives 29. A month outside 1 to 12 throws.
        val daysCount = when(month - 1) {
            Calendar.JANUARY,
            Calendar.MARCH,
            Calendar.MAY,
            Calendar.JULY,
            Calendar.AUGUST,
            Calendar.OCTOBER,
            Calendar.DECEMBER -> 31
            Calendar.FEBRUARY -> if (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0)) 29 else 28
            Calendar.APRIL,
            Calendar.JUNE,
            Calendar.SEPTEMBER,
            Calendar.NOVEMBER -> 30
            else -> throw IllegalArgumentException("Didn't find this month(未找到该月份):" + (month - 1))
        }

        val days = (1..daysCount).map {
            CalendarHelper.setDayOfMonth(monthDaysCalendar, it)

            var menstruationDay: Pair<Int, Int>? = startEndMark[CalendarHelper.toDateInt(
                monthDaysCalendar
            )]
            var menstruationCurrentDayOfStartEnd: Pair<Int, Int>? =
                startEndMarkAlternate[CalendarHelper.toDateInt(
                    monthDaysCalendar
                )]
            var menstruationCurrentDayOfOneStartEnd: Pair<Int, Int>? =
                otherMark[CalendarHelper.toDateInt(monthDaysCalendar)]

            val startToPresent = monthDaysCalendar.timeInMillis
            // Projection needs endPeriod plus the two newest start rows of type 1 whose deleted is
            // null or 0, searched in the whole table rather than the window.
            if (menstruationDay == null && menstruationCurrentDayOfStartEnd == null && menstruationCurrentDayOfOneStartEnd == null && !hasPredictedRange) {
                val present = monthDaysCalendar.timeInMillis
                val simulateCalendar = Calendar.getInstance(CalendarUtils.getUtcTimeZone())
                if (endPeriod != null) {
                    /* 最近两条开始记录，按日期倒序 */
                    val lastList =
                        SQLite.select().from(Menstruation::class)
                            .where(Menstruation_Table.type.eq(1) and (Menstruation_Table.deleted.isNull or Menstruation_Table.deleted.eq(0)))
                            .orderBy(OrderBy(Menstruation_Table.date.nameAlias, false))
                            .limit(2)
                            .queryList(CalendarDatabase.get())
                    if (lastList.size > 1) {
                        // lastStartEnd is the newest start and last the one before it; their gap
                        // is the cycle length. distanceNext is how far endPeriod lies after the
                        // newest start.
                        val lastStartEnd = lastList.first().date
                        val last = lastList.last().date
                        val secondToLast = endPeriod.date
                        val distanceNext = secondToLast - lastStartEnd
                        if (distanceNext > 0) {
                            val distanceTwoOneStartEnd: Long = lastStartEnd - last
                            // This ceiling division picks the first whole number of cycles after
                            // endPeriod that reaches end. With a 28-day cycle and end 40 days
                            // after endPeriod, (40d − 1ms) / 28d + 1 = 2, so the walk starts 56
                            // days after endPeriod.
                            var searchTimeEachMonth =
                                (end - endPeriod.date - 1) / distanceTwoOneStartEnd + 1
                            var startEndSimulateTime: Long =
                                endPeriod.date + distanceTwoOneStartEnd * searchTimeEachMonth
                            val searchResultList = ArrayList<Menstruation>()
                            // Each step back by one cycle, down to the current day, adds an end
                            // record and a start record distanceNext earlier. The reverse below
                            // leaves them ascending, with each start before its end, as
                            // fillPeriodMarks needs.
                            while (startEndSimulateTime >= present) {
                                searchResultList.add(
                                    Menstruation(
                                        type = 2,
                                        date = startEndSimulateTime
                                    )
                                )
                                searchResultList.add(
                                    Menstruation(
                                        type = 1,
                                        date = startEndSimulateTime - distanceNext
                                    )
                                )
                                startEndSimulateTime -= distanceTwoOneStartEnd
                            }
                            Collections.reverse(searchResultList)
                            // A separate calendar is used here because monthDaysCalendar must keep
                            // pointing at the day being built.
                            fillPeriodMarks(
                                searchResultList,
                                simulateCalendar,
                                predictStartEndMark,
                                predictOtherMark,
                                predictStartEndMarkAlternate
                            )
                            if (searchResultList.isNotEmpty()) hasPredictedPeriod = true
                        }
                    }
                }
                // Set even when no projection was possible, so later days do not repeat the query.
                hasPredictedRange = true
            }

            // needSimulate is true whenever no recorded mark exists, even if the predicted maps
            // are empty for this day too; such a day falls through to the last branch.
            val needSimulate = if (menstruationDay == null && menstruationCurrentDayOfStartEnd == null && menstruationCurrentDayOfOneStartEnd == null) {
                menstruationDay = predictStartEndMark[CalendarHelper.toDateInt(
                    monthDaysCalendar
                )]
                menstruationCurrentDayOfStartEnd =
                    predictStartEndMarkAlternate[CalendarHelper.toDateInt(
                        monthDaysCalendar
                    )]
                menstruationCurrentDayOfOneStartEnd =
                    predictOtherMark[CalendarHelper.toDateInt(monthDaysCalendar)]
                true
            } else false

            val isToday = DateConstants.utcTodayCalendar.run {
                CalendarHelper.getYear(this) == year
                        && CalendarHelper.getMonthNumber(this) == month
                        && this.get(Calendar.DAY_OF_MONTH) == it
            }
            // Recorded days get type 1 and projected days type 2; alphaColor gets 88 for recorded
            // days and 28 for projected ones, on the same base color.
            if (menstruationDay != null) {
                val type = if (!needSimulate) 1 else 2
                val mainColor = Color.parseColor("#FF4076")
                val backgroundColor =
                    if (!needSimulate) ColorUtils2.alphaColor(mainColor, 88) else ColorUtils2.alphaColor(mainColor, 28)
                val textColor = Color.WHITE
                val indicatorColor =
                    if (useAlternateColor) Color.WHITE else ColorUtils2.alphaColor(Color.GRAY, 80)
                CalendarCell(
                    year = monthDaysCalendar.get(Calendar.YEAR),
                    month = CalendarHelper.getMonthNumber(monthDaysCalendar),
                    day = monthDaysCalendar.get(Calendar.DAY_OF_MONTH),
                    weekDay = CalendarHelper.getDayOfWeek(monthDaysCalendar),
                    isToday = isToday,
                    type = type,
                    backgroundColor = backgroundColor,
                    textColor = textColor,
                    percent = menstruationDay.first,
                    periodDay = menstruationDay.second,
                    indicatorColor = indicatorColor,

                    dayData = DayFactory.createDay(monthDaysCalendar, preview)
                )
            } else if (menstruationCurrentDayOfStartEnd != null) {
                // A second value of 5 gives type 4. For a start on day D, the Pair(9, 9 − i) marks
                // run from (9, 9) on D−10 down to (9, 0) on D−19, so type 4 lands on D−14.
                val type = if (menstruationCurrentDayOfStartEnd.second == 5) 4 else 3
                val textColor = Color.parseColor("#7e57c2")
                CalendarCell(
                    year = monthDaysCalendar.get(Calendar.YEAR),
                    month = CalendarHelper.getMonthNumber(monthDaysCalendar),
                    day = monthDaysCalendar.get(Calendar.DAY_OF_MONTH),
                    weekDay = CalendarHelper.getDayOfWeek(monthDaysCalendar),
                    isToday = isToday,
                    type = type,
                    backgroundColor = 0,
                    textColor = textColor,
                    percent = menstruationCurrentDayOfStartEnd.first,
                    periodDay = menstruationCurrentDayOfStartEnd.second,

                    dayData = DayFactory.createDay(monthDaysCalendar, preview)
                )
            } else if (menstruationCurrentDayOfOneStartEnd != null) {
                // Local otherMark holds D−1 to D−9, D−11 to D−19 and the nine days from each end
                // onward. D−11 to D−19 are also in the map checked above, so that branch takes
                // them first.
                val type = 5
                val textColor = Color.parseColor("#9ccc65")
                CalendarCell(
                    year = monthDaysCalendar.get(Calendar.YEAR),
                    month = CalendarHelper.getMonthNumber(monthDaysCalendar),
                    day = monthDaysCalendar.get(Calendar.DAY_OF_MONTH),
                    weekDay = CalendarHelper.getDayOfWeek(monthDaysCalendar),
                    isToday = isToday,
                    type = type,
                    backgroundColor = 0,
                    textColor = textColor,
                    percent = menstruationCurrentDayOfOneStartEnd.first,
                    periodDay = menstruationCurrentDayOfOneStartEnd.second,

                    dayData = DayFactory.createDay(monthDaysCalendar, preview)
                )
            } else {
                /* 开始记录之后、且仍在预测范围内的日期 */
                val type =
                    if (startPeriod != null && startPeriod.date < startToPresent && (hasPredictedPeriod || endPeriod != null && endPeriod.date > startToPresent))
                        5
                    else 0

                val isStart = type == 5
                val textColor = if (isStart) Color.parseColor("#9ccc65") else null

                CalendarCell(
                    year = monthDaysCalendar.get(Calendar.YEAR),
                    month = CalendarHelper.getMonthNumber(monthDaysCalendar),
                    day = monthDaysCalendar.get(Calendar.DAY_OF_MONTH),
                    weekDay = CalendarHelper.getDayOfWeek(monthDaysCalendar),
                    isToday = isToday,
                    type = type,
                    backgroundColor = 0,
                    percent = 0,
                    textColor = textColor,
                    periodDay = 0,

                    dayData = DayFactory.createDay(monthDaysCalendar, preview)
                )
            }
        }
        return days
    }

    companion object {
        /* type 为 1 的是开始记录，其余为结束记录 */
        private fun fillPeriodMarks(
            list: List<Menstruation>,
            startEndCalendar: Calendar,
            startEndMark: SparseArray<Pair<Int, Int>>,
            startEndMarkAlternate: SparseArray<Pair<Int, Int>>,
            otherMark: SparseArray<Pair<Int, Int>>,
        ) {
            // Tracks the latest start seen. Because the list is ascending, each end pairs with the
            // most recent start before it, and an end that comes before any start adds nothing.
            var lastMenstruation: Menstruation? = null
            for (menstruation: Menstruation in list) {
                // For a start on day D: D gets Pair(0, 0), D−1 to D−9 go to startEndMarkAlternate
                // as (8, 7) down to (8, 0), and D−10 to D−19 go to otherMark. A later put on the
                // same date replaces the earlier one, so a following end overwrites D's (0, 0).
                if (menstruation.type == 1) {
                    startEndCalendar.timeInMillis = menstruation.date
                    startEndMark.put(
                        CalendarHelper.toDateInt(startEndCalendar),
                        Pair(0, 0)
                    )
                    val extensionTime = 10
                    for (i in 1 until extensionTime) {
                        startEndCalendar.timeInMillis =
                            (menstruation.date - i.toLong() * 24 * 60 * 60 * 1000)
                        startEndMarkAlternate.put(
                            CalendarHelper.toDateInt(startEndCalendar),
                            Pair(
                                8,
                                extensionTime - 1 - i
                            )
                        )
                    }
                    var startTime = menstruation.date - 24 * 60 * 60 * 1000 * 10
                    for (i in 0 until extensionTime) {
                        startEndCalendar.timeInMillis =
                            (startTime - i.toLong() * 24 * 60 * 60 * 1000)
                        otherMark.put(
                            CalendarHelper.toDateInt(startEndCalendar),
                            Pair(
                                extensionTime - 1,
                                extensionTime - 1 - i
                            )
                        )
                    }
                    // A second pass puts D−11 to D−19 into startEndMarkAlternate as (8, 7) down to
                    // (8, 0); D−10 keeps only its otherMark entry.
                    for (i in 1 until extensionTime) {
                        startEndCalendar.timeInMillis =
                            (startTime - i.toLong() * 24 * 60 * 60 * 1000)
                        startEndMarkAlternate.put(
                            CalendarHelper.toDateInt(startEndCalendar),
                            Pair(
                                8,
                                extensionTime - 1 - i
                            )
                        )
                    }
                    lastMenstruation = menstruation
                } else {
                    // Each day from the start through the end inclusive gets Pair(totalTime, i).
                    // If daysBetween gives 4 for a start on the 1st and an end on the 5th, the 1st
                    // gets (4, 0) and the 5th gets (4, 4).
                    if (lastMenstruation != null) {
                        val totalTime = Math.abs(
                            CalendarUtils.daysBetween(
                                menstruation.date,
                                lastMenstruation.date
                            )
                        )
                        if (totalTime >= 0) {
                            for (i in 0..totalTime) {
                                startEndCalendar.timeInMillis =
                                    (lastMenstruation.date + i.toLong() * 24 * 60 * 60 * 1000)
                                startEndMark.put(
                                    CalendarHelper.toDateInt(startEndCalendar),
                                    Pair(totalTime, i)
                                )
                            }
                        }
                        // The end day and the eight days after it go to startEndMarkAlternate as
                        // (8, 0) through (8, 8), replacing any earlier entries on those dates.
                        val extensionTime = 9
                        val startTime = menstruation.date
                        for (i in 0 until extensionTime) {
                            startEndCalendar.timeInMillis =
                                (startTime + i.toLong() * 24 * 60 * 60 * 1000)
                            startEndMarkAlternate.put(
                                CalendarHelper.toDateInt(startEndCalendar),
                                Pair(
                                    extensionTime - 1,
                                    i
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}
