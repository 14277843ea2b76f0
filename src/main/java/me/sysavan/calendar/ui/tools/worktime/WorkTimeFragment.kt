/*
 * Shows a month calendar of recorded work time with a statistics list for the selected day, and
 * opens editors, presets, statistics and tip dialogs from it. Selecting a day stores it in
 * selectedCalendar, sums every work-time entry of the visible month into a WorkTimeStatModel, and
 * turns that into a tree of WorkTimeStatItem rows. expandFlags then decides which rows' children
 * are flattened into the list. An update callback reloads the calendar and marks a sync, which
 * runs once on the next pause.
 */
package me.sysavan.calendar.ui.tools.worktime

import app.dialog.TipDialogFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope

import calendar.AppSettings
import daygrid.DayCell
import app.calendar.DateConstants
import app.device.CalendarHelper
import app.device.DeviceInfo
import app.device.WidgetUtils

import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import calendar.loader.BaseLoader
import calendar.loader.MonthDataLoader2

import me.sysavan.base.extension.setModels2
import me.sysavan.base.extension.setUpAdapter
import me.sysavan.calendar.R
import me.sysavan.calendar.data.WorkTimeStatItem
import me.sysavan.calendar.data.WorkTimeStatModel
import me.sysavan.calendar.databinding.FragmentWorkTimeBinding
import me.sysavan.calendar.sync.SyncManager
import me.sysavan.calendar.ui.common.BackableFragment
import me.sysavan.calendar.view.calendar2.BaseCalendarView

import theme.Theme
import theme.ThemeManager

import app.util.AppUtils

import worktime.WorkTimeCalendarListener
import worktime.WorkTimeFragmentStatHandler
import worktime.WorkTimeUpdateListener

class WorkTimeFragment : BackableFragment<FragmentWorkTimeBinding>(), WorkTimeUpdateListener {

    companion object {
        /**
         * Argument key written by newInstance and read in setupUI to decide whether to open the
         * editor on resume.
         */
        private const val FROM_CALENDAR = "from_calendar"

        /** [fromCalendar] opens the work time editor as soon as the page shows. */
        @JvmStatic
        fun newInstance(fromCalendar: Boolean): WorkTimeFragment = WorkTimeFragment().apply {
            arguments = Bundle().apply { putBoolean(FROM_CALENDAR, fromCalendar) }
        }
    }

    // A fresh calendar set to today's date
    private val selectedCalendar = CalendarHelper.createDefaultCalendar().apply {
        // Starts on today so editWorkTime has a date before any day is selected; onSelectDay later
        // overwrites it.
        val today = DateConstants.today
        CalendarHelper.setYear(this, CalendarHelper.getYear(today))
        CalendarHelper.setMonthNumber(this, CalendarHelper.getMonthNumber(today))
        CalendarHelper.setDayOfMonth(this, today.get(Calendar.DAY_OF_MONTH))
    }

    /**
     * Top-level rows for the selected day, replaced on each onSelectDay; expandData returns an
     * empty list until a day has been selected.
     */
    private var workTimeStatItems: List<WorkTimeStatItem> = emptyList()

    /**
     * Bit set of expanded rows, matched against the distinct power-of-two flags (1 to 16384) given
     * in createWorkTimeItems; addData reads it on each call, so expandData must run again after it
     * changes.
     */
    var expandFlags: Int = 0

    /**
     * Set by onWorkTimeUpdated so that several edits cause only one sync, sent on the next
     * onPause.
     */
    private var needSync = false

    /**
     * Shared by every requestDataInternal call, for both the quick and the IO-dispatcher load.
     */
    val monthLoader = MonthDataLoader2()

    // -----------------------------------------------
    // Properties
    // -----------------------------------------------

    override val analyticsViewTime: Boolean = true

    // -----------------------------------------------
    // Lifecycle
    // -----------------------------------------------

    override fun onPause() {
        super.onPause()
        // Clearing the flag after syncing keeps a later pause without new edits from syncing
        // again.
        if (needSync) {
            SyncManager.sync(8)
            needSync = false
        }
    }

    // -----------------------------------------------
    // UI
    // -----------------------------------------------

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentWorkTimeBinding {
        return FragmentWorkTimeBinding.inflate(inflater, container, false)
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        // Only the content card is recoloured here; the rest is left to the base class.
        binding.cardContent.setCardBackgroundColor(theme.card())
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        initToolbar()

        binding.calendarView.apply {
            normalTextColor = ThemeManager.currentTheme.textColor()
            selectedColor = ThemeManager.currentTheme.primaryColor()
            config = AppUtils.createCalendarConfig()
            // dataRequester and listener each get their own WorkTimeCalendarListener instance,
            // both bound to this fragment.
            dataRequester = WorkTimeCalendarListener(this@WorkTimeFragment)
            listener = WorkTimeCalendarListener(this@WorkTimeFragment)
            val baseCalendar = BaseLoader.baseCalendar
            val todayProtoDate = DateConstants.today
            // Places the pager on the month that contains today.
            setCurrent(DeviceInfo.monthsBetween(CalendarHelper.toDateInt(todayProtoDate)))
        }
        binding.ibToday.setOnClickListener {
            binding.calendarView.scrollToPage(CalendarHelper.toDateInt(DateConstants.today))
        }
        binding.tvToday.text = DateConstants.today.get(Calendar.DAY_OF_MONTH).toString()
        binding.ivEdit.setOnClickListener {
            editWorkTime()
        }
        binding.ibStat.setOnClickListener {
            WorkTimeStatisticsFragment().apply {
                arguments = Bundle()
            }.show(activityFragmentManager)
        }
        binding.listStat.setUpAdapter(WorkTimeFragmentStatHandler(this))
        // Waits until the fragment is resumed before opening the editor, so the dialog is shown
        // from a resumed fragment.
        lifecycleScope.launchWhenResumed {
            if (arguments?.getBoolean(FROM_CALENDAR) == true) {
                editWorkTime()
            }
        }
    }

    private fun initToolbar() {
        binding.toolbar.apply {
            inflateMenu(R.menu.menu_overall_statistics)
            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.menu_toggle_calendar -> {
                        // Flips the stored setting and mirrors the new value in the menu item's
                        // check mark.
                        AppSettings.settings.apply {
                            workTimeShowCalendar = !workTimeShowCalendar
                            it.isChecked = workTimeShowCalendar
                        }
                    }
                    R.id.menu_preset -> {
                        PresetWorkTimeDialogFragment().apply {
                            arguments = Bundle()
                        }.show(activityFragmentManager, null)
                    }
                }
                // Returning true marks every menu click as handled, including ids not matched
                // above.
                true
            }
        }
    }

    fun onSelectDay(dayCell: DayCell) {
        // Clearing first keeps time fields from the previous selection out of the date passed to
        // the editor and the title.
        CalendarHelper.clearCalendar(selectedCalendar)
        CalendarHelper.setYear(selectedCalendar, dayCell.year)
        CalendarHelper.setMonthNumber(selectedCalendar, dayCell.month)
        CalendarHelper.setDayOfMonth(selectedCalendar, dayCell.day)
        binding.tvStatTitle.text = WidgetUtils.formatCalendarDate(selectedCalendar)
        // Only the first non-overtime entry and the first overtime entry are read; a day with no
        // entries gets 0 for both, so the icon shows the add image.
        val workTime = dayCell.workTimes?.find { !it.isOvertime }?.hour ?: 0F
        val overtime = dayCell.workTimes?.find { it.isOvertime }?.hour ?: 0F
        // The statistics cover the whole displayed month, not just this day; only the first row
        // describes the selected day.
        val statItems = createWorkTimeItems(createStatModel(), dayCell)
        val hasWork = workTime + overtime > 0
        workTimeStatItems = statItems
        binding.listStat.setModels2(expandData())
        binding.toolbar.title = getString(R.string.work_time_format_title, dayCell.year, dayCell.month)
        binding.ivEdit.setImageResource(if (hasWork) R.drawable.ic_edit else R.drawable.ic_add2)
    }

    private fun editWorkTime() {
        // Uses the last selected day, or today when nothing has been selected yet.
        val dateInt = CalendarHelper.toDateInt(selectedCalendar)
        WorkTimeEditorDialogFragment.newInstance(dateInt).show(childFragmentManager, null)
    }

    private fun MutableMap<String, Float>.add(key: String, value: Float) {
        // Sums per unit key, starting from 0 when the key is new; for example adding 8 and then 2
        // under the same unit stores 10.
        this[key] = (this[key] ?: 0F) + value
    }

    private fun createStatModel(): WorkTimeStatModel {
        val model = WorkTimeStatModel()
        // Each workTime with a non-null hour is added to totalMap first, even when the hour is
        // zero or negative; return@forEach then skips to the next workTime, so such entries count
        // in no day set or breakdown.
        binding.calendarView.getCurrentMonthDays().forEach {
            (it as DayCell).workTimes?.forEach { workTime ->
                workTime.hour?.let { hour ->
                    model.totalMap.add(workTime.unitNonNull, hour)
                    if (hour <= 0) return@forEach
                    // The day counts are sets of dateInt, so a day with both a base and an
                    // overtime entry counts once in totalDayCount but once in each of
                    // worktimeDayCount and overtimeDayCount.
                    model.totalDayCount.add(workTime.dateInt)
                    if (workTime.isOvertime) {
                        model.overtimeMap.add(workTime.unitNonNull, hour)
                        model.overtimeDayCount.add(workTime.dateInt)
                        // Weekend and rest are checked separately, so an 8-hour base entry on a
                        // day flagged as both adds 8 to worktimeMap, worktimeWeekendMap and
                        // worktimeVacationMap.
                        if (it.dayInfo?.isWeekend == true) {
                            model.overtimeWeekendMap.add(workTime.unitNonNull, hour)
                            model.overtimeWeekendDayCount.add(workTime.dateInt)
                        }
                        if (it.dayInfo?.isRest == true) {
                            model.overtimeVacationMap.add(workTime.unitNonNull, hour)
                            model.overtimeVacationDayCount.add(workTime.dateInt)
                        }
                    } else {
                        model.worktimeMap.add(workTime.unitNonNull, hour)
                        model.worktimeDayCount.add(workTime.dateInt)
                        if (it.dayInfo?.isWeekend == true) {
                            model.worktimeWeekendMap.add(workTime.unitNonNull, hour)
                            model.worktimeWeekendDayCount.add(workTime.dateInt)
                        }
                        if (it.dayInfo?.isRest == true) {
                            model.worktimeVacationMap.add(workTime.unitNonNull, hour)
                            model.worktimeVacationDayCount.add(workTime.dateInt)
                        }
                    }
                }
            }
        }
        return model
    }

    private fun createWorkTimeItems(
        statModel: WorkTimeStatModel,
        dayCell: DayCell
    ): MutableList<WorkTimeStatItem> {
        // Only three rows go into this list: work date (flag 1), total hours (2) and total days
        // (256). Every other row is built with a parent, and the list reaches rows below the top
        // level only through a parent's children in addData.
        val items: MutableList<WorkTimeStatItem> = mutableListOf()

        items.add(
            WorkTimeStatItem(
                getString(R.string.work_time_stat_workdate),
                formatWorkTimeDay(dayCell),
                1
            )
        )

        val totalItem = WorkTimeStatItem(
            getString(R.string.work_time_stat_total), getWorktimeText(statModel.totalMap), 2
        )
        items.add(totalItem)

        val baseItem = WorkTimeStatItem(
            getString(R.string.work_time_stat_base), getWorktimeText(statModel.worktimeMap), 4, parent = totalItem
        )

        // The fourth argument, 1 for weekend rows and 2 for vacation rows, matches the tipType
        // values that showTipDialog accepts.
        WorkTimeStatItem(
            getString(R.string.work_time_stat_weekend), getWorktimeText(statModel.worktimeWeekendMap), 8, 1, baseItem
        )

        WorkTimeStatItem(
            getString(R.string.work_time_stat_vocation), getWorktimeText(statModel.worktimeVacationMap), 16, 2, baseItem
        )

        val overtimeItem = WorkTimeStatItem(
            getString(R.string.work_time_stat_overtime), getWorktimeText(statModel.overtimeMap), 32, parent = totalItem
        )

        WorkTimeStatItem(
            getString(R.string.work_time_stat_weekend), getWorktimeText(statModel.overtimeWeekendMap), 64, 1, overtimeItem
        )

        WorkTimeStatItem(
            getString(R.string.work_time_stat_vocation), getWorktimeText(statModel.overtimeVacationMap), 128, 2, overtimeItem
        )

        val totalDay = WorkTimeStatItem(
            getString(R.string.work_time_stat_total_day), getDayCountText(statModel.totalDayCount), 256,
        )
        items.add(totalDay)

        val baseDayItem = WorkTimeStatItem(
            getString(R.string.work_time_stat_base), getDayCountText(statModel.worktimeDayCount), 512,
            parent = totalDay
        )

        WorkTimeStatItem(
            getString(R.string.work_time_stat_weekend), getDayCountText(statModel.worktimeWeekendDayCount), 1024,
            1, baseDayItem
        )

        WorkTimeStatItem(
            getString(R.string.work_time_stat_vocation), getDayCountText(statModel.worktimeVacationDayCount), 2048,
            2, baseDayItem
        )

        val overtimeDayItem = WorkTimeStatItem(
            getString(R.string.work_time_stat_overtime), getDayCountText(statModel.overtimeDayCount), 4096,
            parent = totalDay
        )

        WorkTimeStatItem(
            getString(R.string.work_time_stat_weekend), getDayCountText(statModel.overtimeWeekendDayCount), 8192,
            1, overtimeDayItem
        )

        WorkTimeStatItem(
            getString(R.string.work_time_stat_vocation), getDayCountText(statModel.overtimeVacationDayCount), 16384,
            2, overtimeDayItem
        )

        return items
    }

    private fun getWorktimeText(workTimeMap: MutableMap<String, Float>): String {
        // Returns "--" when no entry had a non-null hour, which differs from a map holding only
        // zero sums.
        if (workTimeMap.isEmpty()) {
            return "--"
        }
        val builder = StringBuilder()
        val context = requireContext()
        // Joins each unit's total as the number followed by its unit label, separated by ", " in
        // map iteration order; for example a Float sum of 16 is printed as 16.0 before its label.
        workTimeMap.forEach {
            if (builder.isNotEmpty()) {
                builder.append(", ")
            }
            builder.append(it.value)
            builder.append(CalendarHelper.getUnitLabel(context, it.key))
        }
        return builder.toString()
    }

    private fun getDayCountText(totalDayCount: MutableSet<Int>): String {
        val count = totalDayCount.size
        // The count is both the plural selector and the formatted number, so an empty set gives
        // the zero-quantity form of the day string.
        return resources.getQuantityString(R.plurals.day, count, count)
    }

    fun expandData(): ArrayList<Any> {
        // Rebuilds the whole flat list in pre-order from the top-level rows on every call, so the
        // result always matches the current expandFlags.
        val data = ArrayList<Any>()
        workTimeStatItems.forEach {
            addData(data, it)
        }
        return data
    }

    private fun formatWorkTimeDay(dayCell: DayCell): String {
        // Only the first entry of each kind is shown, base first, then overtime after ", "; if
        // neither exists the text is "--".
        val time = dayCell.workTimes?.firstOrNull {
            !it.isOvertime
        }
        val overtime = dayCell.workTimes?.firstOrNull {
            it.isOvertime
        }
        val builder = StringBuilder()
        if (time != null) {
            builder.append(time.hour)
            builder.append(CalendarHelper.getTimeUnitLabel(time, AppUtils.context))
        }
        if (overtime != null) {
            if (builder.isNotEmpty()) {
                builder.append(", ")
            }
            builder.append(overtime.hour)
            builder.append(CalendarHelper.getTimeUnitLabel(overtime, AppUtils.context))
        }
        if (builder.isEmpty()) {
            return "--"
        }
        return builder.toString()
    }

    private fun addData(data: ArrayList<Any>, item: WorkTimeStatItem) {
        // 判断是否展开
        //
        // expandFlags 是展开标记的集合
        // 判断展开标记是否包含当前项的标记，判断程序为
        // item.flag & expandFlags == item.flag
        // 例如 expandFlags = 12, item.flag = 8，需要展开
        // 因为 12 的二进制是 1100，8 的二进制是 1000，1100 & 1000 == 1000
        // 如果 expandFlags = 8，item.flag = 4，不需要展开
        // 因为 8 的二进制是 1000，4 的二进制是 0100，1000 & 0100 == 0000，不等于 0100

        data.add(item)
        // With expandFlags = 34 (2 + 32) the total row expands, showing its base (4) and overtime
        // (32) rows, and only overtime expands further, because 4 & 34 is 0.
        val expand = item.flag and expandFlags
        // expand is written on every visit, so a row collapsed by clearing its bit is updated on
        // the next rebuild even though its children are then not visited.
        item.expand = expand == item.flag
        if (item.expand) {
            // Children of a collapsed row are skipped along with their own descendants, whatever
            // those descendants' bits are.
            item.children?.forEach {
                addData(data, it)
            }
        }
    }

    // -----------------------------------------------
    // Callback
    // -----------------------------------------------

    override fun onWorkTimeUpdated(dateInt: Int) {
        // Reloading refreshes the calendar data; sync is deferred to onPause rather than sent per
        // edit.
        binding.calendarView.reloadData()
        needSync = true
    }

    // -----------------------------------------------
    // Loader
    // -----------------------------------------------

    fun requestDataInternal(
        calendarView: BaseCalendarView,
        requestId: Int
    ) {
        // The loadMonths(requestId, false) result is shown on the main thread right away. It is
        // then replaced by the loadMonths(requestId, true) result, which is computed on the IO
        // dispatcher and selects the day again, so its statistics show the new data. The coroutine
        // is cancelled with the lifecycle.
        calendarView.setMonthDataList(
            monthLoader.loadMonths(requestId, false),
            false
        )
        lifecycleScope.launch(Dispatchers.Main) {
            val monthData = withContext(Dispatchers.IO) {
                monthLoader.loadMonths(requestId, true)
            }
            calendarView.setMonthDataList(monthData, true)
        }
    }

    // -----------------------------------------------
    // Dialog
    // -----------------------------------------------

    fun showTipDialog(tipType: Int) {
        // The title is picked before the type check, so any type other than 1 gets the vacation
        // title; types other than 1 and 2 then return without showing a dialog.
        val title = if (tipType == 1) {
            getString(R.string.work_time_stat_weekend)
        } else {
            getString(R.string.work_time_stat_vocation)
        }
        var tip = when (tipType) {
            1 -> {
                getString( R.string.work_time_tip_weekend)
            }
            2 -> {
                getString(R.string.work_time_tip_vocation)
            }
            else -> return
        }

        // The tip dialog is shown in this fragment's child fragment manager, as the editor dialog
        // is.
        TipDialogFactory.createTipDialog(tip, title).show(childFragmentManager, null)
    }
}
