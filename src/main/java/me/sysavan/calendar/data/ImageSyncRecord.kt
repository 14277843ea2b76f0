/*
 * Keeps one row per image filename, with a status code that records what is still pending for that
 * file. Each companion method reads the row by its filename key and inserts a row when none
 * exists. Otherwise it moves the status according to the event: a local add or edit, a remote
 * pull, or a local delete. Every read and write goes through the DatabaseWrapper the caller passes
 * in.
 */
package me.sysavan.calendar.data

import com.dbflow5.annotation.PrimaryKey
import com.dbflow5.annotation.Table
import com.dbflow5.config.FlowManager
import com.dbflow5.database.DatabaseWrapper
import com.dbflow5.query.SQLite

/**
 * 此数据库用于记录图片文件同步状态
 */
@Table(database = AppDatabase::class)
open class ImageSyncRecord @JvmOverloads constructor(
    @PrimaryKey var filename: String = "",
    var status: Int = 0
) {

    companion object {

        /*
         * 备注，出现问题时可以反向想图片文件与此数据的情况
         */
        // 同步动作，内容新建/修改
        const val SYNC_PUSH_ADD = 0
        // 同步动作，文件删除
        const val SYNC_PUSH_DELETE = 1
        // 同步动作，远程添加
        const val SYNC_PULL_ADD = 2
        // 同步动作完成记录，保存记录，请不要删除
        const val SYNC_DONE = 3

        /**
         * 应该在添加和修改信息时调用
         */
        fun safePushAdd(filename: String, db: DatabaseWrapper) {
            // Filename is the primary key, so at most one row can match and querySingle returns it
            // or null.
            val record =
                SQLite.select()
                    .from(ImageSyncRecord::class)
                    .where(ImageSyncRecord_Table.filename.eq(filename)).querySingle(db)
            // 如果没有此记录，添加本地添加
            if (null == record) {
                val pendingRecord = ImageSyncRecord(filename, SYNC_PUSH_ADD)
                FlowManager.getModelAdapter(ImageSyncRecord::class.java).insert(pendingRecord, db)
                return
            }
            // Rows already at SYNC_PUSH_ADD or SYNC_DONE fall to the else branch and are not
            // written, so repeated calls for one file leave the row as the first call left it.
            when (record.status) {
                // 本地删除 - 本地添加
                SYNC_PUSH_DELETE -> {
                    record.status = SYNC_PUSH_ADD
                    FlowManager.getModelAdapter(ImageSyncRecord::class.java).update(record, db)
                }
                // 远程添加 - 同步完成
                SYNC_PULL_ADD -> {
                    record.status = SYNC_DONE
                    FlowManager.getModelAdapter(ImageSyncRecord::class.java).update(record, db)
                }
                else -> Unit
            }
        }

        /**
         * 应该仅在拉取时调用
         */
        fun safePullAdd(filename: String, db: DatabaseWrapper) {
            // For example, a file saved locally (status 0) and then seen in a pull ends at 3,
            // while a file with no row gets a new row at 2.
            val record =
                SQLite.select()
                    .from(ImageSyncRecord::class)
                    .where(ImageSyncRecord_Table.filename.eq(filename)).querySingle(db)
            // 如果没有此记录，添加远程添加
            if (null == record) {
                val pendingRecord = ImageSyncRecord(filename, SYNC_PULL_ADD)
                FlowManager.getModelAdapter(ImageSyncRecord::class.java).insert(pendingRecord, db)
                return
            }
            // 其他记录
            when (record.status) {
                // 本地添加 - 同步完成
                SYNC_PUSH_ADD -> {
                    record.status = SYNC_DONE
                    FlowManager.getModelAdapter(ImageSyncRecord::class.java).update(record, db)
                }
                // 本地删除 - 远程添加
                SYNC_PUSH_DELETE -> {
                    // A pending local delete gives way to the pulled copy, so the file is no
                    // longer queued for deletion.
                    record.status = SYNC_PULL_ADD
                    FlowManager.getModelAdapter(ImageSyncRecord::class.java).update(record, db)
                }
                else -> Unit
            }
        }

        /**
         * 应该仅在推送时调用
         */
        fun safePushDelete(filename: String, db: DatabaseWrapper) {
            val record =
                SQLite.select()
                    .from(ImageSyncRecord::class)
                    .where(ImageSyncRecord_Table.filename.eq(filename)).querySingle(db)
            // 如果没有此记录，添加本地删除
            if (null == record) {
                val pendingRecord = ImageSyncRecord(filename, SYNC_PUSH_DELETE)
                FlowManager.getModelAdapter(ImageSyncRecord::class.java).insert(pendingRecord, db)
                return
            }
            // 其他记录
            when (record.status) {
                // 本地添加 - 删除本地记录
                SYNC_PUSH_ADD -> {
                    // Here the add was still only pending in this table, so the row is removed
                    // instead of being marked for deletion, and the file is left with no record at
                    // all.
                    FlowManager.getModelAdapter(ImageSyncRecord::class.java).delete(record, db)
                }
                // 远程添加 - 本地删除
                SYNC_PULL_ADD, SYNC_DONE -> {
                    // Rows already at SYNC_PUSH_DELETE fall to the else branch unchanged.
                    record.status = SYNC_PUSH_DELETE
                    FlowManager.getModelAdapter(ImageSyncRecord::class.java).update(record, db)
                }
                else -> Unit
            }
        }

        /**
         * 强制添加同步记录，将忽略原记录
         */
        fun forcePushAdd(filename: String, db: DatabaseWrapper) {
            // Unlike safePushAdd, which leaves SYNC_DONE and SYNC_PULL_ADD alone, this moves any
            // existing status to SYNC_PUSH_ADD, so 3 becomes 0 and 2 becomes 0.
            val record =
                SQLite.select()
                    .from(ImageSyncRecord::class)
                    .where(ImageSyncRecord_Table.filename.eq(filename)).querySingle(db)
            // 如果没有此记录，添加本地添加
            if (null == record) {
                val pendingRecord = ImageSyncRecord(filename, SYNC_PUSH_ADD)
                FlowManager.getModelAdapter(ImageSyncRecord::class.java).insert(pendingRecord, db)
                return
            }
            // The update is skipped when the status is already SYNC_PUSH_ADD, so an unchanged row
            // is not written.
            if (record.status != SYNC_PUSH_ADD) {
                record.status = SYNC_PUSH_ADD
                FlowManager.getModelAdapter(ImageSyncRecord::class.java).update(record, db)
            }
        }
    }

}
