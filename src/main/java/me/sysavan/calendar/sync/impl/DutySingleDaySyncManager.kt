/*
 * Synchronizes DutySingleDay records between the local database, reached mainly through a
 * DutyStore, and a remote copy by filling in the hooks of BaseSyncManager. On push, once any
 * record needs sync, every non-deleted record is turned into JSON, encoded and written to one file
 * under the cache directory. On pull, remote JSON is parsed into entities and merged with the
 * local list through a diff of added, updated and deleted items. The syncStatus field drives the
 * whole flow: the code's own comments call 0 SYNC_NEW and 2 SYNCED, and a merge leaves rows at 1
 * alone because the local edit is newer.
 */
package me.sysavan.calendar.sync.impl

import com.dbflow5.config.FlowManager
import com.dbflow5.transaction.FastStoreModelTransaction
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.device.DeviceInfo
import me.sysavan.calendar.data.DutySingleDay
import me.sysavan.calendar.data.isDeleted
import me.sysavan.calendar.data.isNotDeleted
import me.sysavan.calendar.data.isSynced
import me.sysavan.calendar.data.isSyncDone
import me.sysavan.calendar.data.needSync
import me.sysavan.calendar.data.db.calendarDatabase
import me.sysavan.calendar.sync.BaseSyncManager
import me.sysavan.calendar.sync.SyncContext
import me.sysavan.calendar.sync.SyncDataConverter
import me.sysavan.calendar.sync.diff.DutySingleDayDiffUtil
import me.sysavan.calendar.sync.message.LogMessage
import app.calendar.sync.DutyStore
import java.io.File

/**
 * 调休日期 同步
 */
class DutySingleDaySyncManager : BaseSyncManager<DutySingleDay>() {

    override val tag: String
        get() = "duty_single_day"

    override val dirName: String
        get() = "DutyDay"

    /**
     * All reads and writes here go through this one store, except the two
     * FastStoreModelTransaction batches that work on calendarDatabase directly.
     */
    private val dutyRepository = DutyStore(false)

    override fun afterPush(context: SyncContext) {
    }

    override fun convert2SyncNewByFilename(filename: String?) {
        // 处理 SYNCED（未删除的）为 SYNC_NEW，重新开始
        val dbList = dutyRepository.getAllDutySingleDays()
        for (one in dbList) {
            // Only synced, non-deleted rows are reset to 0, and deleted rows keep their status,
            // yet the whole list is written back in one update batch.
            if (one.isSynced && one.isNotDeleted) {
                one.syncStatus = 0
            }
        }
        FastStoreModelTransaction
            .updateBuilder(FlowManager.getModelAdapter(DutySingleDay::class.java))
            .addAll(dbList).build().execute(calendarDatabase)
    }

    override fun getNeedPushFiles(context: SyncContext): List<File> {
        val allLocalDuties = dutyRepository.getAllDutySingleDays()
        // needSync only decides whether to push at all; the file built below holds every
        // non-deleted record, so the remote side gets a full snapshot, not just the changes.
        val needSyncList = allLocalDuties.filter { it.needSync() }
        context.info(LogMessage.createLocalUpdate(tag, needSyncList))
        context.syncChanged(tag, needSyncList.size)
        // With nothing pending, no file is made and no ids or etags are touched.
        if (needSyncList.isEmpty()) {
            return arrayListOf()
        }
        // 将新数据保存到文件中，然后上传上去
        val dirtyList = hashSetOf<DutySingleDay>()
        allLocalDuties.filter { it.isNotDeleted }.forEach {
            // 融合之前创建的 uniqueId 就是空的，那么这个时候创建一个
            if (it.uniqueId == null) {
                it.uniqueId = DeviceInfo.generateShortId()
                dirtyList.add(it)
            }
            // 未同步的，需要更新远程的 etag
            if (!it.isSyncDone) {
                it.etag = createNewEtag()
                dirtyList.add(it)
            }
        }
        // The records are mutated in place, so the JSON below already holds the new ids and etags;
        // saving them first keeps the stored rows equal to what is uploaded.
        dutyRepository.updateDutySingleDays(dirtyList)
        val content = SyncDataConverter.encode(context.gson.toJson(allLocalDuties.filter { it.isNotDeleted }))
        var newFile = File(context.cacheDir, dirName)
        if (!newFile.exists()) {
            newFile.mkdir()
        }
        // The name is always the encoded "0" plus .lbk, so this type pushes exactly one file, and
        // writeText replaces it on each push.
        val fileName = "${SyncDataConverter.encodeFilename("0")}.lbk"
        newFile = File(newFile, fileName)
        newFile.writeText(content)
        return listOf(newFile)
    }

    override fun remoteDataToEntities(gson: Gson, data: String): List<DutySingleDay> {
        // The anonymous TypeToken subclass keeps the ArrayList<DutySingleDay> element type that
        // Gson needs at runtime.
        return gson.fromJson(data, object : TypeToken<ArrayList<DutySingleDay>>() {}.type)
    }

    override fun loadSyncedEntities(filename: String?): List<DutySingleDay> {
        return dutyRepository.getAllDutySingleDays().filter { it.isSynced }
    }

    override fun merge(
        context: SyncContext,
        filename: String?,
        localList: List<DutySingleDay>,
        remoteList: List<DutySingleDay>
    ) {
        val diffResult = DutySingleDayDiffUtil().diff(localList, remoteList)
        context.info(LogMessage.createDiffResult(tag, diffResult))
        context.syncChanged(tag, diffResult)

        // 新增项，直接插入，并且状态更新为SYNCED
        dutyRepository.insertDutySingleDays(
            diffResult.added.map {
                it.syncStatus = 2
                it.deleted = 0
                it
            }
        )

        // 更新，根据条件进行更新
        val localListMap = localList.associateBy { it.uniqueId }
        dutyRepository.updateDutySingleDays(
            ArrayList(diffResult.updated.mapNotNull {
                val localList = localListMap[it.uniqueId]!!
                // Status 1 means a pending local edit, so the remote values are dropped and the
                // row is left for the next push; any other status takes the remote dateInt, types
                // and etag, so a local row at status 2 with dateInt 5 against a remote 7 ends at
                // 7.
                when (localList.syncStatus) {
                    1 -> {
                        // 本地修改最新，不用更新
                        null
                    }
                    else -> {
                        localList.dateInt = it.dateInt
                        localList.types = it.types
                        localList.etag = it.etag
                        localList
                    }
                }
            })
        )

        // 删除，直接删除
        val delIdsSet = diffResult.deleted.toCollection(hashSetOf())
        val delListMap = localList.filter { delIdsSet.contains(it.uniqueId) }
        // On first sync, local rows missing on the remote side are not deleted: the non-deleted
        // ones go back to 0 so that a push sends them again, and the deleted ones are not written.
        // On later syncs every matching local row is removed.
        if (context.isFirstSync) {
            // 将本地 未删除 的变成 SYNC_NEW
            for (one in delListMap.filter { it.isNotDeleted }) {
                one.syncStatus = 0
            }
            dutyRepository.updateDutySingleDays(ArrayList(delListMap.filter { it.isNotDeleted }))
        } else {
            dutyRepository.deleteDutySingleDays(ArrayList(delListMap))
        }
    }

    /**
     * Remote entities are inserted without any diff, always as non-deleted with status 2.
     */
    override fun addNewEntities(filename: String?, remoteEntities: List<DutySingleDay>) {
        remoteEntities.forEach {
            it.deleted = 0
            it.syncStatus = 2
        }
        dutyRepository.insertDutySingleDays(remoteEntities)
    }

    override fun doSyncDone(filename: String?) {
        // Ends a round: rows flagged deleted are removed for good and every other row not yet done
        // is set to 2. Example: A deleted, B at 0, C at 2 gives A removed, B at 2, C unchanged.
        val allRecords = dutyRepository.getAllDutySingleDays()
        val delList = allRecords.filter { it.isDeleted }
        val updateList = allRecords.filter { !it.isDeleted && !it.isSyncDone }
        updateList.forEach {
            it.syncStatus = 2
        }
        dutyRepository.updateDutySingleDays(ArrayList(updateList))
        dutyRepository.deleteDutySingleDays(ArrayList(delList))
    }

    override fun deleteEntitiesByFilename(filename: String?) {
        // Only sync-done rows are removed, so rows with pending local changes are kept.
        val records = dutyRepository.getAllDutySingleDays().filter {
            it.isSyncDone
        }
        FastStoreModelTransaction
            .deleteBuilder(FlowManager.getModelAdapter(DutySingleDay::class.java))
            .addAll(records).build().execute(calendarDatabase)
    }
}
