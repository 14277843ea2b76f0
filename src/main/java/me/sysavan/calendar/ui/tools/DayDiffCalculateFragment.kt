/*
 * Counts the days between two dates and breaks that count into weeks, months and years. date0 and
 * date1 are UTC calendars loaded from AppSettings, and each falls back to today. tabIndex chooses
 * between two counts: 0 gives the plain difference, and 1 gives an inclusive count that adds one
 * day on each nonzero side and turns 0 into 1. calculateDiff puts the displayed count into the
 * edit box, toRawDiff turns a displayed count back into a raw one, and updateDiffText writes the
 * breakdown below it. Date picks, tab changes and typed input go to DayDiffDateListener,
 * DayDiffTabListener and DiffTextWatcher, each of which is given this fragment.
 */
package me.sysavan.calendar.ui.tools

import android.content.res.ColorStateList
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import calendar.AppSettings
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import app.calendar.DateConstants
import app.device.CalendarHelper
import java.util.Calendar
import kotlin.math.abs
import me.sysavan.base.extension.addOnResumedObserver
import me.sysavan.base.extension.applyCalendarTheme
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.FragmentDayDiffCalculateBinding
import me.sysavan.calendar.ui.common.BackableFragment
import me.sysavan.calendar.ui.common.fragments.TipFragmentFactory
import theme.Theme
import app.util4.ColorUtils2
import app.util4.CommonUtils
import app.calendar.widget.setInvisible
import app.calendar.widget.setRoundedBackground
import app.calendar.widget.setVisible
import app.calendar.widget.toPixelsFloat
import app.recurrence.CalendarUtils
class DayDiffCalculateFragment : BackableFragment<FragmentDayDiffCalculateBinding>(), View.OnClickListener {

    override val analyticsViewTime: Boolean = true

    /**
     * Stored in UTC, the zone that MaterialDatePicker uses for its selection milliseconds, which
     * showDatePicker seeds from timeInMillis.
     */
    var date0: Calendar
    var date1: Calendar
    /**
     * 0 selects the plain tab and 1 the inclusive tab; toDisplayDiff, toRawDiff and updateDiffText
     * all branch on this value.
     */
    var tabIndex = 0

    init {
        date0 = Calendar.getInstance(CalendarUtils.utcZone).apply {
            // A stored value that is null or not positive counts as no saved date, so today is
            // used.
            timeInMillis = AppSettings.settings.dayDiffDate0?.takeIf { it > 0L } ?: DateConstants.today.timeInMillis
        }
        date1 = Calendar.getInstance(CalendarUtils.utcZone).apply {
            timeInMillis = AppSettings.settings.dayDiffDate1?.takeIf { it > 0L } ?: DateConstants.today.timeInMillis
        }
        tabIndex = AppSettings.settings.dayDiffTabIndex
    }

    private fun setupTabs() {
        binding.tabs.run {
            addTab(
                newTab().setCustomView(R.layout.tab_custom).setText(R.string.label_longest_interval)
            )
            addTab(newTab().setCustomView(R.layout.tab_custom).setText(R.string.label_months_interval))
            // The saved tab is selected before the listener is added, so restoring it does not
            // reach DayDiffTabListener; onTabChanged is then called directly to set the labels and
            // the count.
            selectTab(getTabAt(tabIndex))
            addOnTabSelectedListener(DayDiffTabListener(this@DayDiffCalculateFragment))
            onTabChanged()
        }
    }

    /**
     * @param diff 输入框显示的天数差
     */
    fun updateDiffText(diff: Int) {
        // 大于 30 天才显示月份之差
        val days = abs(diff)
        // Under one week the breakdown is hidden and nothing more is computed.
        if (days < 7) {
            binding.tvDiffText.setInvisible()
            return
        }

        // These two picks order the dates, whichever field holds which, so that the local date0 is
        // the later date and the local date1 the earlier.
        val date0 =
            if (this@DayDiffCalculateFragment.date0.timeInMillis > this@DayDiffCalculateFragment.date1.timeInMillis) {
                this@DayDiffCalculateFragment.date0
            } else {
                this@DayDiffCalculateFragment.date1
            }
        val date1 =
            if (date0 == this@DayDiffCalculateFragment.date0) {
                this@DayDiffCalculateFragment.date1
            } else {
                this@DayDiffCalculateFragment.date0
            }
        // On the inclusive tab the later date moves one day forward, so both end dates are
        // counted, in step with toDisplayDiff adding one.
        val calendar = Calendar.getInstance(date0.timeZone).apply {
            timeInMillis = date0.timeInMillis
            if (tabIndex == 1) {
                CalendarHelper.setDayOfMonth(this, this[Calendar.DATE] + 1)
            }
        }
        val text = buildString {
            // Example: 45 days gives 6 weeks plus 3 days.
            append(getString(R.string.diff_desc_weeks, days / 7))
            if (days % 7 != 0) append(getString(R.string.diff_desc_only_days, days % 7))
            if (days > 30) {
                // The month numbers are subtracted and the year difference is folded in: November
                // to February of the next year gives -9 + 12 = 3.
                var monthDiff =
                    CalendarHelper.getMonthNumber(calendar) - CalendarHelper.getMonthNumber(date1) + 12 * (calendar[Calendar.YEAR] - date1[Calendar.YEAR])
                var dateDiff = calendar[Calendar.DATE] - date1[Calendar.DATE]
                // If the later day of the month is not before the earlier one, the month count
                // stands and the extra days are added; otherwise one month is borrowed.
                if (calendar[Calendar.DATE] >= date1[Calendar.DATE]) {
                    appendLine()
                    append(getString(R.string.diff_desc_months, monthDiff))
                    if (dateDiff > 0) append(getString(R.string.diff_desc_only_days, dateDiff))
                } else if (--monthDiff > 0) {
                    appendLine()
                    append(
                        getString(
                            R.string.diff_desc_months, monthDiff
                        )
                    )
                    // The borrowed month takes the length chosen by this key, the month number
                    // plus 10 modulo 12, which the when reads as 0 for January through 11 for
                    // December. Example: with key 1 in 2023, 28 is added, so a later day 15
                    // against an earlier day 31 turns dateDiff from -16 into 12.
                    dateDiff += ((CalendarHelper.getMonthNumber(calendar) + 10) % 12)
                        .let {
                            val year = calendar[Calendar.YEAR]
                            when (it) {
                                0, 2, 4, 6, 7, 9, 11 -> 31
                                // Gregorian leap rule applied to the later date's year: 2024 and
                                // 2000 give 29, and 1900 gives 28.
                                1 -> if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) 29 else 28
                                3, 5, 8, 10 -> 30
                                else -> throw IllegalArgumentException("Didn't find this month(未找到该月份):$it")
                            }
                        }
                    append(getString(R.string.diff_desc_only_days, dateDiff))
                }
                // From 365 days on, monthDiff is split into years and months (27 months becomes 2
                // years and 3 months), and the dateDiff found above is reused.
                if (days >= 365) {
                    val yearDiff = monthDiff / 12
                    val monthDiff = monthDiff % 12
                    appendLine()
                    append(getString(R.string.diff_desc_years, yearDiff))
                    if (monthDiff > 0)
                        append(
                            getString(
                                R.string.diff_desc_only_months, monthDiff
                            )
                        )
                    if (dateDiff != 0) append(getString(R.string.diff_desc_only_days, dateDiff))
                }
            }
        }
        binding.tvDiffText.setVisible()
        binding.tvDiffText.text = text
    }

    fun onTabChanged() {
        if (tabIndex == 0) {
            binding.tvDiff.text = getString(R.string.label_longest_interval)
            binding.tvDesc.text = getString(R.string.hint_longest_interval)
        } else {
            binding.tvDiff.text = getString(R.string.label_months_interval)
            binding.tvDesc.text = getString(R.string.hint_months_interval)
        }
        calculateDiff()
    }

    /**
     * On the inclusive tab both end dates count: raw 5 shows 6, raw -5 shows -6, and the same day
     * shows 1.
     */
    private fun toDisplayDiff(dayDiff: Int) = when {
        tabIndex == 0 -> dayDiff
        dayDiff > 0 -> dayDiff + 1
        dayDiff < 0 -> dayDiff - 1
        else -> 1
    }

    /**
     * Reverses toDisplayDiff: 6 gives 5 and -6 gives -5, while both 1 and 0 give 0, since 0 is
     * never shown on the inclusive tab.
     */
    fun toRawDiff(displayDiff: Int) = when {
        tabIndex == 0 -> displayDiff
        displayDiff > 0 -> displayDiff - 1
        displayDiff < 0 -> displayDiff + 1
        else -> 0
    }

    fun calculateDiff() {
        // daysBetween runs from date0 to date1, and the result is converted for the current tab;
        // the cursor then goes to the end of the new text.
        val diff = toDisplayDiff(CalendarUtils.daysBetween(date0.timeInMillis, date1.timeInMillis))
        val text = diff.toString()
        binding.etDiff.setText(text)
        binding.etDiff.setSelection(text.length)
    }

    private fun adjustDiff(diff: Int) {
        // Text that does not parse as an Int counts as 0, so the buttons step from 0.
        val text = (binding.etDiff.text.toString().toIntOrNull() ?: 0) + diff
        binding.etDiff.setText(text.toString())
        binding.etDiff.setSelection(text.toString().length)
        showInputTipIfNeeded()
    }


    private fun showDatePicker(calendar: Calendar, onPositiveListener: (selection: Long) -> Unit) {
        // The picker opens on the given calendar's date with the app's first day of the week, and
        // the chosen selection goes only to onPositiveListener.
        val builder = MaterialDatePicker.Builder.datePicker()
            .setSelection(calendar.timeInMillis)
            .setCalendarConstraints(
                CalendarConstraints.Builder()
                    .setFirstDayOfWeek(AppSettings.weekStartMode)
                    .build()
            )
        builder.applyCalendarTheme()
        builder.build().also { datePicker ->
            datePicker.addOnResumedObserver(DatePickerStyler.styleDatePicker)
            datePicker.addOnPositiveButtonClickListener(onPositiveListener)
        }
            .show(childFragmentManager, null)
    }

    /**
     * Shown at most once: the flag is cleared right after the tip appears, anchored to the edit
     * box's visible on-screen rectangle.
     */
    private fun showInputTipIfNeeded() {
        if (AppSettings.settings.showDayDiffInputTip) {
            val anchor = Rect().apply { binding.etDiff.getGlobalVisibleRect(this) }
            TipFragmentFactory.create("day_diff_input", anchor)
                .show(activityFragmentManager)
            AppSettings.settings.showDayDiffInputTip = false
        }
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        binding.layoutDiff.setSuffixTextColor(ColorStateList.valueOf(theme.hintTextColor()))
        binding.layoutToolbar.setBackgroundColor(
            ColorUtils2.blend(
                theme.primaryColor, 5, theme.backgroundColor
            )
        )
        val themeColor = theme.strokeColor()
        setRoundedBackground(
            themeColor, binding.layoutDate0, 6.toPixelsFloat(), 1.5.toPixelsFloat()
        )
        setRoundedBackground(
            themeColor, binding.layoutDate1, 6.toPixelsFloat(), 1.5.toPixelsFloat()
        )
        binding.cardBackground.strokeColor = theme.dividerColor()
        binding.tabs.run {
            tabRippleColor = ColorStateList.valueOf(
                ColorUtils2.withAlpha(
                    theme.primaryColor, 10
                )
            )
            setSelectedTabIndicatorColor(theme.accentColor)
        }
    }

    /**
     * Only the two dates are written here; tabIndex is not stored.
     */
    fun saveState() {
        AppSettings.settings.run {
            dayDiffDate0 = date0.timeInMillis
            dayDiffDate1 = date1.timeInMillis
        }
    }


    override fun createViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentDayDiffCalculateBinding =
        FragmentDayDiffCalculateBinding.inflate(inflater, container, false)


    override fun setupUI(savedInstanceState: Bundle?) {
        binding.toolbar.setNavigationOnClickListener(this)
        val context = requireContext()
        binding.tvDate0.text = CommonUtils.formatDateWithLayout(
            date0.time, context, date0.timeZone
        )
        binding.tvDate1.text = CommonUtils.formatDateWithLayout(
            date1.time, context, date1.timeZone
        )
        binding.layoutDate0.setOnClickListener(this)
        binding.layoutDate1.setOnClickListener(this)
        binding.btnDecrease.setOnClickListener(this)
        binding.btnIncrease.setOnClickListener(this)
        binding.etDiff.addTextChangedListener(DiffTextWatcher(this@DayDiffCalculateFragment, context, 0))
        setupTabs()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.layout_date0 -> {
                // Each date row opens a picker on its own calendar, and the listener gets that
                // calendar, the row view, and 0 or 1 to tell the rows apart.
                showDatePicker(date0, DayDiffDateListener(date0, this@DayDiffCalculateFragment, view, 0))
            }
            R.id.layout_date1 -> {
                showDatePicker(date1, DayDiffDateListener(date1, this@DayDiffCalculateFragment, view, 1))
            }
            R.id.btn_increase -> adjustDiff(1)
            R.id.btn_decrease -> adjustDiff(-1)
            else -> {
                // The toolbar's navigation click also lands here, since it matches no id above, so
                // it closes the fragment after hiding the keyboard.
                hideInputMethod()
                removeSelf()
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): DayDiffCalculateFragment = DayDiffCalculateFragment().apply { arguments = Bundle() }

        /** Hands a date picker's selection, in milliseconds, to the listener given to showDatePicker. */
        @JvmStatic
        fun invokeCallback(selection: Any?, callback: (Long) -> Unit) = callback(selection as Long)
    }
}
