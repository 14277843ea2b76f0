/*
 * Shows an agenda tab: a RecyclerView timeline that mixes device calendar events, notes and
 * placeholder rows, with tap to open, long-press multi-selection and a toolbar date that follows
 * scrolling. The loaded rows are kept in allEvents and the loaded date window in startDateInt and
 * endDateInt. getTimeInPosition, needOffset, canSelect and findTodayPosition read allEvents by
 * adapter position. reloadData is the refresh entry point: calendar changes, sync end, EventBus
 * notices, resume, unhide, permission grant and delete lead to it, doing a first load when no
 * window is set and a reload of the window otherwise.
 */
package me.sysavan.calendar.ui.events

import android.Manifest
import android.content.res.ColorStateList
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.BackEventCompat
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import calendar.adapter.EmptyStateBinder
import calendar.adapter.EventItemBinder
import calendar.adapter.MultiItemAdapter
import calendar.AlarmHelper
import calendar.AppSettings
import calendar.EventSync
import calendar.ShareUtils
import app.util3.AlipayClient.Companion.isAllDayEvent
import app.recurrence.CalendarUtils
import app.calendar.DateConstants
import app.util.dp
import app.util.AppUtils
import app.calendar.widget.isLandscape
import app.calendar.widget.visible
import app.device.DeviceInfo
import app.device.CalendarHelper
import app.device.CalendarHelper.Companion.createDefaultCalendar
import app.device.CalendarHelper.Companion.newCalendar
import app.device.CalendarHelper.Companion.newClearedCalendar
import app.device.setDateInt
import app.device.setDayOfMonth
import app.device.setMonthNumber
import app.device.setYear
import app.device.toDateInt
import addkey.AddKeyProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import me.sysavan.calendar.view.OnLoadingChangeListener
import app.log.ErrorReporter
import me.sysavan.base.adapter.RecyclerAdapter
import me.sysavan.base.extension.getModels
import me.sysavan.base.extension.registerViewBinder2
import me.sysavan.base.extension.scrollToPositionWithOffset
import me.sysavan.base.extension.setUpDefaultAdapter
import me.sysavan.calendar.R
import me.sysavan.calendar.data.EmptyPeriod
import me.sysavan.calendar.data.Event
import me.sysavan.calendar.data.ListEventModel
import me.sysavan.calendar.data.NoCalendarPermission
import me.sysavan.calendar.data.Note
import me.sysavan.calendar.data.RecurringEvent
import me.sysavan.calendar.data.TimelineLoadMore
import me.sysavan.calendar.data.TodayAddEntity
import me.sysavan.calendar.databinding.FragmentEventsBinding
import me.sysavan.calendar.sync.SyncManager
import me.sysavan.calendar.sync.SyncResult
import me.sysavan.calendar.ui.TabFragment
import me.sysavan.calendar.ui.common.decoration.EventSectionDecoration
import me.sysavan.calendar.ui.common.decoration.TouchSelectDecoration
import me.sysavan.calendar.ui.common.dialog.FeatureDialogFragment
import me.sysavan.calendar.ui.common.fragments.AddTypeSelectFragment
import me.sysavan.calendar.ui.event.EventDetailsFactory
import me.sysavan.calendar.ui.note.NoteDetailsFactory
import me.sysavan.calendar.ui.p.PFragment
import me.sysavan.calendar.ui.search.SearchFragment
import me.sysavan.calendar.ui.settings.ItemBinderAdapter
import me.sysavan.calendar.ui.settings.SettingsFragment
import me.sysavan.calendar.ui.sync.WebDavSyncFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import util.ClipboardUtils
import pay.DataChangedEvent
import pay.PaymentEvent
import pay.PaymentStateEvent
import app.calendar.sync.EventRepository
import app.calendar.sync.NoteRepository
import app.selection.Selectable
import app.selection.TimeOffsetSelector
import theme.Theme
import theme.ThemeBase
import app.util4.ColorUtils2
import app.util4.CommonUtils
import app.adapter2.AppMenu
import app.adapter2.MenuHeaderItem
import app.adapter2.MultiTypeBindingAdapter
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class EventsFragment : TabFragment<FragmentEventsBinding>(), AddKeyProvider,
    TimeOffsetSelector, View.OnClickListener, OnLoadingChangeListener,
    Selectable,
    DeleteAllConfirmListener, SyncManager.SyncStatusListener {

    companion object {
        /**
         * Log tag for this fragment, also passed to ErrorReporter when a delete fails.
         */
        private const val TAG = "EventsFragment"

        @JvmStatic
        fun newInstance(): EventsFragment = EventsFragment()

        /**
         * canSelect allows an event or recurring event to be selected only when its index equals
         * this value.
         */
        private const val SYSTEM_EVENT_INDEX = 0
        /**
         * Bundle keys under which the loaded window's bounds survive recreation.
         */
        const val START_DATE = "start_date"
        const val END_DATE = "end_date"
    }

    /**
     * Starts disabled, so it only takes back presses once something sets isEnabled. When enabled,
     * back leaves selection mode instead of leaving the screen. It returns quietly if the list has
     * no RecyclerAdapter yet.
     */
    val backCallback: OnBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            val adapter = binding.list.adapter as? RecyclerAdapter ?: return
            if (adapter.isSelectMode()) {
                adapter.selectType = 0
                adapter.clearSelection()
            }
        }

        override fun handleOnBackCancelled() {}

        override fun handleOnBackProgressed(backEvent: BackEventCompat) {}
    }

    /**
     * The lambda hands reloadData to the repository as its change callback. Observation starts in
     * checkCalendarPermission once READ_CALENDAR is granted, and stops in onDestroy.
     */
    internal val systemEventRepository = EventRepository { reloadData() }
    internal val noteRepository = NoteRepository()

    /**
     * The models in adapter order. Every position-based lookup here indexes this list, so its
     * order has to match what the adapter shows.
     */
    val allEvents = mutableListOf<Any>()
    /**
     * -1 means no window has been loaded yet. reloadData then does a full initEvents instead of
     * reloading the current window.
     */
    var startDateInt = -1
    var endDateInt = -1

    private fun initEvents() {
        // The load runs in lifecycleScope, so it is cancelled when the fragment is destroyed.
        lifecycleScope.launch { EventsRangeLoader(this@EventsFragment).load() }
    }

    private fun initList() {
        val list = binding.list
        // Binders and decorations are registered on the adapter created here, so this must run
        // before any rows are loaded.
        list.setUpDefaultAdapter()
        val adapter = list.adapter as RecyclerAdapter
        val context = requireContext()

        // A tap opens the row (ItemClickLambda: 0 recurring event, 1 note, 3 event); a long press
        // enters selection and toggles the row (SelectToggleLambda).
        val eventItemBinder = EventItemBinder(
            context, ItemClickLambda(this, 3),
            SelectToggleLambda(adapter, 2))
        list.registerViewBinder2(
            Event::class.java,
            eventItemBinder
        )
        // Recurring rows reuse the plain event binder, with their own click that unwraps the inner
        // Event. Their toggle uses kind 0.
        list.registerViewBinder2(
            RecurringEvent::class.java,
            ItemBinderAdapter(eventItemBinder, { pos, event -> onEventClick(pos, event) }, SelectToggleLambda(adapter, 0))
        )

        list.registerViewBinder2(
            Note::class.java,
            MultiItemAdapter(ItemClickLambda(this, 1), SelectToggleLambda(adapter, 1), 9)
        )
        list.registerViewBinder2(
            TodayAddEntity::class.java,
            MultiTypeBindingAdapter(
                EventsSelectionListener(fragment = this, kind = 1), 25
            )
        )
        // Each marker reads a different field: a tap on the top marker needs from set, and a tap
        // on the bottom marker needs to set. A missing value throws at the !!.
        list.registerViewBinder2(
            TimelineLoadMore::class.java,
            // The top marker carries the loaded start (from), the bottom one the loaded end (to).
            ItemBinderAdapter(
                { item: TimelineLoadMore -> loadPrev(item.from!!) },
                { item: TimelineLoadMore -> loadNext(item.to!!) }
            )
        )
        // An empty period offers note creation for today, not for the empty period's dates.
        list.registerViewBinder2(EmptyPeriod::class.java, EmptyStateBinder { _, _ -> onCreateNoteClick() })

        // Tapping the no-permission row runs the permission check again. After a grant, that check
        // reloads the list.
        list.registerViewBinder2(
            NoCalendarPermission::class.java,
            EmptyStateBinder { checkCalendarPermission() }
        )

        // The section decoration is added first. scrollToToday takes the first
        // EventSectionDecoration it finds, so adding another one would change which offset it
        // reads.
        list.addItemDecoration(EventSectionDecoration(context, this, adapter))
        val decoration = TouchSelectDecoration(list, adapter, this)
        list.addItemDecoration(decoration)

        // The selection-mode listener gets the touch decoration and the adapter so it can react
        // when selectType changes.
        adapter.onSelectTypeChanged =
            SelectionModeListener(
                this, decoration,
                adapter
            )
        adapter.onSelectedChange = EventsSelectionListener(fragment = this, kind = 0)

        // Keeps the toolbar showing the date of the topmost visible dated row while scrolling.
        binding.list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    val position = layoutManager.findFirstVisibleItemPosition()
                    // findFirstVisibleItemPosition returns -1 (NO_POSITION) when nothing is laid
                    // out.
                    if (position < 0) return
                    val models = binding.list.getModels()
                    val firstVisibleItem = models[position]
                    // Rows other than events and notes, such as markers and placeholders, return
                    // early and leave the shown date unchanged.
                    val time = when (firstVisibleItem) {
                        is ListEventModel -> firstVisibleItem.date
                        is Note -> firstVisibleItem.date.time
                        else -> return
                    }
                    val date = Date(time)
                    // The date is formatted in CalendarUtils.utcZone, not the device zone.
                    val date2 = CommonUtils.formatDateLocalized(
                        date,
                        context,
                        CalendarUtils.utcZone
                    )
                    // In landscape the date is appended to the app name in the title. In portrait
                    // it goes in the subtitle.
                    if (context.isLandscape()) {
                        binding.toolbar.title = "${getString(R.string.app_name)} · $date2"
                    } else {
                        binding.toolbar.subtitle = date2
                    }
                }
            }

        })
    }

    private fun onNoteClick(position: Int, note: Note) {
        NoteDetailsFactory.createWithNote(note).show(activityFragmentManager)
    }

    /**
     * Returns the system events of the window followed by its notes, unsorted. The window is
     * startDate through endDate inclusive, given as date ints. Each repository flow is read once
     * with first(), giving a snapshot rather than a subscription. A null emission becomes an empty
     * list.
     */
    suspend fun loadEntities(
        startDate: Int,
        endDate: Int,
        showNoPermission: Boolean = false
    ): List<Any> {
        // Load system events
        val calendar = newCalendar(null)
        // Clearing zeroes the time fields, so setDateInt yields midnight at the start of
        // startDate.
        calendar.clear()
        calendar.setDateInt(startDate)
        val startMs = calendar.timeInMillis

        // Last millisecond of the end date
        calendar.setDateInt(endDate)
        // Midnight of the following day minus 1 ms gives the end bound. For an endDate of the
        // 14th, that is 23:59:59.999 on the 14th.
        calendar.setDayOfMonth(calendar.get(Calendar.DAY_OF_MONTH) + 1)
        val endMs = calendar.timeInMillis - 1

        // Without READ_CALENDAR, no events are queried. The NoCalendarPermission placeholder is
        // added only when the caller asks for it.
        val systemEvents: List<Any> = if (!hasPermissions(Manifest.permission.READ_CALENDAR)) {
            if (showNoPermission) mutableListOf<Any>(NoCalendarPermission()) else mutableListOf()
        } else systemEventRepository.loadEventInstances(startMs, endMs).first()
            ?: emptyList()
        // Load notes
        val notes = noteRepository.loadByDateRange(startDate, endDate).first()
        return systemEvents + (notes ?: emptyList())
    }

    fun loadNext(endDate: Int) {
        lifecycleScope.launch { loadLaterEvents(endDate) }
    }

    fun loadPrev(startDate: Int) {
        lifecycleScope.launch { loadEarlierEvents(startDate) }

    }

    /**
     * Appends a TodayAddEntity to the end of events when no note and no event falls on today's
     * date, so that today always gets a row. It does nothing when a match exists. The entry is
     * appended, not inserted in order.
     */
    fun tryAddTodayAddEntity(
        events: MutableList<Any>,
        tempCal: Calendar,
        tempUtc: Calendar
    ) {
        val todayDateInt = DateConstants.todayCalendar.toDateInt()
        events.find { obj ->
            when (obj) {
                is Note -> {
                    obj.dateInt == todayDateInt
                }

                is Event -> {
                    // All-day events are read through tempCal. Timed events are read through
                    // tempUtc set to the event's own zone, or the device zone when none is set. An
                    // evening event stored in another zone can therefore count as today or not
                    // depending on that zone.
                    if (obj.isAllDayEvent()) {
                        tempCal.timeInMillis = obj.date
                        tempCal.toDateInt() == todayDateInt
                    } else {
                        val timezone = obj.eventTimezone?.let { TimeZone.getTimeZone(it) }
                            ?: TimeZone.getDefault()
                        tempUtc.timeZone = timezone
                        tempUtc.timeInMillis = obj.date
                        tempUtc.toDateInt() == todayDateInt
                    }
                }

                else -> false
            }
        } ?: events.add(TodayAddEntity())
    }

    // Time in milliseconds by which an item is placed on the timeline
    fun sortTime(obj: Any, tempCal: Calendar, tempUtc: Calendar): Long {
        // Returns the millisecond at which the item sits on the timeline, used for ordering, today
        // lookup and section times. It mutates tempCal and tempUtc, so callers pass scratch
        // calendars they own. Items of unknown type get 0.
        return when (obj) {
            is TodayAddEntity -> DateConstants.todayCalendar.timeInMillis
            is ListEventModel -> {
                // For an all-day event, the date is read as a date int through tempUtc, then
                // rebuilt at midnight in tempCal's zone. The item then lands on its calendar day
                // rather than at the raw instant.
                if (obj.isAllDayEvent()) {
                    tempUtc.timeInMillis = obj.date
                    CalendarHelper.clear(tempCal)
                    tempCal.setDateInt(tempUtc.toDateInt())
                    tempCal.timeInMillis
                } else {
                    obj.date
                }
            }

            is Note -> {
                // Notes have no time of day. They sort at midnight of their year, month and day.
                CalendarHelper.clear(tempCal)
                tempCal.setYear(obj.year)
                tempCal.setMonthNumber(obj.month)
                tempCal.setDayOfMonth(obj.day)
                tempCal.timeInMillis
            }

            is NoCalendarPermission -> System.currentTimeMillis()
            is TimelineLoadMore -> {
                // A marker uses from, falling back to to. With neither set it sorts at 0, the same
                // as unknown items.
                val dateInt = obj.from ?: obj.to ?: return 0L
                tempCal.setDateInt(dateInt)
                tempCal.timeInMillis
            }

            else -> 0L
        }
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        initList()

        // The fragment itself handles these three buttons in onClick.
        binding.ibToday.setOnClickListener(this)
        binding.ibSearch.setOnClickListener(this)
        binding.ibMore.setOnClickListener(this)

        // Shows today's day of month on the today button.
        binding.tvToday.text = CalendarHelper.getDayOfMonth(DateConstants.todayCalendar).toString()
        binding.appbar.setLiftable(false)
        // This check must come before initEvents: with permission it starts the observers, and
        // without it a grant later triggers reloadData.
        checkCalendarPermission()
        initEvents()
        // Removed again in onDestroy.
        SyncManager.addListener(this)
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        // Rebinds every row so that item colours follow the new theme.
        binding.list.adapter?.notifyDataSetChanged()
        val themeKey = (theme as ThemeBase).key
        if (themeKey != null) {
            // Themes with a key use that key's tint for the app bar. Other themes mix the text
            // colour into the background colour with a weight of 5.
            binding.appbar.backgroundTintList = ColorStateList.valueOf(themeKey.tint)
        } else binding.appbar.backgroundTintList =
            ColorStateList.valueOf(ColorUtils2.mixColors(theme.textColor(), 5, theme.backgroundColor()))
        // The loading indicator cycles through the primary colour at full, 50 and 10 alpha.
        val colors = intArrayOf(
            theme.primaryColor(),
            ColorUtils2.withAlpha(theme.primaryColor(), 50),
            ColorUtils2.withAlpha(theme.primaryColor(), 10),
        )
        val list = ColorStateList.valueOf(theme.primaryColor())
        binding.pbSync.progressTintList = list
        binding.pbSync.indeterminateTintList = list
        binding.pbSync.secondaryProgressTintList = list

        binding.loading.setIndicatorColor(*colors)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // With no saved state both bounds become -1, which forces a full load on the next
        // reloadData. A Bundle missing the keys yields 0 instead.
        startDateInt = savedInstanceState?.getInt(START_DATE) ?: -1
        endDateInt = savedInstanceState?.getInt(END_DATE) ?: -1
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(START_DATE, startDateInt)
        outState.putInt(END_DATE, endDateInt)
    }

    fun reloadData() {
        // Refreshes the today number first, since the date may have changed since the last load.
        binding.tvToday.text = CalendarHelper.getDayOfMonth(DateConstants.todayCalendar).toString()

        if (startDateInt == -1 || endDateInt == -1) {
            initEvents()
        } else {
            // Reloads the current window on the main thread. Calls are not deduplicated, so
            // several triggers in a row each launch a load.
            lifecycleScope.launch(Dispatchers.Main) { loadEvents() }
        }
    }

    private fun checkCalendarPermission() {
        if (!hasPermissions(Manifest.permission.READ_CALENDAR)) {
            // The permission request is given reloadData to run afterwards.
            DeviceInfo.requestCalendarPermissionAndRun(
                this,
                getString(R.string.msg_read_cal_deny)
            ) { reloadData() }
        } else {
            // The observers are registered only on this branch, that is only once the permission
            // is held.
            systemEventRepository.registerObserver()
            AlarmHelper.registerCalendarObserver()
        }
    }

    private fun onCreateNoteClick() {
        // The note is created for UTC today's midnight in milliseconds.
        NoteDetailsFactory.createForDate(DateConstants.utcTodayCalendar.timeInMillis).show(activityFragmentManager)
    }

    /**
     * Dispatches an AppMenu choice. It returns true for every id, including ids it does not
     * handle.
     */
    fun onMenuItemClick(itemId: Int?): Boolean {
        when (itemId) {
            R.id.itemSelect -> pickDateSelected()
            R.id.itemDeleteSelected -> deleteSelected()

            R.id.itemRefresh -> {
                reloadData()
            }

            R.id.itemSync -> {
                // When sync is not enabled, the WebDAV setup is opened instead of syncing.
                // Otherwise sync is started with argument 1.
                if (!SyncManager.isEnabled()) WebDavSyncFragment.newInstance().show(activityFragmentManager)
                else SyncManager.sync(1)
            }

            R.id.itemRefreshWidgets -> {
                val context = requireContext()
                AppUtils.refreshAllWidgets(context)
                showToast(getString(R.string.refreshed))
            }

            R.id.itemSettings -> {
                val fragment = SettingsFragment.newInstance()
                fragment.show(
                    requireActivity().supportFragmentManager
                )
            }

            R.id.itemPro -> {
                PFragment.newDirect().show(activityFragmentManager)
            }
        }
        return true
    }

    /**
     * Opens the delete confirmation only when something is selected. The dialog is a child
     * fragment, and the deletion itself is done in onDeleteAllConfirm.
     */
    private fun deleteSelected() {
        val adapter = binding.list.adapter as RecyclerAdapter
        if (adapter.getSelectedModels().isEmpty()) return
        val fragment = EventsDeleteDialogFragment()
        val args = Bundle()
        fragment.arguments = args
        fragment.show(childFragmentManager, null)
    }

    /**
     * The selection toolbar's copy: the selected events' titles and the selected notes' titles
     * (their text when untitled) go to the clipboard, one a line.
     */
    fun copyEvents() {
        val adapter = binding.list.adapter as RecyclerAdapter
        // Events without a title are dropped by mapNotNull. Lines follow the order of
        // getSelectedModels.
        val text = adapter.getSelectedModels().mapNotNull {
            when (it) {
                is Event -> it.title
                is RecurringEvent -> it.event.title
                is Note -> it.title?.takeIf { title -> title.isNotBlank() } ?: it.content
                else -> null
            }
        }.joinToString("\n")
        // With nothing to copy, the clipboard is left alone and no toast is shown.
        if (text.isEmpty()) return
        ClipboardUtils.copy(text)
        showToast(getString(R.string.copied_to_clipboard))
    }

    /** The selection toolbar's share as picture: the agenda list as shown, as an image. */
    fun sharePic() {
        ShareUtils.shareImage(binding.list, "events")
    }

    private fun pickDateSelected() {
        // The move runs in lifecycleScope, so it is cancelled if the fragment is destroyed.
        lifecycleScope.launch { moveSelectedEvents() }
    }

    private fun onEventClick(position: Int, event: RecurringEvent) {
        gotoEventDetail(event.event)
    }

    private fun onEventClick(position: Int, event: Event) {
        gotoEventDetail(event)
    }

    private fun gotoEventDetail(event: Event) {
        EventDetailsFactory.createForEvent(event).show(activityFragmentManager)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ibMore -> {
                val context = requireContext()
                // The menu is rebuilt on each tap, so the Pro item's visibility follows the
                // current isPro value.
                val appMenu = AppMenu(context).apply {
                    onSelect = this@EventsFragment::onMenuItemClick
                    setMenuItems(
                        listOf(
                            MenuHeaderItem(
                                R.id.itemRefresh,
                                R.drawable.ri_restart_line,
                                context.getString(R.string.refresh)
                            ),
                            MenuHeaderItem(
                                R.id.itemSync,
                                R.drawable.ri_refresh_line,
                                context.getString(R.string.webdav_sync)
                            ),
                            MenuHeaderItem(
                                R.id.itemSettings,
                                R.drawable.ri_settings_2_line,
                                context.getString(R.string.more_settings)
                            ),
                            MenuHeaderItem(
                                R.id.itemRefreshWidgets,
                                R.drawable.ri_widgets_line,
                                context.getString(R.string.reset_widgets)
                            ),
                            MenuHeaderItem(
                                R.id.itemPro,
                                R.drawable.ri_vip_crown_line,
                                context.getString(R.string.remove_ads)
                            )
                        ).filter { !(it.id == R.id.itemPro && AppSettings.settings.isPro) },
                        null
                    )
                }
                appMenu.show(v)
            }

            R.id.ibToday -> scrollToToday()
            R.id.ibSearch -> {
                val searchFragment = SearchFragment.newInstance()
                val rect = Rect()
                // The toolbar's on-screen rectangle is passed to the search fragment through
                // setFromRect.
                binding.toolbar.getGlobalVisibleRect(rect)
                searchFragment.setFromRect(rect)
                searchFragment.show(activityFragmentManager)
            }
        }
    }

    override fun onAddKeyClick(view: View) {
        val fragment = AddTypeSelectFragment()
        val args = Bundle()
        // The type picker receives UTC today's midnight in milliseconds under the key "date".
        args.putLong("date", DateConstants.utcTodayCalendar.timeInMillis)
        fragment.arguments = args
        fragment.show(activityFragmentManager)
    }

    override fun onLoadingChanged(loading: Boolean, loaded: Boolean) {
    }

    fun showSearchIcon(visibile: Boolean) {
        binding.ibSearch.isVisible = visibile
    }

    /**
     * Scrolls so that the first row dated today or later is at the top. The row's section offset
     * is read from the first EventSectionDecoration and passed negated. If there is no such
     * decoration, the offset is 0.
     */
    fun scrollToToday() {
        val list = binding.list
        var eventSectionDecoration: EventSectionDecoration? = null
        val n = list.itemDecorationCount
        for (i in 0 until n) {
            val itemDecorationAt = list.getItemDecorationAt(i)
            if (itemDecorationAt is EventSectionDecoration) {
                eventSectionDecoration = itemDecorationAt
                break
            }
        }
        val pos = findTodayPosition()
        val offset = eventSectionDecoration?.getTopOffset(pos) ?: 0
        binding.list.scrollToPositionWithOffset(pos, -offset)
    }

    /**
     * Scratch calendars for getTimeInPosition. sortTime overwrites them on each call, so they are
     * not meant to be shared across threads.
     */
    private val tempCal: Calendar =
        newClearedCalendar(null)

    private val tempUtc = createDefaultCalendar()

    /**
     * Returns the index of the first row whose sortTime is at or after today's midnight. For rows
     * dated yesterday, today and tomorrow, that is 1. It returns 0 when every row is in the past
     * or the list is empty. It uses local calendars so that the field scratch calendars are left
     * untouched.
     */
    private fun findTodayPosition(): Int {
        val todayMillis = DateConstants.todayCalendar.timeInMillis
        val tempCal: Calendar =
            newClearedCalendar(null)

        val tempUtc = createDefaultCalendar()
        allEvents.forEachIndexed { index, obj ->
            val sortTime = sortTime(obj, tempCal, tempUtc)
            if (sortTime >= todayMillis) return maxOf(0, index)
        }
        return 0
    }

    /**
     * Gives the timeline time of event and note rows. Markers, placeholders and out-of-range
     * positions give null.
     */
    override fun getTimeInPosition(position: Int): Long? {
        return when (val obj = allEvents.getOrNull(position)) {
            is ListEventModel -> sortTime(obj, tempCal, tempUtc)
            is Note -> sortTime(obj, tempCal, tempUtc)
            else -> null
        }
    }

    /**
     * Only event, recurring event, note and today-add rows report true here.
     */
    override fun needOffset(position: Int): Boolean {
        val obj = allEvents.getOrNull(position)
        return obj is Event || obj is RecurringEvent || obj is Note || obj is TodayAddEntity
    }

    override fun onResumeAgain() {
        super.onResumeAgain()
        reloadData()
    }

    override fun showAddKey() = true

    /**
     * Notes are always selectable. Events and recurring events are selectable only when their
     * index is SYSTEM_EVENT_INDEX. Every other row type, and any out-of-range position, is not.
     */
    override fun canSelect(position: Int): Boolean {
        val obj = allEvents.getOrNull(position)
        return when (obj) {
            is Note -> true
            is Event -> obj.index == SYSTEM_EVENT_INDEX
            is RecurringEvent -> obj.index == SYSTEM_EVENT_INDEX
            else -> false
        }
    }

    /**
     * Fades the view in while sliding it down from 30 dp above, over 250 ms.
     */
    fun showWithAlpha(view: View) {
        view.visible()
        view.alpha = 0f
        view.translationY = (-30).dp
        view.animate().alpha(1f).translationY(0f).setDuration(250).start()
    }

    fun tryShowFeatureDialog() {
        // Returns early once featureDialogs contains "touch_select".
        if (AppSettings.settings.featureDialogs.contains("touch_select")) return
        FeatureDialogFragment.newInstance("touch_select")
            .show(childFragmentManager, null)
    }

    /**
     * Runs when the delete dialog is confirmed. Selected notes go to
     * noteRepository.updateBySyncStatus. Selected events, including those unwrapped from recurring
     * rows, go to EventSync.removeEvent: with 0 when the event has a non-blank rRule, and with 2
     * otherwise. It then leaves selection mode and starts sync 8.
     */
    override fun onDeleteAllConfirm() {
        try {
            val adapter = binding.list.adapter as RecyclerAdapter
            val list = adapter.getSelectedModels()
            val notesToBeChanged = list.filterIsInstance<Note>()
            noteRepository.updateBySyncStatus(ArrayList(notesToBeChanged))

            val eventsToBeChanged = list.filterIsInstance<Event>() +
                list.filterIsInstance<RecurringEvent>().map { it.event }
            eventsToBeChanged.forEach {
                if (!it.rRule.isNullOrBlank()) {
                    EventSync.removeEvent(it, 0)
                } else {
                    EventSync.removeEvent(it, 2)
                }
            }
            adapter.selectType = 0
            SyncManager.sync(8)
        } catch (e: Exception) {
            val message = e.message
            ErrorReporter.log("ERROR", TAG, message, e, Thread.currentThread())
            Log.e(TAG, message, e)
            showToast(getString(R.string.operation_failed))
        }
        // Runs after both success and failure, so the list always reflects what was actually
        // removed.
        reloadData()
    }

    override fun onResume() {
        super.onResume()
        // EventBus throws if the same subscriber registers twice, hence the check. While paused
        // the fragment is unregistered and does not receive these events.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onPause() {
        super.onPause()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe
    fun onEvent(event: PaymentStateEvent) {
        // Updates the today number before the reload, which updates it too.
        binding.tvToday.text = CalendarHelper.getDayOfMonth(DateConstants.todayCalendar).toString()
        reloadData()
    }

    @Subscribe
    fun onEvent(event: PaymentEvent) {
        reloadData()
    }

    // A note was saved or deleted (the agenda lists notes too).
    @Subscribe
    fun onEvent(event: DataChangedEvent) {
        reloadData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tying the callback to this fragment's lifecycle removes it automatically when the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the calendar observer started in checkCalendarPermission and the sync listener
        // added in setupUI.
        systemEventRepository.unregisterObserver()
        SyncManager.removeListener(this)
    }

    override fun onSyncStart() {
        // Sync callbacks are switched to the UI thread before views are touched.
        runOnUiThread { binding.pbSync.isVisible = true }
    }

    override fun onSyncEnd(syncResult: SyncResult) {
        runOnUiThread {
            binding.pbSync.isVisible = false
            // The list reloads only after a sync that ends normally. On error, only the progress
            // bar is hidden.
            reloadData()
        }
    }

    override fun onSyncError(e: Exception) {
        runOnUiThread {
            binding.pbSync.isVisible = false
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The list reloads each time the tab becomes visible again.
        if (!hidden) reloadData()
    }

    /**
     * The binding is inflated with attachToParent set to false, leaving the fragment framework to
     * attach the view.
     */
    override fun createViewBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ) = FragmentEventsBinding.inflate(inflater, parent, false)
}
