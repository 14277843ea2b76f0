/*
 * Reads and writes calendars in the Android calendar provider and keeps matching sync-status rows
 * in the app's DBFlow database. Queries map each provider row to a CalendarInfo by fixed column
 * position, and writes turn a CalendarInfo back into ContentValues, so the projection order, the
 * cursor reader and the value writer must stay in step. Updates and inserts go through a
 * sync-adapter URI built from the calendar's account, while deletes use the plain calendars URI.
 * After a successful update, a sync-status row already in the done state is set to status 1.
 */
package app.calendar.sync

import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.graphics.Color
import android.provider.CalendarContract
import android.util.Log
import calendar.data.EventColors
import app.log.ErrorReporter
import app.util.AppUtils
import app.widget.asSyncAdapter
import com.dbflow5.config.FlowManager
import com.dbflow5.query.SQLite
import com.dbflow5.transaction.FastStoreModelTransaction
import me.sysavan.calendar.data.CalendarInfo
import me.sysavan.calendar.data.CalendarSyncStatus
import me.sysavan.calendar.data.CalendarSyncStatus_Table
import me.sysavan.calendar.data.db.calendarDatabase
import me.sysavan.calendar.data.isSyncDone
import java.util.TimeZone

class CalendarRepository {

    /**
     * Column order here is the contract for cursorToCalendarInfo, which reads by index 0 to 14;
     * inserting or reordering a column shifts every later read.
     */
    val projection = arrayOf(
        CalendarContract.Calendars._ID,
        CalendarContract.Calendars.CALENDAR_COLOR,
        CalendarContract.Calendars.CALENDAR_COLOR_KEY,
        CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
        CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
        CalendarContract.Calendars.ACCOUNT_NAME,
        CalendarContract.Calendars.ACCOUNT_TYPE,
        CalendarContract.Calendars.VISIBLE,
        CalendarContract.Calendars.IS_PRIMARY,
        CalendarContract.Calendars.CALENDAR_TIME_ZONE,
        CalendarContract.Calendars.OWNER_ACCOUNT,
        CalendarContract.Calendars.CAL_SYNC7,//UNIQUE ID
        CalendarContract.Calendars.CAL_SYNC8,//MODIFIED
        CalendarContract.Calendars.DELETED,//DELETED
        CalendarContract.Calendars.SYNC_EVENTS,
    )

    /**
     * Queries every calendar with no selection or sort, and a null cursor gives an empty list.
     * Rows whose isDeleted() is true are dropped unless includeDeleted is set, and the
     * local-calendar check runs on the filtered list, so with default arguments a deleted local
     * calendar is hidden and a fresh unsaved one is appended instead.
     */
    fun loadCalendars(shouldCreateLocalCalendar: Boolean = true, includeDeleted: Boolean = false): List<CalendarInfo> {
        val result = AppUtils.application.contentResolver.query(
            CalendarContract.Calendars.CONTENT_URI,
            projection,
            null,
            null,
            null
        )
        // use closes the cursor once the list is built, also when mapping a row throws.
        return result?.use { cursor ->
            val calendars = mutableListOf<CalendarInfo>()
            while (cursor.moveToNext()) {
                val calendar = cursorToCalendarInfo(cursor)
                // 如果要包含已删除的，或者没有删除才能包括
                if (includeDeleted || !calendar.isDeleted()) {
                    calendars.add(calendar)
                }
            }
            val localCalendarName = AppUtils.application.getString(app.res.R.string.calendar_storage_local)
            // The local calendar is recognised only by its display name equalling the localized
            // string, so any provider calendar with that name counts as the local one.
            val localCalendar = calendars.find { it.displayName == localCalendarName }
            // 没有本地日历的话，看是否需要创建一个
            if (localCalendar == null && shouldCreateLocalCalendar) {
                // Returns a new list with an appended calendar whose id is null; it is not
                // inserted into the provider here, and updateCalendar returns false for it until
                // it is inserted and reloaded with an id.
                calendars + createLocalCalendar()
            } else {
                calendars
            }
        } ?: emptyList()
    }

    companion object {
        /**
         * Reads by position from a cursor built with projection. Only columns 11 to 13 are
         * null-checked; CAL_SYNC8 holds the modified time as text, so "12345" gives 12345L while a
         * non-numeric value gives null, and a null DELETED becomes 0.
         */
        fun cursorToCalendarInfo(cursor: Cursor): CalendarInfo {
            val id = cursor.getLong(0)
            val color = cursor.getInt(1)
            val colorKey = cursor.getString(2)
            val displayName = cursor.getString(3)
            val accessLevel = cursor.getInt(4)
            val accountName = cursor.getString(5)
            val accountType = cursor.getString(6)
            val visible = cursor.getInt(7) == 1
            val isPrimary = cursor.getInt(8) == 1
            val timeZone = cursor.getString(9)
            val ownerAccount = cursor.getString(10)
            val uniqueId = if (cursor.isNull(11)) null else cursor.getString(11)
            val lastModified = (if (cursor.isNull(12)) null else cursor.getString(12))?.toLongOrNull()
            val deleted = (if (cursor.isNull(13)) null else cursor.getInt(13)) ?: 0
            val syncEvents = cursor.getInt(14) == 1
            return CalendarInfo(
                id, color, colorKey, displayName, accessLevel, accountName, accountType,
                visible, isPrimary, timeZone, ownerAccount, uniqueId, lastModified, deleted, syncEvents
            )
        }

        /**
         * Builds an unsaved local calendar with no id, owner access, the primary flag set, the
         * device's default time zone and the first palette color; modified is the current time in
         * milliseconds.
         */
        fun createLocalCalendar() = CalendarInfo(
            id = null,
            color = Color.parseColor(EventColors.PALETTE.first()),
            displayName = AppUtils.application.getString(app.res.R.string.calendar_storage_local),
            accessLevel = CalendarContract.Calendars.CAL_ACCESS_OWNER,
            accountName = "LeafCalendar",
            accountType = "LOCAL",
            visible = true,
            isPrimary = true,
            timeZone = TimeZone.getDefault().id,
            ownerAccount = "leaf_calendar",
            uniqueId = "leafcalendar",
            modified = System.currentTimeMillis()
        )

        /**
         * Writes only non-null fields, so updating with a partly filled CalendarInfo leaves the
         * other provider columns as they are. IS_PRIMARY and SYNC_EVENTS are always written, and
         * SYNC_EVENTS is 1 whatever the calendar's syncEvents is.
         */
        fun toContentValues(calendarInfo: CalendarInfo) = with(calendarInfo) {
            ContentValues().apply {
                color?.let { put(CalendarContract.Calendars.CALENDAR_COLOR, it) }
                colorKey?.let { put(CalendarContract.Calendars.CALENDAR_COLOR_KEY, it) }
                displayName?.let { put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, displayName) }
                accessLevel?.let { put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, it) }
                accountName?.let { put(CalendarContract.Calendars.ACCOUNT_NAME, it) }
                accountType?.let { put(CalendarContract.Calendars.ACCOUNT_TYPE, it) }
                visible?.let { put(CalendarContract.Calendars.VISIBLE, it) }
                put(CalendarContract.Calendars.IS_PRIMARY, if (isPrimary) 1 else 0)
                timeZone?.let { put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, it) }
                ownerAccount?.let { put(CalendarContract.Calendars.OWNER_ACCOUNT, it) }
                deleted?.let { put(CalendarContract.Calendars.DELETED, it) }
                uniqueId?.let { put(CalendarContract.Calendars.CAL_SYNC7, it) }
                // Stored as text, matching how cursorToCalendarInfo parses CAL_SYNC8 back with
                // toLongOrNull.
                modified?.let { put(CalendarContract.Calendars.CAL_SYNC8, it.toString()) }
                put(CalendarContract.Calendars.SYNC_EVENTS, 1)
            }
        }

        /**
         * Deletes through the plain calendars URI; any exception is reported and logged but not
         * rethrown, so callers get no signal of failure.
         */
        fun deleteCalendar(id: Long) {
            val uri = ContentUris.appendId(
                CalendarContract.Calendars.CONTENT_URI.buildUpon(),
                id
            ).build()
            try {
                AppUtils.application.contentResolver.delete(uri, null, null)
            } catch (e: Exception) {
                val message = e.message
                ErrorReporter.report("ERROR", "CalendarRepository", message, e, Thread.currentThread())
                Log.e("CalendarRepository", message, e)
            }
        }

        /**
         * Returns false without touching the provider when the id is null. A true result only
         * means the update and the sync-status write threw no exception; the number of updated
         * rows is not checked.
         */
        fun updateCalendar(calendar: CalendarInfo): Boolean {
            val baseUri = CalendarContract.Calendars.CONTENT_URI.asSyncAdapter(calendar.accountName, calendar.accountType)
            return calendar.id?.let {
                val uri = ContentUris.appendId(baseUri.buildUpon(), it).build()
                try {
                    AppUtils.application.contentResolver.update(uri, toContentValues(calendar), null, null)
                    // Runs after the provider update, so an exception there skips the status
                    // change and lands in the catch block.
                    val status = querySyncStatus(calendar.id)
                    // 同步状态为已完成时，标记为本地已更新
                    if (status?.isSyncDone == true) {
                        status.syncStatus = 1
                        FlowManager.getModelAdapter(CalendarSyncStatus::class.java).update(status, calendarDatabase)
                    }
                    true
                } catch (e: Exception) {
                    val message = e.message
                    ErrorReporter.report("ERROR", "CalendarRepository", message, e, Thread.currentThread())
                    Log.e("CalendarRepository", message, e)
                    false
                }
            } ?: false
        }

        /**
         * Returns the new row id parsed from the returned URI, or -1 when insert returns null;
         * unlike update and delete, exceptions are not caught here.
         */
        fun insertCalendar(calendar: CalendarInfo): Long {
            val baseUri = CalendarContract.Calendars.CONTENT_URI.asSyncAdapter(calendar.accountName, calendar.accountType)
            val result = AppUtils.application.contentResolver.insert(baseUri, toContentValues(calendar))
            return result?.let { ContentUris.parseId(it) } ?: -1L
        }

        /**
         * 删除同步状态
         */
        fun deleteSyncStatuses(syncStatuses: ArrayList<CalendarSyncStatus>) {
            // Each of these batch helpers hands the whole collection to one DBFlow fast-store
            // operation executed on calendarDatabase.
            FastStoreModelTransaction.deleteBuilder(FlowManager.getModelAdapter(CalendarSyncStatus::class.java))
                .addAll(syncStatuses).build().execute(calendarDatabase)
        }

        /**
         * 更新同步状态
         */
        fun updateSyncStatuses(syncStatuses: List<CalendarSyncStatus>) {
            FastStoreModelTransaction.updateBuilder(FlowManager.getModelAdapter(CalendarSyncStatus::class.java))
                .addAll(syncStatuses).build().execute(calendarDatabase)
        }

        /**
         * 插入同步状态
         */
        fun insertSyncStatuses(syncStatuses: Collection<CalendarSyncStatus>) {
            FastStoreModelTransaction.insertBuilder(FlowManager.getModelAdapter(CalendarSyncStatus::class.java))
                .addAll(syncStatuses).build().execute(calendarDatabase)
        }

        /**
         * Returns every sync-status row without filtering.
         */
        fun querySyncStatuses(): List<CalendarSyncStatus> {
            return SQLite.select().from(CalendarSyncStatus::class).queryList(calendarDatabase)
        }

        /**
         * Takes the first matching row when several share a calendarId.
         */
        fun querySyncStatus(calendarId: Long?): CalendarSyncStatus? {
            return SQLite.select().from(CalendarSyncStatus::class)
                .where(CalendarSyncStatus_Table.calendarId.eq(calendarId))
                .queryList(calendarDatabase).firstOrNull()
        }
    }

    /**
     * Filters by exact ACCOUNT_NAME and, unlike loadCalendars, keeps deleted calendars; a null
     * cursor yields an empty list.
     */
    fun queryCalendarsByAccount(accountName: String): ArrayList<CalendarInfo> {
        val calendarCursor = AppUtils.application.contentResolver.query(
            CalendarContract.Calendars.CONTENT_URI,
            projection,
            "${CalendarContract.Calendars.ACCOUNT_NAME} = ?",
            arrayOf(accountName),
            null,
            null
        )
        val calendars = arrayListOf<CalendarInfo>()
        calendarCursor?.use { cursor ->
            while (cursor.moveToNext()) {
                calendars.add(cursorToCalendarInfo(cursor))
            }
        }
        return calendars
    }
}
