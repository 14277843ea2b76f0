/*
 * Builds one month page of a duty calendar inside a parent fragment. The page index given to
 * newInstance becomes a year and month, and the parent (which must implement Callback) is asked
 * for that month's duty types. Each day then becomes a CalendarDay whose label and colour come
 * from its type, and the list goes to the calendar view. onDateSkip and onThemeChanged later
 * change the selection and colours on that same view.
 */
package me.sysavan.calendar.ui.tools

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import java.util.Calendar
import clock.TimeProvider
import app.util4.ColorUtils2
import core.MonthUtils
import core.SettingsManager
import datetime.CalendarDefaults
import datetime.CalendarUtils
import me.sysavan.calendar.databinding.FragmentDutyMonthBinding
import me.sysavan.calendar.ui.common.BackableFragment
import me.sysavan.calendar.view.BaseCalendarView
import me.sysavan.calendar.view.BaseCalendarView.CalendarDay
import theme.Theme
import theme.ThemeManager
/**
 * 显示排班的月视图
 */
class DutyMonthFragment : BackableFragment<FragmentDutyMonthBinding>(), BaseCalendarView.OnSelectListener {
    /**
     * Resolved on every access; the parent fragment must implement Callback, or the cast throws.
     */
    private val callback: Callback get() = parentFragment as Callback

    interface Callback {
        fun getTypes(start: Long, end: Long): Map<Int, Int>
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentDutyMonthBinding {
        return FragmentDutyMonthBinding.inflate(inflater, container, false)
    }

    companion object {
        fun newInstance(position: Int): DutyMonthFragment {
            val args = Bundle()
            args.putInt("position", position)
            val fragment = DutyMonthFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        binding.calendarView.apply {
            // The offset must be set before setDays, because setDays uses it to place the first
            // day's column.
            withFirstDayOffset(SettingsManager.getSettings().firstDayOffset)
            listener = this@DutyMonthFragment
        }
        val position = requireArguments().getInt("position")
        // Position counts months from 1910: position 25 gives year 1910 + 25 / 12 = 1912 and month
        // 25 % 12 + 1 = 2.
        val year = position / 12 + 1910
        val month = position % 12 + 1
        val cal = CalendarUtils.newCalendar(CalendarDefaults.current())
        CalendarUtils.setYear(cal, year)
        CalendarUtils.setMonth(cal, month)
        val day = MonthUtils.daysInMonth(month, year)
        CalendarUtils.setDayOfMonth(cal, 1)
        // The time of day that cal already held is not reset, so start and end carry that same
        // time on the first and last day.
        val start = cal.timeInMillis
        CalendarUtils.setDayOfMonth(cal, day)
        val end = cal.timeInMillis
        val types = callback.getTypes(start, end)
        val days = ArrayList<CalendarDay>()
        val now = TimeProvider.now()
        for (d in 1..day) {
            CalendarUtils.setDayOfMonth(cal, d)
            // The map is keyed by day of month; a missing day gets type -1, which gives an empty
            // label and a null colour.
            val type = types[CalendarUtils.getDayOfMonth(cal)] ?: -1
            days.add(
                CalendarDay(
                    d,
                    CalendarUtils.getDayOfWeek(cal),
                    CalendarUtils.getDayOfMonth(cal) == CalendarUtils.getDayOfMonth(now) &&
                        cal.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
                        cal.get(Calendar.MONTH) == now.get(Calendar.MONTH), type,
                    bottomText = getTypeText(type),
                    bottomTextColor = getTextColor(type)
                )
            )
        }

        binding.calendarView.setDays(days)
    }

    override fun onSelected(day: CalendarDay) {
    }

    fun onDateSkip(year: Int, month: Int, day: Int) {
        // Uses the same position arithmetic as setupUI, so only the page showing the given year
        // and month reacts to the call.
        val currentPosition = requireArguments().getInt("position")
        val currentYear = currentPosition / 12 + 1910
        val currentMonth = currentPosition % 12 + 1
        if (currentYear == year && currentMonth == month) {
            binding.calendarView.apply {
                selectDayOfMonth(day)
                postInvalidate()
            }
        }
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        binding.calendarView.apply {
            withSelectedColor(theme.selectedColor)
                .withNormalTextColor(theme.normalTextColor)
                .postInvalidate()
        }
    }

    /**
     * Types 0 to 3 each get a fixed label; any other type, including -1, gets an empty string.
     */
    private fun getTypeText(type: Int): String {
        return when (type) {
            0 -> "休"
            1 -> "早班"
            2 -> "中班"
            3 -> "夜班"
            else -> ""
        }
    }

    /**
     * Type 0 starts from the current theme's normal text colour, and types 1 to 3 from fixed
     * colours; each goes through ColorUtils2.withAlpha with its own second argument, and other
     * types give null.
     */
    private fun getTextColor(type: Int): Int? {
        return when (type) {
            0 -> ColorUtils2.withAlpha(ThemeManager.getCurrent().normalTextColor, 50)
            1 -> ColorUtils2.withAlpha(0xff00ff00.toInt(), 70)
            2 -> ColorUtils2.withAlpha(0xffff0000.toInt(), 65)
            3 -> ColorUtils2.withAlpha(0xff0000ff.toInt(), 80)
            else -> null
        }
    }
}
