/*
 * Shows a month calendar of menstrual data, lets the user pick a day and opens an editor for that
 * day. setupUI wires the calendar view. Its month requests go to requestDataInternal, which fills
 * each month from the shared monthLoader. Its day selections go to onSelectDay, which sets the
 * title, the distance to the latest record and whether the edit button works. When the editor
 * returns a result, the loader and LocalData are cleared, the calendar reloads and needSync is
 * set, so the next onPause triggers one sync and resets the flag.
 */
package me.sysavan.calendar.ui.tools

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import a7.LocalData

import g7.MonthIndexer
import g7.MonthLoader

import me.sysavan.base.ViewTimeTracker
import me.sysavan.base.extension.hide
import me.sysavan.base.extension.show
import me.sysavan.calendar.R
import me.sysavan.calendar.data.Menstruation
import me.sysavan.calendar.data.Menstruation_Table
import me.sysavan.calendar.data.db.CalendarDatabase
import me.sysavan.calendar.databinding.FragmentMenstrualPeriodBinding
import me.sysavan.calendar.sync.SyncManager
import me.sysavan.calendar.ui.common.BackableFragment
import me.sysavan.calendar.view.calendar2.BaseCalendarView
import me.sysavan.calendar.view.calendar2.BaseCalendarView.Day

import theme.Theme
import theme.ThemeManager
import r5.DarkTheme
import r5.NightTheme

import w6.DateUtils
import w6.DayDiff

import y1.i0_2
import y1.n0_2

import y5.Clock

import y6.CalendarStyles

import java.util.Calendar

class MenstrualPeriodFragment :
    BackableFragment<FragmentMenstrualPeriodBinding>(), ViewTimeTracker, View.OnClickListener {
    companion object {
        fun createInstance(): MenstrualPeriodFragment {
            val bundle = Bundle()
            val fragment = MenstrualPeriodFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override val analyticsViewTime: Boolean = true

    /**
     * Set only by an edit result and consumed in onPause, so several edits during one visit lead
     * to a single sync call.
     */
    private var needSync = false
    /**
     * Holds the day last chosen in onSelectDay and starts at today's date; the edit button passes
     * its millis to the editor.
     */
    private val selectedCalendar: Calendar =
        DateUtils.newCalendar().also {
            DateUtils.setYear(it, DateUtils.yearOf(Clock.now()))
            DateUtils.setMonth(it, DateUtils.monthOf(Clock.now()))
            DateUtils.setDay(it, DateUtils.dayOf(Clock.now()))
        }
    /**
     * Shared by every month request; it is cleared before setup and after each edit so later loads
     * do not reuse old month data.
     */
    internal val monthLoader: MonthLoader = MonthLoader()

    private fun onSelectDay(day: Day) {
        DateUtils.clear(selectedCalendar)
        DateUtils.setYear(selectedCalendar, day.year())
        DateUtils.setMonth(selectedCalendar, day.month())
        DateUtils.setDay(selectedCalendar, day.dayOfMonth())

        // A day after today cannot be edited. Picking tomorrow dims the button to a quarter of its
        // opacity and removes its listener, so onClick never receives btn_edit for that day.
        // Picking today or an earlier day restores both.
        if (selectedCalendar.timeInMillis > Clock.today().timeInMillis) {
            binding.btnEdit.alpha = 0.25f
            binding.btnEdit.setOnClickListener(null)
        } else {
            binding.btnEdit.alpha = 1f
            binding.btnEdit.setOnClickListener(this)
        }

        // 1：经期，2：推算经期，3：易孕期，4：排卵日，5：安全期
        val title = when (day.type()) {
            // dayIndex is zero-based, so the first day of a period, index 0, is titled day 1;
            // types 1 and 2 share the same title, and any unlisted type falls back to the no-data
            // text.
            1 -> {
                "大姨妈第${day.dayIndex() + 1}天"
            }
            2 -> {
                "大姨妈第${day.dayIndex() + 1}天"
            }
            5 -> {
                getString(R.string.safe_period)
            }
            3 -> {
                getString(R.string.fertile_period)
            }
            4 -> {
                getString(R.string.ovulation_day)
            }
            else -> {
                getString(R.string.menstruation_nothing)
            }
        }

        binding.tvSelectedTitle.text = title

        // 找到最近记录
        val orderBy = i0_2(Menstruation_Table.date.g2(), false)
        // The query runs on the calling thread on every day selection; when it yields no row,
        // content stays null and the text view is hidden instead of showing a distance.
        val menstruation = n0_2.r()
            .f(Menstruation::class)
            .B(Menstruation_Table.date.p0(selectedCalendar.timeInMillis))
            .c(orderBy)
            .F(CalendarDatabase.get())

        val content = if (menstruation != null) {
            val date = menstruation.date
            val daysBetween = DayDiff.daysBetween(date, selectedCalendar.timeInMillis)
            // Every variant ends with the same day count; types 2 and 5 put an extra line in front
            // of it.
            when (day.type()) {
                2 -> {
                    "这是根据推算得出的大姨妈日子\n距离前一次大姨妈${daysBetween}天"
                }
                5 -> {
                    "安全期也不一定百分百安全哦\n距离前一次大姨妈${daysBetween}天"
                }
                else -> {
                    "距离前一次大姨妈${daysBetween}天"
                }
            }
        } else {
            null
        }
        // In practice only the null case hides the view, since every branch above builds non-empty
        // text.
        if (content.isNullOrBlank()) {
            binding.tvSelectedContent.hide()
        } else {
            binding.tvSelectedContent.text = content
            binding.tvSelectedContent.show()
        }
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        binding.cardContent.setCardBackgroundColor(theme.cardBackgroundColor())
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        // The fragment itself listens to the toolbar, edit and today buttons, and onClick tells
        // them apart by id.
        binding.toolbar.setNavigationOnClickListener(this)
        binding.calendarView.setStyle(CalendarStyles.Default.create())
        binding.calendarView.setDataRequester(object : BaseCalendarView.DataRequester {
            override fun requestData(view: BaseCalendarView, key: Int) {
                requestDataInternal(view, key)
            }
        })
        binding.calendarView.setListener(object : BaseCalendarView.DayListener {
            override fun onDaySelected(day: Day) {
                onSelectDay(day)
            }
        })
        binding.calendarView.setCurrent(MonthIndexer.monthOf(DateUtils.toKey(Clock.now())))
        binding.btnEdit.setOnClickListener(this)
        // Dark and night themes use a different menstrual color from the plain red of other
        // themes; the same color fills both legend swatches.
        val menstrualColor = if (ThemeManager.currentTheme() is DarkTheme || ThemeManager.currentTheme() is NightTheme) {
            Color.parseColor("#f06292")
        } else {
            Color.RED
        }
        binding.viewMenstrualColor.setBackgroundColor(menstrualColor)
        binding.viewMenstrualPreviewColor.setBackgroundColor(menstrualColor)
        binding.tvToday.text = DateUtils.dayOf(Clock.today()).toString()
        binding.ibToday.setOnClickListener(this)
        // Scrolling to today waits until the fragment is resumed, after the calendar view has been
        // configured.
        lifecycleScope.launchWhenResumed {
            binding.calendarView.goToDate(DateUtils.toKey(Clock.now()))
        }
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMenstrualPeriodBinding {
        return FragmentMenstrualPeriodBinding.inflate(inflater, container, false)
    }

    override fun beforeSetupUI(savedInstanceState: Bundle?) {
        // Runs before setupUI, so the first month requests start from an empty loader.
        monthLoader.clear()
    }

    override fun onBack(): Boolean {
        removeSelf()
        return true
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ib_today -> {
                binding.calendarView.goToDate(DateUtils.toKey(Clock.now()))
            }
            R.id.btn_edit -> {
                // The button's on-screen rect is handed to the editor, and the selected day's
                // millis tell it which day to edit. The result callback ignores requestKey and
                // result; it only drops cached data and reloads, so the view requests every month
                // again.
                val globalRect = Rect()
                v?.getGlobalVisibleRect(globalRect)
                val selectTime = selectedCalendar.timeInMillis
                val instance: EditMenstrualFragment =
                    EditMenstrualFragment.create(selectTime)
                instance.setFromRect(globalRect)
                instance.show(activityFragmentManager, "menstrual") { requestKey, result ->
                    monthLoader.clear()
                    LocalData.clear(requireContext())
                    needSync = true
                    binding.calendarView.reload()
                }
            }
            else -> {
                // The toolbar navigation click has no matching id and lands here, closing the
                // fragment the same way onBack does.
                removeSelf()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Syncing on pause turns all edits made during this visit into one call.
        if (needSync) {
            SyncManager.sync(8)
            needSync = false
        }
    }

    private fun requestDataInternal(view: BaseCalendarView, key: Int) {
        // Each request is answered twice. First comes monthLoader.load(key, false) on the caller's
        // thread. Then load(key, true) is computed on Dispatchers.Default and delivered on the
        // main thread, with false and true passed to setMonthData. The second pass is tied to
        // lifecycleScope, so it is cancelled if the lifecycle is destroyed first.
        view.setMonthData(monthLoader.load(key, false), false)
        lifecycleScope.launch(Dispatchers.Main) {
            val data = withContext(Dispatchers.Default) {
                monthLoader.load(key, true)
            }
            view.setMonthData(data, true)
        }
    }
}
