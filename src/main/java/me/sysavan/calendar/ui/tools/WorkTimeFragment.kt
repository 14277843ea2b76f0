/*
 * Shows a month-paged work-time tool. It is built on a ViewPager2 whose page index counts months
 * from January 1910, and child WorkTimeMonthFragment pages report the tapped day back through
 * onDateSelected. The fragment remembers that day of month and pushes it to the pages whenever the
 * pager settles, so the same day stays selected across months. Edits go through
 * WorkTimeEditDialogFragment, whose onWorkTimeUpdated refreshes the pages, reselects the edited
 * day and flags a sync for onPause. skipToToday defers its notification through a one-shot
 * onPageScrolled lambda until the pager reaches today's page.
 */
package me.sysavan.calendar.ui.tools

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import java.util.Calendar
import me.sysavan.base.extension.hide
import me.sysavan.calendar.R
import me.sysavan.calendar.data.YearMonthDay
import me.sysavan.calendar.databinding.FragmentWorkTimeBinding
import me.sysavan.calendar.sync.SyncManager
import me.sysavan.calendar.ui.common.BackableFragment
import me.sysavan.calendar.ui.common.adapter.WorkTimeAdapter
import me.sysavan.calendar.ui.common.fragments.TipFragment
import me.sysavan.calendar.view.WorkTimeCalendarView
import me.sysavan.calendar.view.WorkTimeCalendarView.WorkTimeDay
import theme.Theme
import org.greenrobot.eventbus.EventBus
import units.toPx
import dates.year
import dates.month
import dates.monthIndex
import dates.dayOfMonth
import events.CalendarVisibilityChanged
import clock.today
import clock.now
import settings.SettingsHolder

/**
 * 考勤工具
 * 按月显示并编辑每天的工作时间
 */
class WorkTimeFragment : BackableFragment<FragmentWorkTimeBinding>(),
    WorkTimeMonthFragment.Callback,
    WorkTimeEditDialogFragment.Callback {
    companion object {
        private const val FROM_CALENDAR = "from_calendar"

        /**
         * The flag is stored in the arguments because setupUI reads it with requireArguments,
         * which throws when a fragment was built without arguments.
         */
        fun newInstance(fromCalendar: Boolean = false): WorkTimeFragment {
            return WorkTimeFragment().apply {
                arguments = Bundle()
                arguments?.apply {
                    putBoolean(FROM_CALENDAR, fromCalendar)
                }
            }
        }
    }

    override val analyticsViewTime: Boolean = true

    // 选中的日期
    private var selectedDayOfMonth: Int = -1

    // 是否需要同步
    private var needSync = false

    override fun createViewBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentWorkTimeBinding {
        return FragmentWorkTimeBinding.inflate(inflater, parent, false)
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        // 设置 ViewPager
        binding.viewPager.apply {
            adapter = WorkTimeAdapter(this@WorkTimeFragment)
        }.also {
            it.registerOnPageChangeCallback(onPageChangeCallback)
            // The callback is registered before the jump without animation, so onPageSelected also
            // fires for the first page and sets the toolbar title.
            it.setCurrentItem(getTodayIndex(), false)
        }

        // 如果从日历过来，不显示日历切换按钮
        val fromCalendar = requireArguments().getBoolean(FROM_CALENDAR)
        val workTimeSetting = SettingsHolder.getWorkTimeSetting()
        if (fromCalendar) {
            binding.btnShowCalendar.hide()
        } else {
            // 如果不是日历过来，显示日历切换按钮
            binding.btnShowCalendar.setOnClickListener {
                // The setting is toggled and then mirrored on the button, and the posted
                // CalendarVisibilityChanged event lets other EventBus subscribers react to the new
                // value.
                workTimeSetting.workTimeShowCalendar = !workTimeSetting.workTimeShowCalendar
                binding.btnShowCalendar.isChecked = workTimeSetting.workTimeShowCalendar
                EventBus.getDefault().post(CalendarVisibilityChanged())
            }
            binding.btnShowCalendar.isChecked = workTimeSetting.workTimeShowCalendar
        }

        binding.ibToday.setOnClickListener {
            skipToToday()
        }

        // 设置今天
        binding.tvToday.text = now().dayOfMonth.toString()

        binding.btnEdit.setOnClickListener {
            editWorkTime()
        }


        // 设置通勤时间
        binding.btnCommuteTime.setOnClickListener {
            CommuteTimeDialogFragment.newInstance().show(childFragmentManager, null)
        }

        // 工作时间统计
        binding.ibStat.setOnClickListener {
            WorkTimeStatisticsFragment.newInstance().show(activityFragmentManager)
        }

        // Runs once the fragment is resumed, so the layout exists and getGlobalVisibleRect returns
        // real screen bounds for the tip anchor.
        lifecycleScope.launchWhenResumed {
            // 滚动到当月
            skipToToday()

            // 显示提示
            val bounds = Rect()
            binding.btnCommuteTime.getGlobalVisibleRect(bounds)
            // A negative inset grows the rect, widening it by 4 converted to px on the left and
            // right while leaving its height unchanged.
            bounds.inset(-toPx(4).toInt(), 0)

            val tipSetting = SettingsHolder.getTipSettings()
            // The tip is shown at most once, because the setting is cleared right after it is
            // shown.
            if (tipSetting.workTimeTip) {
                TipFragment.newInstance("work_time_set", bounds).show(activityFragmentManager)
                tipSetting.workTimeTip = false
            }
        }
    }

    // 编辑工作时间
    private fun editWorkTime() {
        // Inverts getTodayIndex. For example, item 1371 gives 1371 / 12 = 114, so the year is
        // 2024, and 1371 % 12 = 3, so the month is 4.
        val currentYear = binding.viewPager.currentItem / 12 + 1910
        val currentMonth = binding.viewPager.currentItem % 12 + 1
        val packedDayOfMonth = YearMonthDay(
            year = currentYear,
            month = currentMonth,
            day = selectedDayOfMonth
        ).toInt()
        WorkTimeEditDialogFragment.newInstance(packedDayOfMonth)
            .show(childFragmentManager, null)
    }

    // 获取今天的索引
    private fun getTodayIndex(): Int {
        val calendar = Calendar.getInstance()
        val monthIndex = calendar.monthIndex
        // Packs year and month into one page index. For example, 2024 with month index 3 gives
        // (2024 - 1910) * 12 + 3 = 1371, which editWorkTime and the page callback decode back to
        // April 2024 because they add 1 to the remainder.
        return (calendar.year - 1910) * 12 + monthIndex
    }

    // 通知子 fragments 日期跳转
    private fun notifyDateSkip(year: Int, month: Int, day: Int) {
        // Only month pages receive the skip. Other children, such as the dialogs shown on
        // childFragmentManager, are ignored.
        childFragmentManager.fragments.forEach {
            if (it is WorkTimeMonthFragment) {
                it.onDateSkip(year, month, day)
            }
        }
    }

    // 跳转到今天
    private fun skipToToday() {
        // When the pager is already on today's page, no scroll will happen, so the pages are
        // notified at once.
        if (binding.viewPager.currentItem == getTodayIndex()) {
            notifyDateSkip(today().year, today().month, today().dayOfMonth)
        } else {
            // Installs a one-shot hook that the page callback calls in place of its usual day
            // re-application. It clears itself only once a settle lands on today's index, so
            // earlier settles on other pages are swallowed.
            onPageScrolled = {
                if (it == getTodayIndex()) {
                    notifyDateSkip(today().year, today().month, today().dayOfMonth)
                    onPageScrolled = null
                }
            }
            binding.viewPager.currentItem = getTodayIndex()
        }
    }

    private var onPageScrolled: ((Int) -> Unit)? = null

    private val onPageChangeCallback: ViewPager2.OnPageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPx: Int
            ) {
                // A zero pixel offset means the pager rests exactly on position, so intermediate
                // scroll frames are skipped.
                if (positionOffsetPx == 0) {
                    if (onPageScrolled == null) {
                        // selectedDayOfMonth starts at -1 and becomes positive only after
                        // onDateSelected, so nothing is forwarded before the first selection.
                        if (selectedDayOfMonth > 0) {
                            val year = position / 12 + 1910
                            val month = position % 12 + 1
                            notifyDateSkip(
                                year = year,
                                month = month,
                                day = selectedDayOfMonth
                            )
                        }
                    } else {
                        // While a skipToToday hook is pending, it replaces the normal
                        // re-application of the selected day.
                        onPageScrolled?.invoke(position)
                    }

                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val year = position / 12 + 1910
                val month = position % 12 + 1
                // The title comes from date_format filled with the decoded year and month, for
                // example 2024 and 4 for item 1371.
                binding.toolbar.title = getString(R.string.date_format, year, month)
            }
        }

    override fun onDateSelected(
        day: WorkTimeDay,
        monthWorkTime: Float,
        monthOvertimeWorkTime: Float,
        dayWorkTime: Float,
        dayOvertimeWorkTime: Float,
        monthWorkDays: Int,
        monthDays: Int
    ) {
        // This is remembered so that later page settles and editWorkTime reuse the same day of
        // month.
        selectedDayOfMonth = day.dayOfMonth
        requireContext().let {
            // 工作时间
            binding.tvMonthWorkTime.text = getString(
                R.string.work_time_of_month_colon,
                WorkTimeCalendarView.formatWorkTimeSummary(it, monthWorkTime, monthOvertimeWorkTime)
            )
            // 工作天数
            binding.tvMonthWorkDays.text = getString(
                R.string.work_days_of_month_colon,
                WorkTimeCalendarView.formatDayCount(it, monthWorkDays, monthDays)
            )
            binding.tvDayWorkTime.text = getString(
                R.string.work_time_of_day_colon,
                WorkTimeCalendarView.formatWorkTimeSummary(it, dayWorkTime, dayOvertimeWorkTime)
            )
            // The button reads edit when the day has any regular or overtime time recorded, and
            // add_record when both are zero.
            val btnText = if (dayOvertimeWorkTime + dayWorkTime != 0f) {
                getString(R.string.edit)
            } else {
                getString(R.string.add_record)
            }
            binding.btnEdit.text = btnText
        }
    }

    override fun onPause() {
        super.onPause()
        // The sync runs at most once per pause and only after an edit; the flag is then reset so
        // the next pause does not repeat it.
        if (needSync) {
            SyncManager.sync(8)
            needSync = false
        }
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        binding.cardContent.setCardBackgroundColor(theme.mainColor)
    }

    /**
     * Only added month pages are refreshed, then the edited day is unpacked and reselected, and
     * the sync is deferred to onPause.
     */
    override fun onWorkTimeUpdated(packedDay: Int) {
        childFragmentManager.fragments.asSequence()
            .filterIsInstance<WorkTimeMonthFragment>()
            .filter {
                it.isAdded
            }
            .forEach {
                it.refresh()
            }
        YearMonthDay.from(packedDay).apply {
            notifyDateSkip(year, month, day)
        }
        needSync = true
    }
}
