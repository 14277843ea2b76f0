/*
 * Shows a calendar tab made of a calendar view and a list of cards for the selected day. Picking a
 * date in the view calls selectDay, which builds the card list: an announcement and a
 * notification-permission prompt go first, then day info, an evaluation prompt, the daily
 * sentence, recent countdowns and the day's entries, ordered by stored SortOrder rows. Work times
 * and duties are each merged into one card. reload asks the calendar view to reload on the UI
 * thread, and EventBus events, sync callbacks, repository callbacks, settings changes and
 * visibility changes trigger it. setupUI wires the views, binders and listeners before the first
 * reload, and onDestroy releases the repository and the sync listener.
 */
package me.sysavan.calendar.ui.calendar

import addkey.AddKeyProvider
import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import calendar.adapter.EmptyStateBinder
import calendar.adapter.MultiItemAdapter
import calendar.adapter.EntryAdapter
import calendar.adapter.MultiTypeAdapter
import app.adapter2.MultiTypeBindingAdapter
import com.dbflow5.query.SQLite
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import util.CommonUtils
import app.util.AppUtils
import app.calendar.DateConstants.todayCalendar
import app.calendar.DateConstants.utcTodayCalendar
import app.device.CalendarHelper
import events.AnniversaryChangedEvent
import pay.CalendarChangedEvent
import events.ContentChangedEvent
import pay.DataChangedEvent
import events.PrivilegeEvent
import event.RefreshEvent
import event.DayChangedEvent
import holiday.HolidayLookup
import calendar.AnniversaryComparator
import calendar.AnniversaryUtils
import calendar.AppSettings
import calendar.DayFactory
import calendar.LunarCalendar
import calendar.ShareUtils
import calendar.data.VacationData
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlin.concurrent.thread
import kotlinx.coroutines.launch
import app.log.ErrorReporter
import me.sysavan.base.extension.getItemByIndex
import me.sysavan.base.extension.initAdapter
import me.sysavan.base.extension.registerViewBinder2
import me.sysavan.base.extension.setModels2
import me.sysavan.calendar.R
import me.sysavan.calendar.data.Anniversary
import me.sysavan.calendar.data.Announcement
import me.sysavan.calendar.data.CarLimitAssistantData
import me.sysavan.calendar.data.CountdownEntity
import me.sysavan.calendar.data.DailyWorkTime
import me.sysavan.calendar.data.DayInfo
import me.sysavan.calendar.data.DutyInDay
import me.sysavan.calendar.data.EmptyPeriod
import me.sysavan.calendar.data.EvaluationInfo
import me.sysavan.calendar.data.Event
import me.sysavan.calendar.data.ListEventModel
import me.sysavan.calendar.data.NoCalendarPermission
import me.sysavan.calendar.data.NoNotification
import me.sysavan.calendar.data.Note
import me.sysavan.calendar.data.RecentCountdowns
import me.sysavan.calendar.data.RecurringEvent
import me.sysavan.calendar.data.Sentence
import me.sysavan.calendar.data.Sentence_Table
import me.sysavan.calendar.data.SortOrder
import me.sysavan.calendar.data.SortOrder_Table
import me.sysavan.calendar.data.WorkTimesInDay
import me.sysavan.calendar.data.YearMonthDay
import me.sysavan.calendar.data.db.CalendarDatabase
import me.sysavan.calendar.data.db.calendarDatabase
import me.sysavan.calendar.data.vacation.VacationInDate
import me.sysavan.calendar.databinding.FragmentCalendarBinding
import me.sysavan.calendar.sync.SyncManager
import me.sysavan.calendar.sync.SyncResult
import me.sysavan.calendar.ui.TabFragment
import me.sysavan.calendar.ui.common.ShareImageFragment
import me.sysavan.calendar.ui.common.decoration.EventTimelineDecoration
import me.sysavan.calendar.ui.common.fragments.AddTypeSelectFragment
import me.sysavan.calendar.ui.countdown.anniversary.AnniversaryDetailsFactory
import me.sysavan.calendar.ui.event.EventDetailsFragment
import me.sysavan.calendar.ui.note.NoteDetailsFragment
import me.sysavan.calendar.ui.p.PFragment
import me.sysavan.calendar.ui.search.SearchFragment
import me.sysavan.calendar.ui.settings.SettingsFragment
import me.sysavan.calendar.ui.sync.SyncMessagesFragment
import me.sysavan.calendar.ui.sync.WebDavSyncFragment
import me.sysavan.calendar.ui.tools.LimitAssistantFragment
import me.sysavan.calendar.ui.tools.duty.DutyAssistantFragment
import me.sysavan.calendar.ui.tools.worktime.WorkTimeEditorDialogFragment
import schedule.view.DayData
import schedule.view.CalendarEvent
import app.calendar.sync.EventRepository
import misc.AppMenuHelper
import app.util3.AlipayClient.Companion.isAllDayEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.util4.ColorUtils2
import billing.EntryFragments
import solar.SolarDay
import theme.Theme
import app.recurrence.CalendarUtils
import app.recurrence.JsonUtil
import app.calendar.widget.CalendarUtils as ViewCalendarUtils
import app.adapter2.AppMenu
import app.adapter2.IconMenuGroup
import app.adapter2.IconMenuItem
import app.adapter2.MenuHeaderItem
import worktime.WorkTimeUpdateListener

/**
 * Serves as the tab's add-key provider, as the click listener for its toolbar buttons, as the
 * callback for the date and font-size dialogs, and as a listener for settings, sync and work-time
 * updates. Most of these paths end in a calendar-view config update or a reload.
 */
class CalendarFragment : TabFragment<FragmentCalendarBinding>(), AddKeyProvider, View.OnClickListener,
    DateSelectDialogFragment.Callback, FontSizeDialogFragment.Callback,
    DateSelectedListener, SettingsChangeListener, SyncManager.SyncStatusListener, WorkTimeUpdateListener {
    /**
     * The badge that updateVideoButton attaches to ivPro. It is kept so it can be detached before
     * a new one is attached, and again when ivPro is clicked.
     */
    var redPoint: BadgeDrawable? = null
    /**
     * The last day passed to selectDay. While it is null, the screenshot, add-key and month-picker
     * actions fall back to today's date.
     */
    var selectedDay: DayData? = null
    /**
     * Any change reported by this repository reloads the calendar view. onDestroy closes it.
     */
    val systemEventRepository = EventRepository {
        reload()
    }
    /**
     * selectDay reads and writes its sentenceCache and its recentCountdowns. Its callback reloads
     * the view.
     */
    val moreInfoRepository = MoreInfoRepository {
        reload()
    }
    /**
     * The calendar view's data loader, set in initCalendarView, delegates each date to this
     * repository, which receives the system event repository and this fragment.
     */
    val calendarViewRepository = CalendarViewRepository(systemEventRepository, this)
    /**
     * "EEE" yields the abbreviated weekday name, for example "Mon" in an English locale. The
     * locale is fixed when the fragment is constructed.
     */
    private val weekFormat = SimpleDateFormat("EEE", Locale.getDefault())

    /** Month pages that follow the selected day and the calendar settings. */
    private val dateSkipListeners = ArrayList<DateSkipListener>()

    /**
     * selectDay reports the chosen year, month and day to every listener before updating its own
     * header. onSettingsChanged forwards settings changes to them.
     */
    interface DateSkipListener {
        fun selectDay(year: Int, month: Int, day: Int)
        fun onSettingsChanged()
    }

    /**
     * This is a plain ArrayList, so adding the same listener twice makes it notified twice. remove
     * drops only the first occurrence.
     */
    fun addDateSkipListener(listener: DateSkipListener) {
        dateSkipListeners.add(listener)
    }

    fun removeDateSkipListener(listener: DateSkipListener) {
        dateSkipListeners.remove(listener)
    }

    /**
     * The timeline decoration looks up the model at each adapter index through getItemByIndex.
     * setupUI calls this after initAdapter.
     */
    private fun addItemDecoration() {
        val list = binding.list
        list.addItemDecoration(EventTimelineDecoration(requireContext()) { index: Int ->
            list.getItemByIndex(index)
        })
    }

    /**
     * Runs at most once per hour, since 3600000 ms = 60 × 60 × 1000. The timestamp is written as
     * soon as the coroutine is launched, not after it finishes, so a load that fails still waits
     * another hour.
     */
    private fun announcementCheck() {
        val colorSettings = AppSettings.colorSettings
        if (System.currentTimeMillis() - colorSettings.announcementCheckTime > 3600000L) {
            val context = requireContext()
            lifecycleScope.launch {
                // loadAnnouncements reloads only when the stored announcement changed.
                loadAnnouncements(this@CalendarFragment, context)
            }
            colorSettings.announcementCheckTime = System.currentTimeMillis()
        }
    }

    /**
     * Opens the detail screen that matches the entity's type. Entities of any other type do
     * nothing when clicked.
     */
    fun doOnModelClick(schedulable: CalendarEvent) {
        when (val entity = schedulable.entity) {
            is Event -> {
                EventDetailsFragment.newInstance(entity).show(requireActivity().supportFragmentManager)
            }
            is RecurringEvent -> {
                EventDetailsFragment.newInstance(entity).show(requireActivity().supportFragmentManager)
            }
            is Anniversary -> {
                AnniversaryDetailsFactory.newInstance(entity).show(activityFragmentManager)
            }
            is Note -> {
                NoteDetailsFragment.newInstance(entity).show(activityFragmentManager)
            }
            is DutyInDay -> {
                DutyAssistantFragment.newInstance(entity.ymd).show(activityFragmentManager)
            }
            is WorkTimesInDay -> {
                // The work-time editor is the one screen here shown through childFragmentManager.
                // The others use the activity's fragment manager.
                WorkTimeEditorDialogFragment.newInstance(entity.dateInt).show(childFragmentManager, null)
            }
            is CarLimitAssistantData -> {
                LimitAssistantFragment.newInstance().show(activityFragmentManager)
            }
        }
    }

    /**
     * Maps a card model to the sid key that selectDay looks up in the SortOrder rows. Every type
     * not listed here, such as events, notes, anniversaries and vacations, shares the "events" key
     * and therefore one order value.
     */
    fun getCardSidByItem(item: Any?): String {
        return when (item) {
            is CarLimitAssistantData -> {
                "limit_assistant"
            }
            is DutyInDay -> {
                "duty_assistant"
            }
            is WorkTimesInDay -> {
                "work_time_assistant"
            }
            is EvaluationInfo -> {
                "evaluation_button"
            }
            is Sentence -> {
                "daily_sentence"
            }
            is RecentCountdowns -> {
                "recent_countdown"
            }
            is DayInfo -> {
                "day_info"
            }
            else -> "events"
        }
    }

    /**
     * Builds a calendar from the day's year, month and day, then compares it with
     * utcTodayCalendar. A negative diff shows as days ago using its absolute value (−3 becomes 3),
     * a positive one shows as days later, and zero shows today's message.
     */
    private fun getDayCountStr(day: DayData): String {
        val selectDay = CalendarHelper.createDefaultCalendar().apply {
            CalendarHelper.setYear(this, day.year)
            CalendarHelper.setMonthNumber(this, day.month)
            CalendarHelper.setDayOfMonth(this, day.day)
        }
        val diff = CalendarUtils.daysBetween(selectDay.timeInMillis, utcTodayCalendar.timeInMillis)
        return if (diff < 0) {
            getString(R.string.days_ago, -diff)
        } else if (diff > 0) {
            getString(R.string.days_later, diff)
        } else {
            // todayMessage must not be null, because !! throws. An empty message falls back to the
            // default string.
            AppSettings.settings.todayMessage!!.takeIf { it.isNotEmpty() } ?: getString(R.string.default_today_message)
        }
    }

    /**
     * Applies the widget style and the land-mode flag, and persists each mode change to
     * calendarSettings. Date taps go to selectDay, entity taps to doOnModelClick, and per-date
     * loading to calendarViewRepository. The saved mode is restored after all of this is set up.
     */
    private fun initCalendarView() {
        binding.calendarView.updateConfig(AppSettings.createWidgetStyle(requireContext()))
        binding.calendarView.setLandMode(resources.getBoolean(R.bool.is_land))
        binding.calendarView.setOnModeChanged { AppSettings.calendarSettings.calendarMode = it }
        binding.calendarView.setWorkAndRestText(
            getString(R.string.workday), getString(R.string.rest)
        )
        binding.calendarView.setWeekArray(resources.getStringArray(R.array.day_of_week_names))
        binding.calendarView.setOnDateSelected {
            selectDay(it)
        }
        binding.calendarView.setOnSchedulableClick(::doOnModelClick)
        binding.calendarView.setDataLoader {
            calendarViewRepository.loadDate(getContext(), it)
        }
        binding.calendarView.selectMode(AppSettings.calendarSettings.calendarMode)
    }

    /**
     * Puts today's day-of-month number on tvToday and selects today with true as the second
     * argument. The today button and the date picker pass false instead.
     */
    private fun initToday() {
        binding.tvToday.text = CalendarHelper.getDayOfMonth(todayCalendar).toString()
        binding.calendarView.selectDateInt(CalendarHelper.toDateInt(todayCalendar), true)
    }

    /**
     * The five mode items map to view modes 0, 2, 3, 4 and 5. No item selects mode 1, but the
     * day-mode icon is shown as checked for both 0 and 1. The method returns true for every id,
     * known or not.
     */
    fun onMenuItemClick(id: Int?): Boolean {
        when (id) {
            R.id.vAppDayMode -> {
                binding.calendarView.selectMode(0)
            }
            R.id.vAppWeekMode -> {
                binding.calendarView.selectMode(2)
            }
            R.id.vAppWorksMode -> {
                binding.calendarView.selectMode(3)
            }
            R.id.vAppHolidayMode -> {
                binding.calendarView.selectMode(4)
            }
            R.id.vAppVacationMode -> {
                binding.calendarView.selectMode(5)
            }
            R.id.vAppSettings -> {
                SettingsFragment.newInstance().show(activityFragmentManager)
            }
            R.id.vAppFontSize -> {
                val fragment = FontSizeDialogFragment()
                fragment.arguments = Bundle()
                fragment.show(childFragmentManager, null)
            }
            R.id.vAppResetDefault -> {
                AppMenuHelper.resetDefault(requireContext())
                showToast(getString(R.string.reset_done))
            }
            R.id.vAppCardSettings -> {
                val fragment = ManageCardFragment()
                fragment.arguments = Bundle()
                fragment.show(activityFragmentManager)
            }
            R.id.vAppRefresh -> {
                reload()
            }
            R.id.vAppSync -> {
                // Starts a sync with argument 1 when sync is enabled. Otherwise it opens the
                // WebDAV setup screen.
                if (SyncManager.isEnabled()) {
                    SyncManager.sync(1)
                } else {
                    WebDavSyncFragment.newInstance().show(activityFragmentManager)
                }
            }
            R.id.vAppPro -> {
                EntryFragments.newInstance("direct").show(activityFragmentManager)
            }
            R.id.vAppScreenshot -> {
                // Saves the calendar view as an image. With no selected day, the year and month
                // come from today.
                val file = ShareUtils.saveViewAsImage(binding.calendarView, "calendar")
                val year = selectedDay?.year ?: CalendarHelper.getYear(todayCalendar)
                val month = selectedDay?.month ?: CalendarHelper.getMonthNumber(todayCalendar)
                ShareImageFragment.newInstance(year, month, file.path)
                    .show(activityFragmentManager, 4099)
            }
        }
        return true
    }

    private fun registerViewBinder() {
        // The cards open their screens through the fragment's callbacks: CalendarCallback for the
        // day's models (with the tapped view), CalendarTaskFunction and CalendarActionHandler for
        // the assistant, permission and announcement cards.
        binding.list.registerViewBinder2(DayInfo::class.java, MultiTypeBindingAdapter(CalendarCallback(this, 3), 10))
        // Asks for READ_CALENDAR through doWithPermissions and reloads in its callback.
        binding.list.registerViewBinder2(NoCalendarPermission::class.java, EmptyStateBinder {
            doWithPermissions(arrayOf("android.permission.READ_CALENDAR")) {
                reload()
            }
        })
        val eventAdapter = MultiItemAdapter(requireContext(), CalendarCallback(this, 8))
        binding.list.registerViewBinder2(Event::class.java, eventAdapter)
        // The RecurringEvent binder is built on the same eventAdapter instance that the Event
        // binder uses.
        binding.list.registerViewBinder2(RecurringEvent::class.java, MultiItemAdapter(eventAdapter, CalendarCallback(this, 4), 11))
        binding.list.registerViewBinder2(VacationInDate::class.java, MultiTypeAdapter(15))
        binding.list.registerViewBinder2(Anniversary::class.java, MultiTypeBindingAdapter(CalendarCallback(this, 5), 4))
        binding.list.registerViewBinder2(Note::class.java, MultiTypeBindingAdapter(CalendarCallback(this, 6), 18))
        // The empty-period card opens the same add flow as the add key, passing the list as the
        // view.
        binding.list.registerViewBinder2(EmptyPeriod::class.java, EmptyStateBinder { _: Long, _: View ->
            onAddKeyClick(binding.list)
        })
        binding.list.registerViewBinder2(NoNotification::class.java, MultiItemAdapter(CalendarTaskFunction(this, 7), CalendarTaskFunction(this, 6), 8))
        binding.list.registerViewBinder2(CarLimitAssistantData::class.java, MultiTypeBindingAdapter(CalendarTaskFunction(this, 8), 8))
        binding.list.registerViewBinder2(RecentCountdowns::class.java, EntryAdapter(3))
        binding.list.registerViewBinder2(Sentence::class.java, MultiTypeAdapter(13))
        binding.list.registerViewBinder2(DutyInDay::class.java, MultiTypeBindingAdapter(CalendarActionHandler(this, 0), 11))
        binding.list.registerViewBinder2(WorkTimesInDay::class.java, MultiItemAdapter(CalendarActionHandler(this, 1), CalendarTaskFunction(this, 2), 12))
        binding.list.registerViewBinder2(EvaluationInfo::class.java, MultiTypeBindingAdapter(CalendarTaskFunction(this, 3), 14))
        binding.list.registerViewBinder2(Announcement::class.java, MultiItemAdapter(CalendarActionHandler(this, 3), CalendarActionHandler(this, 2), 0))
    }

    /**
     * Posts through runOnUiThread, so callers such as the sync callbacks and the repository
     * callbacks can call it from any thread.
     */
    fun reload() {
        runOnUiThread {
            binding.calendarView.reload()
        }
    }

    /**
     * Does nothing when the fragment is not attached. Otherwise it notifies the month pages,
     * updates the header, and builds and shows the card list for the day.
     */
    fun selectDay(day: DayData) {
        val context = context ?: return
        selectedDay = day
        dateSkipListeners.forEach { it.selectDay(day.year, day.month, day.day) }
        binding.tvMonth.text = getString(R.string.calendar_year_month, day.year, day.month)
        val dayDistance = getDayCountStr(day)
        val label = CommonUtils.getLabel(requireContext(), day.month, day.day)
        val week = getString(R.string.week_of_year, day.detail.weekOfYear)
        // localCal is one companion instance that every call reuses. Its date is overwritten here,
        // so the weekday, solar day and lunar day are all derived from it right away.
        val calendar = localCal
        CalendarHelper.setDateInt(calendar, day.dateInt)
        val weekDay = weekFormat.format(calendar.time)
        val solarDay = SolarDay(calendar.time)
        // With showDayInfo off, resultList starts empty and no DayInfo card appears.
        val resultList: MutableList<Any> = if (AppSettings.settings.showDayInfo) {
            val lunarDay = DayFactory.createLunarDay(calendar)
            mutableListOf(DayInfo(lunarDay, week, weekDay, label, dayDistance, solarDay, day.dateInt))
        } else {
            ArrayList()
        }
        // Loads the SortOrder rows of type 0, keyed by sid. If two rows share a sid, associateBy
        // keeps the last one.
        val sortOrders = SQLite.select().from(SortOrder::class)
            .where(SortOrder_Table.type.eq(0))
            .queryList(calendarDatabase)
            .associateBy { it.sid }
        // Holds the announcement and notification prompt, which are added before the sorted cards
        // and so stay on top.
        val items = ArrayList<Any>()
        val currentAt = AppSettings.settings.currentAt
        if (!currentAt.isNullOrEmpty()) {
            try {
                // The current announcement is stored as JSON in currentAt. If parsing fails, the
                // error is reported and logged, and the announcement card is left out.
                val announcement = JsonUtil.gson.fromJson(currentAt, Announcement::class.java)
                if (announcement.needShow(context)) {
                    items.add(announcement)
                }
            } catch (e: Exception) {
                val message = e.message
                ErrorReporter.record("ERROR", "Log", message, e, Thread.currentThread())
                Log.e("Log", message, e)
            }
        }
        // The POST_NOTIFICATIONS runtime permission exists only from API 33, so on older versions
        // it is treated as granted.
        val hasPermission = if (Build.VERSION.SDK_INT >= 33) {
            ColorUtils2.hasPermission(AppUtils.context, "android.permission.POST_NOTIFICATIONS")
        } else {
            true
        }
        if (!hasPermission && AppSettings.colorSettings.showNotificationPermission) {
            items.add(NoNotification())
        }

        val dateInt = day.dateInt
        val extras = ArrayList<Any>()
        val settings = AppSettings.settings
        // 259200000 ms is three days (3 × 24 × 3600000). The evaluation prompt appears once the
        // app is older than that and stays until the evaluation button has been clicked.
        if (System.currentTimeMillis() - AppSettings.getInstallTime() > 259200000L && !settings.clickEvaluationButton) {
            extras.add(EvaluationInfo(R.string.evaluation_message))
        }
        if (settings.dailySentence) {
            // Sentences are only shown up to today; missing ones are fetched in the background
            val sentence: Sentence? = if (CalendarHelper.toDateInt(todayCalendar) < dateInt) {
                null
            } else {
                val cache = moreInfoRepository.sentenceCache
                // On a cache miss, all stored sentences whose dateline is within 10 of dateInt are
                // loaded into the cache in one query, so neighbouring days are then served from
                // memory.
                var cached = cache.get(dateInt)
                if (cached == null) {
                    for (item in SQLite.select().from(Sentence::class)
                        .where(Sentence_Table.dateline.between(dateInt - 10).and(dateInt + 10))
                        .queryList(CalendarDatabase.get())) {
                        cache.put(item.dateline, item)
                    }
                    cached = cache.get(dateInt)
                    // If the sentence is still missing, it is fetched on a background thread, and
                    // this call shows no sentence card.
                    if (cached == null) {
                        thread {
                            moreInfoRepository.loadSentence(dateInt)
                        }
                    }
                }
                cached
            }
            if (sentence != null) {
                extras.add(sentence)
            }
        }
        if (settings.recentCountdownInCalendar) {
            // Countdowns are built only when the selected day is today. The result is cached with
            // today's dateInt, so it is rebuilt at most once per day unless the cache is replaced.
            val countdowns: RecentCountdowns? = if (CalendarHelper.toDateInt(todayCalendar) != dateInt) {
                null
            } else {
                val cached = moreInfoRepository.recentCountdowns
                if (cached != null && cached.ymd == dateInt) {
                    cached
                } else {
                    val today = utcTodayCalendar
                    val cursor = CalendarHelper.copyCalendar(today)
                    val anniversaries = AnniversaryUtils.getAnniversaries()
                    val sortedAnniversaries = anniversaries.sortedWith(
                        AnniversaryComparator(CalendarHelper.createDefaultCalendar(), today.timeInMillis)
                    )
                    val entities = ArrayList<CountdownEntity>()
                    val vacationNames = ArrayList<Pair<Int, String>>()
                    for (plan in VacationData.PLANS) {
                        // A vacation's first rest day carries its name.
                        vacationNames.addAll(
                            plan.items.asSequence()
                                .mapNotNull { vacation -> vacation.r?.firstOrNull()?.let { it to (vacation.n ?: "") } }
                        )
                    }
                    // If two vacations start their rest on the same day, toMap keeps the later
                    // name.
                    val vacationMap = vacationNames.toMap()
                    // The requested count is clamped to 0..10. With 0, the loop never runs and the
                    // card holds an empty list.
                    val count = AppSettings.settings.recentCountdownCount.coerceIn(0, 10)
                    // Starts from the day after today, because the cursor moves forward before
                    // each check. One day can add several entries, so the list can overshoot the
                    // count. For example, with a count of 3, two entries so far and a day with two
                    // matches, the list ends with 4.
                    while (entities.size < count) {
                        cursor.add(Calendar.DAY_OF_MONTH, 1)
                        val ymd = YearMonthDay.from(cursor)
                        // An anniversary matches only if its nextDate equals the cursor's millis
                        // exactly, that is, the same time of day as utcTodayCalendar.
                        val matched = sortedAnniversaries.filter { it.nextDate == cursor.timeInMillis }
                        for (anniversary in matched) {
                            val name = AnniversaryUtils.displayTitle(anniversary, AppUtils.context).toString()
                            entities.add(CountdownEntity(name, ymd))
                        }
                        val vacation = vacationMap[CalendarHelper.toDateInt(cursor)]
                        if (vacation != null) {
                            entities.add(CountdownEntity(vacation, ymd))
                        }
                        // Lunar and calendar festivals count only when their name is in
                        // HolidayLookup.festivalNames. Solar terms are always added.
                        val lunarFestival = LunarCalendar.getLunarDay(cursor).lunarDate?.let(LunarCalendar::getFestival)
                            ?.takeIf { HolidayLookup.festivalNames.contains(it) }
                        if (lunarFestival != null) {
                            entities.add(CountdownEntity(lunarFestival, ymd))
                        }
                        val festival = HolidayLookup.findFestival(cursor)
                            ?.takeIf { HolidayLookup.festivalNames.contains(it) }
                        if (festival != null) {
                            entities.add(CountdownEntity(festival, ymd))
                        }
                        val solar = LunarCalendar.getLunarDay(cursor).solar
                        if (solar != null) {
                            entities.add(CountdownEntity(solar, ymd))
                        }
                    }
                    // Stores the result under today's dateInt, which is the value the cache check
                    // above compares against ymd.
                    RecentCountdowns(CalendarHelper.toDateInt(todayCalendar), entities).also {
                        moreInfoRepository.recentCountdowns = it
                    }
                }
            }
            if (countdowns != null) {
                extras.add(countdowns)
            }
        }
        val flattened = ArrayList<Any>()
        for (extra in extras) {
            // A list-valued extra is expanded with its nulls dropped. Any other extra goes in as a
            // single item.
            val expanded: List<Any> = if (extra is List<*>) extra.filterNotNull() else listOf(extra)
            flattened.addAll(expanded)
        }

        // Work times and duties are merged into one card each
        val workTimes = ArrayList<DailyWorkTime>()
        val duties = ArrayList<DutyInDay>()
        for (item in flattened) {
            when (item) {
                is DailyWorkTime -> workTimes.add(item)
                is DutyInDay -> duties.add(item)
                else -> resultList.add(item)
            }
        }
        // The day's own entries go through the same split, so their work times and duties join the
        // merged cards too.
        for (item in sortedExtras(day)) {
            when (item) {
                is DailyWorkTime -> workTimes.add(item)
                is DutyInDay -> duties.add(item)
                else -> resultList.add(item)
            }
        }
        if (workTimes.isNotEmpty()) {
            // The merged card takes its date from the first work time and carries all of them.
            resultList.add(WorkTimesInDay(workTimes.first().dateInt, workTimes))
        }
        if (duties.isNotEmpty()) {
            // The merged duty card keeps the first duty's ymd and dutyInfo, and the union of all
            // the duties' types, with toSet removing duplicates.
            val first = duties.first()
            resultList.add(
                DutyInDay(first.ymd, first.dutyInfo, duties.flatMap { it.types }.toSet())
            )
        }
        // Cards without a stored SortOrder get order 0. The announcement and NoNotification
        // items were added to items earlier, so they always come before the sorted cards.
        items.addAll(resultList.sortedWith(compareBy<Any> {
            // sortedWith is stable, so cards with equal orders keep the order they were built in:
            // DayInfo, extras, entries, work times, then duties.
            sortOrders[getCardSidByItem(it)]?.order ?: 0L
        }))
        // Replaces the list's models with the freshly built list.
        binding.list.setModels2(items)
    }

    fun showSearchIcon(show: Boolean) {
        // Callers hide the search icon while the sync-error icon is shown, so the two never show
        // together.
        binding.ibSearch.isVisible = show
    }

    private fun sortedExtras(day: DayData): List<Any> {
        // A day with no events list contributes no entries.
        val schedulables = day.events ?: return emptyList()
        // Plain list models go first; among them the ones matching isAllDay go last, otherwise by date
        return schedulables.map { it.entity }.sortedWith(ItemComparator(0))
    }

    /**
     * Shows ivPro with a badge only when proRedPoint is set and the caller's flag is true. In
     * every other case ivPro is gone. onResume passes trialFeature && !isPro.
     */
    private fun updateVideoButton(ifVip: Boolean) {
        if (AppSettings.settings.proRedPoint && ifVip) {
            ViewCalendarUtils.setVisible(binding.ivPro)
            // The badge is attached after the next layout so it is placed against ivPro's laid-out
            // bounds. The listener removes itself so it runs once, and the old badge is detached
            // first so repeated resumes don't stack badges.
            binding.ivPro.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        binding.ivPro.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        redPoint?.let { BadgeUtils.detachBadgeDrawable(it, binding.ivPro) }
                        val badge = BadgeDrawable.create(requireContext())
                        redPoint = badge
                        BadgeUtils.attachBadgeDrawable(badge, binding.ivPro)
                    }
                }
            )
            return
        }
        ViewCalendarUtils.setGone(binding.ivPro)
    }

    /**
     * 当添加按钮被点击时回调回来
     */
    override fun onAddKeyClick(view: View) {
        // The add-type screen receives the selected day, or today when none is selected, as millis
        // under "date". The time of day comes from the copy of utcTodayCalendar.
        val calendar = CalendarHelper.copyCalendar(utcTodayCalendar)
        CalendarHelper.setDateInt(calendar, selectedDay?.dateInt ?: CalendarHelper.toDateInt(todayCalendar))
        val bundle = Bundle()
        bundle.putLong("date", calendar.timeInMillis)
        val fragment = AddTypeSelectFragment()
        fragment.arguments = bundle
        fragment.show(activityFragmentManager)
    }

    /**
     * The add key is shown for this tab at all times.
     */
    override fun showAddKey(): Boolean = true

    @SuppressLint("UnsafeOptInUsageError")
    override fun onClick(v: View?) {
        // A null view is ignored.
        if (v == null) return
        when (v.id) {
            R.id.ibSearch -> {
                val fragment = SearchFragment.newInstance()
                val rect = Rect()
                // The search screen receives the toolbar's visible on-screen rectangle.
                binding.toolbar.getGlobalVisibleRect(rect)
                fragment.setFromRect(rect)
                fragment.show(activityFragmentManager)
            }
            R.id.ibToday -> {
                binding.calendarView.selectDateInt(CalendarHelper.toDateInt(todayCalendar), false)
            }
            R.id.layoutSelectMonth -> {
                val date = YearMonthDay.from(selectedDay?.dateInt ?: CalendarHelper.toDateInt(todayCalendar))
                val bundle = Bundle()
                bundle.putInt("year", date.year)
                bundle.putInt("month", date.month)
                bundle.putInt("day", date.day)
                val fragment = DateSelectDialogFragment()
                fragment.arguments = bundle
                fragment.show(childFragmentManager, null)
            }
            R.id.ivPro -> {
                EntryFragments.newInstance("direct")
                    .show(activityFragmentManager, "s") { _, _ ->
                        binding.ivPro.isVisible = !AppSettings.settings.isPro
                    }
                // The badge is detached and proRedPoint cleared only if a badge was attached.
                redPoint?.let {
                    BadgeUtils.detachBadgeDrawable(it, binding.ivPro)
                    AppSettings.settings.proRedPoint = false
                }
            }
            R.id.ibMore -> {
                val context = requireContext()
                val menu = AppMenu(context)
                menu.onSelect = ::onMenuItemClick
                // The pro item is removed from the menu once the user is pro.
                val items = listOf(
                    MenuHeaderItem(R.id.vAppRefresh, R.drawable.ic_round_refresh_24, context.getString(R.string.refresh)),
                    MenuHeaderItem(R.id.vAppSync, R.drawable.ic_round_cloud_sync_24, context.getString(R.string.sync)),
                    MenuHeaderItem(R.id.vAppSettings, R.drawable.ic_round_settings_24, context.getString(R.string.settings)),
                    MenuHeaderItem(R.id.vAppScreenshot, R.drawable.ic_round_share_24, context.getString(R.string.share_screenshot)),
                    MenuHeaderItem(R.id.vAppFontSize, R.drawable.ic_round_text_fields_24, context.getString(R.string.menu_font_size)),
                    MenuHeaderItem(R.id.vAppCardSettings, R.drawable.ic_round_view_object_track_24, context.getString(R.string.menu_card_settings)),
                    MenuHeaderItem(R.id.vAppResetDefault, R.drawable.ic_round_widgets_24, context.getString(R.string.reset_default)),
                    MenuHeaderItem(R.id.vAppPro, 2131231019, context.getString(2131952240))
                ).filterNot { it.id == R.id.vAppPro && AppSettings.settings.isPro }
                val currentMode = binding.calendarView.currentMode
                // The land layout has no day-mode icon. The portrait day-mode icon counts modes 0
                // and 1 as selected.
                val list = if (binding.calendarView.isLandMode) {
                    mutableListOf(
                        IconMenuItem(R.id.vAppWeekMode, R.drawable.ic_round_calendar_view_month_24, currentMode == 2),
                        IconMenuItem(R.id.vAppWorksMode, R.drawable.ic_round_calendar_view_day_24, currentMode == 3),
                        IconMenuItem(R.id.vAppHolidayMode, R.drawable.ic_round_calendar_view_three_day_24, currentMode == 4),
                        IconMenuItem(R.id.vAppVacationMode, R.drawable.ic_round_calendar_view_week_24, currentMode == 5)
                    )
                } else {
                    mutableListOf(
                        IconMenuItem(R.id.vAppDayMode, R.drawable.ic_round_format_list_bulleted_24, currentMode == 0 || currentMode == 1),
                        IconMenuItem(R.id.vAppWeekMode, R.drawable.ic_round_calendar_view_month_24, currentMode == 2),
                        IconMenuItem(R.id.vAppWorksMode, R.drawable.ic_round_calendar_view_day_24, currentMode == 3),
                        IconMenuItem(R.id.vAppHolidayMode, R.drawable.ic_round_calendar_view_three_day_24, currentMode == 4),
                        IconMenuItem(R.id.vAppVacationMode, R.drawable.ic_round_calendar_view_week_24, currentMode == 5)
                    )
                }
                menu.setMenuItems(items, IconMenuGroup(list))
                menu.show(v)
            }
            R.id.ivSyncError -> {
                // Opening the sync messages screen also starts a new sync with argument 1.
                val fragment = SyncMessagesFragment()
                fragment.arguments = Bundle()
                fragment.show(activityFragmentManager)
                SyncManager.sync(1)
            }
        }
    }

    override fun onDateSelected(year: Int, month: Int, day: Int) {
        // YearMonthDay.toInt produces the date-int form that selectDateInt takes.
        YearMonthDay(year, month, day).run {
            binding.calendarView.selectDateInt(toInt(), false)
        }
    }

    /**
     * Undoes what setupUI and construction set up: the system event repository is closed and the
     * sync listener is removed.
     */
    override fun onDestroy() {
        super.onDestroy()
        systemEventRepository.close()
        SyncManager.removeListener(this)
    }

    override fun createViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ) = FragmentCalendarBinding.inflate(inflater, container, false)

    /**
     * Subscriptions receive events only while the fragment is resumed, because onResume registers
     * and onPause unregisters. The anniversary cache is cleared before the reload so the reload
     * sees the changes.
     */
    @Subscribe
    fun onEvent(event: AnniversaryChangedEvent) {
        AnniversaryUtils.clearCache()
        reload()
    }

    @Subscribe
    fun onEvent(event: DayChangedEvent) {
        // A new day: today's recent countdowns are rebuilt and the calendar marks the new today.
        CalendarTaskFunction(this, 9).invoke()
    }

    @Subscribe
    fun onEvent(event: RefreshEvent) {
        reload()
    }

    @Subscribe
    fun onEvent(event: DataChangedEvent) {
        reload()
    }

    @Subscribe
    fun onEvent(event: CalendarChangedEvent) {
        // When the fragment is detached, the handler returns before reloading.
        binding.calendarView.updateConfig(AppSettings.createWidgetStyle(context ?: return))
        reload()
    }

    @Subscribe
    fun onEvent(event: PrivilegeEvent) {
        updateVideoButton(event.isVip)
    }

    @Subscribe
    fun onEvent(event: ContentChangedEvent) {
        reload()
    }

    /**
     * The view is reloaded each time the fragment becomes visible again, covering changes made
     * while it was hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            reload()
        }
    }

    override fun onPause() {
        super.onPause()
        // The isRegistered checks keep register and unregister from running twice, since EventBus
        // throws on a second registration of the same subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // announcementCheck runs on every resume but throttles itself to once per hour.
        updateVideoButton(AppSettings.settings.trialFeature && !AppSettings.settings.isPro)
        announcementCheck()
    }

    override fun onResumeAgain() {
        super.onResumeAgain()
        // Reloads so data changed while the fragment was in the background is picked up.
        reload()
    }

    override fun onSettingsChanged() {
        // The month pages are told first. The view config is updated only while a context is
        // available.
        dateSkipListeners.forEach { it.onSettingsChanged() }
        context?.let {
            binding.calendarView.updateConfig(AppSettings.createWidgetStyle(it))
            binding.calendarView.requestLayout()
        }
    }

    /**
     * The error icon follows lastSyncError, the search icon takes the opposite state, and the view
     * reloads with the synced data.
     */
    override fun onSyncEnd(syncResult: SyncResult) {
        runOnUiThread {
            binding.pbSync.isVisible = false
            binding.ivSyncError.isVisible = AppSettings.settings.lastSyncError
            showSearchIcon(!AppSettings.settings.lastSyncError)
            reload()
        }
    }

    /**
     * A sync error leaves the data alone and only switches the progress bar to the error icon.
     */
    override fun onSyncError(e: Exception) {
        runOnUiThread {
            binding.pbSync.isVisible = false
            binding.ivSyncError.isVisible = true
            showSearchIcon(false)
        }
    }

    override fun onSyncStart() {
        runOnUiThread {
            binding.ivSyncError.isVisible = false
            binding.pbSync.isVisible = true
        }
    }

    /**
     * Tints the progress bar with the theme's accent, rebinds every card through
     * notifyDataSetChanged, and restyles the calendar view. All of this is skipped while detached.
     */
    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        context?.let {
            ColorStateList.valueOf(theme.accentColor()).run {
                binding.pbSync.progressTintList = this
                binding.pbSync.indeterminateTintList = this
                binding.pbSync.secondaryProgressTintList = this
            }
            binding.list.postInvalidate()
            binding.list.adapter?.notifyDataSetChanged()
            binding.calendarView.updateConfig(AppSettings.createWidgetStyle(it))
        }
    }

    override fun onWorkTimeUpdated(dateInt: Int) {
        // After a work-time edit, the view is reloaded and a sync is started with argument 8.
        reload()
        SyncManager.sync(8)
    }

    /** A result handed on by [AddCountdownGroupDialogFactory]: what it changed is reloaded. */
    fun onResult(requestKey: String, result: Bundle) {
        reload()
    }

    fun pendingSkipDate(time: Long) {
        // Selection waits until the fragment is resumed. The millis are converted with
        // Calendar.getInstance, which uses the default time zone.
        lifecycleScope.launchWhenResumed {
            binding.calendarView.selectDateInt(
                CalendarHelper.toDateInt(Calendar.getInstance().apply {
                    timeInMillis = time
                }),
                false
            )
        }
    }

    /**
     * Sets up the calendar view before initToday selects today. Binders and the decoration are
     * registered before the first reload fills the list, and the sync listener added here is
     * removed in onDestroy.
     */
    override fun setupUI(savedInstanceState: Bundle?) {
        initCalendarView()
        initToday()
        binding.ivSyncError.isVisible = AppSettings.settings.lastSyncError
        showSearchIcon(!AppSettings.settings.lastSyncError)
        binding.ivSyncError.setOnClickListener(this)
        binding.ibToday.setOnClickListener(this)
        binding.ibMore.setOnClickListener(this)
        binding.ibSearch.setOnClickListener(this)
        binding.ivPro.setOnClickListener(this)
        binding.layoutSelectMonth.setOnClickListener(this)

        binding.list.initAdapter()
        binding.layoutToolbar.showInMain = true
        SyncManager.addListener(this)
        addItemDecoration()
        registerViewBinder()
        // The first reload runs through doWithPermissions with READ_CALENDAR.
        doWithPermissions(arrayOf("android.permission.READ_CALENDAR")) {
            reload()
        }
    }

    companion object {
        private const val TAG = "CalendarFragment"

        @JvmStatic
        fun newInstance(): CalendarFragment = CalendarFragment()

        /**
         * Order of a day's items: plain list models first; among them the ones matching isAllDay
         * go last, otherwise by date.
         */
        fun compareItems(first: Any?, second: Any?): Int {
            return if (first is ListEventModel && second is ListEventModel) {
                if (first.isAllDayEvent() && second.isAllDayEvent()) {
                    first.date.compareTo(second.date)
                } else if (first.isAllDayEvent()) {
                    1
                } else if (second.isAllDayEvent()) {
                    -1
                } else {
                    first.date.compareTo(second.date)
                }
            } else if (first is ListEventModel) {
                -1
            } else if (second is ListEventModel) {
                1
            } else {
                0
            }
        }

        @JvmField
        val localCal: Calendar = CalendarHelper.newCalendar(TimeZone.getDefault())
    }
}
