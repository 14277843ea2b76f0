/*
 * Shows one month of a calendar grid, with the month taken from a pager position. newInstance
 * stores the position, beforeSetupUI turns it into year and month, and setupUI sets colors, sizes
 * and listeners, then draws plain days. refreshView then rebuilds the days on the IO dispatcher,
 * adds vacation, almanac and parent-supplied extras, and sends them to the view on the main
 * thread. The parent fragment must implement Callback and both CalendarView listeners. Date-skip
 * events arrive between onStart and onStop, and theme events arrive between onAttach and onDetach.
 */
package me.sysavan.calendar.ui.calendar

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.WorkerThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import org.greenrobot.eventbus.Subscribe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import java.util.ArrayList
import java.util.Calendar
import me.sysavan.base.BaseFragment
import me.sysavan.calendar.MainActivity
import me.sysavan.calendar.R
import me.sysavan.calendar.data.Day
import me.sysavan.calendar.databinding.FragmentMonthViewBinding
import me.sysavan.calendar.view.CalendarView
import almanac.AlmanacRepository
import app.device.setMonthNumber
import app.device.setYear
import app.calendar.widget.CalendarUtils
import app.device.CalendarHelper
import org.greenrobot.eventbus.EventBus
import event.ThemeChangedEvent
import theme.ThemeManager
import calendar.AppSettings
import calendar.DayFactory
import calendar.data.VacationData

/**
 * 每个日历月视图
 * 自己生成日期信息
 */
class MonthViewFragment : BaseFragment<MainActivity, FragmentMonthViewBinding>() {

    /**
     * Registered with the parent CalendarFragment. The view highlights the day only when the
     * requested year and month match this page; otherwise it clears the selection with -1.
     */
    private val calendarChild = object : CalendarFragment.DateSkipListener {
        override fun selectDay(year: Int, month: Int, day: Int) {
            if (this@MonthViewFragment.year == year && this@MonthViewFragment.month == month) {
                binding.calendarView.selectDay(day)
            } else {
                binding.calendarView.setSelectedDay(-1)
            }
        }

        override fun onSettingsChanged() {
            binding.calendarView.setAnimation(false)
            updateCalendarSettings()
            binding.calendarView.invalidate()
        }
    }

    var year: Int = 0
    var month: Int = 0

    override fun beforeSetupUI(savedInstanceState: Bundle?) {
        super.beforeSetupUI(savedInstanceState)
        val position = requireArguments().getInt(POSITION)
        // Position counts months from January 1910. For example, position 1379 gives 1910 + 114 =
        // 2024 and month 1379 % 12 + 1 = 12, so December 2024.
        year = 1910 + position / 12
        month = position % 12 + 1
    }

    companion object {
        private const val POSITION = "position"

        fun newInstance(position: Int): MonthViewFragment {
            val args = Bundle()
            args.putInt(POSITION, position)
            val fragment = MonthViewFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * 生成当月每一天的数据
     */
    fun generateDays(fill: Boolean): List<CalendarView.DayInfo> {
        // Reuses one Calendar for the whole month: it sets the year and the 1-based month, reads
        // the month's length, then moves DAY_OF_MONTH from 1 to that length, passing the instance
        // to DayFactory for each day.
        val today = CalendarHelper.getTodayAtMidnight()
        today.setYear(year)
        today.setMonthNumber(month)
        val daysInThisMonth = CalendarHelper.getDaysInMonth(today)
        return ArrayList<CalendarView.DayInfo>().apply {
            for (day in 1..daysInThisMonth) {
                today[Calendar.DAY_OF_MONTH] = day
                add(DayFactory.createDay(today, fill))
            }
        }
    }

    /**
     * Throws UnknownError when the parent fragment does not implement Callback, so the parent must
     * provide it before refreshView runs.
     */
    fun getCallback(): Callback =
            parentFragment as? Callback ?: throw UnknownError()

    private fun getOnDayClickListener(): CalendarView.OnDayClickListener =
            parentFragment as? CalendarView.OnDayClickListener ?: throw UnknownError()

    private fun getOnScaleChangeListener(): CalendarView.OnScaleChangeListener =
            parentFragment as? CalendarView.OnScaleChangeListener ?: throw UnknownError()


    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMonthViewBinding =
            FragmentMonthViewBinding.inflate(inflater, container, false)

    private fun refreshView() {
        lifecycleScope.launch(Dispatchers.Main) {
            val flow = channelFlow<List<CalendarView.DayInfo>> {
                val days = generateDays(true)
                // Generating the days can outlast the fragment; returning here ends the flow
                // without sending, so the collector receives nothing.
                if (!isAdded) return@channelFlow

                // 数据日期
                val first = days.first() as Day
                val year = first.year
                val month = first.month
                // 数据
                val extras = getCallback().getExtrasInMonth(year, month)

                // 每日信息
                val dateBase = first.year * 10000 + first.month * 100
                val startDateInt = this@MonthViewFragment.year * 10000 + this@MonthViewFragment.month * 100
                // Loads the range from yyyymm00 to yyyymm00 plus the number of days, for example
                // 20240300 to 20240331. The results are grouped by dateInt % 10000, which is mmdd,
                // so 20240315 becomes 315.
                val endDateInt = this@MonthViewFragment.year * 10000 + this@MonthViewFragment.month * 100 + days.size
                val displayAlmanacMap = if (AppSettings.settings.showAlmanac) {
                    AlmanacRepository().loadRange(startDateInt, endDateInt)
                            .groupBy { it.dateInt % 10000 }
                } else {
                    emptyMap()
                }
                for ((index, day) in days.withIndex()) {
                    // 假日
                    val vacation = VacationData.getVacationsByDate()[index + dateBase + 1]?.firstOrNull()
                    // Only the first vacation entry counts. With no entry, both isRest and
                    // isWorkday stay false.
                    day.isRest = vacation?.let { it.rest } ?: false
                    day.isWorkday = vacation?.let { !it.rest } ?: false

                    // The mmdd key here matches the grouping of the almanac map. The extras map
                    // from Callback is read with the same key.
                    val dateKey = this@MonthViewFragment.month * 100 + day.dayOfMonth
                    // 每日信息
                    day.info = displayAlmanacMap[dateKey]?.firstOrNull()

                    // Extras are assigned only when the parent has an entry, so a day without an
                    // entry keeps the extras DayFactory gave it.
                    extras[dateKey]?.let {
                        day.extras = it
                    }
                }

                // The flow sends exactly one list, or none if the fragment was detached.
                channel.send(days)
            }.flowOn(Dispatchers.IO)

            // Collection runs on Main because of launch(Dispatchers.Main). If the fragment is
            // below STARTED, the list is dropped and nothing retries until refresh is called
            // again.
            flow.collect {
                // 判断生命周期
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    binding.calendarView.setFullData(it)
                    // 刷新一下
                    binding.calendarView.notifyDataChanged()
                }
            }
        }
    }

    /**
     * Date, holiday and workday text all use the theme's primary color. postInvalidate lets this
     * also run from the thread that posted the theme event.
     */
    private fun setCalendarViewColor() {
        // 设置日历配色
        val theme = ThemeManager.currentTheme
        val primary = theme.primaryColor()
        binding.calendarView.also {
            it.setDateTextColor(primary)
                    .setHolidayColor(primary)
                    .setWorkdayColor(primary)
                    .setCircleColor(theme.secondaryColor())
                    .setSelectedColor(theme.accentColor())
                    .setEmptyColor(Color.WHITE)
                    .postInvalidate()
        }
    }

    private fun updateCalendarSettings() {
        val settings = AppSettings.calendarSettings
        binding.calendarView.also {
            // Each size setting goes through CalendarUtils.toPixelsFloat. Only the circle size is
            // then truncated to Int.
            it.setDateCircleSize(CalendarUtils.toPixelsFloat(settings.dateCircleSize).toInt())
                    .setDateTextSize(CalendarUtils.toPixelsFloat(settings.dateTextSize))
                    .setDateBottomTextSize(CalendarUtils.toPixelsFloat(settings.dateBottomTextSize))
                    .setWeekTextSize(CalendarUtils.toPixelsFloat(settings.weekTextSize))
                    .setHolidayTextSize(CalendarUtils.toPixelsFloat(settings.holidayTextSize))
                    .setFirstDayOffset(settings.firstDayOffset)
                    .setReplenish(settings.replenish)
                    .setAnimation(settings.animation)
        }
    }

    /**
     * 向上层请求数据的回调
     */
    interface Callback {
        /**
         * refreshView calls this on the IO dispatcher. The keys of the returned map must use the
         * mmdd form, month * 100 + day.
         */
        @WorkerThread
        suspend fun getExtrasInMonth(year: Int, month: Int): Map<Int, List<Any>>
    }

    // 监听添加
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Pairs with the unregister call in onDetach, so theme events are received for as long as
        // the fragment is attached.
        EventBus.getDefault().register(this)
    }

    // 注销监听
    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(event: ThemeChangedEvent?) {
        setCalendarViewColor()
    }

    override fun onStart() {
        super.onStart()
        // 添加监听
        (parentFragment as? CalendarFragment)?.addDateSkipListener(calendarChild)
    }

    override fun onStop() {
        super.onStop()
        // 移除监听
        (parentFragment as? CalendarFragment)?.removeDateSkipListener(calendarChild)
    }

    fun refresh() {
        refreshView()
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        interceptTouch = false
        // 设置颜色
        setCalendarViewColor()
        // 更新设置
        updateCalendarSettings()
        // 天数点击监听
        binding.calendarView.setOnDaySelectedListener(getOnDayClickListener())
        binding.calendarView.setOnScaleChangeListener(getOnScaleChangeListener())
        // 请求数据
        binding.calendarView.setDays(year, month, generateDays(false))
        // 设置星期
        binding.calendarView.setWeekArray(R.array.week_e)
        // 设置天数标签
        binding.calendarView.setLabels(
                getString(R.string.relax_text),
                getString(R.string.work_text)
        )

        // Runs after setDays so the filled data overwrites the plain days.
        refreshView()
    }
}
