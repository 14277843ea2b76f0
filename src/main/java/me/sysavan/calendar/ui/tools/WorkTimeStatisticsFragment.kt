/*
 * Shows work-time statistics for a user-chosen date range: two date fields, a monthly line chart
 * of regular and overtime hours, and summary counts of days and hours. startDate and endDate are
 * mutable calendars shared by the click handlers and queryDate. Picking a date only updates that
 * calendar and its label. queryDate runs once from setupUI and again on each query-button press.
 * It loads records between the two date ints, drops deleted ones, groups them by month for the
 * chart, then totals days and hours for the text fields. onThemeChanged restyles the chart and the
 * date fields through the same binding.
 */
package me.sysavan.calendar.ui.tools

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import calendars.copy
import calendars.dayOfMonth
import calendars.month
import calendars.monthIndex
import calendars.newCalendar
import calendars.timeInZone
import calendars.year
import clock.today
import config.AppConfig
import kotlinx.coroutines.launch
import me.sysavan.base.extension.formatFullDate
import me.sysavan.base.extension.formatShortDate
import me.sysavan.base.extension.mixColor
import me.sysavan.base.extension.setStrokeBackground
import me.sysavan.base.extension.transparent
import me.sysavan.calendar.R
import me.sysavan.calendar.data.isNotDeleted
import me.sysavan.calendar.databinding.FragmentWorkTimeStatisticsBinding
import me.sysavan.calendar.ui.common.BackableFragment
import picker.pickDate
import repositories.WorkTimeRepository
import theme.Theme
import theme.ThemeManager
import app.util.dp
import utils.isChinese
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import kotlin.math.max

class WorkTimeStatisticsFragment :
    BackableFragment<FragmentWorkTimeStatisticsBinding>() {
    companion object {
        fun newInstance(): WorkTimeStatisticsFragment {
            val args = Bundle()
            val fragment = WorkTimeStatisticsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Starts on day 1, with the month index moved back two from today's (today in May gives March
     * 1); the screenshot flag moves it back 20 more.
     */
    private val startDate: Calendar = newCalendar().apply {
        this.timeInZone = today().timeInZone
        dayOfMonth = 1
        monthIndex -= 2
        if (AppConfig.IS_FOR_SCREEN_SHOT) {
            monthIndex -= 20
        }
    }
    /**
     * Defaults to today, so the initial range covers from the first of the month two months back
     * to today.
     */
    private val endDate: Calendar = newCalendar().apply {
        this.timeInZone = today().timeInZone
    }

    private val repository = WorkTimeRepository()
    /**
     * Abbreviated month names in the default locale, on the same time zone as startDate so labels
     * match the calendar fields.
     */
    private val monthFormat =
        SimpleDateFormat("MMM", Locale.getDefault()).apply { timeZone = startDate.timeZone }
    /**
     * Dispatches by view id. Date picks run in lifecycleScope because pickDate is called inside a
     * coroutine. A null result leaves the date unchanged, and a new date is not queried until the
     * button is pressed.
     */
    private val onClickListener = View.OnClickListener {
        when (it.id) {
            R.id.tv_start_date -> {
                lifecycleScope.launch {
                    val timeInMillis = pickDate(
                        this@WorkTimeStatisticsFragment,
                        startDate.timeInMillis
                    )
                    if (timeInMillis != null) {
                        startDate.timeInMillis = timeInMillis
                        val context = requireContext()
                        binding.tvStartDate.text = startDate.formatDate(context)
                    }
                }
            }
            R.id.tv_end_date -> {
                lifecycleScope.launch {
                    val timeInMillis = pickDate(this@WorkTimeStatisticsFragment, endDate.timeInMillis)
                    if (timeInMillis != null) {
                        endDate.timeInMillis = timeInMillis
                        val context = requireContext()
                        binding.tvEndDate.text = endDate.formatDate(context)
                    }
                }
            }
            R.id.btn_query_date -> {
                queryDate()
            }
        }
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentWorkTimeStatisticsBinding {
        return FragmentWorkTimeStatisticsBinding.inflate(inflater, container, false)
    }

    /**
     * Uses the short form for dates in the current year and the full form otherwise.
     */
    private fun Calendar.formatDate(context: Context): String {
        return if (this.year == today().year) {
            formatShortDate(this.time, context, this.timeZone)
        } else {
            formatFullDate(
                this.time, context, this.timeZone
            )
        }
    }

    /**
     * Labels in other years add the year modulo 100 without padding: 2023 gives "23年" plus the
     * month in Chinese, or the month plus ",23" otherwise, and 2005 gives just "5".
     */
    fun formatMonth(calendar: Calendar, context: Context): String {
        return if (calendar.year == today().year) {
            //只显示月份
            monthFormat.format(calendar.time)
        } else {
            if (isChinese(context)) {
                "${calendar.year % 100}年${monthFormat.format(calendar.time)}"
            } else {
                "${monthFormat.format(calendar.time)},${calendar.year % 100}"
            }
        }
    }

    private fun queryDate() {
        val dateIntStart = startDate.timeInZone
        val dateIntEnd = endDate.timeInZone
        // Records are later keyed by dateInt / 100, which drops the last two digits; the month
        // loop compares those keys with year * 100 + month.
        val workTimes = repository.getByDateRange(dateIntStart, dateIntEnd).filter {
            it.isNotDeleted()
        }
        // Iterates on a copy so that stepping months does not move startDate itself.
        val yearMonth = startDate.copy()

        val yearMonthIntEnd = dateIntEnd / 100
        val workHours = workTimes.groupBy {
            it.dateInt / 100
        }
        val workHoursData = HashMap<Int, Float>()
        val overtimeData = HashMap<Int, Float>()
        val xAbscissa = arrayListOf<Int>()
        // Adds one x point per month from the start month through the end month inclusive; months
        // with no records still get 0 in both maps. For example, 202403 to 202405 gives three
        // points.
        while (yearMonth.year * 100 + yearMonth.month <= yearMonthIntEnd) {
            val ym = yearMonth.year * 100 + yearMonth.month
            xAbscissa.add(ym)
            val workTimes = workHours[ym]
            // Hours are summed as whole hundredths and then divided by 100, so each record is cut
            // to two decimals: 7.999 becomes 799, then 7.99. Overtime records add 0 here.
            workHoursData[ym] = workTimes?.sumOf {
                if (it.isOvertime) {
                    0
                } else {
                    ((it.hour ?: 0F) * 100).toInt()
                }
            }?.div(100F)
                ?: 0F
            // This mirrors the sum above: only overtime records count, with the same truncation to
            // hundredths.
            overtimeData[ym] = workTimes?.sumOf {
                if (it.isOvertime) {
                    ((it.hour ?: 0F) * 100).toInt()
                } else {
                    0
                }
            }?.div(100F)
                ?: 0F

            //添加一个月
            yearMonth.monthIndex += 1
        }

        // When the start month is after the end month the maps are empty and the maximum is 0.
        binding.lineChartMonth.setMaxValue(max(workHoursData.maxOfOrNull {
            it.value
        } ?: 0F, overtimeData.maxOfOrNull { it.value } ?: 0F))
        // Months on the x axis are formatted through MonthLabelFormatter; postInvalidate then
        // requests a redraw with the new data.
        binding.lineChartMonth.setAbscissa(xAbscissa)
        binding.lineChartMonth.setData(workHoursData, overtimeData)
        binding.lineChartMonth.postInvalidate()

        //显示统计信息
        //一共天数
        val dayCount = (endDate.timeInMillis - startDate.timeInMillis + 2 * 3600 * 1000) / (24 * 3600 * 1000) + 1
        //加班天数
        var overtimeCount = 0
        //上班天数
        var attendanceCount = 0
        var overtimeWorkTime = 0F
        var workTime = 0F
        // These sets hold distinct dateInt values, so a day with several records is counted once
        // per kind. A day can appear in both sets.
        val overtimeDays = HashSet<Int>()
        val attendanceDays = HashSet<Int>()
        //遍历，统计上班时间和加班时间
        workTimes.forEach {
            // Missing hours become 0, so the hour > 0 check below skips those records.
            val hour = it.hour ?: 0F
            // Counts each day once per kind when it has records with positive hours, so zero or
            // missing hours add nothing.
            // Overtime records go only to the overtime totals.
            if (hour > 0) {
                if (it.isOvertime) {
                    if (overtimeDays.add(it.dateInt)) overtimeCount++
                    overtimeWorkTime += hour
                } else {
                    if (attendanceDays.add(it.dateInt)) attendanceCount++
                    workTime += hour
                }
            }
        }
        //设置时间
        binding.tvDayCount.text = "${dayCount}天"
        binding.tvWorkDayCount.text = "${attendanceCount}天"
        binding.tvOvertimeCount.text = "${overtimeCount}天"
        // These totals are plain Float sums without the hundredths truncation used for the chart,
        // so they can differ slightly from the chart values.
        binding.tvWorkTime.text = "${workTime}h"
        binding.tvOvertime.text = "${overtimeWorkTime}h"
    }

    /**
     * Shows the initial dates, wires the single listener to the three views, sets up the chart's
     * colours and labels, and then runs the first query.
     */
    override fun setupUI(savedInstanceState: Bundle?) {
        binding.toolbar.setNavigationOnClickListener {
            removeSelf()
        }

        val context = requireContext()
        binding.tvStartDate.text = startDate.formatDate(context)
        binding.tvEndDate.text = endDate.formatDate(context)
        binding.tvStartDate.setOnClickListener(onClickListener)
        binding.tvEndDate.setOnClickListener(onClickListener)
        binding.btnQueryDate.setOnClickListener(onClickListener)

        // Overtime uses the theme's primary colour, or orange when that colour equals the
        // work-time green. The result is then passed through transparent 50 and mixColor with the
        // theme background.
        val workTimeColor = Color.parseColor("#689f38")
        val overtimeColor = ThemeManager.currentTheme().primaryColor().let {
            if (it == workTimeColor) {
                Color.parseColor("#f57f17")
            } else {
                it
            }
        } transparent 50 mixColor ThemeManager.currentTheme().backgroundColor()
        binding.lineChartMonth.setDataTitles(arrayOf(getString(R.string.working_hours), getString(R.string.overtime)))
        binding.lineChartMonth.setDataColors(workTimeColor, overtimeColor)
        // A separate calendar, given to the formatter and rewritten for every label, so that
        // formatting never alters startDate or endDate.
        val calendar = newCalendar()
        binding.lineChartMonth.setFormat(MonthLabelFormatter(calendar, this, context))
        queryDate()
    }

    /**
     * Applies theme text and divider colours to the chart, and redraws the stroke backgrounds of
     * both date fields with the divider colour.
     */
    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        binding.lineChartMonth.setTextColor(theme.textColor())
        binding.lineChartMonth.setLineColor(theme.dividerColor())
        binding.tvStartDate.setStrokeBackground(6.dp, theme.dividerColor(), 1.5.dp)
        binding.tvEndDate.setStrokeBackground(6.dp, theme.dividerColor(), 1.5.dp)
    }
}
