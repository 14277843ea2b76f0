/*
 * Keeps the device's leaf calendars in step with one remote file, using a separate sync-status
 * table keyed by calendarId to track each calendar. A push gives any calendar without a uniqueId a
 * new one, then writes every non-deleted leaf calendar as one encoded JSON file. A pull merges
 * remote lists into the device by uniqueId: it deletes, updates or inserts calendars and writes
 * matching status rows. The base class decides when each override runs; the methods here only read
 * and write CalendarRepository and the sync-status rows.
 */
package me.sysavan.calendar.sync.impl

import android.provider.CalendarContract
import android.util.Log
import calendar.data.CalendarPermissions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.util.AppUtils
import app.device.DeviceInfo
import app.log.ErrorReporter
import me.sysavan.calendar.R
import me.sysavan.calendar.data.CalendarInfo
import me.sysavan.calendar.data.CalendarSyncStatus
import me.sysavan.calendar.data.isDeleted
import me.sysavan.calendar.data.isNotDeleted
import me.sysavan.calendar.data.isSyncDone
import me.sysavan.calendar.data.isSynced
import me.sysavan.calendar.data.needSync
import me.sysavan.calendar.sync.BaseSyncManager
import me.sysavan.calendar.sync.SyncContext
import me.sysavan.calendar.sync.SyncDataConverter
import me.sysavan.calendar.sync.diff.CalendarDiffUtil
import me.sysavan.calendar.sync.message.LogMessage
import app.util4.ColorUtils2
import app.calendar.sync.CalendarRepository
import java.io.File

internal class CalendarSyncManager : BaseSyncManager<CalendarInfo>() {
    override val tag: String = "calendar"
    override val dirName: String = "Calendar"
    private val calendarRepository = CalendarRepository()

    override fun canSync(context: SyncContext): Boolean {
        // Lacking permission logs a message and returns false; nothing here throws.
        val has = ColorUtils2.hasPermissions(AppUtils.context, *CalendarPermissions.PERMISSIONS)
        if (!has) {
            context.info(LogMessage(tag, text = { it.getString(R.string.calendar_permission_insufficient) }))
        }
        return has
    }

    override fun getNeedPushFiles(context: SyncContext): MutableList<File> {
        val syncStatuses = CalendarRepository.querySyncStatuses()
        // Statuses are matched to calendars by calendarId; if two rows share an id, the later one
        // wins.
        val uriId = syncStatuses.associateBy { it.calendarId }
        // 如果有任何一个没有 SYNCED 状态的数据, 说明需要同步, 即使只是进行删除同步
        var needSync = syncStatuses.any { it.needSync() }
        // Only leaf calendars take part, and doSyncDone and loadSyncedEntities use the same
        // filter, so their status rows refer to the same set.
        val calendars = calendarRepository.loadCalendars(false, true).filter { it.isLeafCalendar() }
        val syncStatusesToUpdated = mutableSetOf<CalendarSyncStatus>()
        calendars.forEach { calendarInfo ->
            val status = uriId[calendarInfo.id]
            // The new uniqueId is saved with the current time as modified, so merge can match the
            // calendar by uniqueId and treats this local copy as newer than any remote copy with
            // an earlier timestamp.
            if (calendarInfo.uniqueId == null) {
                calendarInfo.uniqueId = DeviceInfo.generateShortId()
                calendarInfo.modified = System.currentTimeMillis()
                CalendarRepository.updateCalendar(calendarInfo)
            }
            if (status == null) {
                // A leaf calendar with no status row gets one with value 0 and forces a push.
                syncStatusesToUpdated.add(CalendarSyncStatus(null, calendarInfo.id, 0))
                needSync = true
            }
        }
        CalendarRepository.insertSyncStatuses(syncStatusesToUpdated)
        if (!needSync) {
            return mutableListOf()
        }
        val calendarDir = File(context.cacheDir, dirName)
        if (!calendarDir.exists()) {
            calendarDir.mkdir()
        }
        // Deleted calendars are left out of the JSON, though their statuses can still set
        // needSync.
        val json = context.gson.toJson(calendars.filterNot { it.isDeleted() })
        val content = SyncDataConverter.encode(json)
        val fileName = SyncDataConverter.encodeFilename("0") + ".lbk"
        // 因为只有一个文件，所以直接覆写
        val file = File(calendarDir, fileName)
        file.writeText(content)
        return mutableListOf(file)
    }

    override fun afterPush(context: SyncContext) {
    }

    override fun remoteDataToEntities(gson: Gson, data: String): MutableList<CalendarInfo> {
        val type = object : TypeToken<ArrayList<CalendarInfo>>() {}.type
        // The TypeToken carries the generic element type, so Gson builds CalendarInfo objects
        // rather than maps.
        return gson.fromJson(data, type)
    }

    override fun merge(context: SyncContext, filename: String?, localList: List<CalendarInfo>, remoteList: List<CalendarInfo>) {
        val diffUtil = CalendarDiffUtil()
        val diffResult = diffUtil.diff(localList, remoteList)
        // Local calendars are keyed by uniqueId; calendars with a null uniqueId share one key.
        val localUniqueMap = localList.associateBy { it.uniqueId }
        // 首次同步，deleted 的直接调整同步状态即可
        // 非首次同步，如下处理
        val syncStatusesToUpdate = mutableListOf<CalendarSyncStatus>()
        val syncStatusesToDelete = arrayListOf<CalendarSyncStatus>()
        diffResult.deleted.forEach { uniqueId ->
            // 从本地和远端数据，找到需要删除的数据(本地没有的话，肯定没办法删除)
            val local = localUniqueMap[uniqueId]
            // On the first sync a deleted entry only has its status reset to 0 and the calendar
            // stays; otherwise the calendar and its status row are both removed. If no local
            // calendar matches, nothing happens.
            if (context.isFirstSync) {
                local?.syncStatus?.apply {
                    this.syncStatus = 0
                    syncStatusesToUpdate.add(this)
                }
            } else {
                local?.id?.let { calendarId ->
                    CalendarRepository.deleteCalendar(calendarId)
                    CalendarRepository.querySyncStatus(calendarId)?.let {
                        syncStatusesToDelete.add(it)
                    }
                }
            }
        }
        // Status changes are collected in the loop and written in two batches afterwards.
        CalendarRepository.updateSyncStatuses(syncStatusesToUpdate)
        CalendarRepository.deleteSyncStatuses(syncStatusesToDelete)
        diffResult.updated.forEach { data ->
            val local = localUniqueMap[data.uniqueId] ?: return@forEach
            val localModified = local.modified
            val remoteModified = data.modified
            // The remote copy wins when the local time is missing or older. For example, local 100
            // and remote 200 means remote wins. Local 200 and remote 100, or remote null, keeps
            // the local copy.
            if (localModified == null || (remoteModified != null && localModified < remoteModified)) {
                // The copy keeps the remote fields but the local row id, so the update overwrites
                // the existing calendar.
                val newData = data.copy(id = local.id)
                CalendarRepository.updateCalendar(newData)
            }
        }
        addCalendars(diffResult.added)
    }

    override fun deleteEntitiesByFilename(filename: String?) {
        // The filename is ignored. Each calendar whose status isSynced is deleted, and then those
        // status rows are deleted too.
        val syncedStatuses = CalendarRepository.querySyncStatuses().filter { it.isSynced() }
        syncedStatuses.forEach {
            it.calendarId?.let { id -> CalendarRepository.deleteCalendar(id) }
        }
        CalendarRepository.deleteSyncStatuses(ArrayList(syncedStatuses))
    }

    override fun doSyncDone(filename: String?) {
        val needInsert = mutableListOf<CalendarSyncStatus>()
        val needUpdate = mutableListOf<CalendarSyncStatus>()
        val needDelete = arrayListOf<CalendarSyncStatus>()
        val calendars = calendarRepository.loadCalendars(false, true).filter {
            it.isLeafCalendar()
        }
        val uriIdMap = CalendarRepository.querySyncStatuses().associateBy { it.calendarId }
        calendars.forEach { calendarInfo ->
            val status = uriIdMap[calendarInfo.id]
            // Missing statuses are inserted, deleted entries are removed, and any other status
            // that is not isSyncDone is set to 2.
            if (status == null) {
                needInsert.add(CalendarSyncStatus(null, calendarInfo.id))
            } else if (status.isDeleted() || calendarInfo.isDeleted()) {
                needDelete.add(status)
            } else if (!status.isSyncDone()) {
                status.syncStatus = 2
                needUpdate.add(status)
            }
        }
        CalendarRepository.insertSyncStatuses(needInsert)
        CalendarRepository.updateSyncStatuses(needUpdate)
        // Calendars are deleted before their status rows, using the rows collected above.
        needDelete.forEach {
            it.calendarId?.let { calendarId ->
                CalendarRepository.deleteCalendar(calendarId)
            }
        }
        CalendarRepository.deleteSyncStatuses(needDelete)
        // Only an explicit false matches; a null syncEvents is skipped. These calendars are
        // written back unchanged.
        calendars.filter {
            it.syncEvents == false
        }.forEach {
            CalendarRepository.updateCalendar(it)
        }
    }

    override fun convert2SyncNewByFilename(filename: String?) {
        val syncStatuses = CalendarRepository.querySyncStatuses()
        syncStatuses.forEach {
            // Every row that is synced or not deleted becomes 0, so only rows that are deleted and
            // not synced keep their value. The whole list is then written back.
            if (it.isSynced() || it.isNotDeleted()) {
                it.syncStatus = 0
            }
        }
        CalendarRepository.updateSyncStatuses(syncStatuses)
    }

    private fun addCalendars(calendars: List<CalendarInfo>) {
        val syncStatusesToInsert = mutableListOf<CalendarSyncStatus>()
        calendars.forEach {
            // Entities without a display name are skipped entirely and get no status row.
            val displayName = it.displayName ?: return@forEach
            // An existing calendar is looked up by exact display name, and only the first matching
            // row is used.
            val cursor = AppUtils.context.contentResolver.query(
                CalendarContract.Calendars.CONTENT_URI,
                calendarRepository.projection,
                "${CalendarContract.Calendars.CALENDAR_DISPLAY_NAME} = ?", arrayOf(displayName),
                null
            )
            // 存在同名的情况，并且是一个叶子节点
            val localCalendar = cursor?.use { cursor ->
                if (cursor.moveToNext()) {
                    CalendarRepository.cursorToCalendarInfo(cursor)
                } else {
                    null
                }
            }
            // A matching leaf calendar is overwritten with the remote data under its own id. Its
            // status is then set to 2, by inserting a new row or updating the existing one, and
            // the match is also logged and reported as an error.
            if (localCalendar != null && localCalendar.isLeafCalendar()) {
                val calendarToUpdate = it.copy(
                    id = localCalendar.id
                )
                CalendarRepository.updateCalendar(calendarToUpdate)
                val syncStatus = CalendarRepository.querySyncStatus(localCalendar.id)
                if (syncStatus == null) {
                    syncStatusesToInsert.add(CalendarSyncStatus(null, localCalendar.id, 2))
                } else {
                    syncStatus.syncStatus = 2
                    CalendarRepository.updateSyncStatuses(mutableListOf(syncStatus))
                }
                val logTag = tag
                ErrorReporter.record("ERROR", logTag, "addNewEntities error, calendarInfo exist", null, Thread.currentThread())
                Log.e(logTag, "addNewEntities error, calendarInfo exist", null)
            } else {
                // The id returned by the insert is the one stored in the new status row.
                val id = CalendarRepository.insertCalendar(it)
                syncStatusesToInsert.add(CalendarSyncStatus(null, id, 2))
            }
        }
        // New status rows are inserted in one batch, while existing ones were updated one at a
        // time inside the loop.
        CalendarRepository.insertSyncStatuses(syncStatusesToInsert)
    }

    override fun addNewEntities(filename: String?, remoteEntities: List<CalendarInfo>) {
        addCalendars(remoteEntities)
    }

    override fun loadSyncedEntities(filename: String?): List<CalendarInfo> {
        val syncedCalendars = calendarRepository.loadCalendars(false, true).filter {
            it.isLeafCalendar()
        }.associateBy { it.id }
        // Synced statuses are joined to leaf calendars by id; statuses whose calendar is not a
        // loaded leaf are dropped by mapNotNull.
        return CalendarRepository.querySyncStatuses().filter {
            it.isSynced()
        }.mapNotNull {
            syncedCalendars[it.calendarId]
        }.toMutableList()
    }
}
