/*
 * Mirrors calendar events between the Android calendar provider and per-year sync files through
 * the BaseSyncManager hooks. doSync loads the leaf calendars into calendars before handing control
 * to the base class, and every other hook reads that list, so none of them can run before it.
 * Incoming data is diffed in merge and applied through addEvents, updateEvents and deleteEvents,
 * which batch provider operations per calendar and rewrite reminder and attendee rows keyed by the
 * new or existing event id. getNeedPushFiles picks the years that have pending events and writes
 * one encoded JSON file per year, and afterPush clears the stored list of years to recheck.
 */
package me.sysavan.calendar.sync.impl

import android.content.ContentProviderOperation
import android.content.ContentUris
import android.provider.CalendarContract
import android.util.Log
import app.util.AppUtils
import calendar.AppSettings
import calendar.data.CalendarPermissions
import app.widget.asSyncAdapter
import app.log.ErrorReporter
import app.util4.ColorUtils2
import app.calendar.sync.AttendeeStore
import app.calendar.sync.CalendarRepository
import app.calendar.sync.EventRepository
import app.calendar.sync.ReminderStore
import app.device.DeviceInfo
import app.device.CalendarHelper
import com.dbflow5.query.SQLite
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import me.sysavan.calendar.R
import me.sysavan.calendar.data.CalendarInfo
import me.sysavan.calendar.data.Event
import me.sysavan.calendar.data.EventBuilder
import me.sysavan.calendar.data.EventExtras
import me.sysavan.calendar.data.EventExtras_Table
import me.sysavan.calendar.data.isDeleted
import me.sysavan.calendar.data.isNotDeleted
import me.sysavan.calendar.data.isSynced
import me.sysavan.calendar.data.isSyncDone
import me.sysavan.calendar.data.db.calendarDatabase
import me.sysavan.calendar.sync.BaseSyncManager
import me.sysavan.calendar.sync.SyncContext
import me.sysavan.calendar.sync.SyncDataConverter
import me.sysavan.calendar.sync.diff.EventDiffUtil
import me.sysavan.calendar.sync.message.LogMessage

class EventSyncManager : BaseSyncManager<Event>() {
    override val tag: String
        get() = "event"
    override val dirName: String
        get() = "Event"

    private val eventRepository = EventRepository(null)
    private val reminderRepository = ReminderStore()
    private val attendeesRepository = AttendeeStore()
    private val calendarRepository = CalendarRepository()
    /**
     * Assigned only in doSync; reading it before then throws UninitializedPropertyAccessException,
     * so every hook below depends on doSync having run first.
     */
    private lateinit var calendars: List<CalendarInfo>

    /**
     * Inserts remote events in one provider batch per calendar, then inserts their reminders and
     * attendees under the row ids the provider returned.
     */
    private fun addEvents(list: List<Event>) {
        // Remote events are matched to local calendars by comparing their calendarSid with each
        // calendar's uniqueId; a group whose sid matches no loaded calendar is skipped whole and
        // reported.
        val map = calendars.associateBy { it.uniqueId }
        val group = list.groupBy { it.calendarSid }

        for ((sid, events) in group) {
            val calendar = map[sid]
            if (calendar != null) {
                // 更新sync_data10，并将deleted改成0
                val newEvents = events.map {
                    // An eventColor of 0 becomes null, and syncId takes the event's uniqueId; the
                    // provider assigns the row id on insert.
                    it.copy(
                        calendarId = calendar.id,
                        eventColor = if (it.eventColor == 0) null else it.eventColor,
                        dtStart = it.dtStart,
                        dtEnd = it.dtEnd,
                        syncId = it.uniqueId,
                        syncStatus = 2,
                        deleted = 0
                    ).apply {
                        // Kotlin's copy carries over only primary-constructor properties, so the
                        // child lists are set again on the copy because the loop below reads them
                        // from newEvents.
                        attendees = it.attendees
                        reminders = it.reminders
                    }
                }
                val uri = CalendarContract.Events.CONTENT_URI.asSyncAdapter(calendar.accountName, calendar.accountType)
                val contentResolver = AppUtils.context.contentResolver
                val operationList = newEvents.map {
                    ContentProviderOperation.newInsert(uri).withValues(eventRepository.toContentValues(it)).build()
                }
                // A single applyBatch call per calendar covers all inserts for that group.
                val results = contentResolver.applyBatch(CalendarContract.AUTHORITY, ArrayList(operationList))
                // Batch results come back in operation order, so newIds[i] is the row inserted for
                // newEvents[i]; the !! assumes every insert returned a uri.
                val newIds = results.map { ContentUris.parseId(it.uri!!) }
                // 插入完成后，处理attendees和reminders，需要根据newIds来插入
                for ((i, event) in newEvents.withIndex()) {
                    val id = newIds[i]
                    event.reminders?.let { rs ->
                        val newReminders = rs.map { it.copy(eventId = id) }
                        // An empty list is skipped, so no insert call is made for events without
                        // children.
                        if (newReminders.isNotEmpty())
                            reminderRepository.insertReminders(newReminders)
                    }
                    event.attendees?.let { ats ->
                        val newAttendees = ats.map { it.copy(eventId = id) }
                        if (newAttendees.isNotEmpty())
                            attendeesRepository.insertAttendees(newAttendees)
                    }

                }
            } else {
                // Only this calendar's group is dropped; the loop continues with the remaining
                // sids.
                val message = "addNewEntities, calendar not found, calendarSid: $sid"
                ErrorReporter.record("ERROR", tag, message, null, Thread.currentThread())
                Log.e(tag, message, null)
            }
        }
    }

    /**
     * Hard-deletes events grouped by calendarId: reminder and attendee rows go first, then the
     * event rows through the sync-adapter uri, then the matching EventExtras rows; every event
     * needs a non-null id or the !! below throws.
     */
    private fun deleteEvents(list: List<Event>) {
        // 硬删除
        val map = calendars.associateBy { it.id }
        val group = list.groupBy { it.calendarId }

        for ((calendarId, events) in group) {
            // A calendarId missing from the loaded calendars yields null for both account values,
            // which are passed on unchanged.
            val accountName = map[calendarId]?.accountName
            val accountType = map[calendarId]?.accountType
            // mapNotNull drops events whose list is null, so reminders [r1, r2], null and [r3]
            // flatten to [r1, r2, r3].
            val allReminders = events.mapNotNull { it.reminders }.flatten()
            reminderRepository.deleteReminders(allReminders)
            val allAttendees = events.mapNotNull { it.attendees }.flatten()
            attendeesRepository.deleteAttendees(allAttendees)

            val op = CalendarContract.Events.CONTENT_URI.asSyncAdapter(accountName, accountType)
            val application = AppUtils.context
            val operationList = events.map {
                ContentProviderOperation.newDelete(ContentUris.withAppendedId(op, it.id!!)).build()
            }
            application.contentResolver.applyBatch(CalendarContract.AUTHORITY, ArrayList(operationList))

            // 再把记录删了
            SQLite.delete<EventExtras>()
                .where(EventExtras_Table.eventId.`in`(events.mapNotNull { it.id }))
                .execute(calendarDatabase)
        }
    }

    /**
     * Rewrites event rows per calendar; with updateChildren true it also replaces each event's
     * reminder and attendee rows.
     */
    private fun updateEvents(list: List<Event>, updateChildren: Boolean) {
        val map = calendars.associateBy { it.id }
        val group = list.groupBy { it.calendarId }

        for ((calendarId, events) in group) {
            val calendar = map[calendarId]
            // Events whose calendarId is not among the loaded leaf calendars are reported and left
            // untouched.
            if (calendar == null) {
                val message = "merge, calendar not found, calendarId: $calendarId"
                ErrorReporter.record("ERROR", tag, message, null, Thread.currentThread())
                Log.e(tag, message, null)
                continue
            }
            // Events表
            val newEvents = events.map {
                // calendarSid is reset to the owning calendar's uniqueId, so the written row
                // follows the local calendar rather than the incoming value.
                it.copy(
                    eventColor = if (it.eventColor == 0) null else it.eventColor,
                    calendarSid = calendar.uniqueId
                )
            }
            val uri = CalendarContract.Events.CONTENT_URI.asSyncAdapter(calendar.accountName, calendar.accountType)
            val contentResolver = AppUtils.context.contentResolver
            val operationList = newEvents.map {
                // Each update targets one row: the event id is appended to the sync-adapter uri.
                ContentProviderOperation.newUpdate(ContentUris.appendId(uri.buildUpon(), it.id ?: 0L).build())
                    .withValues(eventRepository.toContentValues(it))
                    .build()
            }
            contentResolver.applyBatch(CalendarContract.AUTHORITY, ArrayList(operationList))

            // Status-only callers pass false, so only the Events rows change and the child rows
            // stay as they are.
            if (!updateChildren)
                continue

            // Reminders表
            for (event in events) {
                // Children are replaced as a whole: every existing row for this event id is
                // deleted, then the list is reinserted, so a null or empty list leaves the event
                // with no reminders or attendees.
                val id = event.id!!
                // 先全删了
                AppUtils.context
                    .contentResolver
                    .delete(CalendarContract.Reminders.CONTENT_URI, CalendarContract.Reminders.EVENT_ID + "=?", arrayOf("$id"))
                // 再增加
                val newReminders = event.reminders?.map {
                    it.copy(eventId = id)
                }
                if (!newReminders.isNullOrEmpty())
                    reminderRepository.insertReminders(newReminders)
                // Attendees表
                AppUtils.context
                    .contentResolver
                    .delete(CalendarContract.Attendees.CONTENT_URI, CalendarContract.Attendees.EVENT_ID + "=?", arrayOf("$id"))
                // 再添加
                val newAttendees = event.attendees?.map {
                    it.copy(eventId = id)
                }
                if (!newAttendees.isNullOrEmpty())
                    attendeesRepository.insertAttendees(newAttendees)
            }
        }
    }

    override fun addNewEntities(filename: String?, remoteEntities: List<Event>) {
        // The filename is not used; every remote entity goes through addEvents.
        addEvents(remoteEntities)
    }

    override fun afterPush(context: SyncContext) {
        // The years recorded for rechecking were already added to the pushed files, so the set is
        // emptied after a push.
        AppSettings.settings.eventSyncNeedCheckYears = HashSet()
    }

    override fun canSync(context: SyncContext): Boolean {
        // Without the calendar permissions the sync is skipped and a message is logged through the
        // context.
        if (!ColorUtils2.hasPermissions(AppUtils.context, *CalendarPermissions.PERMISSIONS)) {
            context.info(LogMessage(tag) { it.getString(R.string.no_permission) })
            return false
        }
        return true
    }

    override fun convert2SyncNewByFilename(filename: String?) {
        if (filename == null) return

        // Covers only events inside the date range encoded in this file's name, across all loaded
        // calendars.
        val dateRange = getDateRangeByFilename(filename)
        val calendarIds = calendars.mapNotNull { it.id }
        val events = eventRepository.queryEvents(
            calendarIds,
            dateRange.startTime,
            dateRange.endTime,
            true
        )
        for (event in events) {
            // Only synced, non-deleted events get status 0; per the comment in getNeedPushFiles,
            // events whose sync_data10 is not 2 are selected there for pushing.
            if (event.isSynced && event.isNotDeleted) {
                event.syncStatus = 0
            }
        }
        // updateChildren is false, so reminders and attendees are left alone.
        updateEvents(events, false)
    }

    override fun deleteEntitiesByFilename(filename: String?) {
        if (filename == null) return

        val dateRange = getDateRangeByFilename(filename)
        val calendarIds = calendars.mapNotNull { it.id }
        // Only events already marked as synced are deleted; local events never synced stay in
        // place.
        val events = eventRepository.queryEvents(
            calendarIds,
            dateRange.startTime,
            dateRange.endTime,
            true
        ).filter { it.isSynced }
        deleteEvents(events)
    }

    override fun doSync(context: SyncContext) {
        if (!canSync(context))
            return

        // A SecurityException while loading calendars ends the sync after logging, leaving
        // calendars unassigned.
        calendars = try {
            // Only leaf calendars take part, and every later query is limited to their ids.
            calendarRepository.loadCalendars(false).filter { it.isLeafCalendar() }
        } catch (e: SecurityException) {
            context.info(LogMessage(tag, e) { it.getString(R.string.load_calendars_failed) })
            return
        }

        // Runs after calendars is set, because the base flow calls the hooks that read it.
        super.doSync(context)
    }

    override fun doSyncDone(filename: String?) {
        if (filename == null) return

        val dateRange = getDateRangeByFilename(filename)
        val calendarIds = calendars.mapNotNull { it.id }
        val events = eventRepository.queryEvents(
            calendarIds,
            dateRange.startTime,
            dateRange.endTime,
            true
        )
        val updatedEvents = mutableListOf<Event>()
        val deletedEvents = mutableListOf<Event>()
        for (e in events) {
            // Logically deleted events are hard-deleted below; unfinished live ones are rebuilt
            // with status 2.
            if (e.isDeleted) {
                // 本地已逻辑删除的记录，那么硬删时也删除它的子记录
                deletedEvents.add(e)
            } else if (!e.isSyncDone) {
                // 未完成同步的记录，更新sync_data10 = 2
                EventBuilder.newBuilder(e)
                    .run {
                        syncStatus = 2
                        // A missing syncId falls back to the uniqueId, matching what addEvents
                        // writes for new rows.
                        if (syncId.isNullOrEmpty()) syncId = e.uniqueId
                        build()
                    }.also { updatedEvents.add(it) }
            }
        }

        // Status updates run before the hard deletes; the two lists never share an event.
        updateEvents(updatedEvents, false)
        deleteEvents(deletedEvents)
    }

    override fun getNeedPushFiles(context: SyncContext): List<File> {
        val years: MutableList<Int> = mutableListOf()
        val calendarIds = calendars.mapNotNull { it.id }
        // 查询sync_data10不为2的日历事件
        val events: List<Event> = if (calendarIds.isEmpty()) {
            emptyList()
        } else {
            // For three ids this builds "calendar_id in (?, ?, ?) AND ...", and the ids are bound
            // as strings in the same order.
            val selection = "calendar_id in (${Array(calendarIds.size) { "?" }.joinToString()}) AND " +
                    "(sync_data10 != 2 OR sync_data10 is null)"
            val result = mutableListOf<Event>()
            AppUtils.context
                .contentResolver
                .query(
                    CalendarContract.Events.CONTENT_URI,
                    eventRepository.projection,
                    selection,
                    calendarIds.map { it.toString() }.toTypedArray(),
                    null
                )?.use { cursor ->
                    while (cursor.moveToNext()) {
                        result.add(eventRepository.toEvent(cursor))
                    }
                }
            result
        }
        // 计算哪几年的文件需要重新上传？
        // 1.未同步的日历事件的年份
        for (event in events) {
            // Each pending event adds the year of its dtStart, computed through the shared
            // tempCalendar.
            tempCalendar.timeInMillis = event.dtStart
            val year = CalendarHelper.getYear(tempCalendar)
            // The year list stays free of duplicates, so each year yields one file.
            if (year !in years)
                years.add(year)
        }
        // 2.设置中记录的需要检查的年份
        AppSettings.settings.eventSyncNeedCheckYears.forEach {
            // Years are kept as strings in settings; entries that do not parse as integers are
            // skipped.
            val y = it.toIntOrNull()
            if (y != null && y !in years)
                years.add(y)
        }

        // No pending events and no stored years means there is nothing to push.
        if (years.isEmpty())
            return emptyList()

        // 文件所在的dir
        val dir = File(context.cacheDir, dirName)
        // mkdir creates only the last level, so cacheDir itself has to exist already.
        if (!dir.exists()) {
            dir.mkdir()
        }
        val needPushFiles = mutableListOf<File>()
        for (year in years) {
            // startCalendar and endCalendar are the same tempCalendar object, so the start millis
            // must be read before setEndOfYear overwrites it. Reordering these lines would give a
            // zero-length range.
            val startCalendar = tempCalendar
            CalendarHelper.setStartOfYear(startCalendar, year)
            val startTimeInMillis = startCalendar.timeInMillis
            val endCalendar = tempCalendar
            CalendarHelper.setEndOfYear(endCalendar, year)
            val endTimeInMillis = endCalendar.timeInMillis
            /*如果有uniqueId为空的，那么补充uniqueId*/
            val set = HashSet<Event>()

            // The file for a year holds every non-deleted event of that year, not only the pending
            // ones.
            val list =
                eventRepository.queryEvents(calendarIds, startTimeInMillis, endTimeInMillis, true)
                .filter { it.isNotDeleted }
                .onEach {
                    // Events without a uniqueId get a new short id here; the same objects stay in
                    // the list, so the JSON carries the new ids.
                    if (it.uniqueId == null) {
                        it.uniqueId = DeviceInfo.generateShortId()
                        set += it
                    }
                    // Each event's reminders and attendees are loaded, so the file contains its
                    // child rows too; a null id throws here.
                    it.reminders = reminderRepository.getRemindersByEvent(it.id!!)
                    it.attendees = attendeesRepository.queryAttendees(it.id!!)
                }
            // New uniqueIds are written back to the provider before the file is written, so later
            // syncs match local rows to the uploaded ones.
            if (set.isNotEmpty())
                updateEvents(set.toList(), false)

            // The list is serialised with the context's Gson and then encoded before it goes to
            // disk.
            val encoded = context.gson.toJson(list).let {
                SyncDataConverter.encode(it)
            }
            // The year is encoded into the name and ".lbk" is appended; any earlier file with that
            // name is overwritten.
            val fileName = SyncDataConverter.encodeFilename(year.toString()) + ".lbk"
            val jsonFile = File(dir, fileName)
            jsonFile.writeText(encoded)
            needPushFiles.add(jsonFile)
        }
        return needPushFiles
    }

    override fun loadSyncedEntities(filename: String?): List<Event> {
        // A null filename yields an empty, modifiable list.
        if (filename == null) return ArrayList()

        val dateRange = getDateRangeByFilename(filename)
        val calendarIds = calendars.mapNotNull { it.id }
        val events = eventRepository.queryEvents(
            calendarIds,
            dateRange.startTime,
            dateRange.endTime,
            true
        ).filter { it.isSynced }

        for (event in events) {
            // Children are attached so the diff in merge compares reminders and attendees as well
            // as event fields.
            event.reminders = reminderRepository.getRemindersByEvent(event.id!!)
            event.attendees = attendeesRepository.queryAttendees(event.id!!)
        }
        return events
    }

    override fun merge(context: SyncContext, filename: String?, localList: List<Event>, remoteList: List<Event>) {
        // The diff result supplies updated and added remote events plus the deleted uniqueIds that
        // drive the steps below.
        val diffResult = EventDiffUtil().diff(localList, remoteList)
        // 需要注意的是，本地Event的某些字段是不能使用远程数据的。

        // Events表
        val map = localList.associateBy { it.uniqueId }
        // 改：使用本地event中的id、calendarId、syncStatus、deleted，其他字段使用远程数据
        val eventsToUpdate = diffResult.updated
            .map {
                // Every updated remote event must have a local event with the same uniqueId in
                // localList, or the !! throws.
                val oldEvent = map[it.uniqueId]!!
                // The local id, calendarId, syncStatus and deleted flag are kept, and the remote
                // values fill the other fields.
                it.copy(
                    id = oldEvent.id,
                    calendarId = oldEvent.calendarId,
                    eventColor = if (it.eventColor == 0) null else it.eventColor,
                    dtStart = it.dtStart,
                    dtEnd = it.dtEnd,
                    syncStatus = oldEvent.syncStatus,
                    deleted = oldEvent.deleted
                ).apply {
                    reminders = it.reminders
                    attendees = it.attendees
                }
            }
        // true replaces each updated event's reminders and attendees with the remote lists.
        updateEvents(eventsToUpdate, true)

        // 删 / 移除。
        // 第一次同步时，把未删除记录的sync_data10设置为0，这样下次就会被同步上去。
        // 非第一次同步时，从Events中删除
        val deleted = diffResult.deleted
        val contentResolver = AppUtils.context.contentResolver
        val possibleDeleteEvents = mutableListOf<Event>()
        /*查询本地日历表，看是否存在需要删除的记录*/
        CalendarHelper.forEachChunk(deleted) { chunk ->
            @Suppress("UNCHECKED_CAST")
            eventRepository.queryEventsByUniqueIds(contentResolver, chunk as List<String>)
                .forEach {
                    possibleDeleteEvents.add(it)
                }
        }
        if (possibleDeleteEvents.isNotEmpty()) {
            // On the first sync, live events missing remotely are set to status 0 rather than
            // deleted, so the next push sends them up.
            if (context.isFirstSync) {
                for (event in possibleDeleteEvents) {
                    if (event.isNotDeleted) {
                        event.syncStatus = 0
                    }
                }
                updateEvents(possibleDeleteEvents, false)
            } else {
                // On later syncs they are hard-deleted together with their reminders, attendees
                // and EventExtras rows.
                deleteEvents(possibleDeleteEvents)
            }
        }

        // 加
        addEvents(diffResult.added)

    }

    override fun remoteDataToEntities(gson: Gson, data: String): List<Event> {
        // Because of type erasure, Gson needs the TypeToken to build a list of Event objects
        // instead of generic maps.
        val type = object : TypeToken<ArrayList<Event>>() {}.type
        return gson.fromJson(data, type)
    }

}
