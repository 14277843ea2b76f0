/*
 * Drives a shift-schedule screen in which a paged month calendar shows each day's duty cells, with
 * a list of monthly statistics or, in edit mode, a pager of duty infos below it. The editMode
 * LiveData in DutyViewModel switches between toViewMode and toEditMode, and each mode re-binds the
 * dutyInfos observer, the toolbar menu and the action buttons. When the calendar asks for a page,
 * requestDataInternal builds that month and its two neighbours from the view model's cells, and
 * picking a day updates selectedCalendar, the statistics list and the pager. While the assistant
 * preference is off, a mask overlay blocks the screen. EventBus registration lasts from onStart to
 * onStop, and onPause asks the view model to sync.
 */
package me.sysavan.calendar.ui.tools.duty

import app.dialog.FeatureDialogFactory
import app.dialog.TipDialogFactory
import android.graphics.RenderEffect
import android.graphics.Shader
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.format.DateUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import calendar.adapter.MultiTypeAdapter
import daygrid.CalendarCell
import daygrid.DutyDayCell
import app.util4.ColorUtils2
import util.isSdkAtLeast31
import calendar.AppSettings
import calendar.ShareUtils
import app.calendar.DateConstants
import kotlinx.coroutines.launch
import calendar.loader.BaseLoader
import app.log.ErrorReporter
import me.sysavan.base.adapter.RecyclerAdapter
import me.sysavan.base.extension.setModels
import me.sysavan.calendar.R
import me.sysavan.calendar.data.MonthData
import me.sysavan.calendar.data.MonthlyDutyInfoItem
import me.sysavan.calendar.data.WeekData
import me.sysavan.calendar.databinding.FragmentDutyAssistantBinding
import me.sysavan.calendar.databinding.LayoutDuyDisableMaskBinding
import me.sysavan.calendar.ui.common.BackableFragment
import me.sysavan.calendar.ui.common.ShareImageFragment
import me.sysavan.calendar.ui.common.adapter.DutyInfoAdapter
import me.sysavan.calendar.ui.tools.viewmodel.DutyViewModel
import me.sysavan.calendar.view.calendar2.BaseCalendarView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import pay.ProStatusEvent
import app.util.AppUtils
import theme.Theme
import theme.ThemeManager
import app.device.CalendarHelper
import app.device.DeviceInfo
import app.util.dp
import me.sysavan.base.extension.hide
import me.sysavan.base.extension.show
import java.util.Calendar
import kotlin.math.abs

class DutyAssistantFragment : BackableFragment<FragmentDutyAssistantBinding>(), View.OnClickListener,
    DutySettingsListener, DayShiftSelectionListener {

    /**
     * Stays null until showMaskView first inflates the view stub; that null check matters because
     * a ViewStub can be inflated only once.
     */
    private var maskBinding: LayoutDuyDisableMaskBinding? = null
    /**
     * One shared instance, so the unregister calls in trySwipeDutyInfo and toViewMode remove the
     * same callback that toEditMode registered.
     */
    private val onPageChangeCallback by lazy { PageChangeCallback() }
    internal val viewModel by viewModels<DutyViewModel>()
    /**
     * The day the user last picked; the share action and the statistics refresh read its year and
     * month.
     */
    internal val selectedCalendar: Calendar
    override val analyticsViewTime: Boolean = true

    init {
        // Copies only today's year, month and day into a fresh calendar from the helper, so the
        // selection starts on today.
        val target = CalendarHelper.createDefaultCalendar()
        val today = DateConstants.todayCalendar
        CalendarHelper.setYear(target, CalendarHelper.getYear(today))
        CalendarHelper.setMonthNumber(target, CalendarHelper.getMonthNumber(today))
        CalendarHelper.setDayOfMonth(target, today[Calendar.DAY_OF_MONTH])
        selectedCalendar = target
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentDutyAssistantBinding {
        return FragmentDutyAssistantBinding.inflate(inflater, container, false)
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        val context = requireContext()
        val adapter = RecyclerAdapter()
        adapter.registerViewBinder(MonthlyDutyInfoItem::class.java, MultiTypeAdapter(8))
        binding.toolbar.setOnMenuItemClickListener(::onToolbarMenuItemClick)
        binding.listInfos.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.listInfos.adapter = adapter
        val theme = ThemeManager.currentTheme
        val calendarView: BaseCalendarView = binding.calendarView
        calendarView.normalTextColor = theme.textColor()
        calendarView.selectedColor = theme.primaryColor()
        calendarView.config = AppUtils.createCalendarConfig()
        // The fragment serves both as the day-selection listener and as the page data requester;
        // data requests end in requestDataInternal.
        binding.calendarView.listener = CalendarListener(this)
        binding.calendarView.dataRequester = CalendarListener(this)
        binding.calendarView.setCurrent(
            DeviceInfo.monthsBetween(
                CalendarHelper.toDateInt(DateConstants.todayCalendar)
            )
        )
        binding.tvToday.text =
            DateConstants.todayCalendar[Calendar.DAY_OF_MONTH].toString()
        binding.ibToday.setOnClickListener(this)
        binding.ivShare.setOnClickListener(this)
        // A tap on the card offers the selected day's options: edit mode, or that day's own shifts.
        binding.cardInfo.setOnClickListener { lifecycleScope.launch { DutyDayOptionsCoroutine(this@DutyAssistantFragment).run() } }
        // The mask appears without animation at first layout when the assistant is switched off;
        // the menu option animates it instead.
        if (!AppSettings.preferences.dutyAssistantEnable) {
            showMaskView(false)
        }
        // Each change of editMode rebuilds the screen for that mode, so the first value emitted
        // decides the initial layout.
        viewModel.editMode.observe(viewLifecycleOwner) {
            if (it) {
                toEditMode()
            } else {
                toViewMode()
            }
        }
        viewModel.loadData()
        // A cache change (new month statistics) rebuilds the selected month's list.
        viewModel.lruCache.observe(viewLifecycleOwner) {
            refreshList(CalendarHelper.getYear(selectedCalendar), CalendarHelper.getMonthNumber(selectedCalendar))
        }
    }

    override fun afterSetupUI(savedInstanceState: Bundle?) {
        super.afterSetupUI(savedInstanceState)
        // A missing or null argument reads back as 0, so the calendar keeps its default page
        // unless a positive dateInt was passed.
        val dateInt = requireArguments().getInt(DATE_INT)
        if (dateInt > 0) {
            binding.calendarView.scrollToPage(dateInt)
        }
    }

    internal fun onDaySelected(day: CalendarCell) {
        binding.toolbar.title =
            getString(R.string.duty_assistant_calendar_title, day.year, day.month)
        refreshList(day.year, day.month)
        // Resetting the day to 1 first keeps a day such as 31 from rolling a shorter target month
        // into the next one while year and month change; the real day is set last.
        CalendarHelper.setDayOfMonth(selectedCalendar, 1)
        CalendarHelper.setYear(selectedCalendar, day.year)
        CalendarHelper.setMonthNumber(selectedCalendar, day.month)
        CalendarHelper.setDayOfMonth(selectedCalendar, day.day)
        // Other observers see the new date through LiveData; postValue delivers it on the main
        // thread.
        viewModel.selectedDate.postValue(selectedCalendar.time)
        // In edit mode, the pager also moves to the duty info whose cycle covers the picked day.
        trySwipeDutyInfo(selectedCalendar)
    }

    internal fun refreshList(year: Int, month: Int) {
        val statistics = viewModel.getStatistics(year, month)
        // When a month has no statistics the list becomes empty and the empty layout shows
        // instead.
        val items: List<MonthlyDutyInfoItem> = statistics?.items ?: arrayListOf()
        binding.layoutEmpty.isVisible = items.isEmpty()
        binding.listInfos.setModels(items)
    }

    /**
     * Builds the data for calendar page `page` plus the month before and after it, then hands all
     * of them to the view. Pages count months from DateConstants.minDateCalendar.
     */
    internal fun requestDataInternal(view: BaseCalendarView, page: Int) {
        val map = HashMap<Int, DutyDayCell>()
        val minCalendar = DateConstants.minDateCalendar
        // Months since year 0: if the minimum month were January 1900, page 5 gives 22805, which
        // splits into year 1900 and 0-based month 5 (June).
        val monthIndex = CalendarHelper.getYear(minCalendar) * 12 + minCalendar[Calendar.MONTH] + page
        val baseCalendar = BaseLoader.baseCalendar
        CalendarHelper.setDayOfMonth(baseCalendar, 1)
        CalendarHelper.setYear(baseCalendar, monthIndex / 12)
        CalendarHelper.setMonth(baseCalendar, monthIndex % 12)
        val currentDateInt = CalendarHelper.toDateInt(baseCalendar)
        val rangeCalendar = BaseLoader.calendar
        CalendarHelper.setDateInt(rangeCalendar, currentDateInt)
        // From the 1st of the current month, stepping back one month gives the previous month, and
        // stepping forward two from there gives the next. For example, March 1 becomes Feb 1 and
        // then Apr 1.
        CalendarHelper.setMonth(rangeCalendar, rangeCalendar[Calendar.MONTH] - 1)
        val prevDateInt = CalendarHelper.toDateInt(rangeCalendar)
        CalendarHelper.setMonth(rangeCalendar, rangeCalendar[Calendar.MONTH] + 2)
        val nextDateInt = CalendarHelper.toDateInt(rangeCalendar)
        val list = arrayListOf<MonthData<CalendarCell>>()

        // Returns one month laid out as up to six week rows, or null if building it throws.
        fun createMonthData(dateInt: Int): MonthData<CalendarCell>? {
            return try {
                val cal = CalendarHelper.createDefaultCalendar()
                // Week rows start on the user's chosen week start day.
                cal.firstDayOfWeek = AppSettings.weekStartMode
                CalendarHelper.setDateInt(cal, dateInt)
                val targetMonthIndex = cal[Calendar.MONTH]
                CalendarHelper.setDayOfMonth(cal, 1)
                val targetYearMonth = CalendarHelper.getYearMonthInt(cal)
                // Days between the first day of the week and the 1st of the month
                val startOffset =
                    (CalendarHelper.getDayOfWeek(cal) - cal.firstDayOfWeek + 7) % 7
                // Backs up to the first visible cell. If the 1st falls on day-of-week 4 and weeks
                // start on 2, then (4 - 2 + 7) % 7 = 2, so the grid starts two days earlier.
                CalendarHelper.setDayOfMonth(cal, cal[Calendar.DATE] - startOffset)

                val weekList = arrayListOf<WeekData<CalendarCell>>()
                val tmpCal = CalendarHelper.createDefaultCalendar()
                repeat(6) {
                    // A row is added only while its first day is not yet in the following month,
                    // unless force6Line is set. Because `cal` advances only inside this branch,
                    // once a row is skipped every later iteration skips too, giving five-row
                    // months.
                    if (AppSettings.calendarPreferences.force6Line || cal[Calendar.MONTH] != ((targetMonthIndex + 1) % 12)) {
                        val startDateInt = CalendarHelper.toDateInt(cal)
                        tmpCal.firstDayOfWeek = AppSettings.weekStartMode
                        // Realigns tmpCal to the week start for the row's first day before walking
                        // its seven days.
                        CalendarHelper.setDateInt(tmpCal, startDateInt)
                        val tmpStartOffset =
                            (CalendarHelper.getDayOfWeek(tmpCal) - tmpCal.firstDayOfWeek + 7) % 7
                        CalendarHelper.setDayOfMonth(
                            tmpCal,
                            tmpCal[Calendar.DATE] - tmpStartOffset
                        )
                        CalendarHelper.setDateInt(baseCalendar, startDateInt)
                        // Whole weeks between the row's first day and BaseLoader.firstWeekStart.
                        // A row starting 14 days after that epoch gets index 1.
                        val weekIndex =
                            ((baseCalendar.timeInMillis - BaseLoader.firstWeekStart) / DateUtils.DAY_IN_MILLIS / 7).toInt()
                        // Walks the row's seven consecutive days, advancing tmpCal one day per
                        // step.
                        val days = (0..6).map {
                            val yearMonth = CalendarHelper.getYearMonthInt(tmpCal)
                            // Days after the target month get -1 and days before it get +1; days
                            // inside the target month get 0.
                            val monthOffset = when {
                                yearMonth > targetYearMonth -> -1
                                yearMonth < targetYearMonth -> 1
                                else -> 0
                            }
                            // The map caches cells by dateInt across all three months built in
                            // this call. A miss loads the whole month of that day from the view
                            // model, so neighbouring months' edge days are fetched once.
                            var item = map[CalendarHelper.toDateInt(tmpCal)]
                            if (item == null) {
                                viewModel.getMonthData(
                                    tmpCal[Calendar.YEAR],
                                    CalendarHelper.getMonthNumber(tmpCal)
                                ).forEach { cell -> map[cell.dateInt()] = cell as DutyDayCell }
                                item =
                                    map[CalendarHelper.toDateInt(tmpCal)]!!
                            }
                            // Outside days are wrapped in a new DutyDayCell built from the cached
                            // one, so the monthOffset assigned next lands on the new object and
                            // not on the cell kept in the map.
                            if (monthOffset != 0) {
                                item = DutyDayCell(item)
                                item.monthOffset = monthOffset
                            }
                            CalendarHelper.setDayOfMonth(tmpCal, tmpCal[Calendar.DATE] + 1)
                            item
                        }.toTypedArray<CalendarCell>()
                        weekList.add(WeekData(weekIndex, days))
                        CalendarHelper.setDayOfMonth(cal, cal[Calendar.DATE] + 7)
                    }
                }
                CalendarHelper.setDateInt(baseCalendar, dateInt)
                // The page index is months since the minimum month, the same scale that the `page`
                // parameter uses.
                MonthData(
                    baseCalendar[Calendar.YEAR] * 12 + baseCalendar[Calendar.MONTH] -
                        (CalendarHelper.getYear(minCalendar) * 12 + minCalendar[Calendar.MONTH]),
                    weekList, false
                )
            } catch (e: Exception) {
                // A month that fails to build is reported, logged and left out, so the view may
                // get fewer than three months.
                val message = e.message
                ErrorReporter.instance.report("ERROR", "MonthDataLoader", message, e, Thread.currentThread())
                Log.e("MonthDataLoader", message, e)
                null
            }
        }

        // Months are added in order: previous, current, next.
        createMonthData(prevDateInt)?.let(list::add)
        createMonthData(currentDateInt)?.let(list::add)
        createMonthData(nextDateInt)?.let(list::add)
        view.setMonthDataList(list, true)
    }

    private fun trySwipeDutyInfo(day: Calendar) {
        if (viewModel.editMode.value == true) {
            val index = findSelectedDayDutyInfo(day)
            if (index > -1 && binding.viewPagerInfos.currentItem != index) {
                // The callback is detached while moving the pager in code, because onPageSelected
                // would otherwise scroll the calendar to that info's start date and pull it away
                // from the tapped day.
                binding.viewPagerInfos.unregisterOnPageChangeCallback(onPageChangeCallback)
                binding.viewPagerInfos.setCurrentItem(index)
                binding.viewPagerInfos.registerOnPageChangeCallback(onPageChangeCallback)
            }
        }
    }

    /**
     * Returns the index of the last duty info whose cycle window [startDate, startDate + cycle
     * days) contains the day, or -1. For example, with cycle 4, a day 3 days after start matches
     * and one 4 days after does not.
     */
    private fun findSelectedDayDutyInfo(day: Calendar): Int {
        val dutyInfos = viewModel.dutyInfos.value
        if (dutyInfos != null) {
            return day.timeInMillis.let { date ->
                for (i in dutyInfos.indices.reversed()) {
                    val dutyInfo = dutyInfos[i]
                    if (date >= dutyInfo.startDate && (((date - dutyInfo.startDate) / DateUtils.DAY_IN_MILLIS) < dutyInfo.cycle)) {
                        return@let i
                    }
                }
                -1
            }
        }
        return -1
    }

    /**
     * Each branch handles one option-menu item, and the method always reports the click as
     * consumed.
     */
    private fun onToolbarMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_reset_duty_options -> {
                lifecycleScope.launch {
                    viewModel.resetDutyInfos()
                }
            }

            R.id.menu_show_calendar_day -> {
                val preferences = AppSettings.preferences
                // Toggles the preference and mirrors it in the checkbox.
                preferences.dutyAssistantShowCalendar = !preferences.dutyAssistantShowCalendar
                item.isChecked = preferences.dutyAssistantShowCalendar
            }

            R.id.menu_alarm_duty_schedule -> {
                val preferences = AppSettings.preferences
                preferences.dutyAlarmReminder = !preferences.dutyAlarmReminder
                item.isChecked = preferences.dutyAlarmReminder
                val colorSettings = AppSettings.colorSettings
                // The explanatory tip appears only while the local flag is set, and the flag is
                // cleared right after, so it is shown once.
                if (colorSettings.alarmReminderLocalTip) {
                    TipDialogFactory.createTipDialog(
                        getString(R.string.duties_alarm_reminder_title_message),
                        getString(R.string.duties_alarm_reminder_title),
                    ).show(childFragmentManager, null)
                    colorSettings.alarmReminderLocalTip = false
                }
            }
            R.id.menu_advance_reminder -> {
                val context = requireContext()
                lifecycleScope.launch {
                    AdvanceReminderCoroutine(context, this@DutyAssistantFragment).run()
                }
            }

            R.id.menu_close_assistant -> {
                // Closing turns the preference off and fades the mask in; the btn_open branch of
                // onClick reverses this.
                AppSettings.preferences.dutyAssistantEnable = false
                showMaskView(true)
            }
        }
        return true
    }

    /**
     * Switches the screen to editing. The toolbar menu is cleared, save and delete appear, the
     * info card gives way to the duty-info pager, and the pager follows dutyInfos.
     */
    internal fun toEditMode() {
        val adapter = DutyInfoAdapter(this)
        // Remove all toolbar menu items
        binding.toolbar.menu.clear()
        // Show delete and save button
        binding.btnDelete.show()
        binding.btnDelete.setOnClickListener { onEditDeleteClick(this, it) }
        binding.btnSave.show()
        binding.btnSave.setOnClickListener {
            viewModel.saveDutyInfos()
        }
        binding.layoutToday.hide()
        binding.ivShare.hide()
        // Show view pager 2
        binding.viewPagerInfos.show()
        binding.cardInfo.hide()
        binding.viewPagerInfos.adapter = adapter
        binding.viewPagerInfos.registerOnPageChangeCallback(onPageChangeCallback)
        binding.viewPagerInfos.setPageTransformer { page, position ->
            page.translationX = 24.dp * -position
        }
        binding.viewPagerInfos.offscreenPageLimit = 3
        // Dropping the old observer first leaves one dutyInfos observer per mode, so the adapter
        // and calendar don't update twice.
        viewModel.dutyInfos.removeObservers(viewLifecycleOwner)
        viewModel.dutyInfos.observe(viewLifecycleOwner) {
            adapter.setData(it)
            binding.calendarView.reloadData()
        }
        // Redraw calendar
        binding.calendarView.invalidate()
        // Select the duty info whose start date is nearest to today
        val data = viewModel.dutyInfos.value ?: arrayListOf()
        val todayMillis = DateConstants.todayCalendar.timeInMillis
        // Picks the info whose start date is nearest today by absolute distance. On a tie, the
        // first in the list wins, and indexOf finds that same first match.
        val selected = data.minByOrNull { info -> abs(info.startDate - todayMillis) }
        if (selected != null) {
            binding.viewPagerInfos.setCurrentItem(data.indexOf(selected), false)
        }
        // The edit feature dialog appears whenever featureDialogs lacks the "edit_duty" key.
        if (!AppSettings.preferences.featureDialogs.contains("edit_duty")) {
            FeatureDialogFactory.createFeatureDialog("edit_duty")
                .show(childFragmentManager, null)
        }
    }

    /**
     * Reverses toEditMode. The menu is restored only if the assistant is enabled, so with the mask
     * showing the toolbar stays empty.
     */
    internal fun toViewMode() {
        binding.layoutToday.show()
        binding.ivShare.show()
        // Hide delete and save button
        binding.btnDelete.hide()
        binding.btnDelete.setOnClickListener(null)
        binding.btnSave.hide()
        binding.btnSave.setOnClickListener(null)
        // Hide view pager 2
        binding.viewPagerInfos.hide()
        binding.cardInfo.show()
        binding.viewPagerInfos.unregisterOnPageChangeCallback(onPageChangeCallback)
        val preferences = AppSettings.preferences
        if (preferences.dutyAssistantEnable) {
            binding.toolbar.inflateMenu(R.menu.duty_assistant_options)
            binding.toolbar.menu.findItem(R.id.menu_show_calendar_day).isChecked =
                preferences.dutyAssistantShowCalendar
            binding.toolbar.menu.findItem(R.id.menu_alarm_duty_schedule).isChecked =
                preferences.dutyAlarmReminder
        }
        viewModel.dutyInfos.removeObservers(viewLifecycleOwner)
        viewModel.dutyInfos.observe(viewLifecycleOwner) {
            binding.calendarView.reloadData()
        }
    }

    /**
     * Reloads cells for the new start date and jumps the calendar to that date's month.
     */
    override fun onStartDateSelected(timeMillis: Long) {
        val cal = CalendarHelper.createDefaultCalendar()
        cal.timeInMillis = timeMillis
        binding.calendarView.reloadData()
        binding.calendarView.scrollToPage(CalendarHelper.toDateInt(cal))
    }

    /**
     * Changes to end date, cycle and shifts all alter the computed cells, so each one just reloads
     * the calendar.
     */
    override fun onEndDateSelected(timeMillis: Long?) {
        binding.calendarView.reloadData()
    }

    override fun onCycleChanged(position: Int) {
        binding.calendarView.reloadData()
    }

    override fun onShiftSelected(shiftInfo: Set<Int>) {
        binding.calendarView.reloadData()
    }

    /**
     * Keeps the calendar in step with the pager: choosing an info scrolls to its start month.
     */
    inner class PageChangeCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            viewModel.dutyInfos.value?.let { list ->
                binding.btnDelete.isVisible = position != list.size
                list.getOrNull(position)?.let { info ->
                    val calendar = CalendarHelper.createDefaultCalendar()
                    calendar.timeInMillis = info.startDate
                    binding.calendarView.scrollToPage(CalendarHelper.toDateInt(calendar))
                }
            }
        }
    }

    /**
     * Handles the today button, sharing, and the mask's open button, which is wired in
     * showMaskView.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ibToday -> binding.calendarView.scrollToPage(CalendarHelper.toDateInt(DateConstants.todayCalendar))
            R.id.ivShare -> {
                val view = binding.calendarView
                // The calendar view is saved as an image and passed by path to the share dialog.
                val file = ShareUtils.saveViewAsImage(view, "duty_info")
                val year = CalendarHelper.getYear(selectedCalendar)
                val month = CalendarHelper.getMonthNumber(selectedCalendar)
                val path = file.path
                ShareImageFragment.newInstance(year, month, path)
                    .show(activityFragmentManager, 4099)
                val root = binding.root
                // From API 31 the root is blurred behind the dialog; onEvent clears the effect
                // when a ProStatusEvent arrives.
                if (isSdkAtLeast31()) {
                    root.setRenderEffect(RenderEffect.createBlurEffect(25f, 25f, Shader.TileMode.CLAMP))
                }
            }
            R.id.btn_open -> {
                val preferences = AppSettings.preferences
                preferences.dutyAssistantEnable = true
                // The menu is rebuilt because showMaskView cleared it.
                binding.toolbar.inflateMenu(R.menu.duty_assistant_options)
                binding.toolbar.menu.findItem(R.id.menu_show_calendar_day).isChecked =
                    preferences.dutyAssistantShowCalendar
                binding.toolbar.menu.findItem(R.id.menu_alarm_duty_schedule).isChecked =
                    preferences.dutyAlarmReminder
                maskBinding?.let { maskView ->
                    maskView.layoutMask.animate()
                        .alpha(0f)
                        .setDuration(200)
                        .setListener(MaskAnimatorListener(maskView, 0))
                        .start()
                }
            }
        }
    }

    /**
     * Creates the mask on first use and then shows it, either faded in over 200 ms or at once.
     */
    private fun showMaskView(animate: Boolean) {
        if (maskBinding == null) {
            val maskView = LayoutDuyDisableMaskBinding.bind(binding.viewStubDisable.inflate())
            val color = ThemeManager.currentTheme.primaryColor()
            // A two-stop gradient runs from the theme's primary color at alpha 80 to the full
            // primary color.
            maskView.root.background = GradientDrawable().apply {
                colors = IntArray(2).also {
                    it[0] = ColorUtils2.withAlpha(color, 80)
                    it[1] = color
                }
            }

            // Consuming every touch keeps taps from reaching the calendar beneath the mask.
            maskView.root.setOnTouchListener { _, _ -> true }
            maskView.btnOpen.setOnClickListener(this)
            maskBinding = maskView
        }
        // Clearing the menu hides the options while the assistant is off.
        binding.toolbar.menu.clear()
        maskBinding?.let { maskView ->
            if (animate) {
                maskView.layoutMask.animate()
                    .alpha(1f)
                    .setDuration(200)
                    .setListener(MaskAnimatorListener(maskView, 1))
                    .start()
            } else {
                maskView.layoutMask.show()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The guard stops a second registration, which EventBus rejects, when onStart runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe
    fun onEvent(event: ProStatusEvent) {
        val root = binding.root
        if (isSdkAtLeast31()) {
            root.setRenderEffect(null)
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen asks the view model to sync its duty data.
        viewModel.trySync()
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        binding.cardInfo.updateTheme()
    }

    /**
     * Stores a manual shift set for one day and redraws, so the override shows at once.
     */
    override fun onDayShiftSelected(dateIn: Int, selectedTypes: Set<Int>) {
        viewModel.saveDutySingleDay(dateIn, selectedTypes)
        binding.calendarView.reloadData()
    }

    /**
     * Clears that day's override and redraws.
     */
    override fun onResetDayShift(dateIn: Int) {
        viewModel.resetDayShift(dateIn)
        binding.calendarView.reloadData()
    }

    override fun onBack() {
        // In edit mode, back saves the duty infos instead of leaving the screen.
        if (viewModel.editMode.value == true) {
            viewModel.saveDutyInfos()
        } else {
            super.onBack()
        }
    }

    companion object {

        /**
         * A null date is stored as null, which afterSetupUI reads as 0 and ignores.
         */
        fun newInstance(dateInt: Int? = null) = DutyAssistantFragment().apply {
            arguments = bundleOf(DATE_INT to dateInt)
        }

        private const val DATE_INT = "date_int"

        // Handlers of toEditMode and showMaskView (also the Java listener classes').
        @JvmStatic
        fun onMaskTouch(view: View, event: MotionEvent): Boolean = true

        @JvmStatic
        fun onEditPageTransform(page: View, position: Float) {
            // Same 24dp-per-position offset as the pager transformer set in toEditMode.
            page.translationX = 24.dp * -position
        }

        /** Deletes the duty info of the page shown, once the user confirms. */
        @JvmStatic
        fun onEditDeleteClick(fragment: DutyAssistantFragment, view: View) {
            fragment.lifecycleScope.launch { DeleteDutyCoroutine(fragment).run() }
        }

        @JvmStatic
        fun onEditSaveClick(fragment: DutyAssistantFragment, view: View) {
            fragment.viewModel.saveDutyInfos()
        }
    }
}
