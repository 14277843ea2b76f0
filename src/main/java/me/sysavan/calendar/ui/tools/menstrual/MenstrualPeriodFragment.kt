/*
 * Shows a month calendar of menstrual records, a summary of the chosen day, and buttons to edit,
 * jump to today or open the list. The calendar view calls back through CalendarListener. Month
 * requests go to requestDataInternal, which fills the page from monthLoader in two passes. Day
 * taps go to onSelectDay, which stores the day in selectedCalendar and queries the latest earlier
 * record. The edit dialog works on selectedCalendar, and closing it reinitializes the loader and
 * reloads the calendar. Edits set needSync, which onPause turns into a single sync call.
 */
package me.sysavan.calendar.ui.tools.menstrual

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import daygrid.CalendarCell
import app.calendar.DateConstants
import com.dbflow5.query.OrderBy
import com.dbflow5.query.SQLite
import app.util.AppUtils.createCalendarConfig
import app.device.CalendarHelper.Companion.createDefaultCalendar
import app.device.dayOfMonth
import app.device.getMonthNumber
import app.device.getYear
import app.device.setDayOfMonth
import app.device.setMonthNumber
import app.device.setYear
import app.device.monthsBetween
import app.device.toDateInt
import me.sysavan.base.extension.hide
import me.sysavan.base.extension.show
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import calendar.loader.MonthDataLoader
import me.sysavan.calendar.R
import me.sysavan.calendar.data.Menstruation
import me.sysavan.calendar.data.Menstruation_Table
import me.sysavan.calendar.data.db.CalendarDatabase
import me.sysavan.calendar.databinding.FragmentMenstrualPeriodBinding
import me.sysavan.calendar.sync.SyncManager
import me.sysavan.calendar.ui.common.BackableFragment
import me.sysavan.calendar.ui.tools.EditMenstrualFragment
import me.sysavan.calendar.view.calendar2.BaseCalendarView
import app.recurrence.CalendarUtils
import calendar.AppSettings
import theme.Theme
import theme.ThemeManager
import theme.variant.CoolTheme
import theme.variant.WarmTheme
import app.util.AppUtils.refreshAllWidgets

class MenstrualPeriodFragment : BackableFragment<FragmentMenstrualPeriodBinding>(), View.OnClickListener {
    /**
     * Holds the chosen day for the edit dialog. It starts at today in init, so the edit button
     * works before any day is tapped.
     */
    private val selectedCalendar = createDefaultCalendar()
    /**
     * Set when the edit dialog is dismissed and cleared in onPause, so several edits in one visit
     * lead to one sync.
     */
    private var needSync = false
    val monthLoader: MonthDataLoader

    init {
        selectedCalendar.apply {
            setYear(DateConstants.todayCalendar.getYear())
            setMonthNumber(DateConstants.todayCalendar.getMonthNumber())
            setDayOfMonth(DateConstants.todayCalendar.dayOfMonth)
        }
        monthLoader = MonthDataLoader()
    }

    override fun beforeSetupUI(savedInstanceState: Bundle?) {
        // The loader is initialized before setupUI wires the calendar view, whose data requests
        // read from it.
        monthLoader.initLoader()
    }

    override val analyticsViewTime = true

    override fun createViewBinding(inflater: LayoutInflater, parent: ViewGroup?) = FragmentMenstrualPeriodBinding.inflate(inflater, parent, false)

    override fun setupUI(savedInstanceState: Bundle?) {
        binding.toolbar.setNavigationOnClickListener(this)
        binding.calendarView.run {
            // The day numbers, as the duty assistant's calendar draws them.
            normalTextColor = ThemeManager.currentTheme.textColor()
            selectedColor = ThemeManager.currentTheme.primaryColor()
            config = createCalendarConfig()
            // Two separate CalendarListener instances are created, but both only forward to this
            // fragment.
            dataRequester = CalendarListener(this@MenstrualPeriodFragment)
            listener = CalendarListener(this@MenstrualPeriodFragment)
            setCurrent(monthsBetween(DateConstants.todayCalendar.toDateInt()))
        }
        binding.btnEdit.setOnClickListener(this)
        val theme = ThemeManager.currentTheme
        // The listed theme variants get a fixed custom color, and every other theme uses red. The
        // same color fills both the legend and the preview swatch.
        val menstrualColor = if (theme is CoolTheme || theme is WarmTheme) {
            Color.parseColor("#f06292")
        } else {
            Color.RED
        }
        binding.viewMenstrualColor.setBackgroundColor(menstrualColor)
        binding.viewMenstrualPreviewColor.setBackgroundColor(menstrualColor)
        binding.tvToday.text = DateConstants.utcTodayCalendar.dayOfMonth.toString()
        binding.ibToday.setOnClickListener(this)
        binding.ibList.setOnClickListener(this)
        // The block waits until the lifecycle reaches RESUMED and then reloads the calendar data
        // once.
        lifecycleScope.launchWhenResumed {
            binding.calendarView.reloadData()
        }
    }

    fun onSelectDay(day: CalendarCell) {
        binding.toolbar.title = getString(R.string.date_format_with_space, day.year, day.month)
        // clear() resets every field, including the time of day, so the three setters below leave
        // the calendar at the start of the chosen day.
        selectedCalendar.clear()
        selectedCalendar.setYear(day.year)
        selectedCalendar.setMonthNumber(day.month)
        selectedCalendar.setDayOfMonth(day.day)
        // A day later than utcTodayCalendar dims the edit button to 25% and removes its listener,
        // so no record can be edited there. Any other day restores both.
        if (selectedCalendar.timeInMillis > DateConstants.utcTodayCalendar.timeInMillis) {
            binding.btnEdit.alpha = 0.25f
            binding.btnEdit.setOnClickListener(null)
        } else {
            binding.btnEdit.alpha = 1f
            binding.btnEdit.setOnClickListener(this)
        }
        val index = day.periodDay
        // Types 1 and 2 share the same day label. Any type not listed falls back to the plain
        // calendar_day text.
        val text = when (day.type) {
            5 -> getString(R.string.menstrual_end)
            // periodDay counts from zero, so the first period day is shown as day 1.
            1 -> getString(R.string.menstrual_day, index + 1)
            3 -> getString(R.string.menstrual_en_color_day)
            4 -> getString(R.string.menstrual_prev_color_day)
            2 -> getString(R.string.menstrual_day, index + 1)
            else -> getString(R.string.calendar_day)
        }
        binding.tvSelectedTitle.setText(text)
        //查找所选日期之前最近的一条经期记录
        val property = Menstruation_Table.date
        // Passing false sorts descending, so querySingle returns the record with the greatest
        // date. lessThan is strict, so a record dated exactly at the selected instant is not
        // counted.
        val orderBy = OrderBy(property.nameAlias, false)
        val database = CalendarDatabase.get()
        val menstruation = SQLite.select()
                .from(Menstruation::class)
                .where(property.lessThan(selectedCalendar.timeInMillis))
                .orderBy(orderBy)
                .querySingle(database)
        //所选日期距该条经期记录的天数
        var intervalStr: String? = null
        if (menstruation != null) {
            var intervalDay = CalendarUtils.daysBetween(menstruation.date, selectedCalendar.timeInMillis)
            // The setting adds one only to positive gaps. For example, a gap of 3 days is shown as
            // 4, and a gap of 0 stays 0.
            if (AppSettings.settings.countFromStartDay && intervalDay > 0) {
                intervalDay++
            }
            intervalStr = getString(R.string.menstrual_interval_day, intervalDay)
            // For types 2 and 5, a heading line is put above the day count.
            when (day.type) {
                2 -> intervalStr = getString(R.string.menstrual_prev_day) + "\n" + intervalStr
                5 -> intervalStr = getString(R.string.menstrual_end_at) + "\n" + intervalStr
            }
        }
        // intervalStr stays null when there is no earlier record, and then the content view is
        // hidden.
        if (intervalStr.isNullOrBlank()) {
            binding.tvSelectedContent.hide()
        } else {
            binding.tvSelectedContent.text = intervalStr
            binding.tvSelectedContent.show()
        }
    }

    fun requestDataInternal(calendarView: BaseCalendarView, month: Int) {
        //首先获取已经存在的数据
        calendarView.setMonthDataList(monthLoader.loadMonths(month, false), false)
        lifecycleScope.launch(context = Dispatchers.Main, block = { loadMonthData(calendarView, month) })
    }

    override fun onClick(v: View?) {
        // A null view, or any id not listed, falls to removeSelf. That includes the toolbar
        // navigation button wired in setupUI.
        when (v?.id) {
            R.id.btn_edit -> {
                val fromRect = Rect()
                // The button's on-screen bounds are handed to the dialog as fromRect.
                v?.getGlobalVisibleRect(fromRect)
                val date = selectedCalendar.timeInMillis
                val arguments = Bundle()
                // The dialog receives the start of the selected day in milliseconds under the key
                // "date".
                arguments.putLong("date", date)
                EditMenstrualFragment().apply {
                    this.arguments = arguments
                    this.fromRect = fromRect
                }.show(activityFragmentManager, "menstrual", { _, _ ->
                    monthLoader.initLoader()
                    //刷新桌面部件
                    refreshAllWidgets(requireContext())
                    needSync = true
                    binding.calendarView.reloadData()
                })
            }
            R.id.ib_today -> {
                // Unlike setCurrent in setupUI, this call passes the date int of today directly.
                binding.calendarView.scrollToPage(DateConstants.todayCalendar.toDateInt())
            }
            R.id.ib_list -> {
                val arguments = Bundle()
                MenstrualListFragment().apply {
                    this.arguments = arguments
                }.show(activityFragmentManager)
            }
            else -> removeSelf()
        }
    }

    override fun onPause() {
        super.onPause()
        // Syncing once here and then clearing the flag means repeated pauses without new edits
        // trigger no further sync.
        if (needSync) {
            SyncManager.sync(8)
            needSync = false
        }
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        // Only the content card is recolored here. The base class handles the rest of the theme
        // change.
        binding.cardContent.setCardBackgroundColor(theme.card())
    }

    companion object {
        @JvmStatic
        fun newInstance(): MenstrualPeriodFragment = MenstrualPeriodFragment().apply { arguments = Bundle() }
    }
}
