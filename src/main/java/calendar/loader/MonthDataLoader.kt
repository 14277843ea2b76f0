/*
 * Builds the previous, current and next month grids for a month offset counted from the earliest
 * supported month. Each grid is a list of weeks of seven day cells. loadMonths turns the offset
 * into first-of-month date integers and calls buildMonth once per month with one shared cell map,
 * so days loaded for one month are reused where neighbouring grids overlap. Cells come from a
 * MenstruationMonthBuilder that initLoader creates from the earliest and latest non-deleted
 * records and the current theme, so initLoader must run before loadMonths.
 */
package calendar.loader

import android.util.Log
import app.calendar.DateConstants
import daygrid.CalendarCell
import app.device.CalendarHelper.Companion.createDefaultCalendar
import app.device.dayOfMonth
import app.device.dayOfWeek
import app.device.getDateInt
import app.device.getMonthNumber
import app.device.getYear
import app.device.getYearMonthInt
import app.device.setDateInt
import app.device.setDayOfMonth
import app.device.setMonthIndex
import app.device.setYear
import app.log.ErrorReporter
import calendar.AppSettings
import com.dbflow5.query.OrderBy
import com.dbflow5.query.SQLite
import me.sysavan.calendar.data.Menstruation
import me.sysavan.calendar.data.Menstruation_Table
import me.sysavan.calendar.data.MonthData
import me.sysavan.calendar.data.WeekData
import me.sysavan.calendar.data.db.CalendarDatabase
import theme.DarkTheme
import theme.ThemeManager
import theme.variant.CoolTheme
import theme.variant.WarmTheme
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

/**
 * 月份数据同步加载器
 */
class MonthDataLoader : BaseLoader() {

    /**
     * Set only by initLoader; reading it earlier throws, which buildMonth catches and turns into a
     * missing month.
     */
    lateinit var loader: MenstruationMonthBuilder

    override fun loadMonths(monthOffset: Int, showFestivalName: Boolean): ArrayList<MonthData<CalendarCell>> {
        // 用于缓存日期对应的单元格信息
        val dateCellInfoMap = HashMap<Int, CalendarCell>()

        // 步骤1: 获取最小日期的年份和月份的信息，计算要查询的月的范围
        val minCalendar = DateConstants.minDateCalendar
        // Months counted from year zero, e.g. January 2000 gives 2000 * 12 + 0 = 24000.
        val minCalendarMonths = minCalendar.getYear() * 12 + minCalendar.get(Calendar.MONTH)

        // 步骤2: 计算 从最小日期开始，之后第n个月的年、月以及日期整数
        val yearMonth = minCalendarMonths + monthOffset
        // 从1号开始，生成日期整数
        cursorCalendar.apply {
            setDayOfMonth(1)
            // Splits the absolute month count back up: with 24000 and offset 5, 24005 gives year
            // 2000 and month index 5, June.
            setYear(yearMonth / 12)
            setMonthIndex(yearMonth % 12)
        }
        val firstDateOfMonth = cursorCalendar.getDateInt()
        // 生成当前浏览月上一个月的日期整数
        tempCalendar.setDateInt(firstDateOfMonth)
        // For a January the index passed here is -1.
        tempCalendar.setMonthIndex(tempCalendar.get(Calendar.MONTH) - 1)
        val firstDateOfPrevMonth = tempCalendar.getDateInt()
        // 生成当前浏览月下一个月的日期整数
        tempCalendar.setMonthIndex(tempCalendar.get(Calendar.MONTH) + 2)
        val firstDateOfNextMonth = tempCalendar.getDateInt()

        // A month whose build failed returns null and is left out, so the list can hold fewer than
        // three entries.
        return arrayListOf<MonthData<CalendarCell>>().apply {
            buildMonth(firstDateOfPrevMonth, showFestivalName, dateCellInfoMap)?.also(::add)
            buildMonth(firstDateOfMonth, showFestivalName, dateCellInfoMap)?.also(::add)
            buildMonth(firstDateOfNextMonth, showFestivalName, dateCellInfoMap)?.also(::add)
        }
    }

    private fun buildMonth(
        dateInt: Int,
        showFestivalName: Boolean,
        dateCellInfoMap: HashMap<Int, CalendarCell>
    ): MonthData<CalendarCell>? {
        // Alias of cursorCalendar, which is overwritten below; that is why loadMonths reads all
        // its dates from it before the first call.
        val calendar = cursorCalendar
        try {
            // 用于日期变更计算的 Calendar 实例
            val monthCalendar = createDefaultCalendar()
            // 设置每周的起始日
            monthCalendar.firstDayOfWeek = AppSettings.getWeekStartMode()

            monthCalendar.setDateInt(dateInt)

            // Kept so the loop can tell when a week starts in the following month.
            val targetMonth = monthCalendar.get(Calendar.MONTH)

            // From the 1st the grid goes back to the week start day, e.g. a 1st with day-of-week
            // value 4 and a week start of 2 gives (4 - 2 + 7) % 7 = 2 days back.
            monthCalendar.setDayOfMonth(1)

            // 当前月的年月整数
            val targetMonthStartDateInt = monthCalendar.getYearMonthInt()

            // 星期数偏移
            val weekNumberOffset = (monthCalendar.dayOfWeek - monthCalendar.firstDayOfWeek + 7) % 7

            // 回退到网格第一周的起始日
            monthCalendar.setDayOfMonth(monthCalendar.dayOfMonth - weekNumberOffset)

            // At most six weeks are added. Without force6Line, a week whose first day falls in the
            // month after targetMonth is skipped (for December that is (11 + 1) % 12 = 0). Because
            // monthCalendar only advances inside that branch, every later week is skipped too.
            val weeks = ArrayList<WeekData<CalendarCell>>()
            // 记录每周临时生成的日历变量
            val tmpMonthCalendar = createDefaultCalendar()
            // 最多生成 6 周
            for (weekIndex in 0..5) {
                // 未开启强制 6 行时，跳过起始日已进入下个月的周
                if (AppSettings.calendarSettings.force6Line || (monthCalendar.get(Calendar.MONTH) != (targetMonth + 1) % 12)) {
                    tmpMonthCalendar.firstDayOfWeek = AppSettings.getWeekStartMode()
                    tmpMonthCalendar.setDateInt(monthCalendar.getDateInt())

                    // 回退到该周的起始日
                    val weekNumberOffset =
                        (tmpMonthCalendar.dayOfWeek - tmpMonthCalendar.firstDayOfWeek + 7) % 7
                    // tmpMonthCalendar walks forward one day per cell from this week start.
                    tmpMonthCalendar.setDayOfMonth(tmpMonthCalendar.dayOfMonth - weekNumberOffset)

                    // calendar is used here only to read the milliseconds of the week's start.
                    calendar.setDateInt(monthCalendar.getDateInt())
                    // Whole weeks since firstWeekStart, at 86400000 ms per day.
                    val weekNumber =
                        ((calendar.timeInMillis - firstWeekStart) / 86400000L / 7).toInt()

                    /**
                     * 生成一周 7 天的单元格
                     */
                    val cells = (0..6).map {
                        val monthNumber = tmpMonthCalendar.getYearMonthInt()
                        // Days in a later month than the target get -1 and days in an earlier
                        // month get 1, e.g. 1 July in a June grid gets -1.
                        val monthOffset = when {
                            monthNumber > targetMonthStartDateInt -> -1
                            monthNumber < targetMonthStartDateInt -> 1
                            else -> 0
                        }

                        /**
                         * 先从缓存中获取单元格信息
                         * 当缓存中不存在时，执行加载
                         */
                        var cell = dateCellInfoMap[tmpMonthCalendar.getDateInt()]
                        // On a miss, the whole month containing the day is loaded into the shared
                        // map, so that month's following days are hits. If the loaded days lack
                        // this date, the !! throws and the whole month comes back null.
                        if (cell == null) {
                            loader.loadMonthDays(
                                tmpMonthCalendar.getYear(),
                                tmpMonthCalendar.getMonthNumber(),
                                showFestivalName
                            )
                                .forEach {
                                    dateCellInfoMap[it.dateInt()] = it
                                }
                            cell = dateCellInfoMap[tmpMonthCalendar.getDateInt()]!!
                        }

                        // 不属于当前月的日期复制一份并标记月份偏移
                        if (monthOffset != 0) {
                            // The offset is set on the new instance, not on the map entry, so the
                            // same day still shows as in-month in its own month's grid.
                            cell = CalendarCell(cell).apply {
                                this.monthOffset = monthOffset
                            }
                        }

                        // map runs the lambda in order, so each call reads the next day.
                        tmpMonthCalendar.setDayOfMonth(tmpMonthCalendar.dayOfMonth + 1)
                        cell
                    }

                    val week = WeekData(weekNumber, cells.toTypedArray())

                    weeks.add(week)

                    // Moves to the next week's start, which the month check above reads.
                    monthCalendar.setDayOfMonth(monthCalendar.dayOfMonth + 7)
                }
            }

            calendar.setDateInt(dateInt)
            val minCalendar = DateConstants.minDateCalendar
            // The month index is relative to the earliest supported month, e.g. June 2000 against
            // January 2000 gives 24005 - 24000 = 5, the same offset loadMonths started from.
            return MonthData(
                calendar.getYear() * 12 + calendar.get(Calendar.MONTH) - (minCalendar.getYear() * 12 + minCalendar.get(Calendar.MONTH)),
                weeks,
                !showFestivalName
            )
        } catch (e: Exception) {
            // Any failure, including the loader not being set yet, is reported and logged, and the
            // month becomes null.
            val message = e.message
            val currentThread = Thread.currentThread()
            ErrorReporter.report("ERROR", "MonthDataLoader", message, e, currentThread)
            Log.e("MonthDataLoader", message, e)
        }
        return null
    }

    /**
     * 读取最早和最晚的经期记录，创建加载器
     */
    fun initLoader() {
        val database = CalendarDatabase.get()

        val nameAlias = Menstruation_Table.date.nameAlias
        val notDeleted = Menstruation_Table.deleted.isFalse()

        // Oldest non-deleted record, taken as the single row of an ascending sort by date.
        val earliest = SQLite
            .select()
            .from(Menstruation::class)
            .where(notDeleted)
            .orderBy(OrderBy(nameAlias, true))
            .querySingle(database)

        // Newest non-deleted record, from the descending sort.
        val lastest = SQLite
            .select()
            .from(Menstruation::class)
            .where(notDeleted)
            .orderBy(OrderBy(nameAlias, false))
            .querySingle(database)

        val theme = ThemeManager.currentTheme
        val isVariant = theme is CoolTheme || theme is WarmTheme
        // Only DarkTheme sets the night flag passed to the builder.
        val forNight = theme is DarkTheme

        // Replaces any earlier builder, so calling this again picks up new records and theme for
        // later loads.
        loader = MenstruationMonthBuilder(
            earliest,
            lastest,
            forNight
        )
    }
}
