/*
 * Shows work-time statistics for a date range chosen by the user: per-unit totals split into
 * regular work and overtime, with weekend and vacation subtotals, as an expandable list, plus one
 * line chart per unit across the months of the range. calculateData reads the stored daily
 * records, filters out deleted ones and builds a WorkTimeResult. updateViews then fills the list
 * and charts from that result. The list's expansion state lives in expandFlags, a bit mask checked
 * by addData against each item's flag. startDate and endDate are shared with the loader functions
 * the date views launch.
 */
package me.sysavan.calendar.ui.tools.worktime

import app.dialog.TipDialogFactory
import app.util4.ColorUtils2
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.lifecycleScope
import app.device.copy
import app.device.CalendarHelper.Companion.createDefaultCalendar
import app.device.getDayOfWeek
import app.device.CalendarHelper.Companion.getUnitLabel
import app.device.getYear
import app.device.getYearMonthInt
import app.device.setDateInt
import app.device.setDayOfMonth
import app.device.setMonthIndex
import app.device.toDateInt
import chart.DatePickListener
import app.calendar.DateConstants.today
import kotlinx.coroutines.launch
import util.isChineseLocale as useAlternateMonthFormat
import util.CommonUtils.formatDateOrTime
import util.CommonUtils.formatDateWithLayout
import me.sysavan.base.extension.setModels2
import me.sysavan.base.extension.setUpAdapter
import me.sysavan.calendar.R
import me.sysavan.calendar.data.WorkTimeStatItem
import me.sysavan.calendar.data.WorkTimeStatModel
import me.sysavan.calendar.data.isNotDeleted
import me.sysavan.calendar.databinding.FragmentWorkTimeStatisticsBinding
import me.sysavan.calendar.ui.common.BackableFragment
import me.sysavan.calendar.view.LineChartView
import app.calendar.sync.DailyWorkTimeStore
import theme.Theme
import theme.ThemeManager
import calendar.data.VacationData.getPlansByYear
import app.calendar.widget.toPixelsFloat
import app.calendar.widget.setGone
import app.calendar.widget.setRoundedBackground
import app.calendar.widget.setVisible
import worktime.loadEndDate
import worktime.loadStartDate
import worktime.loadWorkTimeData
import worktime.WorkTimeResult
import worktime.WorkTimeStatisticsStatHandler
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class WorkTimeStatisticsFragment : BackableFragment<FragmentWorkTimeStatisticsBinding>() {
    private val repository = DailyWorkTimeStore()
    /**
     * Starts on the first day of the month two months before today, so the default range covers
     * three calendar months (e.g. today in May gives 1 March).
     */
    val startDate: Calendar = createDefaultCalendar().apply {
        setDateInt(today.toDateInt())
        setDayOfMonth(1)
        setMonthIndex(get(Calendar.MONTH) - 2)
    }
    /**
     * Defaults to today; calculateData compares its year-month as the inclusive upper bound of the
     * month loop.
     */
    val endDate: Calendar = createDefaultCalendar().apply {
        setDateInt(today.toDateInt())
    }

    // 默认展开总工时和总天数两项
    var expandFlags = 258
    /**
     * Uses the start date's time zone so chart month labels agree with the calendars they format.
     */
    private val monthFormat = SimpleDateFormat("MMM", Locale.getDefault()).apply {
        timeZone = startDate.timeZone
    }
    private var workTimeStatItems = ArrayList<WorkTimeStatItem>()
    /**
     * One shared listener routes the query button and both date views by view id; the date pickers
     * run in lifecycleScope so they are cancelled with the fragment.
     */
    private val onClickListener = View.OnClickListener { view ->
        when (view.id) {
            R.id.btn_query_date -> refresh()
            R.id.tv_start_date -> lifecycleScope.launch { loadStartDate(this@WorkTimeStatisticsFragment) }

            R.id.tv_end_date -> lifecycleScope.launch { loadEndDate(this@WorkTimeStatisticsFragment) }
        }
    }

    companion object {
        /**
         * Number of chart views in the layout; updateViews hides every chart from the result's
         * entry count up to this limit.
         */
        private const val MAX_MONTHS_SPAN = 3
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentWorkTimeStatisticsBinding {
        return FragmentWorkTimeStatisticsBinding.inflate(inflater, container, false)
    }

    /**
     * Recolors all three charts and draws both date views with the accent color as a rounded
     * outline.
     */
    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        for (chartView in arrayOf(
            binding.lineChartMonth0, binding.lineChartMonth1, binding.lineChartMonth2
        )) {
            chartView.textColor = theme.textColor()
            chartView.lineColor = theme.accentColor()
        }
        binding.cardView.updateTheme()
        setRoundedBackground(
            theme.accentColor(),
            binding.tvStartDate,
            6.toPixelsFloat(),
            1.5.toPixelsFloat()
        )
        setRoundedBackground(
            theme.accentColor(),
            binding.tvEndDate,
            6.toPixelsFloat(),
            1.5.toPixelsFloat()
        )
    }

    /**
     * Must run before the first refresh so chart colors, titles and label formatters are in place
     * when data arrives.
     */
    override fun setupUI(savedInstanceState: Bundle?) {
        binding.toolbar.setNavigationOnClickListener { removeSelf() }

        val ctx = requireContext()
        binding.tvStartDate.text = formatDate(startDate, ctx)
        binding.tvEndDate.text = formatDate(endDate, ctx)

        binding.tvStartDate.setOnClickListener(onClickListener)
        binding.tvEndDate.setOnClickListener(onClickListener)
        binding.btnQueryDate.setOnClickListener(onClickListener)

        // If the theme's primary color equals the green used for regular work, overtime falls back
        // to orange so the two series stay distinct.
        val worktimeFilledColor = Color.parseColor("#689f38")
        val currentPrimary = ThemeManager.currentTheme.primaryColor()
        val overtimeFilledColor = if (currentPrimary == worktimeFilledColor) {
            Color.parseColor("#f57f17")
        } else {
            currentPrimary
        }
        // The overtime color is made translucent and flattened onto the theme background, giving a
        // lighter solid shade of it.
        val overtimeDataColor =
            ColorUtils.compositeColors(
                ColorUtils2.adjustAlpha(overtimeFilledColor, 50),
                ThemeManager.currentTheme.backgroundColor()
            )

        val charts = arrayOf(
            binding.lineChartMonth0,
            binding.lineChartMonth1,
            binding.lineChartMonth2
        )
        for (chartView in charts) {
            chartView.setDataTitles(getString(R.string.worktime), getString(R.string.plan_overtime))
            chartView.setDataColors(worktimeFilledColor, overtimeDataColor)
            // Each chart gets its own Calendar, which the formatter below reuses on every call.
            val calendar = createDefaultCalendar()
            // 横坐标为年月数字,转换为月份文字
            chartView.format = { yearMonth: Int ->
                calendar.setDateInt(yearMonth * 100 + 1)
                formatMonth(calendar, ctx)
            }
        }
        binding.list.setUpAdapter(WorkTimeStatisticsStatHandler(this))

        refresh()
    }

    private fun refresh() {
        lifecycleScope.launch { loadWorkTimeData(this@WorkTimeStatisticsFragment) }
    }

    /**
     * Keeps a copy of the top-level items so expandData can rebuild the flattened list later
     * without a new query.
     */
    fun updateViews(result: WorkTimeResult) {
        workTimeStatItems = ArrayList(result.workTimeStatItems)
        binding.list.setModels2(expandData())

        arrayOf(binding.lineChartMonth0, binding.lineChartMonth1, binding.lineChartMonth2).let {
            // The charts are filled in the map's iteration order, one per unit; index 0 goes to
            // the first chart.
            result.statsMap.values.forEachIndexed { index, listener ->
                val chartView = it[index]
                chartView.setVisible()
                setupLineChart(chartView, listener, result.itemList)
            }
            for (i in result.statsMap.size until MAX_MONTHS_SPAN) {
                it[i].setGone()
            }
        }
    }

    /**
     * Record dates are yyyyMMdd ints, so dividing by 100 gives a yyyyMM month key (20240315
     * becomes 202403).
     */
    fun calculateData(): WorkTimeResult {
        val endDateInt = endDate.toDateInt()
        val results = repository.getDailyWorkTimesBetween(
            startDate.toDateInt(), endDateInt
        ).filter { it.isNotDeleted() }
        // 统计结果
        val stats = WorkTimeStatModel()
        // 用于图表数据
        val statsMap = HashMap<String, DatePickListener>()
        val endMonthInt = endDateInt / 100

        val monthWorkTimes = results.groupBy { it.dateInt / 100 }

        // Walks month by month from the start month to the end month inclusive; itemList gets
        // every month in the range, even months with no records, and becomes the chart abscissa.
        val calendar = startDate.copy().apply { setDayOfMonth(1) }
        val itemList = mutableListOf<Int>().apply {
            while (true) {
                val monthInt = calendar.getYearMonthInt()
                if (monthInt > endMonthInt) break
                add(monthInt)

                monthWorkTimes[monthInt]?.let { workTimes ->
                    // 根据单位分组,分别计算月工时和加班
                    workTimes.groupBy {
                        it.unitNonNull
                    }.forEach { (unit, dailyWorkTimes) ->
                        val listener = statsMap.getOrPut(unit) { DatePickListener(unit) }
                        // Hours are summed as truncated hundredths to avoid float drift, e.g. 7.5
                        // and 8.25 become 750 + 825 = 1575, then 15.75. Both maps are written
                        // together, so any month stored for a unit appears in both, possibly as 0.
                        listener.worktimeHours[monthInt] = dailyWorkTimes
                            .sumOf { if (it.isOvertime) 0 else (100 * (it.hour ?: 0F)).toInt() } / 100F
                        listener.overtimeHours[monthInt] = dailyWorkTimes
                            .sumOf { if (!it.isOvertime) 0 else ((it.hour ?: 0F) * 100).toInt() } / 100F
                    }
                }

                // The day was set to 1 above, so adding a month never overflows a short month.
                calendar.setMonthIndex(calendar.get(Calendar.MONTH) + 1)
            }
        }
        val vacationMaps = getPlansByYear()

        results.forEach {
            // Records without hours are skipped entirely; records with zero or negative hours
            // still add to the total map but count toward no day set.
            val hour = it.hour ?: return@forEach
            // The shared calendar is reused here only to find the weekday of this record.
            calendar.setDateInt(it.dateInt)

            stats.totalMap.add(it.unitNonNull, hour)
            if (hour > 0F) {
                // Day counts are sets of date ints, so several records on one date count as a
                // single day.
                stats.totalDayCount.add(it.dateInt)
                // Only the first plan on the date is checked; a day with a rest plan counts as
                // vacation.
                val vacations = vacationMaps[it.dateInt]?.firstOrNull()

                if (it.isOvertime) {
                    stats.overtimeMap.add(it.unitNonNull, hour)
                    stats.overtimeDayCount.add(it.dateInt)

                    // The weekend and vacation checks are independent, so a rest day on a Saturday
                    // adds to both subtotals.
                    if (calendar.getDayOfWeek() == Calendar.SUNDAY || calendar.getDayOfWeek() == Calendar.SATURDAY) {
                        stats.overtimeWeekendMap.add(it.unitNonNull, hour)
                        stats.overtimeWeekendDayCount.add(it.dateInt)
                    }
                    if (vacations != null && vacations.rest) {
                        stats.overtimeVacationMap.add(it.unitNonNull, hour)
                        stats.overtimeVacationDayCount.add(it.dateInt)
                    }
                } else {
                    stats.worktimeMap.add(it.unitNonNull, hour)
                    stats.worktimeDayCount.add(it.dateInt)

                    if (calendar.getDayOfWeek() == Calendar.SUNDAY || calendar.getDayOfWeek() == Calendar.SATURDAY) {
                        stats.worktimeWeekendMap.add(it.unitNonNull, hour)
                        stats.worktimeWeekendDayCount.add(it.dateInt)
                    }
                    if (vacations != null && vacations.rest) {
                        stats.worktimeVacationMap.add(it.unitNonNull, hour)
                        stats.worktimeVacationDayCount.add(it.dateInt)
                    }
                }
            }
        }
        return WorkTimeResult(createWorkTimeItems(stats), statsMap, itemList)
    }

    /**
     * Builds two three-level trees, hours and day counts, each with a total, then regular and
     * overtime, then weekend and vacation. Every item gets its own power-of-two flag for the
     * expansion mask. Only the two top items go into the list; addData finds the rest through each
     * item's children.
     */
    private fun createWorkTimeItems(
        stats: WorkTimeStatModel
    ): List<WorkTimeStatItem> {
        return mutableListOf<WorkTimeStatItem>().apply {
            // 工时数据项
            WorkTimeStatItem(
                getString(R.string.total_worktime),
                getWorktimeText(stats.totalMap),
                2
            ).also { topItem ->
                add(topItem)
                // Children are only constructed here with a parent; nothing in this function adds
                // them to the returned list.
                WorkTimeStatItem(
                    getString(R.string.plan_worktime),
                    getWorktimeText(stats.worktimeMap),
                    4,
                    parent = topItem
                ).also { worktimeItem ->
                    WorkTimeStatItem(
                        getString(R.string.weekend_and_holiday),
                        getWorktimeText(stats.worktimeWeekendMap),
                        8,
                        tipType = 1,
                        parent = worktimeItem
                    )
                    // tipType 1 and 2 match the values showTipDialog accepts.
                    WorkTimeStatItem(
                        getString(R.string.statis_vacation),
                        getWorktimeText(stats.worktimeVacationMap),
                        16,
                        tipType = 2,
                        parent = worktimeItem
                    )
                }
                WorkTimeStatItem(
                    getString(R.string.plan_overtime),
                    getWorktimeText(stats.overtimeMap),
                    32,
                    parent = topItem
                ).also { overtime ->
                    WorkTimeStatItem(
                        getString(R.string.weekend_and_holiday),
                        getWorktimeText(stats.overtimeWeekendMap),
                        64,
                        tipType = 1,
                        parent = overtime
                    )
                    WorkTimeStatItem(
                        getString(R.string.statis_vacation),
                        getWorktimeText(stats.overtimeVacationMap),
                        128,
                        tipType = 2,
                        parent = overtime
                    )
                }
            }

            // 工时天数项
            WorkTimeStatItem(
                getString(R.string.total_count),
                getDayCountText(stats.totalDayCount),
                256
            ).also { topItem ->
                add(topItem)
                WorkTimeStatItem(
                    getString(R.string.plan_worktime),
                    getDayCountText(stats.worktimeDayCount),
                    512,
                    parent = topItem
                ).also { worktimeItem ->
                    WorkTimeStatItem(
                        getString(R.string.weekend_and_holiday),
                        getDayCountText(stats.worktimeWeekendDayCount),
                        1024,
                        tipType = 1,
                        parent = worktimeItem
                    )
                    WorkTimeStatItem(
                        getString(R.string.statis_vacation),
                        getDayCountText(stats.worktimeVacationDayCount),
                        2048,
                        tipType = 2,
                        parent = worktimeItem
                    )
                }
                WorkTimeStatItem(
                    getString(R.string.plan_overtime),
                    getDayCountText(stats.overtimeDayCount),
                    4096,
                    parent = topItem
                ).also { overtime ->
                    WorkTimeStatItem(
                        getString(R.string.weekend_and_holiday),
                        getDayCountText(stats.overtimeWeekendDayCount),
                        8192,
                        tipType = 1,
                        parent = overtime
                    )
                    WorkTimeStatItem(
                        getString(R.string.statis_vacation),
                        getDayCountText(stats.overtimeVacationDayCount),
                        16384,
                        tipType = 2,
                        parent = overtime
                    )
                }
            }
        }
    }

    /**
     * Value 1 picks the weekend text and 2 the vacation text. Any other value returns before a
     * dialog is created.
     */
    fun showTipDialog(icon: Int) {
        val title = getString(
            if (icon == 1) {
                R.string.weekend_and_holiday
            } else {
                R.string.statis_vacation
            }
        )
        val message = getString(
            when (icon) {
                1 -> R.string.weekend_and_holiday_worktime_tip
                2 -> R.string.statis_vacation_tip
                else -> return
            }
        )
        TipDialogFactory.createTipDialog(message, title).show(childFragmentManager, null)
    }

    private fun setupLineChart(
        chartView: LineChartView,
        listener: DatePickListener,
        abscissa: List<Int>
    ) {
        // Neither map can be empty: a listener exists only after at least one month was written to
        // both, so maxOf has values. The chart scale uses the larger peak of the two series.
        val maxValue = maxOf(
            listener.worktimeHours.maxOf { it.value },
            listener.overtimeHours.maxOf { it.value })
        chartView.maxValue = maxValue
        chartView.unit = getUnitLabel(requireContext(), listener.unit)
        chartView.setAbscissa(abscissa)
        chartView.setData(listener.worktimeHours, listener.overtimeHours)
        chartView.postInvalidate()
    }

    /**
     * Flattens the item trees into the adapter's rows in depth-first order, leaving out the
     * children of collapsed items.
     */
    fun expandData() = ArrayList<Any>().apply {
        for (item in workTimeStatItems) {
            addData(this, item)
        }
    }

    private fun addData(dataList: MutableList<Any>, item: WorkTimeStatItem) {
        dataList.add(item)
        // An item is open when all its flag bits are set in the mask; with 258, flag 2 gives 2 &
        // 258 = 2 (open), while flag 4 gives 0 (closed).
        item.expand = (item.flag and expandFlags) == item.flag
        if (item.expand) {
            val children = item.children
            if (children != null) {
                for (child in children) {
                    addData(dataList, child)
                }
            }
        }
    }

    /**
     * Dates in the current year use formatDateOrTime; other years use formatDateWithLayout.
     */
    fun formatDate(calendar: Calendar, ctx: Context): String {
        return if (calendar.getYear() == today.getYear()) {
            formatDateOrTime(calendar.time, ctx, calendar.timeZone)
        } else {
            formatDateWithLayout(calendar.time, ctx, calendar.timeZone)
        }
    }

    /**
     * Months of the current year show only the short month name; other years add the two-digit
     * year, e.g. 2023 gives 23.
     */
    fun formatMonth(calendar: Calendar, ctx: Context): String {
        if (calendar.getYear() == today.getYear()) {
            return monthFormat.format(calendar.time)
        }
        return if (useAlternateMonthFormat(ctx)) {
            ctx.getString(R.string.year_month, calendar.get(Calendar.YEAR) % 100, monthFormat.format(calendar.time))
        } else {
            ctx.getString(R.string.year_month, calendar.get(Calendar.YEAR) % 100, monthFormat.format(calendar.time))
        }
    }

    /**
     * A missing key starts from 0, so the first value stored for a unit is the value itself.
     */
    private fun MutableMap<String, Float>.add(key: String, value: Float) {
        this[key] = (this[key] ?: 0F) + value
    }

    /**
     * An empty map shows "--". Otherwise each unit gives its summed value and unit label, joined
     * by commas, e.g. "12.5" and "3.0" each followed by their unit label.
     */
    private fun getWorktimeText(map: Map<String, Float>): String {
        return if (map.isEmpty()) "--"
        else buildString {
            val ctx = requireContext()
            map.forEach { (unit, value) ->
                if (isNotEmpty()) {
                    append(", ")
                }
                append(value)
                append(getUnitLabel(ctx, unit))
            }
        }
    }

    /**
     * The count is the number of distinct dates in the set and picks the plural form of the day
     * label.
     */
    private fun getDayCountText(set: Set<Int>) = buildString {
        val size = set.size
        append(resources.getQuantityString(R.plurals.day_count, size, size))
    }
}
