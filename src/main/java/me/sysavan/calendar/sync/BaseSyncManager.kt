package me.sysavan.calendar.sync

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.util.Calendar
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
        val known = loadEtags(context)
        val remoteFiles = context.remoteFileSystem.list(remoteDir)
            .filter { it.name.endsWith(FileConstant.BACKUP_FILE_EXT) }
        val seen = mutableMapOf<String, String?>()
        for (resource in remoteFiles) {
            val filename = resource.decodeName
            seen[filename] = resource.etag
            // An unchanged file was merged before; on a first sync every file is read.
            if (!context.isFirstSync && resource.etag != null && known[filename] == resource.etag) continue
            val data = context.remoteFileSystem.loadData(resource) ?: continue
            val remoteEntities = remoteDataToEntities(context.gson, SyncDataConverter.decode(data))
            val localEntities = loadSyncedEntities(filename)
            if (localEntities.isEmpty() && !context.isFirstSync) {
                addNewEntities(filename, remoteEntities)
            } else {
                merge(context, filename, localEntities, remoteEntities)
            }
        }
        for (filename in known.keys - seen.keys) {
            if (context.isFirstSync) {
                convert2SyncNewByFilename(filename)
            } else {
                deleteEntitiesByFilename(filename)
            }
        }
        saveEtags(context, seen)
        afterPull(context)
    }

    override fun push(context: SyncContext) {
        val etags = loadEtags(context).toMutableMap()
        for (file in getNeedPushFiles(context)) {
            val resource = context.remoteFileSystem.upload(remoteDir, file)
            val filename = SyncDataConverter.decodeFilename(file.name.removeSuffix(FileConstant.BACKUP_FILE_EXT))
            etags[filename] = resource.etag
            doSyncDone(filename)
        }
        saveEtags(context, etags)
        afterPush(context)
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

    /** The etags of this part's files as they were after the last pull or push on this device. */
    private fun etagFile(context: SyncContext) = File(File(context.context.filesDir, "sync"), "$tag.etags")

    private fun loadEtags(context: SyncContext): Map<String, String?> {
        val file = etagFile(context)
        if (!file.exists()) return emptyMap()
        return context.gson.fromJson(file.readText(), object : TypeToken<Map<String, String?>>() {}.type)
    }

    private fun saveEtags(context: SyncContext, etags: Map<String, String?>) {
        val file = etagFile(context)
        file.parentFile?.mkdirs()
        file.writeText(context.gson.toJson(etags))
    }
}
