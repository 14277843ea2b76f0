/*
 * Synchronizes note image files between the app's local note_images directory and a remote Images
 * folder under the backups path, using ImageSyncRecord rows whose status selects the action.
 * doSync first makes sure the remote folder exists and stops on failure. It then loads all
 * non-deleted notes and, on a first sync, registers every referenced image that exists locally for
 * upload. Next it takes the upload (0) and delete (1) records and registers referenced images
 * missing locally through safePullAdd. Finally it uploads, deletes remote files, and downloads
 * status 2 records. Each successful transfer sets status 3, and each failure is logged per file so
 * the record is retried on a later run.
 */
package me.sysavan.calendar.sync.impl

import com.dbflow5.config.FlowManager
import com.dbflow5.query.SQLite
import com.thegrizzlylabs.sardineandroid.impl.SardineException
import app.calendar.sync.NoteImageManager
import me.sysavan.calendar.R
import me.sysavan.calendar.data.ImageSyncRecord
import me.sysavan.calendar.data.ImageSyncRecord_Table
import me.sysavan.calendar.data.Note
import me.sysavan.calendar.data.isNotDeleted
import me.sysavan.calendar.data.db.CalendarDatabase
import me.sysavan.calendar.data.db.calendarDatabase
import me.sysavan.calendar.sync.FileConstant
import me.sysavan.calendar.sync.SyncContext
import me.sysavan.calendar.sync.message.LogMessage
import java.io.File

/**
 * 图片文件同步管理器
 * 负责将本地图片文件与远端存储进行双向同步。
 */
class ImageFileSyncManager {
    private val tag = "IMAGE_FILE"
    private val dirName = "Images"

    fun doSync(context: SyncContext) {
        val remoteFileSystem = context.remoteFileSystem
        val appNoteImageRemoteDir = "${FileConstant.BACKUPS_PATH}/$dirName"

        // 0. 确保远端文件夹存在
        try {
            // Listing the backups path also throws if that path itself is absent, which ends the
            // sync through the catch below.
            val remoteDirs = remoteFileSystem.list(FileConstant.BACKUPS_PATH).map { it.name }
            if (!remoteDirs.contains(dirName)) {
                remoteFileSystem.mkDir(appNoteImageRemoteDir)
            }
        } catch (e: Exception) {
            context.info(LogMessage(tag, e) { it.getString(R.string.sync_image_file_dir_exception) })
            // Returning here skips every later phase, so no record changes when the folder check
            // fails.
            return
        }

        // All notes are loaded and then filtered in memory, and both image-registration steps read
        // this list.
        val notes = SQLite.select()
            .from(Note::class)
            .queryList(calendarDatabase)
            .filter { it.isNotDeleted() }

        // 1. 首次同步：将笔记中引用且本地已存在的图片全部登记为待上传
        if (context.isFirstSync) {
            val database = CalendarDatabase.get()
            val imageDir = File(context.context.filesDir, "note_images")
            // Image ids from every note are deduplicated so each file is registered once, and only
            // regular files pass the isFile check.
            notes.flatMap { NoteImageManager.extractImageIdsFromUrls(it.content) }
                .distinct()
                .filter { File(imageDir, it).isFile }
                .forEach { ImageSyncRecord.forcePushAdd(it, database) }
        }

        // 2. 取出待上传 (状态 0) 和待远端删除 (状态 1) 的记录
        val uploadRecords = SQLite.select()
            .from(ImageSyncRecord::class)
            .where(ImageSyncRecord_Table.status.eq(0))
            .queryList(calendarDatabase)

        // Both record queries run before the pull registration below, so the upload and delete
        // loops act only on this snapshot.
        val deleteRecords = SQLite.select()
            .from(ImageSyncRecord::class)
            .where(ImageSyncRecord_Table.status.eq(1))
            .queryList(calendarDatabase)

        // 笔记中引用但本地缺失的图片登记为待拉取
        val localImageDir = File(context.context.filesDir, "note_images")
        val database = CalendarDatabase.get()
        val imageDir = File(context.context.filesDir, "note_images")
        // This check uses exists() instead of isFile, so a directory with the image's name counts
        // as present and is not registered for pulling.
        notes.flatMap { NoteImageManager.extractImageIdsFromUrls(it.content) }
            .distinct()
            .filter { !File(imageDir, it).exists() }
            .forEach { ImageSyncRecord.safePullAdd(it, database) }

        // 3. 上传阶段 (状态 0)，本地文件已不存在则删除记录
        for (record in uploadRecords) {
            val localFile = File(localImageDir, record.filename)
            // A record whose local file is gone is deleted instead of retried, because there is
            // nothing left to upload.
            if (localFile.exists()) {
                try {
                    remoteFileSystem.upload(appNoteImageRemoteDir, localFile)
                    // Status 3 marks the file as in sync, while a failed upload leaves status 0 so
                    // the next sync tries again.
                    record.status = 3
                    FlowManager.getModelAdapter(ImageSyncRecord::class.java).update(record, calendarDatabase)
                    context.info(LogMessage(tag) { it.getString(R.string.sync_image_file_upload_success, record.filename) })
                } catch (e: Exception) {
                    context.info(LogMessage(tag, e) { it.getString(R.string.sync_image_file_upload_failed, record.filename) })
                }
            } else {
                FlowManager.getModelAdapter(ImageSyncRecord::class.java).delete(record, calendarDatabase)
            }
        }

        // 4. 远端清理阶段 (状态 1)
        for (record in deleteRecords) {
            try {
                val remoteFile = "$appNoteImageRemoteDir/${record.filename}"
                remoteFileSystem.delete(remoteFile)
                FlowManager.getModelAdapter(ImageSyncRecord::class.java).delete(record, calendarDatabase)
                context.info(LogMessage(tag) { it.getString(R.string.sync_image_file_deleted_success, record.filename) })
            } catch (e: SardineException) {
                // A 404 means the remote file is already gone, so the record is removed as if the
                // delete had succeeded. Other HTTP errors keep the record at status 1.
                if (e.statusCode == 404) {
                    FlowManager.getModelAdapter(ImageSyncRecord::class.java).delete(record, calendarDatabase) // 已经彻底被删除，直接移除本地记录
                } else {
                    context.info(LogMessage(tag, e) { it.getString(R.string.sync_image_file_deleted_failed, record.filename) })
                }
            } catch (e: Exception) {
                context.info(LogMessage(tag, e) { it.getString(R.string.sync_image_file_deleted_failed, record.filename) })
            }
        }

        // 5. 下载阶段 (状态 2)
        val downloadRecords = SQLite.select()
            .from(ImageSyncRecord::class)
            .where(ImageSyncRecord_Table.status.eq(2))
            .queryList(calendarDatabase)

        // This query runs after the pull registration, so images registered in this run are
        // downloaded in the same pass when their status is 2.
        for (record in downloadRecords) {
            val localFile = File(localImageDir, record.filename)
            // mkdirs creates note_images when a download arrives before that directory exists.
            if (!localFile.parentFile!!.exists()) localFile.parentFile!!.mkdirs()

            try {
                remoteFileSystem.download("$appNoteImageRemoteDir/${record.filename}", localFile)
                // A failed download leaves status 2, so the file is fetched again on the next
                // sync.
                record.status = 3
                FlowManager.getModelAdapter(ImageSyncRecord::class.java).update(record, calendarDatabase)
                context.info(LogMessage(tag) { it.getString(R.string.sync_image_file_download_success, record.filename) })
            } catch (e: Exception) {
                context.info(LogMessage(tag, e) { it.getString(R.string.sync_image_file_download_failed, record.filename) })
            }
        }
    }
}
