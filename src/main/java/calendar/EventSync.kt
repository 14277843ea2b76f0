/*
 * Applies the editor's delete and save requests to the system calendar provider and the app's own
 * database, with a flag choosing the scope: one occurrence, that occurrence and later ones, or the
 * whole series. removeEvent reloads the stored event and its calendar, then inserts a cancelled
 * exception row, cuts the recurrence short, or removes the series through deleteAllEvents.
 * saveEvent resolves or creates the calendar, then inserts, splits or updates the event. It writes
 * reminders and attendees against the resulting id and finally stores the event's extras. The
 * three repositories held as fields are shared by every call.
 */
package calendar

import android.content.ContentUris
import android.content.ContentValues
import android.provider.CalendarContract
import android.provider.CalendarContract.CalendarAlerts
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import android.provider.CalendarContract.Reminders
import android.util.Log
import app.util.AppUtils
import app.widget.CalendarWidgetUtils
import app.device.DeviceInfo
import app.log.ErrorReporter
import app.recurrence.ErrorLogger
import app.calendar.sync.AttendeeStore
import app.calendar.sync.CalendarRepository
import app.calendar.sync.EventRepository
import app.calendar.sync.ReminderStore
import com.dbflow5.config.FlowManager
import com.dbflow5.query.SQLite
import me.sysavan.calendar.data.Attendees
import me.sysavan.calendar.data.CalendarInfo
import me.sysavan.calendar.data.CalendarSyncStatus
import me.sysavan.calendar.data.Event
import me.sysavan.calendar.data.EventBuilder
import me.sysavan.calendar.data.EventExtras
import me.sysavan.calendar.data.EventExtras_Table
import me.sysavan.calendar.data.Reminder
import me.sysavan.calendar.data.SubModel
import me.sysavan.calendar.data.isSyncNew
import me.sysavan.calendar.data.db.calendarDatabase

object EventSync {
    private val eventRepository = EventRepository(null)

    // 参与人仓库
    private val attendeesRepository = AttendeeStore()

    // 提醒仓库
    private val reminderRepository = ReminderStore()

    /**
     * Returns false when the event has no id, is not in the repository, its calendar cannot be
     * read, or the chosen branch throws; otherwise true, also for a flag other than 0, 1 or 2,
     * which matches no branch and changes nothing.
     */
    fun removeEvent(
        event: Event,
        flag: Int
    ): Boolean {
        val eventId = event.id ?: run {
            ErrorLogger.logError("eventId is null")
            return false
        }
        val eventInDb = eventRepository.getEvent(eventId) ?: run {
            ErrorLogger.logError("eventInDB is null")
            return false
        }
        // Reads the event's calendar by appending its id to Calendars.CONTENT_URI; -1 is appended
        // when the stored event has no calendarId.
        val cursor = AppUtils.context.contentResolver.query(
            ContentUris.appendId(
                Calendars.CONTENT_URI.buildUpon(),
                eventInDb.calendarId ?: -1L
            ).build(),
            arrayOf(
                Calendars._ID,
                Calendars.CALENDAR_COLOR,
                Calendars.CALENDAR_COLOR_KEY,
                Calendars.CALENDAR_DISPLAY_NAME,
                Calendars.CALENDAR_ACCESS_LEVEL,
                Calendars.ACCOUNT_NAME,
                Calendars.ACCOUNT_TYPE,
                Calendars.VISIBLE,
                Calendars.IS_PRIMARY,
                Calendars.CALENDAR_TIME_ZONE,
                Calendars.OWNER_ACCOUNT,
                Calendars.CAL_SYNC7,
                Calendars.CAL_SYNC8,
                Calendars.DELETED,
                Calendars.SYNC_EVENTS
            ),
            null,
            null,
            null
        )
        var calendarInfo: CalendarInfo? = null
        // use closes the cursor, and only the first row is turned into a CalendarInfo.
        cursor?.use {
            if (it.moveToNext()) {
                calendarInfo = CalendarRepository.cursorToCalendarInfo(it)
            }
        }
        // A missing calendarInfo is accepted only when the event has no calendar id or -1, and
        // then the branches below run with null account name and type.
        if (calendarInfo == null && eventInDb.calendarId != null && eventInDb.calendarId != -1L) {
            ErrorLogger.logError("calendarInfo is null")
            return false
        }
        // 删除操作
        try {
            when (flag) {
                0 -> { // 删除这一次
                    createExceptionEvent(event, calendarInfo)
                }

                1 -> { // 删除更远期
                    // The series is ended at this occurrence's begin minus 1000, so the cut-off
                    // lies just before it: a begin of 90000 gives 89000, and earlier occurrences
                    // stay.
                    eventRepository.truncateRecurrence(
                        eventId,
                        calendarInfo?.accountName,
                        calendarInfo?.accountType,
                        event.rRule,
                        event.begin - 1000
                    )
                }

                2 -> { // 删除全部
                    deleteAllEvents(eventInDb, event, calendarInfo)
                }
            }
        } catch (e: Exception) {
            // Any exception from the branches is reported and logged here and becomes a false
            // result instead of propagating.
            ErrorReporter.report("ERROR", "Log", "delete", e, Thread.currentThread())
            Log.e("Log", "delete", e)
            return false
        }
        return true
    }

    /**
     * Removes the whole series when given the series' own row, or only cancels the row when the
     * event points at a parent through originalId.
     */
    private fun deleteAllEvents(
        eventInDb: Event,
        event: Event,
        calendarInfo: CalendarInfo?
    ) {
        val eventId = eventInDb.id ?: return
        val originalId = event.originalId
        // A null or blank originalId marks the event as the series' own row rather than an
        // exception of another event.
        if (originalId == null || originalId.isBlank()) { // 原始日程：
            // Attendee and reminder rows go first; a failure here is only reported, so the event
            // itself is still removed.
            try {
                // 删除参与人和提醒
                AppUtils.context.contentResolver.delete(
                    CalendarContract.Attendees.CONTENT_URI,
                    "${CalendarContract.Attendees.EVENT_ID}=?",
                    arrayOf("$eventId")
                )
                AppUtils.context.contentResolver.delete(
                    Reminders.CONTENT_URI,
                    "${Reminders.EVENT_ID}=?",
                    arrayOf("$eventId")
                )
            } catch (e: java.lang.Exception) {
                ErrorReporter.report(
                    "ERROR",
                    "Log",
                    "deleteAllEvents",
                    e,
                    Thread.currentThread()
                )
                Log.e("Log", "deleteAllEvents", e)
            }
            // When isSyncNew is false and calendarInfo is null or isLeafCalendar holds, the row is
            // kept and flagged with syncStatus 1 and deleted 1; in every other case it is deleted
            // outright below.
            if (!eventInDb.isSyncNew() && (calendarInfo == null || calendarInfo.isLeafCalendar())) {
                eventRepository.updateEvent(
                    eventInDb.copy(syncStatus = 1, deleted = 1),
                    calendarInfo?.accountName,
                    calendarInfo?.accountType
                )
            } else {
                // The delete goes through the sync-adapter form of the Events URI built from the
                // calendar's account, and the app-side EventExtras rows for the same id are
                // dropped with it.
                AppUtils.context.contentResolver.delete(
                    ContentUris.withAppendedId(
                        CalendarWidgetUtils.buildSyncAdapterUri(Events.CONTENT_URI, calendarInfo?.accountName, calendarInfo?.accountType),
                        eventId
                    ),
                    null,
                    null
                )
                SQLite.delete(EventExtras::class)
                    .where(EventExtras_Table.eventId.`in`(listOf(eventId)))
                    .execute(calendarDatabase)
            }
        } else {
            // For an exception row, status is set to 2, the value of Events.STATUS_CANCELED,
            // instead of deleting it; when isLeafCalendar holds, a missing uniqueId is generated
            // and a syncStatus of 2 is lowered to 1 first.
            val builder = EventBuilder.newBuilder(eventInDb)
            if (calendarInfo != null && calendarInfo.isLeafCalendar()) {
                if (builder.uniqueId.isNullOrBlank()) {
                    builder.uniqueId = DeviceInfo.generateShortId()
                }
                if (builder.syncStatus == 2) {
                    builder.syncStatus = 1
                }
            }
            builder.status = 2
            eventRepository.updateEvent(
                builder.build(),
                calendarInfo?.accountName,
                calendarInfo?.accountType
            )
        }
    }

    /**
     * Hides one occurrence by inserting a new row with status 2 that refers back to the series
     * through originalSyncId, originalId and originalInstanceTime; it gets a fresh uniqueId and
     * syncStatus 0, and syncId, rRule and exDate are cleared so the row does not repeat or reuse
     * the parent's sync id.
     */
    private fun createExceptionEvent(
        event: Event,
        calendarInfo: CalendarInfo?
    ) {
        eventRepository.insertEvent(
            EventBuilder.newBuilder(event).apply {
                status = 2
                originalSyncId = event.syncId
                originalId = id.toString()
                originalAllDay = initAllDay
                originalInstanceTime = originalStartTime
                uniqueId = DeviceInfo.generateShortId()
                syncStatus = 0
                syncId = null
                rRule = null
                exDate = null
            }.build(),
            calendarInfo?.accountName,
            calendarInfo?.accountType
        )
    }

    /**
     * Returns the event as finally stored, carrying the id it was saved under, and passes it to
     * saveExtras. Throws when an existing event id is not found in the repository, because of the
     * non-null assertion.
     */
    @Suppress("SpellCheckingInspection")
    fun saveEvent(
        eventBuilder: EventBuilder,
        calendar: CalendarInfo,
        reminders: SubModel<Reminder>,
        attendees: SubModel<Attendees>,
        flag: Int
    ): Event {
        // 先确定对应日程的日历 id
        var calendarId: Long
        // A calendar without an id is inserted first, together with a CalendarSyncStatus row,
        // because the event needs the calendar's id before it can be saved.
        if (calendar.id == null) {
            calendarId = CalendarRepository.insertCalendar(calendar)
            val status = CalendarSyncStatus(null, calendarId)
            CalendarRepository.insertSyncStatuses(listOf(status))
        } else
            calendarId = calendar.id!!

        // 更新日程的日历ID为对应的日历
        eventBuilder.calendarId = calendarId
        eventBuilder.calendarSid = calendar.uniqueId
        val accountName = calendar.accountName
        val accountType = calendar.accountType
        // A builder without an id means a new event; otherwise flag picks the edit scope.
        return if (eventBuilder.id == null) {
            // 新建操作
            val initEvent = eventBuilder.build()
            val eventId =
                eventRepository.insertEvent(
                    initEvent,
                    accountName,
                    accountType
                )
            // The builder is rebuilt with the new id, so the returned event matches the inserted
            // row.
            eventBuilder.id = eventId
            val event = eventBuilder.build()
            // 更新提醒和附加属性
            saveReminderChanges(reminders, eventId)
            // For a new event the added and deleted change sets are applied against the new id.
            saveAttendeeChanges(attendees, eventId)
            event
        } else {
            // 更新操作：编辑这一次、编辑更远期、编辑全部
            val eventId = eventBuilder.id!!
            val eventInDb = eventRepository.getEvent(eventId)!!
            eventBuilder.apply {
                // uniqueId, syncStatus and deleted are taken from the stored row, so the editor's
                // copy cannot overwrite them.
                uniqueId = eventInDb.uniqueId
                syncStatus = eventInDb.syncStatus
                deleted = eventInDb.deleted
            }
            when (flag) {
                0 -> { // 编辑这一次
                    // Editing one occurrence leaves the series untouched and inserts an exception
                    // row linked to it through originalSyncId, originalId and
                    // originalInstanceTime, with its own uniqueId and no recurrence.
                    eventBuilder.apply {
                        syncStatus = 0
                        uniqueId = DeviceInfo.generateShortId()
                        originalSyncId = eventInDb.syncId
                        syncId = null
                        originalId = eventId.toString()
                        originalAllDay = initAllDay
                        originalInstanceTime = originalStartTime
                        rRule = null
                        exDate = null
                    }
                    val event = eventBuilder.build()
                    val eventNewId =
                        eventRepository.insertEvent(
                            event,
                            accountName,
                            accountType
                        )
                    eventBuilder.id = eventNewId
                    val newEvent = eventBuilder.build()
                    // 更新提醒和附加属性
                    saveReminders(reminders, eventNewId)
                    // The new row starts with no reminders or attendees, so the full lists are
                    // inserted rather than only the changes.
                    saveAttendees(attendees, eventNewId)
                    newEvent
                }

                // Splits the series: the stored series is ended at the edited start minus 1000,
                // and the builder, which keeps its rRule, is inserted as a new series with a
                // cleared id and syncId and a fresh uniqueId. With a start of 60000 the old series
                // stops at 59000.
                1 -> { // 编辑更远期
                    // 结束原日程的重复
                    eventRepository.truncateRecurrence(
                        eventId,
                        accountName,
                        accountType,
                        eventInDb.rRule,
                        eventBuilder.resolvedStartTime - 1000
                    )
                    eventBuilder.apply {
                        id = null
                        syncStatus = 0
                        uniqueId = DeviceInfo.generateShortId()
                        syncId = null
                    }
                    // 保存为新日程
                    val eventNewId =
                        eventRepository.insertEvent(
                            eventBuilder.build(),
                            accountName,
                            accountType
                        )
                    eventBuilder.id = eventNewId
                    val newEvent = eventBuilder.build()
                    // 更新提醒和附加属性
                    saveReminders(reminders, eventNewId)
                    saveAttendees(attendees, eventNewId)
                    newEvent
                }

                else -> { // 编辑全部
                    // Any flag other than 0 or 1 updates the stored row in place, lowering a
                    // syncStatus of 2 to 1, and applies only the reminder and attendee changes.
                    val event = eventBuilder.apply {
                        if (syncStatus == 2)
                            syncStatus = 1
                    }.build()
                    eventRepository.updateEvent(
                        event,
                        accountName,
                        accountType
                    )
                    // 更新提醒和附加属性
                    saveReminderChanges(reminders, event.id!!)
                    saveAttendeeChanges(attendees, event.id!!)
                    // 为了把已经提醒的那些取消掉重新设置
                    val values =
                        ContentValues().apply {
                            put(CalendarAlerts.STATE, CalendarAlerts.STATE_DISMISSED) // 忽略它
                        }
                    // Only alerts with this event's id and a STATE equal to STATE_SCHEDULED are
                    // touched; alerts in other states keep their state.
                    AppUtils.context.contentResolver.update(
                        CalendarAlerts.CONTENT_URI,
                        values,
                        CalendarAlerts.EVENT_ID + "=? AND " + CalendarAlerts.STATE + "=" + CalendarAlerts.STATE_SCHEDULED,
                        arrayOf(eventId.toString())
                    )
                    event
                }
            }
        }.also { saveExtras(it) }
    }

    /**
     * Keeps the saved event's extras (the alarm-style reminder flag) in the app's database, one
     * row per event id, where AlarmHelper reads them.
     */
    private fun saveExtras(event: Event) {
        // Nothing is written when the event has no id or no extras; otherwise the old rows are
        // deleted before the insert, so this method leaves one extras row per event id.
        val eventId = event.id ?: return
        val extras = event.extras ?: return
        SQLite.delete(EventExtras::class)
            .where(EventExtras_Table.eventId.`in`(listOf(eventId)))
            .execute(calendarDatabase)
        extras.eventId = eventId
        FlowManager.getModelAdapter(EventExtras::class.java).insert(extras, calendarDatabase)
    }

    // 附加属性操作
    /**
     * 保存修改后的参与人
     * @param eventId 事件id
     */
    private fun saveAttendeeChanges(
        attendees: SubModel<Attendees>,
        eventId: Long
    ) {
        // Deleted entries are removed as given, while added ones are copied with the given eventId
        // before insertion, so they attach to the saved row even when it is new.
        attendeesRepository.delete(attendees.deleted)
        val list = attendees.added.map { it.copy(eventId = eventId) }
        attendeesRepository.insert(list)

    }

    /**
     * 保存修改后的提醒
     * @param eventId 事件id
     */
    private fun saveReminderChanges(
        reminders: SubModel<Reminder>,
        eventId: Long
    ) {
        // Same delete-then-insert order as saveAttendeeChanges, applied to reminders.
        reminderRepository.delete(reminders.deleted)
        val list = reminders.added.map { it.copy(eventId = eventId) }
        reminderRepository.insert(list)
    }

    /**
     * Unlike saveAttendeeChanges, this inserts every attendee in subModel.list under eventId and
     * deletes nothing; it serves rows newly created by an edit.
     */
    private fun saveAttendees(
        subModel: SubModel<Attendees>,
        eventId: Long
    ) {
        val attendees = subModel.list.map { it.copy(eventId = eventId) }
        attendeesRepository.insert(attendees)
    }

    /**
     * 保存提醒
     * @param eventId Long 日程id
     */
    private fun saveReminders(
        subModel: SubModel<Reminder>,
        eventId: Long
    ) {
        // Every reminder in the list is copied with eventId, so entries taken from the series end
        // up on the new row.
        val reminders = subModel.list.map { it.copy(eventId = eventId) }
        reminderRepository.insert(reminders)
    }

}
