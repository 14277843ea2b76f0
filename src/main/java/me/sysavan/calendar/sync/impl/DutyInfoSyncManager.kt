/*
 * Synchronizes duty rosters (DutyInfo rows with their DutyItem children) between the local
 * DutyStore and remote sync files for the BaseSyncManager flow. On push, rows needing sync get a
 * uniqueId, a modified time or an etag filled in where missing, and every non-deleted roster is
 * then written with its items into one encoded file. On pull, remote JSON becomes DutySyncModel
 * lists that are diffed against the synced local ones, and added or updated rosters are saved with
 * their items replaced under the local id. syncStatus is the shared state: saved remote rows and
 * finished rows get 2, and rows that should go up again are reset to 0.
 */
package me.sysavan.calendar.sync.impl

import app.calendar.sync.DeleteDutyInfosTransaction
import app.calendar.sync.DeleteDutyTransaction
import app.calendar.sync.DutyStore
import app.device.DeviceInfo
import com.dbflow5.query.SQLite
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import me.sysavan.calendar.data.DutyInfo
import me.sysavan.calendar.data.DutyInfo_Table
import me.sysavan.calendar.data.DutyItem
import me.sysavan.calendar.data.DutySyncModel
import me.sysavan.calendar.data.isDeleted
import me.sysavan.calendar.data.isNotDeleted
import me.sysavan.calendar.data.isSyncDone
import me.sysavan.calendar.data.isSynced
import me.sysavan.calendar.data.needSync
import me.sysavan.calendar.data.db.calendarDatabase
import me.sysavan.calendar.sync.BaseSyncManager
import me.sysavan.calendar.sync.SyncContext
import me.sysavan.calendar.sync.SyncDataConverter
import me.sysavan.calendar.sync.diff.DutyInfoDiffUtil
import me.sysavan.calendar.sync.message.LogMessage

class DutyInfoSyncManager : BaseSyncManager<DutySyncModel>() {
    override val tag = "duty"
    override val dirName = "Duty"

    private val dutyRepository = DutyStore(false)

    /**
     * Returns an empty list when nothing needs sync. Otherwise the file holds all non-deleted
     * rosters, not just changed ones: with 5 local rows, 1 deleted and 1 needing sync, the file
     * carries 4 models.
     */
    override fun getNeedPushFiles(context: SyncContext): List<File> {
        val localList = dutyRepository.getAllDutyInfos()
        val needPushList = localList.filter { it.needSync() }
        context.info(LogMessage.createLocalUpdate(tag, needPushList))
        context.syncChanged(tag, needPushList.size)

        if (needPushList.isEmpty()) {
            return arrayListOf()
        }
        val dir = File(context.cacheDir, dirName)
        if (!dir.exists()) {
            dir.mkdir()
        }

        // Passing null loads the items of every roster, grouped by dutyId in one pass. A roster
        // with no items gets an empty list.
        val items = dutyRepository.getDutyItems(null)
        val itemMap =
            LinkedHashMap<Long?, ArrayList<DutyItem>>()
        for (it in items) {
            itemMap.getOrPut(it.dutyId, { arrayListOf() }).add(it)
        }
        // A set, so a roster that needed several fields filled is still written back once.
        val dutyList =
            HashSet<DutyInfo>()
        val data = localList.filterNot { it.isDeleted }.map {
            if (it.uniqueId == null) {
                it.uniqueId = DeviceInfo.generateShortId()
                dutyList.add(it)
            }
            if (it.modified == null) {
                it.modified = System.currentTimeMillis()
                dutyList.add(it)
            }
            if (!it.isSyncDone) {
                it.etag = createNewEtag()
                dutyList.add(it)
            }
            DutySyncModel(it, itemMap[it.id] ?: arrayListOf())
        }
        // Stores the generated ids, times and etags before serializing, so the local rows match
        // what is pushed.
        dutyRepository.updateDutyInfos(dutyList)
        val json = context.gson.toJson(data)
        val remoteData = SyncDataConverter.encode(json)
        // The name is always derived from "0", so each push produces the same single file.
        val filename = "${SyncDataConverter.encodeFilename("0")}.lbk"
        val localFile = File(dir, filename)
        localFile.writeText(remoteData)
        return listOf(localFile)
    }

    override fun afterPush(context: SyncContext) {
        context.originalDataRepository.deleteOriginalDataByType(3)
    }

    override fun loadSyncedEntities(fileName: String?): List<DutySyncModel> {
        val localList = dutyRepository.getAllDutyInfos()
        val items = dutyRepository.getDutyItems(null)
        val itemMap =
            mutableMapOf<Long?, ArrayList<DutyItem>>()
        for (it in items) {
            itemMap.getOrPut(it.dutyId, { arrayListOf() }).add(it)
        }
        // Only synced rows form the local side of the diff. Rows never synced are never matched
        // against remote data.
        return localList.filter { it.isSynced }.mapNotNull {
            DutySyncModel(it, itemMap[it.id] ?: arrayListOf())
        }
    }

    override fun remoteDataToEntities(gson: Gson, data: String): List<DutySyncModel> {
        return gson.fromJson(data,
            object : TypeToken<ArrayList<DutySyncModel>>() {}.type)
    }

    /**
     * Mutates and returns local. If local is already done, remote wins. Otherwise the newer
     * modified wins and ties go to remote: local 200 against remote 100 keeps local, while 150
     * against 150 takes remote.
     */
    private fun mergeDutyInfo(local: DutySyncModel, remote: DutySyncModel): DutySyncModel {
        if (local.dutyInfo.isSyncDone) {
            // local is done, use remote
            local.updateDutyInfo(remote.dutyInfo)
            local.dutyItems = remote.dutyItems
            return local
        }
        if (local.modified > remote.modified) {
            // keep local
            return local
        }
        local.updateDutyInfo(remote.dutyInfo)
        local.dutyItems = remote.dutyItems
        return local
    }

    override fun merge(
        context: SyncContext,
        fileName: String?,
        localList: List<DutySyncModel>,
        remoteList: List<DutySyncModel>,
    ) {
        val diffResult = DutyInfoDiffUtil().diff(localList, remoteList)
        context.info(LogMessage.createDiffResult(tag, diffResult))
        context.syncChanged(tag, diffResult)
        // Added rosters are stored as done and not deleted. Item ids are cleared so they insert as
        // new rows, and they are bound to the id that saveDutyInfo returns.
        diffResult.added.forEach { duty ->
            duty.dutyInfo.syncStatus = 2
            duty.dutyInfo.deleted = 0
            val dutyId = dutyRepository.saveDutyInfo(duty.dutyInfo)
            duty.dutyItems.forEach {
                it.id = null
                it.dutyId = dutyId
            }
            dutyRepository.replaceDutyItems(duty.dutyItems, dutyId)
        }
        val localMap =
            localList.associateBy {
                it.uniqueId
            }
        val updatedList =
            diffResult.updated.map { mergeDutyInfo(localMap[it.uniqueId]!!, it) }
        updatedList.forEach { duty ->
            val dutyId = dutyRepository.saveDutyInfo(duty.dutyInfo)
            duty.dutyItems.forEach {
                it.id = null
                it.dutyId = dutyId
            }
            dutyRepository.replaceDutyItems(duty.dutyItems, dutyId)
        }
        // On the first sync, local rosters missing remotely are not deleted. Non-deleted ones are
        // reset to status 0 so they are kept as user data. On later syncs the same rosters are
        // looked up by uniqueId and deleted in one transaction.
        if (context.isFirstSync) {
            val userAdded = localList.asSequence()
                .filter { diffResult.deleted.contains(it.uniqueId) && it.dutyInfo.isNotDeleted }
                .onEach { it.dutyInfo.syncStatus = 0 }
                .map { it.dutyInfo }
                .toList()
            dutyRepository.updateDutyInfos(userAdded)
        } else {
            val deleted = SQLite
                .select()
                .from(DutyInfo::class)
                .where(DutyInfo_Table.uniqueId.`in`(diffResult.deleted))
                .queryList(calendarDatabase)
            calendarDatabase.executeTransaction(DeleteDutyInfosTransaction(deleted))
        }
    }

    /**
     * Runs one delete transaction per done roster. Rows without an id are skipped.
     */
    override fun deleteEntitiesByFilename(fileName: String?) {
        val dutyList = dutyRepository.getAllDutyInfos()
        // 删除state为DONE的值班表
        for (duty in dutyList.asSequence().filter { it.isSyncDone }) {
            val dutyId = duty.id
            if (dutyId != null) {
                calendarDatabase.executeTransaction(DeleteDutyTransaction(dutyId))
            }
        }
    }

    override fun convert2SyncNewByFilename(fileName: String?) {
        val dutyList = dutyRepository.getAllDutyInfos()
        // 将state为SYNCED且未删除的值班表的同步状态重置为0
        val list = dutyList.asSequence()
            .filter { it.isSynced && it.isNotDeleted }
            .onEach { it.syncStatus = 0 }
            .toList()
        dutyRepository.updateDutyInfos(list)
    }

    /**
     * Same insertion steps as the added branch of merge, without any diff.
     */
    override fun addNewEntities(fileName: String?, remoteEntities: List<DutySyncModel>) {
        remoteEntities.forEach {
            it.dutyInfo.apply {
                syncStatus = 2
                deleted = 0
            }
            val dutyId = dutyRepository.saveDutyInfo(it.dutyInfo)
            it.dutyItems.forEach { dutyItem ->
                dutyItem.id = null
                dutyItem.dutyId = dutyId
            }
            dutyRepository.replaceDutyItems(it.dutyItems, dutyId)
        }
    }

    /**
     * Rows marked deleted are removed, and every other row not yet done is set to status 2 and
     * saved in one batch.
     */
    override fun doSyncDone(fileName: String?) {
        val localList = dutyRepository.getAllDutyInfos()
        val needUpdateList = arrayListOf<DutyInfo>()
        val needDeleteList = arrayListOf<DutyInfo>()
        for (it in localList) {
            if (it.isDeleted) {
                needDeleteList.add(it)
            } else if (!it.isSyncDone) {
                it.syncStatus = 2
                needUpdateList.add(it)
            }
        }
        dutyRepository.updateDutyInfos(needUpdateList)
        needDeleteList.forEach {
            // The bare return leaves doSyncDone itself, so a deleted row with a null id stops
            // every delete after it.
            calendarDatabase.executeTransaction(DeleteDutyTransaction(it.id ?: return))
        }
    }
}
