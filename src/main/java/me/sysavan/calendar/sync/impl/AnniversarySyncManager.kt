/*
 * Syncs anniversaries with the server as one whole-list JSON file. On push, getNeedPushFiles
 * stamps ids and etags on pending records and writes every non-deleted anniversary into a single
 * encoded .lbk file in the cache directory. On pull, remoteDataToEntities parses the remote list
 * and merge applies the diff. Remote additions are inserted, and updated records are merged
 * against the local copy and a stored ancestor. Remote deletions are either deleted locally or
 * queued again on a first sync. The other methods move records between syncStatus values 0, 1 and
 * 2 and remove finished or deleted rows.
 */
package me.sysavan.calendar.sync.impl

import app.device.DeviceInfo
import calendar.AnniversaryUtils
import com.dbflow5.config.FlowManager
import com.dbflow5.query.SQLite
import com.dbflow5.transaction.FastStoreModelTransaction
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import me.sysavan.calendar.data.Anniversary
import me.sysavan.calendar.data.Anniversary_Table
import me.sysavan.calendar.data.isDeleted
import me.sysavan.calendar.data.isNotDeleted
import me.sysavan.calendar.data.isSyncDone
import me.sysavan.calendar.data.isSynced
import me.sysavan.calendar.data.needSync
import me.sysavan.calendar.data.db.calendarDatabase
import me.sysavan.calendar.sync.BaseSyncManager
import me.sysavan.calendar.sync.SyncContext
import me.sysavan.calendar.sync.SyncDataConverter
import me.sysavan.calendar.sync.diff.AnniversaryDiffUtil
import me.sysavan.calendar.sync.message.LogMessage
import java.io.File

class AnniversarySyncManager : BaseSyncManager<Anniversary>() {

    override val tag: String = "anniversary"


    /**
     * Also names the cache subdirectory that getNeedPushFiles writes the push file into.
     */
    override val dirName: String = "Countdown"

    private val anniversaryHelper = AnniversaryUtils

    override fun remoteDataToEntities(gson: Gson, data: String): List<Anniversary> {
        // A TypeToken keeps the generic element type, so Gson builds Anniversary objects rather
        // than maps.
        val listType = object : TypeToken<ArrayList<Anniversary>>() {}.type
        return gson.fromJson(data, listType)
    }

    private fun mergeAnniversary(
        local: Anniversary,
        remote: Anniversary,
        ancestor: Anniversary?
    ): Anniversary {
        // When local is in the done state, every remote content field and the etag overwrite it in
        // place, and the same object is returned.
        if (local.isSyncDone) {
            local.title = remote.title
            local.type = remote.type
            local.who = remote.who
            local.rrule = remote.rrule
            local.year = remote.year
            local.month = remote.month
            local.day = remote.day
            local.isLunar = remote.isLunar
            local.lunarDate = remote.lunarDate
            local.lunarYear = remote.lunarYear
            local.remark = remote.remark
            local.location = remote.location
            local.color = remote.color
            local.background = remote.background
            local.group = remote.group
            local.reminder = remote.reminder
            local.etag = remote.etag
            return local
        }
        // Without a stored ancestor there is nothing to compare against, so the local version wins
        // and remote edits to this record are dropped.
        if (ancestor == null) {
            return local
        }
        // The three-way merge goes field by field through mergeValue on a copy. The etag is not
        // merged, so the copy keeps the local etag, and syncStatus 1 marks the merged result.
        val result = local.copy()
        result.apply {
            title = mergeValue(ancestor.title, local.title, remote.title)
            type = mergeValue(ancestor.type, local.type, remote.type)
            who = mergeValue(ancestor.who, local.who, remote.who)
            rrule = mergeValue(ancestor.rrule, local.rrule, remote.rrule)
            year = mergeValue(ancestor.year, local.year, remote.year)
            month = mergeValue(ancestor.month, local.month, remote.month)
            day = mergeValue(ancestor.day, local.day, remote.day)
            isLunar = mergeValue(ancestor.isLunar, local.isLunar, remote.isLunar)
            lunarDate = mergeValue(ancestor.lunarDate, local.lunarDate, remote.lunarDate)
            lunarYear = mergeValue(ancestor.lunarYear, local.lunarYear, remote.lunarYear)
            remark = mergeValue(ancestor.remark, local.remark, remote.remark)
            location = mergeValue(ancestor.location, local.location, remote.location)
            color = mergeValue(ancestor.color, local.color, remote.color)
            background = mergeValue(ancestor.background, local.background, remote.background)
            group = mergeValue(ancestor.group, local.group, remote.group)
            reminder = mergeValue(ancestor.reminder, local.reminder, remote.reminder)
            syncStatus = 1
        }
        return result

    }

    /**
     * 添加新的记录
     */

    override fun addNewEntities(tag: String?, remoteEntities: List<Anniversary>) {
        // Incoming records are forced to not-deleted with syncStatus 2 before insertion, the same
        // marking that merge gives to diff additions.
        remoteEntities.forEach {
            it.deleted = 0
            it.syncStatus = 2
        }
        anniversaryHelper.insertAll(remoteEntities)

    }

    override fun afterPush(context: SyncContext) {
        // The pushed state is now on the server, so the pre-edit snapshots (type 2) that merge
        // reads as ancestors through getOriginalData(2, uniqueId) are dropped, as for notes.
        context.originalDataRepository.deleteOriginalDataByType(2)
    }

    /**
     * 删除本地已同步完成的记录
     */
    override fun deleteEntitiesByFilename(localFilename: String?) {
        // The filename is ignored: every done record is deleted in one transaction. clearCache
        // follows because the delete goes through FlowManager rather than anniversaryHelper.
        val anniversaries = anniversaryHelper.queryAnniversaries()
        val doneList = anniversaries.filter { it.isSyncDone }
        val modelAdapter = FlowManager.getModelAdapter(Anniversary::class.java)
        val transaction = FastStoreModelTransaction.deleteBuilder(modelAdapter).addAll(doneList)
            .build()
        transaction.execute(calendarDatabase)
        anniversaryHelper.clearCache()
    }


    /**
     * 根据文件名来更新本地所有向云端同步的记录的状态
     *
     * 更改向云端同步的记录为需要继续同步的状态
     */
    override fun convert2SyncNewByFilename(localFilename: String?) {
        // 获取本地所有记录
        val anniversaries = anniversaryHelper.queryAnniversaries()
        // 将已同步且未删除的记录改为需要同步状态
        anniversaries.forEach {
            // Only synced, non-deleted records go back to status 0, but the whole list, unchanged
            // rows included, is still written by the update transaction.
            if (it.isSynced && it.isNotDeleted) {
                it.syncStatus = 0
            }
        }
        val modelAdapter = FlowManager.getModelAdapter(Anniversary::class.java)
        val transaction = FastStoreModelTransaction.updateBuilder(modelAdapter)
            .addAll(anniversaries).build()
        transaction.execute(calendarDatabase)
    }

    /**
     * 根据文件名来标记本地所有向云端同步的记录的状态位已同步完成
     */
    override fun doSyncDone(localFilename: String?) {
        val anniversaries = anniversaryHelper.queryAnniversaries()

        // 标记已删除等待从数据库删除的纪念日
        val deletedAnniList = mutableListOf<Anniversary>()

        // 尚未同步完成、需要标记为同步完成的纪念日
        val needSyncAnniList = arrayListOf<Anniversary>()

        // 分类纪念日，并更新部分纪念日的状态

        for (item in anniversaries) {
            // Deleted records are removed whatever their sync state. The rest that are not yet
            // done become status 2, and done ones are left alone. The status update is written
            // before the delete runs.
            if (item.isDeleted) {
                deletedAnniList.add(item)
            } else if (!item.isSyncDone) {
                item.syncStatus = 2
                needSyncAnniList.add(item)
            }
        }

        anniversaryHelper.updateAll(needSyncAnniList)

        val modelAdapter = FlowManager.getModelAdapter(Anniversary::class.java)
        FastStoreModelTransaction.deleteBuilder(modelAdapter).addAll(deletedAnniList).build()
            .execute(calendarDatabase)
        anniversaryHelper.clearCache()
    }

    override fun getNeedPushFiles(context: SyncContext): MutableList<File> {
        // When nothing is pending, no push file is produced. Otherwise the file still carries all
        // non-deleted records, not just the pending ones, so it replaces the remote list, and
        // leaving deleted records out is what carries deletions to the server.
        val localEntities = anniversaryHelper.queryAnniversaries().filter { it.needSync }
        context.info(LogMessage.createLocalUpdate(tag, localEntities))
        context.syncChanged(tag, localEntities.size)
        if (localEntities.isEmpty()) {
            return mutableListOf()
        }

        val needUpdate = hashSetOf<Anniversary>()

        val gson = context.gson
        // 所有数据
        val allData = anniversaryHelper.queryAnniversaries()

        // 未删除的数据
        val needSyncData = allData.filter { it.isNotDeleted }

        // Ids and etags are stamped before toJson so that the file carries them. The HashSet keeps
        // a record that needs both changes from being written twice.
        needSyncData.forEach {
            if (it.uniqueId == null) {
                it.uniqueId = DeviceInfo.generateShortId()
                needUpdate.add(it)
            }
            if (!it.isSyncDone) {
                it.etag = createNewEtag()
                needUpdate.add(it)
            }
        }


        anniversaryHelper.updateAll(needUpdate)

        val content = SyncDataConverter.encode(gson.toJson(needSyncData))
        // The name is fixed, so each push overwrites the same single file.
        val filename = SyncDataConverter.encodeFilename("0") + ".lbk"
        val dir = File(context.cacheDir, dirName)
        if (!dir.exists()) {
            dir.mkdir()
        }
        val file = File(dir, filename)
        file.writeText(content)

        return mutableListOf(file)

    }

    override fun merge(
        context: SyncContext,
        tag: String?,
        localList: List<Anniversary>,
        remoteList: List<Anniversary>
    ) {
        val diff = AnniversaryDiffUtil().diff(localList, remoteList)

        context.info(LogMessage.createDiffResult(this.tag, diff))

        context.syncChanged(this.tag, diff)


        val addedList = mutableListOf<Anniversary>()
        diff.added.forEach {
            it.syncStatus = 2
            it.deleted = 0
            addedList.add(it)
        }
        anniversaryHelper.insertAll(addedList)


        val localMap = localList.associateBy { it.uniqueId }

        val updatedList = arrayListOf<Anniversary>()
        diff.updated.forEach {
            // Every updated record must have a local match by uniqueId, or the !! throws.
            val localAnni = localMap[it.uniqueId]!!


            // The ancestor is the type-2 snapshot stored for this uniqueId. A missing snapshot or
            // JSON that fails to parse gives null, which makes mergeAnniversary keep the local
            // version.
            val ancestor = context.originalDataRepository.getOriginalData(
                2,
                localAnni.uniqueId.orEmpty()
            )
            val ancestorData = ancestor?.data
            val ancestorAnni =
                ancestorData?.let {
                    try {
                        context.gson.fromJson(it, Anniversary::class.java)
                    } catch (e: Exception) {
                        null
                    }
                }

            updatedList.add(mergeAnniversary(localAnni, it, ancestorAnni))
        }

        anniversaryHelper.updateAll(updatedList)

        // On a first sync, records that are deleted remotely but alive locally are reset to status
        // 0, the value convert2SyncNewByFilename uses for records to sync again, and they stay in
        // the non-deleted set that the next push file is built from. Later syncs delete those rows
        // directly. For example, if the remote list lacks B, a first sync keeps B for upload,
        // while a later sync removes it.
        if (context.isFirstSync){
            val deletedList = arrayListOf<Anniversary>()

            // 云端已删除、本地未删除的记录
            anniversaryHelper.queryAnniversaries().filter { it.uniqueId in diff.deleted && it.isNotDeleted }
                .forEach { deletedList.add(it) }


            deletedList.forEach {
                it.syncStatus = 0
            }

            anniversaryHelper.updateAll(deletedList)
        }else{
            SQLite.delete(Anniversary::class.java).where(Anniversary_Table.uniqueId.`in`(diff.deleted))
                .execute(calendarDatabase)
        }


    }


    override fun loadSyncedEntities(localFilename: String?): MutableList<Anniversary> {
        // Records with a null or 0 syncStatus are excluded, so records reset by
        // convert2SyncNewByFilename are not returned.
        return anniversaryHelper.queryAnniversaries().filter {
            it.syncStatus != null && it.syncStatus != 0
        }.toMutableList()

    }

}
