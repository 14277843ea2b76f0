package app.calendar.sync

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.database.ContentObserver
import android.database.Cursor
import android.os.Handler
import android.os.Looper
import android.provider.CalendarContract
import android.provider.CalendarContract.Events
import android.provider.CalendarContract.Instances
import app.util.AppUtils
import app.widget.asSyncAdapter
import com.dbflow5.query.SQLite
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import me.sysavan.calendar.data.Event
import me.sysavan.calendar.data.EventExtras
import me.sysavan.calendar.data.EventExtras_Table
import me.sysavan.calendar.data.db.CalendarDatabase
import me.sysavan.calendar.data.isNotDeleted
import net.fortuna.ical4j.model.DateTime
import net.fortuna.ical4j.model.Recur

/**
 * Events of the system calendar provider. Instance lists are cached per time range until the
 * provider reports a change; then the cache is dropped and onChange runs (on the main thread).
 * The observer is registered by registerObserver, or by the first load when onChange is given.
 *
 * Sync bookkeeping lives in the event's sync columns: SYNC_DATA7 calendarSid, SYNC_DATA8 uniqueId,
 * SYNC_DATA9 modified, SYNC_DATA10 syncStatus; deleted is the provider's DELETED flag.
 */
class EventRepository(private val onChange: (() -> Unit)?) {

    /**
     * Column order is relied on by index in cursorToEvent. An instance row has EVENT_ID in place
     * of _ID and BEGIN and END appended.
     */
    val eventProjection = arrayOf(
        Events._ID,
        Events.CALENDAR_ID,
        Events.ORGANIZER,
        Events.TITLE,
        Events.EVENT_LOCATION,
        Events.DESCRIPTION,
        Events.EVENT_COLOR,
        Events.EVENT_COLOR_KEY,
        Events.DTSTART,
        Events.DTEND,
        Events.EVENT_TIMEZONE,
        Events.EVENT_END_TIMEZONE,
        Events.DURATION,
        Events.ALL_DAY,
        Events.RRULE,
        Events.RDATE,
        Events.EXRULE,
        Events.EXDATE,
        Events.ORIGINAL_ID,
        Events.ORIGINAL_SYNC_ID,
        Events.ORIGINAL_INSTANCE_TIME,
        Events.ORIGINAL_ALL_DAY,
        Events.ACCESS_LEVEL,
        Events.AVAILABILITY,
        Events.GUESTS_CAN_MODIFY,
        Events.GUESTS_CAN_INVITE_OTHERS,
        Events.GUESTS_CAN_SEE_GUESTS,
        Events.CUSTOM_APP_PACKAGE,
        Events.CUSTOM_APP_URI,
        Events.UID_2445,
        Events.HAS_ALARM,
        Events.DISPLAY_COLOR,
        Events.CALENDAR_DISPLAY_NAME,
        Events.STATUS,
        Events.HAS_ATTENDEE_DATA,
        Events._SYNC_ID,
        Events.SYNC_DATA7,//CALENDAR SID
        Events.SYNC_DATA8,//UNIQUE ID
        Events.SYNC_DATA9,//MODIFIED
        Events.SYNC_DATA10,//SYNC STATUS
        Events.DELETED,
    )

    val projection get() = eventProjection

    val instanceProjection =
        arrayOf(Instances.EVENT_ID) + eventProjection.copyOfRange(1, eventProjection.size) +
                arrayOf(Instances.BEGIN, Instances.END)

    private val cache = HashMap<Pair<Long, Long>, List<Event>>()

    /** Counts invalidations; guarded by cache. */
    private var cacheGeneration = 0L

    private var observer: ContentObserver? = null

    fun registerObserver() {
        if (observer != null) return
        val o = object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean) {
                invalidate()
                onChange?.invoke()
            }
        }
        AppUtils.context.contentResolver.registerContentObserver(CalendarContract.CONTENT_URI, true, o)
        observer = o
    }

    fun unregisterObserver() {
        observer?.let { AppUtils.context.contentResolver.unregisterContentObserver(it) }
        observer = null
    }

    fun close() {
        unregisterObserver()
        invalidate()
    }

    fun invalidate() {
        synchronized(cache) { cache.clear(); cacheGeneration++ }
        clearEvents()
    }

    fun refresh() = invalidate()

    fun refreshEvents() = invalidate()

    fun clearEvents() {
        synchronized(cachedEvents) { cachedEvents.clear() }
    }

    /**
     * Reads the row at the cursor's position; isInstance says the cursor was queried with
     * instanceProjection, otherwise with eventProjection (begin and end are then DTSTART and DTEND).
     */
    fun cursorToEvent(cursor: Cursor, isInstance: Boolean = false): Event {
        val dtStart = cursor.longOrNull(8) ?: 0L
        val dtEnd = cursor.longOrNull(9)
        return Event(
            id = cursor.longOrNull(0),
            calendarId = cursor.longOrNull(1),
            organizer = cursor.getString(2),
            title = cursor.getString(3),
            eventLocation = cursor.getString(4),
            description = cursor.getString(5),
            eventColor = cursor.intOrNull(6),
            eventColorKey = cursor.getString(7),
            dtStart = dtStart,
            dtEnd = dtEnd,
            begin = if (isInstance) cursor.getLong(41) else dtStart,
            end = if (isInstance) cursor.longOrNull(42) else dtEnd,
            eventTimezone = cursor.getString(10),
            eventEndTimezone = cursor.getString(11),
            duration = cursor.getString(12),
            allDay = cursor.booleanOrNull(13),
            rRule = cursor.getString(14),
            rDate = cursor.getString(15),
            exRule = cursor.getString(16),
            exDate = cursor.getString(17),
            originalId = cursor.getString(18),
            originalSyncId = cursor.getString(19),
            originalInstanceTime = cursor.longOrNull(20),
            originalAllDay = cursor.booleanOrNull(21),
            accessLevel = cursor.intOrNull(22),
            availability = cursor.intOrNull(23),
            guestsCanModify = cursor.booleanOrNull(24),
            guestsCanInviteOthers = cursor.booleanOrNull(25),
            guestsCanSeeGuests = cursor.booleanOrNull(26),
            customAppPackage = cursor.getString(27),
            customAppUri = cursor.getString(28),
            uid2445 = cursor.getString(29),
            hasAlarm = cursor.booleanOrNull(30),
            displayColor = cursor.intOrNull(31),
            calendarDisplayName = cursor.getString(32),
            status = cursor.intOrNull(33),
            hasAttendeeData = cursor.booleanOrNull(34),
            syncId = cursor.getString(35),
            calendarSid = cursor.getString(36),
            uniqueId = cursor.getString(37),
            modified = cursor.getString(38)?.toLongOrNull(),
            syncStatus = cursor.getString(39)?.toIntOrNull(),
            deleted = cursor.intOrNull(40),
            isInstance = isInstance,
        )
    }

    fun toEvent(cursor: Cursor) = cursorToEvent(cursor)

    /**
     * Everything but the id and the provider's computed columns (display colour, calendar name).
     * Null values are put as null, so an update clears them (a recurrence that was removed).
     */
    fun toContentValues(event: Event) = with(event) {
        ContentValues().apply {
            put(Events.CALENDAR_ID, calendarId)
            put(Events.ORGANIZER, organizer)
            put(Events.TITLE, title)
            put(Events.EVENT_LOCATION, eventLocation)
            put(Events.DESCRIPTION, description)
            put(Events.EVENT_COLOR, eventColor)
            put(Events.EVENT_COLOR_KEY, eventColorKey)
            put(Events.DTSTART, dtStart)
            // The provider takes either an end or a duration (recurring events), not both.
            put(Events.DTEND, if (duration.isNullOrBlank()) dtEnd else null)
            put(Events.EVENT_TIMEZONE, eventTimezone)
            put(Events.EVENT_END_TIMEZONE, eventEndTimezone)
            put(Events.DURATION, duration)
            put(Events.ALL_DAY, allDay?.let { if (it) 1 else 0 })
            put(Events.RRULE, rRule)
            put(Events.RDATE, rDate)
            put(Events.EXRULE, exRule)
            put(Events.EXDATE, exDate)
            put(Events.ORIGINAL_ID, originalId?.toLongOrNull())
            put(Events.ORIGINAL_SYNC_ID, originalSyncId)
            put(Events.ORIGINAL_INSTANCE_TIME, originalInstanceTime)
            put(Events.ORIGINAL_ALL_DAY, originalAllDay?.let { if (it) 1 else 0 })
            accessLevel?.let { put(Events.ACCESS_LEVEL, it) }
            availability?.let { put(Events.AVAILABILITY, it) }
            guestsCanModify?.let { put(Events.GUESTS_CAN_MODIFY, if (it) 1 else 0) }
            guestsCanInviteOthers?.let { put(Events.GUESTS_CAN_INVITE_OTHERS, if (it) 1 else 0) }
            guestsCanSeeGuests?.let { put(Events.GUESTS_CAN_SEE_GUESTS, if (it) 1 else 0) }
            put(Events.CUSTOM_APP_PACKAGE, customAppPackage)
            put(Events.CUSTOM_APP_URI, customAppUri)
            put(Events.UID_2445, uid2445)
            hasAlarm?.let { put(Events.HAS_ALARM, if (it) 1 else 0) }
            status?.let { put(Events.STATUS, it) }
            hasAttendeeData?.let { put(Events.HAS_ATTENDEE_DATA, if (it) 1 else 0) }
            put(Events._SYNC_ID, syncId)
            put(Events.SYNC_DATA7, calendarSid)
            put(Events.SYNC_DATA8, uniqueId)
            put(Events.SYNC_DATA9, modified?.toString())
            put(Events.SYNC_DATA10, syncStatus?.toString())
            deleted?.let { put(Events.DELETED, it) }
        }
    }

    /** Inserts through the sync-adapter uri of the account; returns the new id, -1 on failure. */
    fun insertEvent(event: Event, accountName: String?, accountType: String?): Long {
        val uri = Events.CONTENT_URI.asSyncAdapter(accountName, accountType)
        val result = AppUtils.context.contentResolver.insert(uri, toContentValues(event))
        return result?.let { ContentUris.parseId(it) } ?: -1L
    }

    /** Updates the event's own row; returns the number of rows changed (0 without an id). */
    fun updateEvent(event: Event, accountName: String?, accountType: String?): Int {
        val id = event.id ?: return 0
        val uri = ContentUris.withAppendedId(Events.CONTENT_URI.asSyncAdapter(accountName, accountType), id)
        return AppUtils.context.contentResolver.update(uri, toContentValues(event), null, null)
    }

    /** Inserts an event without id, updates one with id; returns the event's id. */
    fun saveEvent(event: Event, accountName: String?, accountType: String?): Long {
        val id = event.id ?: return insertEvent(event, accountName, accountType)
        updateEvent(event, accountName, accountType)
        return id
    }

    /**
     * Ends the recurrence of the event at until (ms): the rule gets that UNTIL in place of any
     * COUNT, so occurrences from then on are gone. A blank rule leaves the event as it is.
     */
    fun truncateRecurrence(eventId: Long, accountName: String?, accountType: String?, rRule: String?, until: Long) {
        if (rRule.isNullOrBlank()) return
        val recur = Recur(rRule)
        recur.count = -1
        recur.until = DateTime(until).apply { isUtc = true }
        val uri = ContentUris.withAppendedId(Events.CONTENT_URI.asSyncAdapter(accountName, accountType), eventId)
        val values = ContentValues().apply { put(Events.RRULE, recur.toString()) }
        AppUtils.context.contentResolver.update(uri, values, null, null)
    }

    fun getEvent(id: Long): Event? {
        return AppUtils.context.contentResolver.query(
            ContentUris.withAppendedId(Events.CONTENT_URI, id),
            eventProjection,
            null,
            null,
            null
        )?.use { if (it.moveToNext()) cursorToEvent(it) else null }?.apply {
            extras = SQLite.select().from(EventExtras::class).where(EventExtras_Table.eventId.eq(id)).querySingle(CalendarDatabase.get())
        }
    }

    fun getEventById(id: Long): Event? = getEvent(id)

    /**
     * Events of the given calendars that start in [startTime, endTime], newest last. Deleted ones
     * are left out unless includeDeleted.
     */
    fun queryEvents(calendarIds: List<Long>, startTime: Long, endTime: Long, includeDeleted: Boolean): List<Event> {
        if (calendarIds.isEmpty()) return emptyList()
        val selection = "${Events.CALENDAR_ID} in (${Array(calendarIds.size) { "?" }.joinToString()}) AND " +
                "${Events.DTSTART} >= ? AND ${Events.DTSTART} <= ?"
        val args = calendarIds.map { it.toString() } + startTime.toString() + endTime.toString()
        return AppUtils.context.contentResolver.query(
            Events.CONTENT_URI,
            eventProjection,
            selection,
            args.toTypedArray(),
            "${Events.DTSTART} asc"
        )?.use {
            val events = ArrayList<Event>()
            while (it.moveToNext()) {
                val event = cursorToEvent(it)
                if (includeDeleted || event.isNotDeleted()) events.add(event)
            }
            events
        } ?: emptyList()
    }

    /** Events whose uniqueId (SYNC_DATA8) is one of uniqueIds, newest start first. */
    fun queryEventsByUniqueIds(contentResolver: ContentResolver, uniqueIds: List<String>): List<Event> {
        if (uniqueIds.isEmpty()) return emptyList()
        val selection = "${Events.SYNC_DATA8} in (${Array(uniqueIds.size) { "?" }.joinToString()})"
        return contentResolver.query(
            Events.CONTENT_URI,
            eventProjection,
            selection,
            uniqueIds.toTypedArray(),
            "${Events.DTSTART} desc"
        )?.use {
            val events = ArrayList<Event>()
            while (it.moveToNext()) {
                events.add(cursorToEvent(it))
            }
            events
        } ?: emptyList()
    }

    /**
     * The non-deleted instances that overlap [startTime, endTime], in the provider's order
     * (begin). The list is cached until invalidate or a provider change.
     */
    fun queryEventInstances(startTime: Long, endTime: Long): List<Event> {
        val key = startTime to endTime
        synchronized(cache) { cache[key] }?.let { return it }
        val generation = synchronized(cache) { cacheGeneration }
        if (onChange != null) {
            Handler(Looper.getMainLooper()).post { registerObserver() }
        }
        val events = Instances.query(
            AppUtils.context.contentResolver,
            instanceProjection,
            startTime,
            endTime
        )?.use {
            val events = ArrayList<Event>()
            while (it.moveToNext()) {
                val event = cursorToEvent(it, true)
                if (event.isNotDeleted()) events.add(event)
            }
            events
        } ?: emptyList()
        synchronized(cache) { if (cacheGeneration == generation) cache[key] = events }
        return events
    }

    fun getEventsInRange(startTime: Long, endTime: Long) = queryEventInstances(startTime, endTime)

    fun getEvents(startTime: Long, endTime: Long) = queryEventInstances(startTime, endTime)

    fun getEventsBetween(startTime: Long, endTime: Long) = queryEventInstances(startTime, endTime)

    fun loadEventInstances(startTime: Long, endTime: Long): Flow<List<Event>> =
        flow { emitEventInstances(this@EventRepository, startTime, endTime) }.flowOn(Dispatchers.IO)

    /** Events whose text matches query, five years around today (see queryEvents in QueryEventsFlow). */
    suspend fun searchEvents(query: String): List<Event> =
        withContext(Dispatchers.IO) { this.queryEvents(this@EventRepository, query) }

    companion object {
        /** The last search results by id. */
        private val cachedEvents = HashMap<Long, Event>()

        fun cacheEvents(events: List<Event>) {
            synchronized(cachedEvents) {
                cachedEvents.clear()
                events.forEach { event -> event.id?.let { cachedEvents[it] = event } }
            }
        }

        private fun Cursor.longOrNull(i: Int) = if (isNull(i)) null else getLong(i)

        private fun Cursor.intOrNull(i: Int) = if (isNull(i)) null else getInt(i)

        private fun Cursor.booleanOrNull(i: Int) = if (isNull(i)) null else getInt(i) != 0
    }
}
