/*
 * Converts between a Gregorian date and its lunar form by keeping one shared Calendar and
 * redisplaying both forms whenever it changes. Tapping the first row opens a MaterialDatePicker
 * seeded from that Calendar. Tapping the second row opens LunarSelectDialogFragment. As
 * LunarDateListener, this fragment hands out the current millis through getSelectedDate and takes
 * the chosen millis in onLunarSelected. Every path ends in updateDateText, and onThemeChanged
 * recolors the toolbar and the row outlines.
 */
package me.sysavan.calendar.ui.tools

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import calendar.AppSettings
import calendar.DayFactory
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import app.util4.ColorUtils2
import app.util4.CommonUtils
import app.device.CalendarHelper
import app.dialog.LunarDateListener
import me.sysavan.base.extension.addOnResumedObserver
import me.sysavan.base.extension.applyCalendarTheme
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.FragmentLunarConvertBinding
import me.sysavan.calendar.ui.common.BackableFragment
import me.sysavan.calendar.ui.common.dialog.LunarSelectDialogFragment
import theme.Theme
import app.calendar.widget.setRoundedBackground
import app.calendar.widget.toPixelsFloat
import java.util.Calendar

class LunarConverterFragment : BackableFragment<FragmentLunarConvertBinding>(), View.OnClickListener,
    LunarDateListener {

    companion object {
        @JvmStatic
        fun newInstance(): LunarConverterFragment = LunarConverterFragment().apply { arguments = Bundle() }
    }

    override val analyticsViewTime: Boolean = true

    /**
     * Single source of truth for the displayed date. It starts at the current time and is changed
     * in place, never replaced.
     */
    @JvmField
    val calendar: Calendar = Calendar.getInstance()

    /**
     * 获取农历日期
     */
    private fun getLunarDate(): String {
        // Builds the lunar day from the shared calendar and formats its era and lunar date into
        // the lunar_date string.
        val day = DayFactory.createLunarDay(calendar)
        val era = day.era
        val lunarDate = day.lunarDate
        return getString(R.string.lunar_date, era.toString(), lunarDate)
    }


    /**
     * Uses requireContext and binding, so it must only run while the view exists. setupUI calls it
     * once to show the starting date.
     */
    fun updateDateText() {
        binding.tvDate0.text = CommonUtils.formatDateInDefaultZone(calendar.time, requireContext())
        binding.tvDate1.text = getLunarDate()
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        // The toolbar navigation shares the click listener, and its clicks fall into the else
        // branch of onClick.
        binding.toolbar.setNavigationOnClickListener(this)
        updateDateText()
        binding.layoutDate0.setOnClickListener(this)
        binding.layoutDate1.setOnClickListener(this)
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentLunarConvertBinding {
        return FragmentLunarConvertBinding.inflate(inflater, container, false)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layoutDate0 -> {
                // 阳历日期
                val builder = MaterialDatePicker.Builder
                    .datePicker()
                    .setSelection(calendar.timeInMillis)
                    .setCalendarConstraints(
                        CalendarConstraints.Builder()
                            .setFirstDayOfWeek(AppSettings.getWeekStartMode())
                            .build()
                    )
                builder.applyCalendarTheme()
                val picker = builder.build()
                picker.addOnResumedObserver(DatePickerStyler.styleDatePickerAlt)
                // Copies only year, month and day from the picker's millis, so the calendar keeps
                // its own time of day. Splitting the millis through
                // CalendarHelper.createDefaultCalendar decides which time zone those fields are
                // read in.
                val onDateSelected: (Long) -> Unit = { selection ->
                    val utc = CalendarHelper.createDefaultCalendar()
                    utc.timeInMillis = selection
                    calendar.set(
                        utc.get(Calendar.YEAR),
                        utc.get(Calendar.MONTH),
                        utc.get(Calendar.DAY_OF_MONTH)
                    )
                    updateDateText()
                }
                picker.addOnPositiveButtonClickListener(onDateSelected)
                picker.show(childFragmentManager, null)
            }
            R.id.layoutDate1 -> {
                // 农历日期
                LunarSelectDialogFragment.newInstance().show(childFragmentManager, null)
            }
            else -> {
                // Any other source, including the toolbar navigation icon or a null view, closes
                // the fragment.
                removeSelf()
            }
        }
    }

    override fun onLunarSelected(date: Long) {
        // Unlike the picker path, this replaces the whole instant, time of day included.
        calendar.timeInMillis = date
        updateDateText()
    }

    override fun getSelectedDate(): Long {
        return calendar.timeInMillis
    }

    override fun onThemeChanged(currentTheme: Theme) {
        super.onThemeChanged(currentTheme)
        // The toolbar color is primary blended into background by ColorUtils2.blend with
        // 5.
        binding.layoutToolbar.setBackgroundColor(
            ColorUtils2.blend(
                currentTheme.primaryColor(),
                5,
                currentTheme.backgroundColor()
            )
        )
        val lineColor = currentTheme.lineColor()
        // Both date rows get the same rounded outline in the theme's line color, with 6 and 1.5
        // converted to pixels.
        setRoundedBackground(
            lineColor,
            binding.layoutDate0,
            6.toPixelsFloat(),
            1.5.toPixelsFloat()
        )
        setRoundedBackground(
            lineColor,
            binding.layoutDate1,
            6.toPixelsFloat(),
            1.5.toPixelsFloat()
        )
        binding.cardBackground.setStrokeColor(currentTheme.strokeColor())
    }
}
