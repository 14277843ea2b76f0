/*
 * Builds every pending alarm for the app (a daily nine o'clock check, anniversary reminders,
 * calendar event reminders and duty shift reminders) as AlarmInfo records, registers them with
 * AlarmManager and keeps the AlarmInfo table in step with what was registered. refreshAlarms
 * gathers the records, compares each by key() with the stored rows, reschedules what is not
 * already alarmed, then inserts, updates or deletes rows and cancels the PendingIntents of dropped
 * rows. createServiceIntent and cancelAlarm must build the same intent with the same request code,
 * so a later cancel matches the earlier schedule. refreshAsync runs the work on one background
 * thread, and registerCalendarObserver listens for changes to the provider's alerts.
 */
package calendar

import android.Manifest
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.CalendarContract.CalendarAlerts
import android.provider.CalendarContract.Events
import android.provider.CalendarContract.Instances
import android.util.Log
import app.calendar.DateConstants
import app.calendar.sync.DutyStore
import app.calendar.sync.EventRepository
import app.calendar.sync.ReminderStore
import util.CommonUtils
import app.device.CalendarHelper
import app.log.ErrorReporter
import app.util3.AlipayClient.Companion.getShiftInfosOrDefault
import app.util3.AlipayClient.Companion.isAllDayEvent
import app.util4.ColorUtils2
import app.recurrence.ErrorLogger
import calendar.AppSettings
import app.util.AppUtils
import com.dbflow5.config.FlowManager
import com.dbflow5.query.SQLite
import com.dbflow5.transaction.FastStoreModelTransaction
import me.sysavan.calendar.data.AlarmInfo
import me.sysavan.calendar.data.DutyInfo
import me.sysavan.calendar.data.DutyItem
import me.sysavan.calendar.data.EventExtras
import me.sysavan.calendar.data.EventExtras_Table
import me.sysavan.calendar.data.SystemCalendarAlert
import me.sysavan.calendar.data.isDeleted
import me.sysavan.calendar.data.isNotDeleted
import me.sysavan.calendar.data.db.CalendarDatabase
import me.sysavan.calendar.data.db.getCalendarDatabase
import me.sysavan.calendar.service.AlarmService
import me.sysavan.calendar.ui.common.AlarmActivity
import java.util.ArrayList
import java.util.Calendar
import java.util.HashSet
import java.util.TimeZone
import java.util.concurrent.Executors
import kotlin.random.Random

object AlarmHelper {

    /**
     * A single worker thread, so queued refresh tasks run one at a time in the order they were
     * submitted.
     */
    val executor = Executors.newSingleThreadExecutor()

    /**
     * Created only on the first registerCalendarObserver call, so the same observer instance is
     * registered every time.
     */
    val observer: Lazy<CalendarAlertObserver> = lazy { CalendarAlertObserver() }

    /**
     * 取消已经注册的Intent
     */
    fun cancelAlarm(
        manager: AlarmManager,
        context: Context,
        intent: Intent
    ) {
        // On API 31 and above FLAG_NO_CREATE makes the lookup return null when no matching
        // PendingIntent exists, and the method then returns without cancelling anything.
        val flags = if (Build.VERSION.SDK_INT >= 31) {
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        // Request code 1 and the foreground-service kind must match the scheduling code in
        // refreshAlarms, or the lookup will not find the registered PendingIntent.
        val pendingIntent = if (Build.VERSION.SDK_INT >= 26) {
            PendingIntent.getForegroundService(
                context,
                1,
                intent,
                flags
            )
        } else {
            PendingIntent.getService(
                context,
                1,
                intent,
                flags
            )
        }
        pendingIntent ?: return
        manager.cancel(pendingIntent)
    }

    /**
     * 刷新所有的Alarms
     */
    fun refreshAlarms(context: Context) {
        // Stored rows are indexed by key() so each newly built record can be matched with its row;
        // if two rows share a key, the later one wins.
        val db = CalendarDatabase.get()
        /**
         * key - record
         */
        val currentAlarms = SQLite.select()
            .from(AlarmInfo::class)
            .queryList(db)
            .associateBy { it.key(); }

        System.currentTimeMillis()

        // Collects the records of every kind built below: type 0 for the nine o'clock check, 1 for
        // anniversaries, 2 for calendar events and 4 for duty shifts.
        val calendarAlerts = mutableListOf<AlarmInfo>()

        //get car alarm
        if (AppSettings.settings.carCityCode <= 0 || !AppSettings.settings.carNotificationEnable) {
            // 未设置或者关闭城市或通知
        } else {

            //每天九点检查
            val time = CalendarHelper.copyCalendar(DateConstants.todayCalendar).apply {
                // Sets the hour to 9 on a copy of todayCalendar, so the shared calendar is not
                // changed.
                CalendarHelper.setHour(this, 9)
            }

            if (time.timeInMillis > System.currentTimeMillis()) {

                calendarAlerts.add(
                    AlarmInfo(
                        null,
                        0,
                        time.timeInMillis
                    )
                )
            } else {
                // Once nine o'clock today has passed, the check moves to nine o'clock tomorrow, so
                // this record always lies in the future.
                time.add(Calendar.DAY_OF_MONTH, 1)
                calendarAlerts.add(
                    AlarmInfo(
                        null,
                        0,
                        time.timeInMillis
                    )
                )
            }
        }

        //get annual
        val annivsersaries = AnniversaryUtils.getAnniversaries()

        // One calendar holds the exact reminder instant, and the cleared one receives its copied
        // date and time; the resulting millis become the alarm time.
        val srcTimeCalendar = CalendarHelper.newClearedCalendar(TimeZone.getDefault())
        val srcTimeCalendarPrecise = CalendarHelper.createDefaultCalendar()

        val now = System.currentTimeMillis()

        //未来两天的闹钟
        val startWindow = now
        // Alarms are built only for the next 48 hours, 172,800,000 ms from now; the next refresh
        // adds later ones.
        val endWindow = now + (2 * 24 * 60 * 60 * 1000L)

        // only the first reminder offset that falls into the window is used per anniversary
        val annualAlarms = annivsersaries.mapNotNull { annual ->
            val annualReminder =
                (annual.reminder?.split(",")?.mapNotNull { it.toIntOrNull() }
                    ?: AnniversaryUtils.defaultReminderOffsets).sorted()

            // Uses the stored nextDate when present, otherwise asks the anniversary to compute its
            // time.
            val sysTime = annual.nextDate ?: annual.getTime(srcTimeCalendarPrecise)

            // Offsets are in minutes and sorted in ascending order, so the offset closest to the
            // event is tried first. Example: an event at 10:00 with reminder "1440,30" tries 09:45
            // then… more exactly, 30 gives 09:30 the same day; if that is outside the window, 1440
            // gives 10:00 the day before.
            annualReminder.firstNotNullOfOrNull {
                srcTimeCalendarPrecise.timeInMillis = sysTime - it * 60000L
                CalendarHelper.copyDateTime(srcTimeCalendar, srcTimeCalendarPrecise)
                val alarmTime = srcTimeCalendar.timeInMillis

                // Reminder times already in the past or more than 48 hours ahead give no alarm for
                // this offset.
                if (startWindow > alarmTime) return@firstNotNullOfOrNull null
                if (alarmTime > endWindow) return@firstNotNullOfOrNull null

                AlarmInfo(
                    null,
                    1,
                    alarmTime,
                    annual.id.toString(),
                    alarmReminder = annual.isAlarmReminder == true
                )
            }
        }

        calendarAlerts.addAll(annualAlarms)

        //get event reminders
        if (!AppSettings.settings.eventReminderEnabled ||
            !ColorUtils2.hasPermission(
                context,
                Manifest.permission.READ_CALENDAR
            )
        ) {

        } else {
            // The column order fixes the cursor indexes 0 to 6 read when building each
            // SystemCalendarAlert.
            val columns = arrayOf(
                Instances._ID,
                CalendarAlerts.EVENT_ID,
                CalendarAlerts.BEGIN, CalendarAlerts.END, CalendarAlerts.ALARM_TIME,
                CalendarAlerts.STATE, CalendarAlerts.MINUTES
            )

            // The window starts at the earlier of local midnight and UTC midnight for today, so
            // alerts are found under either reading of today.
            val queryStart = Math.min(
                DateConstants.utcTodayCalendar.timeInMillis,
                DateConstants.todayCalendar.timeInMillis,
            )
            // The window ends two days after the later of the two midnights.
            val queryEnd = Math.max(
                DateConstants.todayCalendar.timeInMillis,
                DateConstants.utcTodayCalendar.timeInMillis
            ) + 2 * 24 * 60 * 60 * 1000L

            val systemCalendarAlerts = mutableListOf<SystemCalendarAlert>()

            // Reads only alerts that are still scheduled and whose alarm time lies strictly
            // between queryStart and queryEnd.
            AppUtils.context.contentResolver.query(
                CalendarAlerts.CONTENT_URI,
                columns,
                CalendarAlerts.STATE + "=" + CalendarAlerts.STATE_SCHEDULED +
                        " AND " + CalendarAlerts.ALARM_TIME + ">? AND " +
                        CalendarAlerts.ALARM_TIME + "<?",
                arrayOf(
                    queryStart.toString(),
                    queryEnd.toString()
                ),
                null
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    systemCalendarAlerts.add(
                        SystemCalendarAlert(
                            cursor.getLong(0),
                            cursor.getLong(1),
                            cursor.getLong(2),
                            cursor.getLong(3),
                            cursor.getLong(4),
                            cursor.getInt(5),
                            cursor.getInt(6)
                        )
                    )
                }
            }

            val now = System.currentTimeMillis()

            val reminders = ReminderStore.getAllReminders()

            // Reminders are grouped by event id so each event instance below looks up only its own
            // reminders.
            val remindersById = reminders.groupBy { it.eventId }

            // With no app reminders, no events are loaded and only the provider's alerts are used.
            val calendarAlertsByEvent = if (remindersById.isEmpty()) emptyList<SystemCalendarAlert>() else {
                val allReminders = remindersById.values.flatten()
                // Despite the name, this is the largest non-negative reminder offset in ms; adding
                // it to queryEnd reaches events that start after the window but alarm inside it.
                val minAdvanceMs = allReminders.maxOf {
                    (it.minutes
                        .takeIf { it >= 0 } ?: 0) * 60_000L
                }
                // This is the most negative offset (a reminder after the start) in ms, or 0;
                // adding it moves the event query start earlier. Example: offsets 30 and -15 give
                // 1,800,000 and -900,000.
                val maxAdvanceMs = allReminders.minOf {
                    (it.minutes
                        .takeIf { it <= 0 } ?: 0) * 60_000L
                }

                //获取事件(用于根据reminder生成alarm)
                val events = EventRepository(null).getEvents(
                    queryStart + maxAdvanceMs,
                    queryEnd + minAdvanceMs
                )

                // Keys of the form "id|begin|end" make sure each event instance is turned into
                // alerts only once, even if the repository returns it twice.
                val usedRequest = HashSet<String>()
                events.flatMap { event ->
                    val eventId = event.id ?: return@flatMap emptyList<SystemCalendarAlert>()
                    // Canceled events produce no reminders.
                    if (event.status == Events.STATUS_CANCELED) {
                        return@flatMap emptyList<SystemCalendarAlert>()
                    }

                    val id = "${eventId}|${event.begin}|${event.end}"
                    if (!usedRequest.add(id)) return@flatMap emptyList<SystemCalendarAlert>()

                    //reminders for event
                    (remindersById[eventId] ?: emptyList())
                        .mapNotNull { reminder ->
                            val alarmTime =
                                if (!event.isAllDayEvent()) {
                                    // A timed event alarms minutes before begin: a 10:00 start
                                    // with 15 minutes gives 09:45, and a negative value gives a
                                    // time after the start.
                                    event.begin - reminder.minutes * 60_000L
                                } else {
                                    // For all-day events, the year, month and day of begin are
                                    // read through the default calendar.
                                    val standard = CalendarHelper.createDefaultCalendar()
                                        .also { it.timeInMillis = event.begin }
                                    // Those fields are set at 00:00 in the calendar from
                                    // newClearedCalendar(null), and the reminder minutes are
                                    // counted back from that midnight.
                                    val at0 = CalendarHelper.newClearedCalendar(null)
                                        .also {
                                            it.set(
                                                standard.get(Calendar.YEAR),
                                                standard.get(Calendar.MONTH),
                                                standard.get(Calendar.DAY_OF_MONTH),
                                                0,
                                                0,
                                                0
                                            )
                                        }
                                    at0.timeInMillis - reminder.minutes * 60_000L
                                }

                            // An alert is kept only if it falls in the query window and is not
                            // already in the past; state 0 is set for these built alerts.
                            if (queryStart <= alarmTime && alarmTime < queryEnd && alarmTime >= now) SystemCalendarAlert(
                                eventId = eventId,
                                begin = event.begin,
                                end = event.end ?: event.begin,
                                alarmTime = alarmTime,
                                state = 0,
                                minutes = reminder.minutes
                            ) else null
                        }
                }
            }

            systemCalendarAlerts += calendarAlertsByEvent

            // Alerts are merged by the pair of event id and alarm time; associateBy keeps the last
            // one, so an event-built alert replaces a provider alert with the same pair.
            systemCalendarAlerts.associateBy { it.eventId to it.alarmTime }.values.apply {
                systemCalendarAlerts.clear()
                systemCalendarAlerts += this
            }

            // Loads the extras of all alerted events in one query; an empty id list skips the
            // query, and extras without an eventId are keyed by -1.
            val extras = systemCalendarAlerts.mapTo(mutableListOf()) { it.eventId }
                .let { idsKey ->
                    if (idsKey.isEmpty()) return@let emptyMap<Long, EventExtras>()

                    SQLite.select()
                        .from(EventExtras::class)
                        .where(EventExtras_Table.eventId.`in`(idsKey))
                        .queryList(getCalendarDatabase())
                        .associateBy { it.eventId ?: -1L }
                }

            // Only events whose extras set alarmReminder get the full-screen reminder; all others
            // default to false.
            systemCalendarAlerts.forEach { alert ->
                alert.alarmReminder = extras[alert.eventId]?.alarmReminder ?: false
            }

            // The event id becomes the data string of a type 2 record, which the service receives
            // through createServiceIntent.
            systemCalendarAlerts
                .mapTo(calendarAlerts) {
                    AlarmInfo(
                        null,
                        2,
                        it.alarmTime,
                        it.eventId.toString(),
                        alarmReminder = it.alarmReminder
                    )
                }
        }

        //duty and shift
        if (!AppSettings.settings.dutyAssistantEnable) {
        } else {
            val duty = DutyStore(false)
            // Deleted plans are dropped, and sorting by startDate lets buildDutyAlarms pick the
            // latest plan begun on a given day with findLast.
            val dutyInfos =
                DutyStore.getAllDutyInfos()
                    .filter { it.isNotDeleted() }
                    .sortedBy { it.startDate }

            // The duty day starts from UTC midnight of today, and the same calendar is then moved
            // forward one day for tomorrow's shifts.
            val nowDateCalendar = CalendarHelper.copyCalendar(DateConstants.utcTodayCalendar)
            buildDutyAlarms(
                dutyInfos,
                nowDateCalendar,
                context,
                duty
            )?.let {
                calendarAlerts.addAll(it)
            }

            // apply changes nowDateCalendar itself, so from here both names point to tomorrow's
            // date.
            val nextDateCalendar = nowDateCalendar.apply {
                CalendarHelper.setDayOfMonth(
                    this,
                    nowDateCalendar.get(Calendar.DAY_OF_MONTH) + 1
                )
            }

            buildDutyAlarms(
                dutyInfos,
                nextDateCalendar,
                context,
                duty
            )?.let {
                calendarAlerts.addAll(it)
            }
        }

        System.currentTimeMillis()

        val delAlarms = mutableListOf<AlarmInfo>()
        val upAlarms = mutableListOf<AlarmInfo>()
        val addAlarms = mutableListOf<AlarmInfo>()

        // Without an AlarmManager nothing is scheduled and the stored rows stay as they are.
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
        if (alarmManager == null) {
            return
        }

        // Keys of all records built in this pass, used later to find stale rows.
        val currentAlarmIds = hashSetOf<Int>()

        calendarAlerts.forEach { record ->

            val key = record.key()

            currentAlarmIds.add(key)

            // A matching stored row tells whether this alarm was already handled or is being
            // tracked.
            val old = currentAlarms[key]

            // already alarmed
            if (old?.status == 2) return@forEach

            // The same intent built again from the same fields matches the earlier PendingIntent,
            // so it can be cancelled and replaced.
            val service = createServiceIntent(context, record)

            // The activity intent exists only for records that want a full-screen reminder; its
            // random extra goes into the data URI, so each build differs.
            val activity = if (record.alarmReminder != true)
                null
            else record.time!!.let {
                Intent(context, AlarmActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra("time", it)
                    putExtra("type", record.type)
                    putExtra("data", record.data)
                    putExtra("random", Random.Default.nextInt())
                    // Putting the whole intent URI into data makes intents with different extras
                    // differ under intent matching, since extras alone are ignored.
                    data = Uri.parse(this.toUri(Intent.URI_INTENT_SCHEME))
                }
            }

            //reset alarm
            cancelAlarm(manager = alarmManager, context, service)
            activity?.let {
                val pendingIntent = PendingIntent.getActivity(
                    context,
                    273,
                    it,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_NO_CREATE
                )

                if (pendingIntent != null) {
                    alarmManager.cancel(pendingIntent)
                }
            }

            // Records with a null time would throw here; every record built above sets a time.
            val time = record.time!!
            val serviceFlags = if (Build.VERSION.SDK_INT >= 31) {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
            // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent rather
            // than adding a second one.
            val pendingIntent = if (Build.VERSION.SDK_INT >= 26) {
                PendingIntent.getForegroundService(
                    context,
                    1,
                    service,
                    serviceFlags
                )
            } else {
                PendingIntent.getService(
                    context,
                    1,
                    service,
                    serviceFlags
                )
            }

            // A null PendingIntent is logged, and the record is still marked as alarming below.
            if (pendingIntent == null) {
                ErrorLogger.logError("setAlarmIntent error pendingIntent == null")
            } else {
                val showIntent = activity?.let {
                    PendingIntent.getActivity(
                        context,
                        273,
                        it,
                        if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
                    )
                }

                // With a reminder activity the alarm is set as an alarm clock, with the activity
                // as its show intent, unless API 31 and above forbids exact alarms; then an
                // inexact alarm is used.
                if (showIntent != null) {
                    if (CommonUtils.isSdkAtLeast31() &&
                        !alarmManager.canScheduleExactAlarms()
                    ) {
                        alarmManager.set(
                            AlarmManager.RTC_WAKEUP,
                            time,
                            pendingIntent
                        )
                    } else {
                        alarmManager.setAlarmClock(
                            AlarmManager.AlarmClockInfo(
                                time,
                                showIntent
                            ),
                            pendingIntent
                        )
                    }
                } else {
                    // Without an activity, an exact alarm that also fires in idle is used when the
                    // platform allows it, and a plain set otherwise.
                    if (CommonUtils.isSdkAtLeast31()) {
                        if (alarmManager.canScheduleExactAlarms()) {
                            alarmManager.setExactAndAllowWhileIdle(
                                AlarmManager.RTC_WAKEUP,
                                time,
                                pendingIntent
                            )
                        } else {
                            alarmManager.set(
                                AlarmManager.RTC_WAKEUP,
                                time,
                                pendingIntent
                            )
                        }
                    } else if (Build.VERSION.SDK_INT >= 23) {
                        alarmManager.setExactAndAllowWhileIdle(
                            AlarmManager.RTC_WAKEUP,
                            time,
                            pendingIntent
                        )
                    } else {
                        alarmManager.set(
                            AlarmManager.RTC_WAKEUP,
                            time,
                            pendingIntent
                        )
                    }
                }
            }

            // mark as alarming
            if (old == null) {
                // New records are inserted with status 1; rows already at 1 need no write.
                record.status = 1
                addAlarms.add(record)
            } else if (old.status != 1) {
                // This changes the same object held in currentAlarms, so a row that was -1 becomes
                // 1 and is no longer picked for deletion below.
                old.status = 1
                upAlarms.add(old)
            }
        }

        // stale, ignored, or alarmed before today
        currentAlarms.values
            .filter {
                // A row is deleted when this pass did not build its key, when its status is -1, or
                // when it already alarmed (status 2) before today's midnight; a missing time
                // counts as 0.
                currentAlarmIds.contains(it.key()).not() || it.status == -1 ||
                        (it.status == 2 && (it.time ?: 0L) < DateConstants.todayCalendar.timeInMillis)
            }
            .let(delAlarms::addAll)

        // Batch writes run only when there is something to write.
        if (addAlarms.isNotEmpty()) {
            FastStoreModelTransaction
                .insertBuilder(FlowManager.getModelAdapter(AlarmInfo::class.java))
                .addAll(addAlarms)
                .build()
                .execute(db)
        }

        if (upAlarms.isNotEmpty()) {
            FastStoreModelTransaction
                .updateBuilder(FlowManager.getModelAdapter(AlarmInfo::class.java))
                .addAll(upAlarms)
                .build()
                .execute(db)
        }

        if (delAlarms.isNotEmpty()) {
            // Each deleted row's service alarm is cancelled before its row is removed, using the
            // same intent form as when it was scheduled.
            delAlarms.forEach {
                cancelAlarm(
                    manager = alarmManager,
                    context = context,
                    intent = createServiceIntent(context, it)
                )
            }
            FastStoreModelTransaction
                .deleteBuilder(FlowManager.getModelAdapter(AlarmInfo::class.java))
                .addAll(delAlarms)
                .build()
                .execute(db)
        }
    }

    /**
     * 注册日历数据库change事件监听
     */
    fun registerCalendarObserver() {
        // A failed registration is reported and logged rather than thrown, so callers keep running
        // without the observer.
        try {
            AppUtils.context.contentResolver.registerContentObserver(
                CalendarAlerts.CONTENT_URI,
                true,
                observer.value
            )
        } catch (e: Exception) {
            val errMsg = e.message
            ErrorReporter.environment("ERROR", "AlarmHelper", errMsg, e, Thread.currentThread())
            Log.e("AlarmHelper", errMsg, e)
        }
    }

    /**
     * 异步刷新所有Alarm
     */
    fun refreshAsync() {
        // The task is queued on the shared single-thread executor, so it does not run on the
        // calling thread.
        val task = AlarmRefreshTask()
        executor.execute(task)
    }

    fun createServiceIntent(
        context: Context,
        record: AlarmInfo,
    ) = Intent(context, AlarmService::class.java).apply {
        putExtra("time", record.time!!)
        putExtra("type", record.type)
        putExtra("data", record.data)
        // The data URI carries time, type and data, so each record gets its own PendingIntent even
        // though all use request code 1.
        data = Uri.parse(this.toUri(Intent.URI_INTENT_SCHEME))
    }

    fun buildDutyAlarms(
        dutyInfos: List<DutyInfo>,
        nowDateCalendar: Calendar,
        context: Context,
        duty: DutyStore
    ): ArrayList<AlarmInfo>? {
        val time = nowDateCalendar.timeInMillis
        // Picks the latest plan starting on or before the day; if its endDate is before the day,
        // the result is null and the caller adds nothing.
        return dutyInfos.findLast { it.startDate <= time }
            ?.takeIf { it.endDate == null || it.endDate!! >= time }
            ?.let { info ->
                val assistantInfo = info.getShiftInfosOrDefault(context)
                val singleDay = duty.findDutySingleDay(
                    CalendarHelper.toDateInt(nowDateCalendar)
                )?.takeIf { !it.isDeleted() }

                // A non-deleted single-day entry takes precedence over the repeating cycle for
                // that date.
                val types = singleDay?.typesValue ?: run {
                    val dutyItems = DutyStore.getDutyItems(info.id)
                    // The cycle position is the count of whole days since startDate modulo cycle:
                    // 10 days after the start with a cycle of 4 gives index 2.
                    val index =
                        ((time - info.startDate) / (24 * 60 * 60 * 1000L) % info.cycle).toInt()
                    dutyItems.filter { it.index == index }
                        .map(DutyItem::type)
                        .distinct()
                }

                // Advance minutes come from a comma-separated setting; when it is missing or none
                // of its parts parse, 10 minutes are used.
                val alarmTimes = AppSettings.settings.dutyAdvanceReminder?.let {
                    it.split(",")
                        .mapNotNull { s -> s.toIntOrNull() }
                        .takeIf { it.isNotEmpty() }
                } ?: listOf(10)

                types.flatMap { type ->
                    val shiftInfo =
                        assistantInfo.firstOrNull { it.type == type }
                            ?: return@flatMap emptyList<AlarmInfo>()
                    // Shifts whose type has no info or no start time produce no alarms.
                    val startTime = shiftInfo.startTime ?: return@flatMap emptyList<AlarmInfo>()
                    alarmTimes.mapNotNull { minutes ->
                        val dateCalendar = CalendarHelper.createDefaultCalendar().apply {
                            timeInMillis = time
                        }
                        val toCompare = CalendarHelper.copyCalendar(DateConstants.todayCalendar)

                        CalendarHelper.setDateInt(toCompare, CalendarHelper.toDateInt(dateCalendar))
                        // startTime is read as HHMM, so 830 gives 08:30, and a 10 minute advance
                        // then gives 08:20.
                        CalendarHelper.setHour(toCompare, startTime / 100)
                        CalendarHelper.setMinute(toCompare, startTime % 100)

                        CalendarHelper.setMinute(toCompare, CalendarHelper.getMinute(toCompare) - minutes)

                        // Reminder times that are not after the current moment are skipped.
                        if (toCompare.timeInMillis <= System.currentTimeMillis()) {
                            null
                        } else {
                            // The data includes the advance minutes, so each advance for the same
                            // shift gets its own key and PendingIntent. The shift type comes last,
                            // where AlarmService and AlarmActivity read it: "id|minutes|type".
                            AlarmInfo(
                                null,
                                4,
                                toCompare.timeInMillis,
                                info.id.toString() + "|" + minutes + "|" + shiftInfo
                                    .type,
                                alarmReminder = AppSettings.settings.dutyAlarmReminder
                            )
                        }

                    }
                }.toCollection(arrayListOf())
            }
    }
}
