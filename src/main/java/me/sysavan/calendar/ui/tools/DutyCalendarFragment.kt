/*
 * Shows duty assignments month by month in a horizontal pager and keeps the toolbar title matched
 * to the page on screen. Pages are numbered by months counted from 1910. Opening the screen, or
 * tapping the today button, moves the pager to the current month. A one-shot callback waits for
 * the pager to come to rest on that page before passing today's date to the month child fragments.
 * Month pages fetch duty types through this fragment's Callback implementation.
 */
package me.sysavan.calendar.ui.tools

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import e6.DutyRepository
import org.greenrobot.eventbus.EventBus
import j5.checkWithOutEvent
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.FragmentDutyCalendarBinding
import me.sysavan.calendar.ui.common.BackableFragment
import me.sysavan.calendar.ui.common.adapter.DutyAdapter
import v6.CalendarUtils
import x5.ShowCalendarEvent
import y5.TimeProvider
import z5.SettingsManager
import java.util.Calendar

class DutyCalendarFragment : BackableFragment<FragmentDutyCalendarBinding>(), DutyMonthFragment.Callback {
    companion object {
        private const val FROM_CALENDAR = "from_calendar"

        fun newInstance(fromCalendar: Boolean = false, dutyId: Long) = DutyCalendarFragment().apply {
            arguments = Bundle().apply {
                putBoolean(FROM_CALENDAR, fromCalendar)
                putLong("duty_id", dutyId)
            }
        }
    }

    private val dutyRepository = DutyRepository()

    /** 用于滚动到今日后，再通知对应的月份滚动到对应的日期  */
    private var onPageScrolled: ((position: Int) -> Unit)? = null

    private var selectedDayOfMonth = -1

    /**
     * Encodes a date as a page index, the inverse of the decoding in the page callback.
     */
    private fun getTodayIndex(): Int = with(Calendar.getInstance()) {
        (CalendarUtils.getYear(this) - 1910) * 12 + CalendarUtils.getMonthIndex(this)
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        binding.viewPager.adapter = DutyAdapter(this)
        // The callback is registered before setCurrentItem, so the first jump also reaches
        // onPageSelected and sets the toolbar title.
        binding.viewPager.registerOnPageChangeCallback(onPageChangeCallback)
        binding.viewPager.setCurrentItem(getTodayIndex(), false)
        binding.ibToday.setOnClickListener { skipToToday() }
        binding.tvToday.text = CalendarUtils.getDayOfMonth(TimeProvider.now()).toString()
        val settings = SettingsManager.getSettings()
        // When opened from the calendar, the box is only checked through checkWithOutEvent and
        // gets no listener, so the stored setting is never changed here.
        if (arguments?.getBoolean(FROM_CALENDAR) == true) {
            binding.ctvShowInCalendar.checkWithOutEvent()
        } else {
            binding.ctvShowInCalendar.isChecked = settings.dutyAssistantShowCalendar
            // Each toggle saves the setting and then posts a ShowCalendarEvent on the default
            // EventBus.
            binding.ctvShowInCalendar.setOnCheckedChangeListener { _, isChecked ->
                settings.dutyAssistantShowCalendar = isChecked
                EventBus.getDefault().post(ShowCalendarEvent())
            }
        }
        // 进入 Resumed 状态后跳转到今日
        lifecycleScope.launchWhenResumed {
            skipToToday()
        }
    }

    /**
     * Month pages call this to get duty types for a timestamp range, and the call goes straight to
     * the repository.
     */
    override fun getTypes(startTimestamp: Long, endTimestamp: Long): Map<Int, Int> {
        return dutyRepository.getDutyTypes(startTimestamp, endTimestamp)
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentDutyCalendarBinding {
        return FragmentDutyCalendarBinding.inflate(inflater, container, false)
    }

    private fun skipToToday() {
        // If today's month is already showing, no scroll will occur and the settle callback would
        // never fire, so the children are notified at once.
        if (binding.viewPager.currentItem == getTodayIndex()) {
            // 已经跳转完啦，直接通知子Fragment跳转吧~
            notifyDateSkip(CalendarUtils.getYear(TimeProvider.today()), CalendarUtils.getMonth(TimeProvider.today()), CalendarUtils.getDayOfMonth(TimeProvider.today()))
        } else {
            // 设置标记，跳转到今日
            onPageScrolled = object : (Int) -> Unit {
                // Runs each time the pager settles. It notifies and clears itself only on today's
                // index, so settling on any other page keeps it waiting.
                override fun invoke(position: Int) {
                    if (position == getTodayIndex()) {
                        // 通知子Fragment
                        notifyDateSkip(CalendarUtils.getYear(TimeProvider.today()), CalendarUtils.getMonth(TimeProvider.today()), CalendarUtils.getDayOfMonth(TimeProvider.today()))
                        onPageScrolled = null
                    }
                }
            }
            // Smooth scroll: the children are told the date only after the pager settles on the
            // target page.
            binding.viewPager.setCurrentItem(getTodayIndex())
        }
    }

    private fun notifyDateSkip(year: Int, month: Int, dayOfMonth: Int) {
        // Sends the date to every attached DutyMonthFragment child, not only the visible page.
        for (fragment in childFragmentManager.fragments) {
            if (fragment is DutyMonthFragment) {
                fragment.onDateSkip(year, month, dayOfMonth)
            }
        }
    }

    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // For example, position 25 gives year 25/12+1910 = 1912 and month 25%12+1 = 2.
            val year = position / 12 + 1910
            val month = position % 12 + 1
            binding.toolbar.title = getString(R.string.date_format, year, month)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // A pixel offset of zero means the pager rests exactly on a page rather than
            // mid-swipe.
            if (positionOffsetPixels == 0) {
                // A pending jump to today takes priority over the selected-day branch.
                if (onPageScrolled != null) {
                    // 表示需要跳转到今日
                    onPageScrolled?.invoke(position)
                } else if (selectedDayOfMonth > 0) {
                    // 跳转到指定日期
                    val year = position / 12 + 1910
                    val month = position % 12 + 1
                    notifyDateSkip(year, month, selectedDayOfMonth)
                }
            }
        }
    }
}
