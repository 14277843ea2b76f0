/*
 * Synchronizes notes with a remote store one year at a time: each year becomes one encoded ".lbk"
 * file holding that year's non-deleted notes, and incoming files are diffed against local notes
 * and merged back. getNeedPushFiles builds the outgoing files. loadSyncedEntities and
 * remoteDataToEntities supply the two sides that merge compares. afterPush, doSyncDone,
 * convert2SyncNewByFilename, addNewEntities and deleteEntitiesByFilename then adjust local rows
 * for each file. The syncStatus column carries the state: 2 marks a note as matching the remote,
 * anything else (0, 1 or null) marks it for the next push.
 */
package me.sysavan.calendar.sync.impl

import app.calendar.sync.NoteBatchDeleteAction
import app.calendar.sync.NoteImageManager
import app.calendar.sync.NoteRepository
import app.device.CalendarHelper
import app.device.DeviceInfo
import calendar.AppSettings
import com.dbflow5.config.FlowManager
import com.dbflow5.query.SQLite
import com.dbflow5.query.or
import com.dbflow5.transaction.FastStoreModelTransaction
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import me.sysavan.calendar.data.Note
import me.sysavan.calendar.data.Note_Table
import me.sysavan.calendar.data.isDeleted
import me.sysavan.calendar.data.isNotDeleted
import me.sysavan.calendar.data.isSyncDone
import me.sysavan.calendar.data.isSynced
import me.sysavan.calendar.data.db.calendarDatabase
import me.sysavan.calendar.sync.BaseSyncManager
import me.sysavan.calendar.sync.SyncContext
import me.sysavan.calendar.sync.SyncDataConverter
import me.sysavan.calendar.sync.diff.NoteDiffUtil
import me.sysavan.calendar.sync.message.LogMessage
import java.io.File
import kotlin.math.max

class NoteSyncManager : BaseSyncManager<Note>() {
    override val tag = "note"
    /**
     * Name of the subfolder of the sync cache directory where the outgoing year files are written.
     */
    override val dirName = "Notes"

    private val noteRepository = NoteRepository

    /**
     * Collects every note not marked 2, reports the count, then rewrites one file for each
     * affected year. The query adds isNull because in SQL a NULL syncStatus never satisfies != 2,
     * so never-synced rows would otherwise be skipped.
     */
    override fun getNeedPushFiles(context: SyncContext): List<File> {
        // 1. 获取需要同步编辑的笔记
        val notes =
            SQLite.select().from(Note::class)
                .where(
                    Note_Table.syncStatus.notEq(2) or Note_Table.syncStatus.isNull
                ).queryList(calendarDatabase)
        context.info(LogMessage.createLocalUpdate(tag, notes))
        context.syncChanged(tag, notes.size)

        // 2. 按年份对笔记分组
        val yearMap = notes.groupBy { it.year }
        // 3. 按年份分类同步笔记内容
        val cacheDir = File(context.cacheDir, dirName)
        // 如果文件夹不存在，那就创建
        if (!cacheDir.exists()) {
            cacheDir.mkdir()
        }
        val result = mutableListOf<File>()
        // Years of pending notes are joined with the years stored in settings. Entries that are
        // not integers are dropped, and a year is added only once, so a stored year is rewritten
        // even when none of its notes is pending. afterPush empties the stored set.
        val years = yearMap.keys.toMutableList()
        AppSettings.CountdownStore.noteSyncNeedCheckYears.mapNotNull {
            it.toIntOrNull()
        }.forEach {
            if (it !in years) {
                years.add(it)
            }
        }
        years.forEach { year ->
            val startCalendar = tempCalendar
            CalendarHelper.setStartOfYear(startCalendar, year)
            // The start date int is read before endCalendar is set, so it stays right even if
            // tempCalendar hands back one shared instance.
            val startDateInt = CalendarHelper.toDateInt(startCalendar)
            val endCalendar = tempCalendar
            CalendarHelper.setEndOfYear(endCalendar, year)
            val endDateInt = CalendarHelper.toDateInt(endCalendar)
            val changes = hashSetOf<Note>()
            // The file gets every non-deleted note of the year, not only the pending ones, so each
            // upload is a full snapshot and deleted notes simply drop out of it.
            val localNotes = noteRepository.getNotesByDateRange(startDateInt, endDateInt)
                .asSequence()
                .filter {
                    it.isNotDeleted()
                }.onEach {
                    // A note without a uniqueId gets one before upload, since merge matches local
                    // and remote notes by that id; a note needing both an id and an etag lands in
                    // the set once.
                    if (it.uniqueId == null) {
                        it.uniqueId = DeviceInfo.generateShortId()
                        changes.add(it)
                    }
                    if (!it.isSyncDone()) {
                        it.etag = createNewEtag()
                        changes.add(it)
                    }
                }.toList()
            // Only notes that received an id or a fresh etag are written back to the database.
            noteRepository.updateNotes(changes)
            val json = context.gson.toJson(localNotes)
            // 同步数据写入文件
            val encryptedJson = SyncDataConverter.encode(json)
            val fileName = SyncDataConverter.encodeFilename(year.toString()) + ".lbk"
            val file = File(cacheDir, fileName)
            file.writeText(encryptedJson)
            result.add(file)
        }
        return result
    }

    /**
     * A null filename yields an empty list. Otherwise the result is copies of the notes in the
     * file's date range that isSynced accepts, forming the local side passed to merge.
     */
    override fun loadSyncedEntities(filename: String?): List<Note> {
        if (filename == null) return mutableListOf<Note>()
        val range = getDateRangeByFilename(filename)
        return noteRepository.getNoteCopiesByDateRange(range.startDateInt, range.endDateInt)
            .filter {
                it.isSynced()
            }
    }

    /**
     * The TypeToken keeps the element type, so Gson builds Note objects instead of generic maps.
     */
    override fun remoteDataToEntities(gson: Gson, data: String): List<Note> {
        return gson.fromJson<ArrayList<Note>>(
            data,
            object : TypeToken<ArrayList<Note>>() {}.type
        )
    }

    override fun merge(
        context: SyncContext,
        filename: String?,
        localList: List<Note>,
        remoteList: List<Note>
    ) {
        val diffResult = NoteDiffUtil().diff(localList, remoteList)
        context.info(
            LogMessage.createDiffResult(
                tag,
                diffResult
            )
        )
        context.syncChanged(tag, diffResult)

        // 新增的笔记
        val addedList = diffResult.added.map { note: Note ->
            note.syncStatus = 2
            note.deleted = 0
            note
        }
        NoteImageManager.syncImageChanges(emptyList(), addedList)
        noteRepository.insertNotes(addedList)

        // 更新本地的笔记
        // 按 uniqueId 查找双方都有的笔记
        val localMap = localList.associateBy { it.uniqueId }
        // Copies are taken before mergeNote runs, because mergeNote may overwrite the local object
        // in place; image sync then compares the old state with the merged one.
        val updatedLocalList = diffResult.updated.map {
            localMap[it.uniqueId]!!.copy()
        }

        val updatedMergedNotes = diffResult.updated.map { remoteNote ->
            val local = localMap[remoteNote.uniqueId]!!
            // The base is the stored type-1 original for this id. A missing record, or JSON that
            // fails to parse, gives null, and mergeNote then keeps the local note unchanged.
            val base = context.originalDataRepository.getOriginalData(1, local.uniqueId.orEmpty())?.data
                ?.let {
                    try {
                        context.gson.fromJson(it, Note::class.java)
                    } catch (e: Exception) {
                        null
                    }
                }
            mergeNote(local, remoteNote, base)
        }
        NoteImageManager.syncImageChanges(updatedLocalList, updatedMergedNotes)
        noteRepository.updateNotes(updatedMergedNotes)

        // On first sync, a live local note whose id appears in deleted is set to 0 so the next
        // push uploads it again instead of dropping it.
        if (context.isFirstSync) {
            // 首次同步，云端已不存在的本地笔记重新标记为待同步
            localList.filter {
                it.uniqueId in diffResult.deleted && it.isNotDeleted()
            }.map {
                it.syncStatus = 0
                it
            }.apply {
                noteRepository.updateNotes(this)
            }
        } else {
            // 删除云端已删除的笔记
            val deleted = diffResult.deleted
            // Otherwise the ids reported as deleted are removed in chunks, each chunk handed to
            // NoteBatchDeleteAction.
            CalendarHelper.forEachChunk(deleted) {
                @Suppress("UNCHECKED_CAST")
                NoteBatchDeleteAction(it as List<String>)
            }
        }
    }

    // 本地已同步时直接采用云端数据，否则以上次同步的原始数据为基准三方合并
    private fun mergeNote(local: Note, remote: Note, base: Note?): Note {
        // A sync-done note carries no local edits, so remote fields overwrite it in place;
        // syncStatus and uniqueId are kept.
        if (local.isSyncDone()) {
            local.title = remote.title
            local.content = remote.content
            local.dateInt = remote.dateInt
            local.location = remote.location
            local.color = remote.color
            local.background = remote.background
            local.markdownEnable = remote.markdownEnable
            local.createdTime = remote.createdTime
            local.modifiedTime = remote.modifiedTime
            local.etag = remote.etag
            return local
        }
        // With no base to compare against, a pending local note wins unchanged.
        val commonBase = base ?: return local
        return local.copy().apply {
            title = mergeValue(commonBase.title, local.title, remote.title)
            content = mergeValue(commonBase.content, local.content, remote.content)
            dateInt = mergeValue(commonBase.dateInt, local.dateInt, remote.dateInt)
            location = mergeValue(commonBase.location, local.location, remote.location)
            color = mergeValue(commonBase.color, local.color, remote.color)
            background = mergeValue(commonBase.background, local.background, remote.background)
            markdownEnable = mergeValue(commonBase.markdownEnable, local.markdownEnable, remote.markdownEnable)
            createdTime = mergeValue(commonBase.createdTime, local.createdTime, remote.createdTime)
            // The later edit time wins, e.g. local 500 and remote 800 give 800. syncStatus 1 is
            // not 2, so getNeedPushFiles picks the merged note up on the next push.
            modifiedTime = max(local.modifiedTime, remote.modifiedTime)
            syncStatus = 1
        }
    }


    /**
     * Runs after a push: drops the stored type-1 originals used as merge bases and empties the
     * year set that getNeedPushFiles adds to.
     */
    override fun afterPush(context: SyncContext) {
        context.originalDataRepository.deleteOriginalDataByType(1)
        AppSettings.CountdownStore.noteSyncNeedCheckYears = emptySet()
    }

    /**
     * For one file's range, deleted notes are handed to deleteNotes and other pending notes are
     * marked 2; notes already done are left alone. return@forEach moves to the next note, and both
     * lists are written in batches after the loop.
     */
    override fun doSyncDone(filename: String?) {
        if (filename == null) return
        val range = getDateRangeByFilename(filename)
        val localNotes = noteRepository.getNoteCopiesByDateRange(range.startDateInt, range.endDateInt)
        val updateList = mutableListOf<Note>()
        val deleteList = mutableListOf<Note>()
        localNotes.forEach {
            if (it.isDeleted()) {
                deleteList.add(it)
                return@forEach
            }
            if (!it.isSyncDone()) {
                it.syncStatus = 2
                updateList.add(it)
                return@forEach
            }
        }
        noteRepository.updateNotes(updateList)
        noteRepository.deleteNotes(deleteList)
    }

    /**
     * Resets every live note in the file's range that has a non-zero status to 0, so it counts as
     * pending again. NULL rows would not match != 0 in SQL anyway; isNotNull states that
     * explicitly.
     */
    override fun convert2SyncNewByFilename(filename: String?) {
        if (filename == null) return
        val range = getDateRangeByFilename(filename)
        val list = SQLite.select().from(Note::class).where(
            Note_Table.dateInt.between(range.startDateInt).and(range.endDateInt),
            Note_Table.syncStatus.notEq(0),
            Note_Table.syncStatus.isNotNull
        ).queryList(calendarDatabase).filter {
            it.isNotDeleted()
        }
        list.forEach {
            it.syncStatus = 0
        }
        FastStoreModelTransaction.updateBuilder(FlowManager.getModelAdapter(Note::class.java))
            .addAll(list)
            .build().execute(calendarDatabase)
    }

    /**
     * Remote-only notes are stored as synced and not deleted, the same way merge handles added
     * notes.
     */
    override fun addNewEntities(filename: String?, remoteEntities: List<Note>) {
        remoteEntities.forEach {
            it.syncStatus = 2
            it.deleted = 0
        }
        NoteImageManager.syncImageChanges(emptyList(), remoteEntities)
        noteRepository.insertNotes(remoteEntities)
    }

    /**
     * Removes every note in the file's range with a non-zero status, deleted or not, while
     * status-0 notes stay. Images are cleaned up first, while the rows still exist.
     */
    override fun deleteEntitiesByFilename(filename: String?) {
        if (filename == null) return
        val range = getDateRangeByFilename(filename)
        val list = SQLite.select().from(Note::class).where(
            Note_Table.dateInt.between(range.startDateInt).and(range.endDateInt),
            Note_Table.syncStatus.notEq(0),
            Note_Table.syncStatus.isNotNull
        ).queryList(calendarDatabase)
        NoteImageManager.cleanupImagesOf(list)
        FastStoreModelTransaction
            .deleteBuilder(FlowManager.getModelAdapter(Note::class.java))
            .addAll(list).build().execute(calendarDatabase)
    }
}
