/*
 * CalendarCallback is a two-argument callback whose `kind` picks one of several calendar-screen
 * actions for a CalendarFragment. Kind 1 does the heavy work. It builds a DayData for every date
 * in an inclusive range and loads events, anniversaries, notes, vacation plans, duty shifts and
 * work times for the whole range once. It then fills each day's detail and runs the per-day
 * collectors in the stored sort order. Finally it passes the result to the fragment's calendar
 * view. The other kinds select or refresh a day, open detail dialogs for the almanac, events,
 * anniversaries and notes, or ask for calendar permission first.
 */
package me.sysavan.calendar.ui.calendar

import android.Manifest
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import almanac.AlmanacRepository
import app.util.AppUtils
import calendar.data.CalendarPermissions
import calendar.data.VacationData
import calendar.AnniversaryUtils
import calendar.AppSettings
import calendar.DayFactory
import calendar.LunarCalendar
import schedule.view.DayData
import callbacks.PermissionCallback
import com.dbflow5.query.SQLite
import com.google.gson.reflect.TypeToken
import app.calendar.MultiKeyComparator
import app.calendar.DateConstants
import app.device.CalendarHelper
import holiday.HolidayLookup
import com.google.gson.Gson
import me.sysavan.calendar.R
import me.sysavan.calendar.data.Anniversary
import me.sysavan.calendar.data.DailyWorkTime
import me.sysavan.calendar.data.DailyWorkTime_Table
import me.sysavan.calendar.data.DayInfo
import me.sysavan.calendar.data.DutyInDay
import me.sysavan.calendar.data.DutyInfo
import me.sysavan.calendar.data.DutyItem
import me.sysavan.calendar.data.DutyItem_Table
import me.sysavan.calendar.data.DutySingleDay
import me.sysavan.calendar.data.DutySingleDay_Table
import me.sysavan.calendar.data.Event
import me.sysavan.calendar.data.NoCalendarPermission
import me.sysavan.calendar.data.Note
import me.sysavan.calendar.data.RecurringEvent
import me.sysavan.calendar.data.SortOrder
import me.sysavan.calendar.data.SortOrder_Table
import me.sysavan.calendar.data.isDeleted
import me.sysavan.calendar.data.isNotDeleted
import me.sysavan.calendar.data.db.CalendarDatabase
import me.sysavan.calendar.data.db.calendarDatabase
import me.sysavan.calendar.ui.countdown.anniversary.AnniversaryDetailsFactory
import me.sysavan.calendar.ui.event.EventDetailsFragment
import me.sysavan.calendar.ui.note.NoteDetailsFragment
import app.util3.AlipayClient.Companion.getShiftInfosOrDefault
import app.util3.AlipayClient.Companion.isAllDayEvent
import app.util4.ColorUtils2
import app.calendar.sync.CarLimitScheduleCollector
import app.calendar.sync.DayScheduleCollector
import app.calendar.sync.DutyWorkTimeCollector
import app.calendar.sync.NoteRepository
import app.calendar2.SortComparator
import app.network.CalendarTask
import java.util.Calendar

/**
 * One instance serves one `kind`, and `p1` and `p2` are cast to the types that kind expects, so
 * passing the wrong argument types throws ClassCastException.
 */
class CalendarCallback(
    private val fragment: CalendarFragment,
    private val kind: Int
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                // A null day is ignored, so selection only changes when an actual DayData arrives.
                val b = p2 as DayData?
                if (b != null) {
                    fragment.selectDay(b)
                }
            }

            1 -> {

                // Both bounds are date ints in the same year*10000+month*100+day form used to key
                // notes below.
                val startInt = p1 as Int
                val endInt = p2 as Int
                val calendar = CalendarHelper.createDefaultCalendar()
                CalendarHelper.setDateInt(calendar, startInt)
                val days = ArrayList<DayData>()
                var currentInt: Int
                // The do-while adds the current date before checking it, so the end date is
                // included and at least one day is produced even when start is not below end.
                do {
                    currentInt = CalendarHelper.toDateInt(calendar)
                    days.add(DayData(currentInt))
                    calendar.add(Calendar.DATE, 1)
                } while (currentInt < endInt)
                // The fu and jiu tables are read from assets at most once, because the flag is set
                // only after both parse. If either open or parse throws, the flag stays false and
                // the next call retries.
                if (!DayFactory.enabled) {
                    val am = AppUtils.context.assets
                    val type = object : TypeToken<HashMap<Int, Int>>() {}.type
                    val fuStr = am.open("fu.json").use { inputStream ->
                        inputStream.bufferedReader().readText()
                    }
                    DayFactory.fuDays =
                        Gson().fromJson<HashMap<Int, Int>>(fuStr, type)

                    val jiuStr = am.open("jiu.json").use { inputStream ->
                        inputStream.bufferedReader().readText()
                    }
                    DayFactory.jiuDays =
                        Gson().fromJson<HashMap<Int, Int>>(jiuStr, type)
                    DayFactory.enabled = true
                }
                val repo = fragment.calendarViewRepository
                // The DayInfo cards of these days read what each day suits and avoids from its row.
                if (AppSettings.settings.showAlmanac) AlmanacRepository().fill(days.first().dateInt, days.last().dateInt)

                // Despite its name, this holds the first date of the requested range, and
                // lastDayOfPrevMonth holds the last date of the range.
                val firstDayOfThisMonth: Int = days.first().dateInt
                val lastDayOfPrevMonth: Int = days.last().dateInt
                val events: Map<Int, List<Any>>
                val startCal = CalendarHelper.newClearedCalendar(null)
                // `dayCal` is kept apart from `startCal`, which is moved around below, so the two
                // kinds of event bucketing never share a calendar's state.
                val dayCal = CalendarHelper.createDefaultCalendar()
                CalendarHelper.setDateInt(startCal, firstDayOfThisMonth)
                // Without READ_CALENDAR, every day in the range maps to the same one-item list
                // holding a NoCalendarPermission marker, and that list stands in for the day's
                // events.
                if (!ColorUtils2.hasPermission(AppUtils.context, Manifest.permission.READ_CALENDAR)) {
                    val noCalendarPermission = arrayListOf(NoCalendarPermission())
                    events = HashMap<Int, List<Any>>().apply {
                        while (CalendarHelper.toDateInt(startCal) <= lastDayOfPrevMonth) {
                            put(CalendarHelper.toDateInt(startCal), noCalendarPermission)
                            CalendarHelper.setDayOfMonth(startCal, startCal.get(Calendar.DAY_OF_MONTH) + 1)
                        }
                    }
                } else {
                    // The query window runs from the start of the first day to one millisecond
                    // before the start of the day after the last, so events on the last day are
                    // included.
                    val eventStart = startCal.timeInMillis
                    val eventEnd = run {
                        CalendarHelper.setDateInt(startCal, lastDayOfPrevMonth)
                        CalendarHelper.setDayOfMonth(startCal, startCal.get(Calendar.DAY_OF_MONTH) + 1)
                        startCal.timeInMillis
                    }
                    val eventsData = repo.eventRepository.getEventsBetween(
                        eventStart, eventEnd - 1
                    )
                    // All-day events are bucketed with a separate calendar instance
                    events =
                        eventsData.groupBy {
                            // The `startCal` reused here has already given up its range values, so
                            // overwriting its time for each event is harmless.
                            if (it.isAllDayEvent()) CalendarHelper.toDateInt(dayCal.apply { timeInMillis = it.date })
                            else CalendarHelper.toDateInt(startCal.apply { timeInMillis = it.date })
                        }
                }

                val anniversaries = AnniversaryUtils.groupSolar()


                val lunarAnniversaries =
                    AnniversaryUtils.groupLunar()

                val notes = NoteRepository.getNotesByDateRange(
                    firstDayOfThisMonth, lastDayOfPrevMonth
                ).map {
                    // The collectors receive copies, so anything they change on a note stays off
                    // the objects returned by NoteRepository.
                    it.copy()
                }.groupBy {
                    // This key matches the range's date ints. For example, month 3 day 7 of year Y
                    // gives Y*10000 + 307.
                    it.year * 10000 + it.month * 100 + it.day
                }

                val vacationPlans = VacationData.getPlansByYear()


                // Duty shifts are computed only when both the duty assistant and its calendar
                // display are switched on. Otherwise every day sees an empty map.
                val dutyData = if (AppSettings.settings.dutyAssistantEnable && AppSettings.settings.dutyAssistantShowCalendar) {
                    val maxCal = CalendarHelper.createDefaultCalendar()
                    CalendarHelper.setDateInt(maxCal, lastDayOfPrevMonth)
                    // `end` is the start of the range's last day, so plans that start later than
                    // that are dropped before the day loop.
                    val end = maxCal.timeInMillis

                    val allDutyInfos =
                        (SQLite.select().from(DutyInfo::class)
                            .queryList(calendarDatabase))
                    // findLast below picks from this list in SortComparator(2) order, so which
                    // plan wins on a day depends on that ordering.
                    val dutyInfos = allDutyInfos.filter { !it.isDeleted && it.startDate <= end }
                        .sortedWith(SortComparator(2))
                    // Single-day overrides are keyed by date, and rows whose deleted flag is 1 are
                    // excluded. Where one exists, it replaces the cycle calculation for that date.
                    val singleDutyDays = SQLite.select().from(DutySingleDay::class)
                        .where(DutySingleDay_Table.dateInt.between(firstDayOfThisMonth)
                            .and(lastDayOfPrevMonth)).and(DutySingleDay_Table.deleted.notEq(1))
                        .queryList(calendarDatabase).associateBy { it.dateInt }

                    val dutyDays = HashMap<Int, DutyInDay>()
                    val currentCalendar = CalendarHelper.createDefaultCalendar()
                    // These caches hold the last plan's shift types and items. Consecutive days
                    // under the same plan reuse them, so the database is queried again only when
                    // the chosen plan id changes.
                    var cachedDutyInfo: DutyInfo? = null
                    var cachedDutyShifts: Set<Int>? = null
                    var cachedDutyId: Long? = null
                    var cachedDutyItems: List<DutyItem>? = null

                    var dateInt = firstDayOfThisMonth
                    while (dateInt <= lastDayOfPrevMonth) {
                        CalendarHelper.setDateInt(currentCalendar, dateInt)
                        val date = currentCalendar.timeInMillis

                        // Latest plan started by this day, dropped if it has already ended
                        val dutyInfo = dutyInfos.findLast { info ->
                            info.startDate <= date
                        }?.takeIf { info ->
                            val endDate = info.endDate
                            endDate == null || endDate >= date
                        }

                        if (dutyInfo != null) {
                            // The cached set holds every shift type the plan defines, and it is
                            // rebuilt whenever the day's plan differs from the cached one.
                            if (cachedDutyShifts == null || cachedDutyInfo?.id != dutyInfo.id) {
                                cachedDutyShifts = dutyInfo.getShiftInfosOrDefault(AppUtils.context).map { it.type }.toSet()
                                cachedDutyInfo = dutyInfo
                            }

                            val single = singleDutyDays[dateInt]
                            if (single != null) {
                                val shifts = single.typesValue
                                val dutyShiftTypes = shifts.toMutableSet()
                                // Only override types the plan still defines are kept. If none
                                // remain, the day gets no duty entry.
                                dutyShiftTypes.retainAll(cachedDutyShifts)
                                if (dutyShiftTypes.isNotEmpty()) dutyDays[dateInt] = DutyInDay(dateInt, dutyInfo, dutyShiftTypes)
                            } else {
                                // The item cache is tracked by its own id, separate from the
                                // shift-type cache, because it is filled only on days without an
                                // override.
                                if (cachedDutyItems == null || cachedDutyId != dutyInfo.id) {
                                    cachedDutyItems = SQLite.select().from(DutyItem::class)
                                        .where(DutyItem_Table.dutyId.eq(dutyInfo.id))
                                        .queryList(calendarDatabase)
                                    cachedDutyId = dutyInfo.id
                                }
                                // An empty item list is treated the same as no items, so the day
                                // gets no cycle-based entry.
                                val dutyItems = if (!cachedDutyItems.isNullOrEmpty()) cachedDutyItems else null
                                if (dutyItems != null && date >= dutyInfo.startDate) {
                                    val mod = dutyInfo.cycle
                                    // Whole days since the plan start pick the slot in the
                                    // repeating cycle, which must be positive. For example, with
                                    // cycle 4 and 10 days elapsed, 10 % 4 = 2, so items with index
                                    // 2 apply.
                                    val daysDiff = (date - dutyInfo.startDate) / 86400000L
                                    val intendedIndex = (daysDiff % mod).toInt()
                                    val shiftsForDay = dutyItems.filter { it.index == intendedIndex }

                                    if (shiftsForDay.isNotEmpty()) {
                                        val dutyShiftTypes = shiftsForDay.map { it.type }.toSet()
                                        val shifts = dutyShiftTypes.toMutableSet()
                                        shifts.retainAll(cachedDutyShifts)
                                        // As with overrides, cycle shifts are filtered down to
                                        // types the plan defines, and the day is stored only if
                                        // some remain.
                                        if (shifts.isNotEmpty()) dutyDays[dateInt] = DutyInDay(dateInt, dutyInfo, shifts)
                                    }
                                }
                            }
                        }
                        // Advancing by day-of-month and re-reading the date int is what ends the
                        // loop once the date passes the range's last day.
                        CalendarHelper.setDayOfMonth(currentCalendar, currentCalendar.get(Calendar.DAY_OF_MONTH) + 1)
                        dateInt = CalendarHelper.toDateInt(currentCalendar)
                    }
                    dutyDays
                } else {
                    emptyMap<Int, DutyInDay>()
                }


                // Work times are loaded only when they are set to show on the calendar. Deleted
                // rows are dropped, and the rest are grouped so one day can hold several entries.
                val workTimeData = if (AppSettings.settings.workTimeShowCalendar) {
                    val dailyWorkTimeList = SQLite.select().from(DailyWorkTime::class).where(
                        DailyWorkTime_Table.dateInt.between(firstDayOfThisMonth)
                            .and(lastDayOfPrevMonth)
                    ).queryList(CalendarDatabase.get())

                    dailyWorkTimeList.filter { it.isNotDeleted }.groupBy { it.dateInt }
                } else {
                    emptyMap<Int, List<DailyWorkTime>>()
                }

                // One cleared calendar is reused for every day and reset to that day's date at the
                // top of each iteration.
                val tempCalendar = CalendarHelper.newCalendar(null)
                tempCalendar.clear()
                // The task list is shared across days and cleared at the start of each one, so
                // only the current day's four collectors are in it.
                val taskList = ArrayList<Pair<String, () -> Unit>>()
                // Stored sort orders of type 0, keyed by `sid`, feed MultiKeyComparator so the
                // collector order can follow the user's arrangement.
                val sortOrderMap =
                    SQLite.select().from(SortOrder::class).where(SortOrder_Table.type.eq(0))
                        .queryList(calendarDatabase).associateBy { it.sid }
                days.forEach { dayData ->

                    taskList.clear()

                    val date = dayData.dateInt
                    // Only the first vacation plan for the date counts. `rest == true` marks a
                    // holiday, `rest == false` marks a workday, and no plan leaves both flags
                    // false.
                    val holiday = vacationPlans[date]?.firstOrNull()
                    val isHoliday = holiday?.rest == true

                    dayData.detail.apply {
                        this.isHoliday = isHoliday
                        isWorkday = holiday != null && !holiday.rest
                    }

                    CalendarHelper.setDateInt(tempCalendar, date)

                    val solarTerms = DayFactory.solarTerms


                    // The lunar month and day strings, the solar value and the holiday name all
                    // come from this one lunar lookup for the day.
                    val day = LunarCalendar.getLunarDay(tempCalendar)
                    dayData.detail.lunarMonth = day.monthStr
                    dayData.detail.lunarDay = day.dayOfMonthStr
                    dayData.detail.holidayName = DayFactory.holidayLookup(tempCalendar, day)
                    dayData.detail.festival = HolidayLookup.findFestival(tempCalendar)
                    HolidayLookup.findCommemoration(tempCalendar)
                    dayData.detail.solar = day.solar


                    // The fu and jiu tables map a date to an index into the name lists. Dates
                    // missing from a table get a null name.
                    val fuDayIndex = DayFactory.fuDays[date]?.let {
                        DayFactory.fuNames[it]
                    }
                    dayData.detail.fuName = fuDayIndex

                    val jiuDayIndex = DayFactory.jiuDays[date]?.let {
                        DayFactory.jiuNames[it]
                    }
                    dayData.detail.jiuName = jiuDayIndex

                    val week = tempCalendar.get(Calendar.WEEK_OF_YEAR)
                    dayData.detail.weekOfYear = week


                    val dayOfWeek = CalendarHelper.getDayOfWeek(tempCalendar)
                    // The first-day-of-week flag follows the calendar's locale setting rather than
                    // a fixed weekday.
                    dayData.detail.isFirstDayOfWeek =
                        tempCalendar.firstDayOfWeek == dayOfWeek

                    // Today is found by comparing date ints, so the time of day plays no part.
                    dayData.detail.isToday = CalendarHelper.toDateInt(tempCalendar) == CalendarHelper.getDateInt(DateConstants.todayCalendar)


                    // The weekend flag looks only at Saturday and Sunday and ignores the holiday
                    // and workday flags set above.
                    dayData.detail.isWeekend = dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY

                    // All four collectors append to this one `schedules` list and share
                    // `lunarDayMap`, so the day's final list is in whatever order the collectors
                    // ran.
                    val schedules = ArrayList<Any>()
                    // The key of the solar anniversaries (AnniversaryUtils.groupSolar): month * 100 + day.
                    val month = dayData.month * 100 + dayData.day
                    val lunarDayMap: HashMap<Any, Any> = hashMapOf()

                    // Each collector is only built and queued under a label here. None of them
                    // runs until the sorted loop below.
                    DayScheduleCollector(
                        events,
                        date,
                        dayData,
                        lunarAnniversaries,
                        anniversaries,
                        month,
                        notes,
                        schedules,
                        lunarDayMap,
                        dayData.detail
                    ).run {
                        taskList.add(Pair("events", this))
                    }
                    // The same collector class handles duty data with mode 0 and work-time data
                    // with mode 1.
                    DutyWorkTimeCollector(
                        dutyData, date, schedules, lunarDayMap, 0
                    ).run {
                        taskList.add(Pair("duty_assistant", this))
                    }
                    DutyWorkTimeCollector(
                        workTimeData,
                        date,
                        schedules,
                        lunarDayMap,
                        1
                    ).run {
                        taskList.add(Pair("work_time_assistant", this))
                    }
                    CarLimitScheduleCollector(
                        tempCalendar, dayData.detail, schedules, lunarDayMap, date
                    ).run {
                        taskList.add(Pair("limit_assistant", this))
                    }


                    // Run the collectors in the user's configured order
                    taskList.sortedWith(
                        MultiKeyComparator(sortOrderMap, 1)
                    ).forEach {
                        it.second.invoke()
                    }
                    // The finished list replaces whatever the day held before.
                    dayData.schedulables = schedules

                }


                // Days are handed to the view keyed by date int, the same key used for every
                // lookup above.
                fragment.binding.calendarView.appendData(days.associateBy { it.dateInt })
            }

            // Kind 2 refreshes only when the given date int is the currently selected day. The
            // refresh task runs on the UI thread.
            2 -> {
                val b = p1 as Int
                val selectedDay = fragment.selectedDay
                if (selectedDay != null && b == selectedDay.dateInt) {
                    fragment.runOnUiThread {
                        CalendarTask(fragment, selectedDay, 3).invoke()
                    }
                }
            }

            // The almanac dialog gets the day's `ymd` as its "date" argument.
            3 -> {
                val info = p1 as DayInfo
                val dateInt = info.ymd
                val almanacFragment = AlmanacFragment()
                almanacFragment.arguments = Bundle().apply { putInt("date", dateInt) }
                almanacFragment.show(
                    fragment.activityFragmentManager, "almanac", AddCountdownGroupDialogFactory(fragment, 1)
                )
            }

            // Recurring events open their details through the activity's fragment manager.
            4 -> {
                val event = p1 as RecurringEvent
                val fragment =
                    EventDetailsFragment.newInstance(event)
                val fragmentManager = this.fragment.requireActivity().supportFragmentManager
                fragment.show(fragmentManager)
            }

            // The tapped view's on-screen bounds are recorded on the dialog through `fromRect`
            // before it is shown.
            5 -> {
                val anniversary = p1 as Anniversary
                val view = p2 as View
                val fragment =
                    AnniversaryDetailsFactory.newInstance(anniversary)
                val rect = Rect()
                view.getGlobalVisibleRect(rect)
                fragment.fromRect = rect
                fragment.show(this.fragment.activityFragmentManager)
            }

            // Here the view comes first and the note second, the reverse of kind 5 and the default
            // branch.
            6 -> {
                val view = p1 as View
                val note = p2 as Note
                val fragment = NoteDetailsFragment.newInstance(note)
                val rect = Rect()
                view.getGlobalVisibleRect(rect)
                fragment.fromRect = rect
                fragment.show(this.fragment.activityFragmentManager)
            }

            // Kind 7 asks for the calendar permissions with a rationale string, passing the Long
            // and the fragment to PermissionCallback as the action.
            7 -> {
                val longValue = p1 as Long

                fragment.doActionOrRequestPermission(
                    fragment.getString(R.string.need_permission_read_data),
                    1,
                    CalendarPermissions.PERMISSIONS,
                    action = PermissionCallback(longValue, fragment, 1)
                )
            }

            else -> {
                // Every unlisted kind is treated as a plain Event with its tapped view. The view's
                // bounds are recorded before the details open through the activity's fragment
                // manager.
                val event = p1 as Event
                val view = p2 as View
                val fragment =
                    EventDetailsFragment.newInstance(event)
                val rect = Rect()
                view.getGlobalVisibleRect(rect)
                fragment.fromRect = rect
                val fragmentManager = this.fragment.requireActivity().supportFragmentManager
                fragment.show(fragmentManager)
            }
        }
    }

}
