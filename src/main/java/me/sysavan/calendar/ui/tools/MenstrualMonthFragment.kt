/*
 * Shows one month of a menstrual-cycle calendar, chosen by a "position" argument that counts
 * months from January 1910. Day cells are built by MonthDaysBuilder from the first and last
 * Menstruation supplied by the parent fragment, so the parent must implement Callback before
 * setupUI runs. Day taps go up to the parent MenstrualPeriodFragment, which can later call
 * unselected or onDateSkip to steer the selection. Theme changes recolor the calendar and redraw
 * it.
 */
package me.sysavan.calendar.ui.tools

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import days.MonthDaysBuilder
import me.sysavan.base.BaseFragment
import me.sysavan.calendar.MainActivity
import me.sysavan.calendar.data.Menstruation
import me.sysavan.calendar.databinding.FragmentMenstrualMonthBinding
import me.sysavan.calendar.view.calendar2.BaseCalendarView
import style.CalendarStyle
import theme.Theme

class MenstrualMonthFragment : BaseFragment<MainActivity, FragmentMenstrualMonthBinding>(),
    BaseCalendarView.CalendarListener {
    companion object {
        fun newInstance(position: Int): MenstrualMonthFragment {
            val args = Bundle()
            args.putInt("position", position)
            val fragment = MenstrualMonthFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Casts on each access, so a parent that is not a Callback throws ClassCastException here
     * rather than when the fragment is created.
     */
    private val callback
        get() = (parentFragment as Callback)

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMenstrualMonthBinding {
        return FragmentMenstrualMonthBinding.inflate(inflater, container, false)
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        binding.calendarView.apply {
            setStyle(CalendarStyle.createDefault().copy(showLunar = false))
        }.setListener(this)
        reload()
    }

    fun reload() {
        // The position counts months starting from January 1910
        val position = requireArguments().getInt("position")
        // For example, position 1385 gives 1385 / 12 = 115, so the year is 2025, and 1385 % 12 =
        // 5, so the month is 6.
        val year = position / 12 + 1910
        val month = (position % 12) + 1
        binding.calendarView.setDays(
            MonthDaysBuilder(
                callback.firstMenstruation, callback.lastMenstruation
            ).build(
                year, month
            )
        )
        binding.calendarView.postInvalidate()
    }

    override fun onSelected(day: BaseCalendarView.CalendarDay) {
        (parentFragment as? MenstrualPeriodFragment)?.let { parent ->
            val position = requireArguments().getInt("position")
            val year = position / 12 + 1910
            val month = (position % 12) + 1
            parent.onSelectDay(year, month, day, this)
        }
    }

    fun unselected() {
        binding.calendarView.setSelectedIndex(-1)
    }

    fun onDateSkip(year: Int, month: Int, day: Int) {
        val position = requireArguments().getInt("position")
        val year2 = position / 12 + 1910
        val month2 = (position % 12) + 1
        // Every page receives the call, but only the page showing the given year and month selects
        // the day.
        if (year2 == year && month2 == month) {
            binding.calendarView.selectDay(day)
            binding.calendarView.postInvalidate()
        }
    }

    interface Callback {
        val firstMenstruation: Menstruation?
        val lastMenstruation: Menstruation?
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        binding.calendarView.apply {
            setPrimaryColor(theme.primaryColor())
            setSecondaryColor(theme.secondaryColor())
        }.postInvalidate()
    }
}
