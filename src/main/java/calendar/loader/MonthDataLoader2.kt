/*
 * Builds the calendar grids for three consecutive months: the month monthOffset months after the
 * minimum date, and the months on either side of it. Each grid is a list of week rows of day
 * cells. loadMonths places the target month on the shared monthStart calendar, then uses cursor to
 * find the first days of the neighbouring months and a work-time query window around them.
 * Non-deleted daily work times and vacation entries are fetched once, and three guarded blocks
 * each lay out one month from them. monthStart is overwritten while rows are built, so each block
 * resets it before computing its month index.
 */
package calendar.loader

import android.util.Log
import calendar.AppSettings
import calendar.DayFactory
import daygrid.CalendarCell
import daygrid.DayCell
import app.calendar.DateConstants
import app.device.dayOfWeek
import app.device.getMonthNumber
import app.device.getYear
import app.device.getYearMonthInt
import app.device.CalendarHelper.Companion.newCalendar
import app.device.setDateInt
import app.device.setDayOfMonth
import app.device.setMonthIndex
import app.device.setYear
import app.device.toDateInt
import app.log.ErrorReporter
import me.sysavan.calendar.data.MonthData
import me.sysavan.calendar.data.WeekData
import me.sysavan.calendar.data.isNotDeleted
import app.calendar.sync.DailyWorkTimeStore
import theme.ThemeManager
import calendar.data.VacationData
import java.util.Calendar

class MonthDataLoader2 : BaseLoader() {
    /**
     * Queried once per loadMonths call for the whole window around the three months, and the
     * result is shared by all three month blocks.
     */
    val workTimeRepo = DailyWorkTimeStore()

    /**
     * Returns up to three MonthData, in the order previous, target, next. A block that throws is
     * reported and left out, so the list can be shorter. fillDays goes to DayFactory for every
     * cell, and its negation becomes each MonthData's third argument.
     */
    override fun loadMonths(monthOffset: Int, fillDays: Boolean): ArrayList<MonthData<CalendarCell>> {
        val minDateCal = DateConstants.minDateCalendar
        val year = minDateCal.getYear() * 12
        // Months are counted as year*12 plus the zero-based month index, so the target becomes one
        // absolute month number. E.g. a minimum date in March 2000 (index 2) with monthOffset 13
        // gives 24000+2+13 = 24015, which the next lines split into year 2001 and index 3, i.e.
        // April.
        val targetMonthIndex = minDateCal[Calendar.MONTH] + year + monthOffset

        // 目标月（1号）
        monthStart.apply {
            setDayOfMonth(1)
            setYear(targetMonthIndex / 12)
            setMonthIndex(targetMonthIndex % 12)
        }
        // Kept as a plain date int because monthStart itself is reused as a scratch calendar
        // further down and no longer holds this date.
        val monthStartDateInt = monthStart.toDateInt()

        // 基于 monthStart 计算范围
        cursor.apply {
            // cursor starts on the target month's first day. Stepping the month by -1 and then by
            // +2 relies on the calendar carrying out-of-range month indexes into the neighbouring
            // year. E.g. for January 2024 the first step asks for index -1, giving December 2023.
            // The second step goes from 11 to 13, giving February 2024.
            setDateInt(monthStartDateInt)

            // 前月与次月的 1 号
            setMonthIndex(this[Calendar.MONTH] - 1)
            val prevMonthStartInt = toDateInt()
            setMonthIndex(this[Calendar.MONTH] + 2)
            val nextMonthStartInt = toDateInt()

            // 工作时间查询范围
            setDateInt(prevMonthStartInt)
            // The work-time query starts 7 days before the previous month's first day. It ends 7
            // days after the first of the month that follows the next month, so for target month M
            // it ends on day 8 of month M+2.
            setDayOfMonth(this[Calendar.DAY_OF_MONTH] - 7)
            val rangeStartInt = toDateInt()
            setDateInt(nextMonthStartInt)
            setMonthIndex(this[Calendar.MONTH] + 1)
            setDayOfMonth(this[Calendar.DAY_OF_MONTH] + 7)
            val rangeEndInt = toDateInt()

            // Keyed by date int, each value holding that day's non-deleted entries. A day with no
            // entries has no key, so its cell gets null work times.
            val workTimes = workTimeRepo
                .getDailyWorkTimesBetween(rangeStartInt, rangeEndInt)
                .filter { it.isNotDeleted() }
                .groupBy { it.dateInt }

            // Looked up per cell by date int, and only the first entry for a date is used.
            val vacations = VacationData.getVacationInDateByYear()
            // Read once, so every cell built in this call carries the same accent color.
            val accentColor = ThemeManager.currentTheme.accentColor()
            val months = ArrayList<MonthData<CalendarCell>>()

            // listOfNotNull drops the null returned by a failing block's catch, so the remaining
            // months are still returned in their fixed order.
            months.addAll(
                listOfNotNull(
                    // 前月
                    try {
                        run {
                            val calendar = newCalendar()
                            // The configured week start drives both the backward alignment below
                            // and the dayOfWeek offsets computed from it.
                            calendar.firstDayOfWeek = AppSettings.weekStartMode
                            calendar.setDateInt(prevMonthStartInt)
                            val monthNumber2 = calendar[Calendar.MONTH]
                            calendar.setDayOfMonth(1)
                            // monthTotal2 identifies the grid's own month. Every cell compares its
                            // year-month value against it to set monthOffset.
                            val monthTotal2 = calendar.getYearMonthInt()
                            val firstDayOfWeek =
                                calendar.dayOfWeek - calendar.firstDayOfWeek
                            // Offset of day 1 from the configured week start, wrapped into 0..6.
                            // E.g. with weeks starting Monday (2) and day 1 falling on a Sunday
                            // (1), the raw -1 becomes 6, so the grid starts six days earlier.
                            val diff2 = if (firstDayOfWeek < 0) firstDayOfWeek + 7 else firstDayOfWeek
                            // After moving back diff2 days, calendar sits on the first cell of the
                            // first row, which lies in the previous month unless diff2 is 0.
                            calendar.setDayOfMonth(calendar[Calendar.DAY_OF_MONTH] - diff2)
                            val cellList2 = ArrayList<WeekData<CalendarCell>>()
                            val dayCalendar = newCalendar()
                            // At most six rows are built. Without force6Line, the loop stops once
                            // a row would start in the following month; (monthNumber2 + 1) % 12
                            // maps December's successor to January. E.g. a 28-day February whose
                            // first day is the week start fills exactly four rows.
                            for (k in 0..5) {
                                if (!AppSettings.displaySettings.force6Line &&
                                    calendar[Calendar.MONTH] == (monthNumber2 + 1) % 12
                                ) break
                                val weekDateInt2 = calendar.toDateInt()
                                dayCalendar.firstDayOfWeek = AppSettings.weekStartMode
                                // dayCalendar walks the row's seven days. It is aligned back to
                                // the week start with the same wrap rule, which moves it 0 days
                                // when the setting is unchanged since calendar was aligned.
                                dayCalendar.setDateInt(weekDateInt2)
                                val weekDiff2 =
                                    dayCalendar.dayOfWeek - dayCalendar.firstDayOfWeek
                                val dayDiff2 = if (weekDiff2 < 0) weekDiff2 + 7 else weekDiff2
                                dayCalendar.setDayOfMonth(dayCalendar[Calendar.DAY_OF_MONTH] - dayDiff2)
                                // This reuses monthStart and overwrites it with the row start,
                                // which is why monthStart is set again before the month index is
                                // computed.
                                val weekStart2 = monthStart.apply { setDateInt(weekDateInt2) }
                                // This counts whole weeks since firstWeekStart. A row starting 20
                                // days after it gets week 2.
                                val weekNumber2 = weekStart2.timeInMillis.minus(firstWeekStart).div(86400000).div(7).toInt()
                                val week2 = (0..6).map {
                                    // A cell whose year-month value is greater than the grid
                                    // month's gets -1, a smaller one gets 1, and one in the grid
                                    // month gets 0. The leading and trailing days of adjacent
                                    // months therefore carry opposite signs.
                                    val monthDiff2 = if (dayCalendar.getYearMonthInt() > monthTotal2) -1
                                    else if (dayCalendar.getYearMonthInt() < monthTotal2) 1
                                    else 0
                                    val day2 = DayFactory.createDay(dayCalendar, fillDays)
                                    val dateInt2 = dayCalendar.toDateInt()
                                    val workTimesToday2 = workTimes[dateInt2]
                                    // Compared per cell against the current value of
                                    // DateConstants.todayCalendar, so at most one cell in the grid
                                    // is marked as today.
                                    val isToday2 = dateInt2 == DateConstants.todayCalendar.toDateInt()
                                    val vac2 = vacations[dateInt2]?.firstOrNull()
                                    // Without a vacation entry both flags stay false. With one,
                                    // the day is marked either rest or workday, never both.
                                    day2.isRest = vac2?.rest == true
                                    day2.isWorkday = vac2?.rest == false
                                    val cell2: CalendarCell = DayCell(
                                        year = dayCalendar[Calendar.YEAR],
                                        month = dayCalendar.getMonthNumber(),
                                        dayOfMonth = dayCalendar[Calendar.DAY_OF_MONTH],
                                        weekInt = dayCalendar.dayOfWeek,
                                        today = isToday2,
                                        accentColor = accentColor,
                                        workTimes = workTimesToday2,
                                        day = day2
                                    )
                                    cell2.monthOffset = monthDiff2
                                    // Advanced only after the cell has read its fields, so the
                                    // seven map iterations see consecutive days. The map must run
                                    // in order for this to hold.
                                    dayCalendar.setDayOfMonth(dayCalendar[Calendar.DAY_OF_MONTH] + 1)
                                    cell2
                                }
                                cellList2.add(WeekData(weekNumber2, week2.toTypedArray()))
                                // The next row starts exactly one week later. This date is also
                                // what the force6Line check at the top of the loop inspects.
                                calendar.setDayOfMonth(calendar[Calendar.DAY_OF_MONTH] + 7)
                            }
                            // Restores monthStart, which the row loop left on the last row's
                            // start. The index is then the month distance from the minimum date's
                            // month, here one less than monthOffset.
                            monthStart.setDateInt(prevMonthStartInt)
                            MonthData(
                                (monthStart.get(Calendar.YEAR) * 12 + monthStart[Calendar.MONTH] -
                                        ((minDateCal.getYear() * 12) + minDateCal[Calendar.MONTH])),
                                cellList2,
                                fillDays.not()
                            )
                        }
                    } catch (e2: Exception) {
                        val msg2 = e2.message
                        // Reports and logs the failure, then yields null so only this month is
                        // omitted.
                        ErrorReporter.report("ERROR", "MonthDataLoader", msg2, e2, Thread.currentThread())
                        Log.e("MonthDataLoader", msg2, e2)
                        null
                    },
                    // 本月
                    try {
                        // Same layout steps as the previous-month block, but starting from the
                        // target month's first day.
                        run {
                            val calendar = newCalendar()
                            calendar.firstDayOfWeek = AppSettings.weekStartMode
                            calendar.setDateInt(monthStartDateInt)
                            val monthNumber2 = calendar[Calendar.MONTH]
                            calendar.setDayOfMonth(1)
                            val monthTotal2 = calendar.getYearMonthInt()
                            val firstDayOfWeek =
                                calendar.dayOfWeek - calendar.firstDayOfWeek
                            val diff2 = if (firstDayOfWeek < 0) firstDayOfWeek + 7 else firstDayOfWeek
                            calendar.setDayOfMonth(calendar[Calendar.DAY_OF_MONTH] - diff2)
                            val cellList2 = ArrayList<WeekData<CalendarCell>>()
                            val dayCalendar = newCalendar()
                            for (k in 0..5) {
                                // Here the break happens once a row starts in the month after the
                                // target, so trailing days of the next month appear only in the
                                // last row.
                                if (!AppSettings.displaySettings.force6Line &&
                                    calendar[Calendar.MONTH] == (monthNumber2 + 1) % 12
                                ) break
                                val weekDateInt2 = calendar.toDateInt()
                                dayCalendar.firstDayOfWeek = AppSettings.weekStartMode
                                dayCalendar.setDateInt(weekDateInt2)
                                val weekDiff2 =
                                    dayCalendar.dayOfWeek - dayCalendar.firstDayOfWeek
                                val dayDiff2 = if (weekDiff2 < 0) weekDiff2 + 7 else weekDiff2
                                dayCalendar.setDayOfMonth(dayCalendar[Calendar.DAY_OF_MONTH] - dayDiff2)
                                val weekStart2 = monthStart.apply { setDateInt(weekDateInt2) }
                                val weekNumber2 = weekStart2.timeInMillis.minus(firstWeekStart).div(86400000).div(7).toInt()
                                val week2 = (0..6).map {
                                    val monthDiff2 = if (dayCalendar.getYearMonthInt() > monthTotal2) -1
                                    else if (dayCalendar.getYearMonthInt() < monthTotal2) 1
                                    else 0
                                    val day2 = DayFactory.createDay(dayCalendar, fillDays)
                                    val dateInt2 = dayCalendar.toDateInt()
                                    val workTimesToday2 = workTimes[dateInt2]
                                    val isToday2 = dateInt2 == DateConstants.todayCalendar.toDateInt()
                                    val vac2 = vacations[dateInt2]?.firstOrNull()
                                    day2.isRest = vac2?.rest == true
                                    day2.isWorkday = vac2?.rest == false
                                    val cell2: CalendarCell = DayCell(
                                        year = dayCalendar[Calendar.YEAR],
                                        month = dayCalendar.getMonthNumber(),
                                        dayOfMonth = dayCalendar[Calendar.DAY_OF_MONTH],
                                        weekInt = dayCalendar.dayOfWeek,
                                        today = isToday2,
                                        accentColor = accentColor,
                                        workTimes = workTimesToday2,
                                        day = day2
                                    )
                                    cell2.monthOffset = monthDiff2
                                    dayCalendar.setDayOfMonth(dayCalendar[Calendar.DAY_OF_MONTH] + 1)
                                    cell2
                                }
                                cellList2.add(WeekData(weekNumber2, week2.toTypedArray()))
                                calendar.setDayOfMonth(calendar[Calendar.DAY_OF_MONTH] + 7)
                            }
                            // The index equals monthOffset, since monthStart again holds the
                            // target month's first day.
                            monthStart.setDateInt(monthStartDateInt)
                            MonthData(
                                monthStart[Calendar.YEAR] * 12 + monthStart[Calendar.MONTH] -
                                        ((minDateCal.getYear() * 12) + minDateCal[Calendar.MONTH]),
                                cellList2,
                                fillDays.not()
                            )
                        }
                    } catch (e2: Exception) {
                        val msg2 = e2.message
                        // A failure here drops only the target month, and the neighbouring months
                        // can still be returned.
                        ErrorReporter.report("ERROR", "MonthDataLoader", msg2, e2, Thread.currentThread())
                        Log.e("MonthDataLoader", msg2, e2)
                        null
                    },
                    // 次月
                    try {
                        // Same steps again, starting from the first day of the month after the
                        // target.
                        run {
                            val calendar = newCalendar()
                            calendar.firstDayOfWeek = AppSettings.weekStartMode
                            calendar.setDateInt(nextMonthStartInt)
                            val monthNumber2 = calendar[Calendar.MONTH]
                            calendar.setDayOfMonth(1)
                            val monthTotal2 = calendar.getYearMonthInt()
                            val firstDayOfWeek =
                                calendar.dayOfWeek - calendar.firstDayOfWeek
                            val diff2 = if (firstDayOfWeek < 0) firstDayOfWeek + 7 else firstDayOfWeek
                            calendar.setDayOfMonth(calendar[Calendar.DAY_OF_MONTH] - diff2)
                            val cellList2 = ArrayList<WeekData<CalendarCell>>()
                            val dayCalendar = newCalendar()
                            for (k in 0..5) {
                                // For a December grid, (11 + 1) % 12 is 0, so the loop stops at
                                // the first row starting in January.
                                if (!AppSettings.displaySettings.force6Line &&
                                    calendar[Calendar.MONTH] == (monthNumber2 + 1) % 12
                                ) break
                                val weekDateInt2 = calendar.toDateInt()
                                dayCalendar.firstDayOfWeek = AppSettings.weekStartMode
                                dayCalendar.setDateInt(weekDateInt2)
                                val weekDiff2 =
                                    dayCalendar.dayOfWeek - dayCalendar.firstDayOfWeek
                                val dayDiff2 = if (weekDiff2 < 0) weekDiff2 + 7 else weekDiff2
                                dayCalendar.setDayOfMonth(dayCalendar[Calendar.DAY_OF_MONTH] - dayDiff2)
                                val weekStart2 = monthStart.apply { setDateInt(weekDateInt2) }
                                val weekNumber2 = weekStart2.timeInMillis.minus(firstWeekStart).div(86400000).div(7).toInt()
                                val week2 = (0..6).map {
                                    val monthDiff2 = if (dayCalendar.getYearMonthInt() > monthTotal2) -1
                                    else if (dayCalendar.getYearMonthInt() < monthTotal2) 1
                                    else 0
                                    val day2 = DayFactory.createDay(dayCalendar, fillDays)
                                    val dateInt2 = dayCalendar.toDateInt()
                                    val workTimesToday2 = workTimes[dateInt2]
                                    val isToday2 = dateInt2 == DateConstants.todayCalendar.toDateInt()
                                    val vac2 = vacations[dateInt2]?.firstOrNull()
                                    day2.isRest = vac2?.rest == true
                                    day2.isWorkday = vac2?.rest == false
                                    val cell2: CalendarCell = DayCell(
                                        year = dayCalendar[Calendar.YEAR],
                                        month = dayCalendar.getMonthNumber(),
                                        dayOfMonth = dayCalendar[Calendar.DAY_OF_MONTH],
                                        weekInt = dayCalendar.dayOfWeek,
                                        today = isToday2,
                                        accentColor = accentColor,
                                        workTimes = workTimesToday2,
                                        day = day2
                                    )
                                    cell2.monthOffset = monthDiff2
                                    dayCalendar.setDayOfMonth(dayCalendar[Calendar.DAY_OF_MONTH] + 1)
                                    cell2
                                }
                                cellList2.add(WeekData(weekNumber2, week2.toTypedArray()))
                                calendar.setDayOfMonth(calendar[Calendar.DAY_OF_MONTH] + 7)
                            }
                            // The index is monthOffset + 1, because monthStart is reset to the
                            // next month's first day.
                            monthStart.setDateInt(nextMonthStartInt)
                            MonthData(
                                monthStart[Calendar.YEAR] * 12 + monthStart[Calendar.MONTH] -
                                        ((minDateCal.getYear() * 12) + minDateCal[Calendar.MONTH]),
                                cellList2,
                                fillDays.not()
                            )
                        }
                    } catch (e2: Exception) {
                        val msg2 = e2.message
                        // A failure here drops only the next month.
                        ErrorReporter.report("ERROR", "MonthDataLoader", msg2, e2, Thread.currentThread())
                        Log.e("MonthDataLoader", msg2, e2)
                        null
                    }
                )
            )
            // Holds previous, target and next month in that order, minus any month whose block
            // failed.
            return months
        }
    }
}
