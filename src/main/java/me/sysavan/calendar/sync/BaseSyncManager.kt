package me.sysavan.calendar.sync

import app.calendar.sync.BackupFileDao
import com.dbflow5.config.FlowManager
import com.google.gson.Gson
import me.sysavan.calendar.data.BackupFile
import me.sysavan.calendar.data.db.calendarDatabase
import me.sysavan.calendar.sync.diff.BackupFileDiffUtil
import java.io.File
import java.util.Calendar
import java.util.Date
import java.util.UUID

/**
 * Two-way sync of one kind of data with the folder [dirName] under the server's backups folder.
 * The data is kept in files (one per year, or one named "0"), each a JSON list encoded by
 * [SyncDataConverter]. A pull reads the files whose etag changed since the last run and merges
 * them into the local records; a file that vanished from the server takes its synced records
 * with it (on a first sync they are pushed again instead). A push writes and uploads the files
 * that [getNeedPushFiles] builds and marks their records as synced.
 */
abstract class BaseSyncManager<T> : ISyncManager<T> {

    abstract val tag: String

    abstract val dirName: String

    /** A calendar that a part reuses while it groups and bounds its records by year. */
    val tempCalendar: Calendar = Calendar.getInstance()

    /** Start and end (millis, and yyyyMMdd) of the year that a file name stands for. */
    class DateRange(val startTime: Long, val endTime: Long, val startDateInt: Int, val endDateInt: Int)

    open fun canSync(context: SyncContext): Boolean = true

    abstract fun remoteDataToEntities(gson: Gson, data: String): List<T>

    /** The local records of file [filename] that were synced before. */
    abstract fun loadSyncedEntities(filename: String?): List<T>

    abstract fun addNewEntities(filename: String?, remoteEntities: List<T>)

    abstract fun merge(context: SyncContext, filename: String?, localList: List<T>, remoteList: List<T>)

    abstract fun deleteEntitiesByFilename(filename: String?)

    abstract fun convert2SyncNewByFilename(filename: String?)

    abstract fun doSyncDone(filename: String?)

    abstract fun getNeedPushFiles(context: SyncContext): List<File>

    open fun afterPull(context: SyncContext) {}

    open fun afterPush(context: SyncContext) {}

    private val remoteDir: String
        get() = "${FileConstant.BACKUPS_PATH}/$dirName"

    override fun doSync(context: SyncContext) {
        if (!canSync(context)) return
        pull(context)
        push(context)
    }

    override fun pull(context: SyncContext) {
        val remoteFiles = context.remoteFileSystem.list(remoteDir)
            .filter { it.name.endsWith(FileConstant.BACKUP_FILE_EXT) }
        // The files as they were after the last pull or push on this device, with their etags.
        val localFiles = BackupFileDao.queryBackupFiles(remoteDir)
        val fileDiff = BackupFileDiffUtil().diff(localFiles, remoteFiles)
        // A new or changed file is merged; on a first sync every file is read.
        val changed = if (context.isFirstSync) remoteFiles else fileDiff.added + fileDiff.updated
        for (resource in changed) {
            val filename = resource.decodeName.removeSuffix(FileConstant.BACKUP_FILE_EXT)
            val data = context.remoteFileSystem.loadData(resource) ?: continue
            val remoteEntities = remoteDataToEntities(context.gson, SyncDataConverter.decode(data))
            val localEntities = loadSyncedEntities(filename)
            if (localEntities.isEmpty() && !context.isFirstSync) {
                addNewEntities(filename, remoteEntities)
            } else {
                merge(context, filename, localEntities, remoteEntities)
            }
            saveEtag(filename, resource.etag)
        }
        // A file gone from the server takes its synced records along; on a first sync they are
        // pushed again instead.
        for (key in fileDiff.deleted) {
            val filename = key.removeSuffix(FileConstant.BACKUP_FILE_EXT)
            if (context.isFirstSync) {
                convert2SyncNewByFilename(filename)
            } else {
                deleteEntitiesByFilename(filename)
            }
            localFiles.filter { it.filenameWithExt == key }.forEach {
                FlowManager.getModelAdapter(BackupFile::class.java).delete(it, calendarDatabase)
            }
        }
        afterPull(context)
    }

    override fun push(context: SyncContext) {
        for (file in getNeedPushFiles(context)) {
            val resource = context.remoteFileSystem.upload(remoteDir, file)
            val filename = resource.decodeName.removeSuffix(FileConstant.BACKUP_FILE_EXT)
            saveEtag(filename, resource.etag)
            doSyncDone(filename)
        }
        afterPush(context)
    }

    /** Keeps the server's etag of file [filename] of this part, adding its row the first time. */
    private fun saveEtag(filename: String, etag: String?) {
        if (BackupFileDao.queryBackupFiles(remoteDir).any { it.requireFilename == filename }) {
            BackupFileDao.updateBackupEtag(remoteDir, filename, etag)
        } else {
            val now = Date()
            FlowManager.getModelAdapter(BackupFile::class.java)
                .insert(BackupFile(null, filename, remoteDir, etag, now, now), calendarDatabase)
        }
    }

    /** A fresh etag for a record that changed locally. */
    fun createNewEtag(): String = UUID.randomUUID().toString()

    /** Three-way merge of one field: a local change wins, else the server's value is taken. */
    fun <V> mergeValue(ancestor: V, local: V, remote: V): V = if (local == ancestor) remote else local

    /** The year that [filename] (a year number) stands for, in the default time zone. */
    fun getDateRangeByFilename(filename: String?): DateRange {
        val year = filename?.toIntOrNull() ?: 0
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(year, Calendar.JANUARY, 1)
        val start = calendar.timeInMillis
        calendar.add(Calendar.YEAR, 1)
        return DateRange(start, calendar.timeInMillis - 1, year * 10000 + 101, year * 10000 + 1231)
    }
}
