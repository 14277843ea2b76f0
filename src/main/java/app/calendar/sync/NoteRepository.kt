/*
 * Reads and writes Note rows in the calendar database, and keeps image files and sync bookkeeping
 * in step with those writes. Deletes first release images through NoteImageManager. Notes whose
 * syncStatus is neither null nor 0 are marked deleted and updated instead of being removed.
 * Updating a note compares old and new content to drop orphaned images. For a note whose sync is
 * done, it also stores the old row as JSON in OriginalData before overwriting it.
 * getNotesByDateRange and getNotesByIds drop notes marked deleted, while getNoteCopiesByDateRange
 * and searchNotes keep them.
 */
package app.calendar.sync

import app.device.DeviceInfo
import app.recurrence.JsonUtil
import com.dbflow5.config.FlowManager
import com.dbflow5.query.SQLite
import com.dbflow5.transaction.FastStoreModelTransaction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import me.sysavan.calendar.data.Note
import me.sysavan.calendar.data.Note_Table
import me.sysavan.calendar.data.OriginalData
import me.sysavan.calendar.data.db.CalendarDatabase
import me.sysavan.calendar.data.db.calendarDatabase
import me.sysavan.calendar.data.isDeleted
import me.sysavan.calendar.data.isNotDeleted
import me.sysavan.calendar.data.isSyncDone
import me.sysavan.calendar.data.setDeleteStatus

/**
 * 笔记数据仓库
 */
object NoteRepository {
    // Callers hold it like an instance: NoteRepository() is this one repository.
    operator fun invoke() = this

    fun getNotesBetween(startDate: Int, endDate: Int) = getNotesByDateRange(startDate, endDate)

    fun saveContent(note: Note) = saveNote(note)

    /** Emits the notes of the date range once. */
    fun loadByDateRange(startDate: Int, endDate: Int): Flow<List<Note>> =
        flow { emitDateRangeNotes(startDate, endDate) }.flowOn(Dispatchers.IO)

    /**
     * Delegates to the top-level searchNotes. The full package name keeps the call from resolving
     * to this member and recursing.
     */
    suspend fun searchNotes(query: String) = app.calendar.sync.searchNotes(query)

    /**
     * 插入一条或多条笔记
     */
    fun insertNotes(notes: List<Note>) {
        val db = CalendarDatabase.get()
        FastStoreModelTransaction
            .insertBuilder(FlowManager.getModelAdapter(Note::class.java)).addAll(notes)
            .build()
            .execute(db)
    }


    /**
     * 删除一个或多个笔记。
     * 执行删除操作前，会清理这些笔记中引用且不再被其他笔记使用的图片文件。
     */
    fun deleteNotes(notes: List<Note>) {
        val db = CalendarDatabase.get()
        // 执行删除前，先清理图片
        NoteImageManager.cleanupImagesOf(notes)

        FastStoreModelTransaction
            .deleteBuilder(FlowManager.getModelAdapter(Note::class.java))
            .addAll(notes)
            .build()
            .execute(db)
    }

    /**
     * 批量删除笔记
     * @param notes 要删除的数据列表
     */
    fun updateBySyncStatus(notes: ArrayList<Note>) {
        // Grouping handles each syncStatus value as one batch. For example, statuses [null, 2, 0,
        // 2] give the groups null, 2 and 0, and the two notes with status 2 are marked and updated
        // together.
        for ((syncStatus, groupNotes) in notes.groupBy { it.syncStatus }) { // 先按 syncStatus 分组
            // 状态为空或 0 的笔记直接删除，其余标记为删除状态后更新
            when (syncStatus) {
                null, 0 -> {
                    deleteNotes(groupNotes)
                }

                else -> {
                    // Marked rows stay in the table, so their images are released here before
                    // marking. cleanupImagesOf treats these notes as already gone.
                    NoteImageManager.cleanupImagesOf(groupNotes)
                    groupNotes.forEach {
                        it.setDeleteStatus()
                    }
                    updateNotes(groupNotes)
                }
            }
        }
    }

    /**
     * 查询指定日期范围内所有未删除的笔记副本。
     */
    fun getNotesByDateRange(startTimestamp: Int, endTimestamp: Int): ArrayList<Note> {
        val db = CalendarDatabase.get()
        val notes = SQLite.select().from(Note::class).where(
            Note_Table.dateInt.between(startTimestamp).and(endTimestamp)
        ).queryList(db)

        return notes.mapNotNullTo(ArrayList()) { if (it.isDeleted()) null else it.copy() }
    }

    /**
     * 通过多个主键ID批量查询笔记。
     */
    fun getNotesByIds(ids: List<Long>): ArrayList<Note> {
        return SQLite.select().from(Note::class).where(Note_Table.id.`in`(ids)).queryList(
            calendarDatabase
        )
            .filterTo(ArrayList()) {
                it.isNotDeleted()
            }
    }

    fun getNoteCopiesByDateRange(startTimestamp: Int, endTimestamp: Int): ArrayList<Note> {
        val db = CalendarDatabase.get()

        return SQLite.select()
            .from(Note::class)
            .where(Note_Table.dateInt.between(startTimestamp).and(endTimestamp))
            .queryList(
                db
            ).mapTo(ArrayList()) { it.copy() }
    }

    /**
     * 保存笔记。
     * 如果笔记ID为空，则新建，否则更新。
     */
    fun saveNote(note: Note) {
        // A null id means the note has never been inserted. The id returned by insert is written
        // back, so a later save takes the update path.
        if (note.id == null) {
            // 新建，生成 uniqueId
            note.uniqueId = DeviceInfo.generateShortId()
            val newId = FlowManager.getModelAdapter(Note::class.java).insert(note, calendarDatabase)
            note.id = newId
        } else {
            updateNote(note)
        }
    }

    /**
     * 批量更新笔记
     * @param notes 要更新的数据列表
     */
    fun updateNotes(notes: Collection<Note>) {
        FastStoreModelTransaction
            .updateBuilder(FlowManager.getModelAdapter(Note::class.java)).addAll(notes)
            .build()
            .execute(calendarDatabase)
    }

    /**
     * 更新一条已存在的笔记。
     * 此方法会先获取旧笔记数据，以比较并删除不再使用的图片。
     */
    fun updateNote(note: Note) {
        // The update works on a copy, so the caller's note does not receive the generated uniqueId
        // or the changed syncStatus.
        val finalNote = if (note.uniqueId == null) {
            note.copy().also { it.uniqueId = DeviceInfo.generateShortId() }
        } else {
            note.copy()
        }

        // 在更新数据库前，从数据库中获取该笔记的旧副本
        val oldNote =
            SQLite.select().from(Note::class).where(Note_Table.id.eq(note.id)).queryList(
                calendarDatabase
            ).firstOrNull()

        // 提取新旧内容中的图片ID
        val oldImageIds = NoteImageManager.extractImageIdsFromUrls(oldNote?.content)
        // The old row must be read before the final update, because it supplies both the removed
        // image ids and the snapshot.
        val newImageIds =
            NoteImageManager.extractImageIdsFromUrls(finalNote.content)

        // 找出旧笔记中有、但新笔记中没有的图片ID（即被移除的图片）
        val orphanedImageIds = oldImageIds - newImageIds
        // 删除这些旧的、不再使用的图片文件
        NoteImageManager.deleteUnusedImages(
            orphanedImageIds,
            excludeAdditional = listOf(finalNote)
        )

        // 更新同步状态
        if (finalNote.isSyncDone()) {
            // A note whose sync is done gets syncStatus 1. Its pre-edit row is kept as JSON in
            // OriginalData under type 1 and the note's uniqueId. If there is no stored row, no
            // snapshot is written.
            finalNote.syncStatus = 1
            // 确保旧笔记不为null
            if (oldNote != null) {
                val originalData = OriginalData(
                    type = 1,
                    uniqueId = finalNote.uniqueId,
                    data = JsonUtil.gson.toJson(oldNote)
                )
                FlowManager.getModelAdapter(OriginalData::class.java)
                    .save(originalData, calendarDatabase)
            }
        }
        // DBFlow update matches the row by primary key, which finalNote keeps from note through
        // the copy.
        FlowManager.getModelAdapter(Note::class.java).update(finalNote, calendarDatabase)
    }

}
