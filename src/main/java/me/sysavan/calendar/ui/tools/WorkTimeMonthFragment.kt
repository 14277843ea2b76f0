/*
 * Shows one month of work-time records as a calendar page, where the page number in the arguments
 * fixes the year and month. refresh reads that month's records and holiday data and turns each
 * date into a WorkTimeDay for the calendar view. When a day is tapped, onSelected totals the whole
 * month's hours and passes them, along with the tapped day's first entries, to the parent fragment
 * through Callback. setupUI registers the fragment as the view's listener before the first
 * refresh, and a theme change recolors the view and rebuilds it.
 */
package me.sysavan.calendar.ui.tools

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import repository.WorkTimeRepository

import me.sysavan.base.BaseFragment
import me.sysavan.calendar.MainActivity
import me.sysavan.calendar.data.isNotDeleted
import me.sysavan.calendar.databinding.FragmentWorkTimeMonthBinding
import me.sysavan.calendar.view.WorkTimeCalendarView
import me.sysavan.calendar.view.calendar2.BaseCalendarView

import theme.Theme
import theme.ThemeManager
import vacations.VacationManager

import style.CalendarStyle

import time.todayCalendar

import dates.DateHelper
import dates.DayFactory

import extensions.TimeZoneHolder
import extensions.calendarOf
import extensions.newCalendar
import app.device.setDateInt
import app.device.setDayOfMonth
import extensions.setMonth
import app.device.setYear
import app.device.toDateInt
import extensions.weekday

class WorkTimeMonthFragment : BaseFragment<MainActivity, FragmentWorkTimeMonthBinding>(),
    BaseCalendarView.CalendarListener {

    /**
     * The parent fragment has to implement this, because the callback getter casts parentFragment
     * to it.
     */
    interface Callback {

        fun onDateSelected(
            day: WorkTimeCalendarView.WorkTimeDay,
            normalHours: Float,
            overtimeHours: Float,
            firstNormalTime: Float,
            firstOvertimeTime: Float,
            normalRecordCount: Int,
            overtimeRecordCount: Int
        )

    }

    private val callback: Callback
        get() = parentFragment as Callback

    companion object {

        /**
         * The page index encodes both year and month, so month n of year y is position (y - 1910)
         * * 12 + (n - 1).
         */
        fun newInstance(position: Int): WorkTimeMonthFragment {
            return WorkTimeMonthFragment().apply {
                this.arguments = Bundle().apply { putInt("position", position) }
            }
        }

    }

    private val repository = WorkTimeRepository()

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentWorkTimeMonthBinding {
        return FragmentWorkTimeMonthBinding.inflate(inflater, container, false)
    }

    /**
     * Only the page whose year and month match the target selects the day, so a broadcast reaches
     * just one page. For example, position 1369 gives 1369 / 12 + 1910 = 2024 and 1369 % 12 + 1 =
     * 2.
     */
    fun onDateSkip(year: Int, month: Int, day: Int) {
        val position = requireArguments().getInt("position")
        val y = position / 12 + 1910
        val m = position % 12 + 1
        if (y == year && m == month) {
            binding.calendarView.selectDay(day)
            binding.calendarView.postInvalidate()
        }
    }

    override fun onSelected(day: BaseCalendarView.CalendarDay) {
        (day as? WorkTimeCalendarView.WorkTimeDay)?.let {
            // 统计月总工时
            var normalHours = 0f
            var overtimeHours = 0f
            var normalRecordCount = 0
            var overtimeRecordCount = 0
            // The totals cover every day currently set on the view, not just the tapped one. An
            // entry counts only when its hour is positive, and only such entries add to the record
            // counts.
            binding.calendarView.days.forEach { dayItem ->
                dayItem.workTimes?.forEach { item ->
                    val hour = item.hour
                    if (hour != null && hour > 0) {
                        if (item.isOvertime) {
                            overtimeHours += hour
                            overtimeRecordCount++
                        } else {
                            normalHours += hour
                            normalRecordCount++
                        }
                    }
                }
            }

            // These come from the tapped day's own list, taking the first entry of each kind. The
            // value falls back to 0f when there is no such entry or its hour is null.
            val firstNormalTime = it.workTimes?.firstOrNull { item -> !item.isOvertime }?.hour ?: 0f
            val firstOvertimeTime = it.workTimes?.firstOrNull { item -> item.isOvertime }?.hour ?: 0f
            callback.onDateSelected(
                it,
                normalHours,
                overtimeHours,
                firstNormalTime,
                firstOvertimeTime,
                normalRecordCount,
                overtimeRecordCount
            )
        }
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        binding.calendarView.setTextColor(theme.textColor)
            .setAccentColor(theme.accentColor)
            .postInvalidate()
        // The days are rebuilt after recoloring because each WorkTimeDay holds the theme's primary
        // color.
        refresh()
    }

    fun refresh(notifyParent: Boolean = true) {
        val position = requireArguments().getInt("position")
        val year = position / 12 + 1910
        val month = position % 12 + 1
        val calendar = calendarOf(TimeZoneHolder.current())
        calendar.setYear(year)
        calendar.setMonth(month)
        val daysOfMonth = DateHelper.daysInMonth(month, year)
        calendar.setDayOfMonth(1)
        // The first and last day of the month give the inclusive date range for the repository
        // query.
        val startDate = calendar.toDateInt()
        calendar.setDayOfMonth(daysOfMonth)
        val endDate = calendar.toDateInt()

        // 获取工作时间列表
        val workTimes = repository.findByDateRange(startDate, endDate)
        // Deleted records are dropped, and the rest are keyed by date so each day can look up its
        // list.
        val workTimeMap = workTimes.filter { it.isNotDeleted() }.groupBy { it.dateInt }

        // 获取假日信息
        val vacationMap = VacationManager.vacationsByDate()

        // 构造展示数据
        val days = mutableListOf<WorkTimeCalendarView.WorkTimeDay>()
        val today = newCalendar()
        val theme = ThemeManager.currentTheme().primaryColor
        for (date in 1..daysOfMonth) {
            calendar.setDayOfMonth(date)
            // The separate `today` calendar mirrors the loop date and feeds DayFactory and the
            // vacation lookup.
            today.setDateInt(calendar.toDateInt())
            val archiveDay = DayFactory.create(today, true)
            val workTimeList = workTimeMap[calendar.toDateInt()]
            val isToday = calendar.toDateInt() == todayCalendar().toDateInt()
            // When several vacations share a date, only the first is used.
            val vacation = vacationMap[today.toDateInt()]?.let { vacations ->
                vacations.firstOrNull()
            }
            archiveDay.setRest(vacation?.rest ?: false)
            // With no vacation entry, both rest and workday stay false.
            archiveDay.setWorkday(vacation?.rest?.not() ?: false)
            days.add(
                WorkTimeCalendarView.WorkTimeDay(
                    date, calendar.weekday(), isToday, -1,
                    theme, workTimeList, archiveDay
                )
            )
        }
        binding.calendarView.setDays(days)
        // A redraw is requested only when notifyParent is true. setupUI passes false for the first
        // build.
        if (notifyParent) binding.calendarView.postInvalidate()
    }


    override fun setupUI(savedInstanceState: Bundle?) {
        with(binding.calendarView) {
            this.applyStyle(CalendarStyle.defaultStyle())
            // The listener is registered before refresh, so selections are handled from the first
            // draw.
            setListener(this@WorkTimeMonthFragment)
        }
        refresh(false)
    }

}
