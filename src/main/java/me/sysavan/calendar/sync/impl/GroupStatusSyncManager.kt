/*
 * Synchronizes CountdownGroupStatus rows between the local database and a remote copy, mostly
 * through direct DBFlow queries and FastStoreModelTransaction batches on calendarDatabase. On
 * push, once any row needs sync, all non-deleted rows are encoded into one file; on pull, remote
 * JSON is parsed and merged through a diff of added, updated and deleted items. The syncStatus
 * field drives the flow: the code's comments call 0 SYNC_NEW and 2 SYNCED, and a newer local edit
 * at 1 can survive a merge. CountdownGroupStatusRepository keeps a cache, so afterPull, doSyncDone
 * and deleteEntitiesByFilename set it to null while holding the repository's lock. afterPull also
 * posts a GroupStatusChangedEvent on the default EventBus.
 */
package me.sysavan.calendar.sync.impl

import calendar.CountdownGroupStatusRepository
import com.dbflow5.config.FlowManager
import com.dbflow5.query.SQLite
import com.dbflow5.transaction.FastStoreModelTransaction
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.device.DeviceInfo
import me.sysavan.calendar.data.CountdownGroupStatus
import me.sysavan.calendar.data.isDeleted
import me.sysavan.calendar.data.isNotDeleted
import me.sysavan.calendar.data.isSynced
import me.sysavan.calendar.data.isSyncDone
import me.sysavan.calendar.data.needSync
import me.sysavan.calendar.data.db.calendarDatabase
import me.sysavan.calendar.sync.BaseSyncManager
import me.sysavan.calendar.sync.SyncContext
import me.sysavan.calendar.sync.SyncDataConverter
import me.sysavan.calendar.sync.diff.CountdownGroupDiffUtil
import me.sysavan.calendar.sync.message.LogMessage
import pay.GroupStatusChangedEvent
import org.greenrobot.eventbus.EventBus
import java.io.File

class GroupStatusSyncManager : BaseSyncManager<CountdownGroupStatus>() {

    override val tag: String = "countdown_group"

    override val dirName: String = "CountdownGroups"

    override fun loadSyncedEntities(filename: String?): List<CountdownGroupStatus> {
        // Loads the whole table and filters it in memory, returning only rows that pass isSynced.
        return SQLite.select().from(CountdownGroupStatus::class).queryList(calendarDatabase)
            .filter { it.isSynced }
    }

    override fun remoteDataToEntities(gson: Gson, data: String): List<CountdownGroupStatus> {
        return gson.fromJson(data, object : TypeToken<ArrayList<CountdownGroupStatus>>() {}.type)
    }

    override fun getNeedPushFiles(context: SyncContext): List<File> {
        val allLocalRecords: List<CountdownGroupStatus> =
            SQLite.select().from(CountdownGroupStatus::class).queryList(calendarDatabase)
        // needSync only decides whether to push; the file holds every non-deleted row, which the
        // comment below says must all be sent.
        val needSyncList: List<CountdownGroupStatus> = allLocalRecords.filter { it.needSync() }
        context.info(LogMessage.createLocalUpdate(tag, needSyncList))
        context.syncChanged(tag, needSyncList.size)
        if (needSyncList.isEmpty()) {
            return arrayListOf()
        }
        val dirtyList = hashSetOf<CountdownGroupStatus>()
        // 将本地未删除的全部推送,必须得全部推送
        allLocalRecords.filter { it.isNotDeleted }.forEach {
            // 可能是融合的数据，这部分数据必须创建 uniqueId
            if (it.uniqueId == null) {
                it.uniqueId = DeviceInfo.generateShortId()
                dirtyList.add(it)
            }
            // Every row not yet sync-done gets a new etag, which is saved locally and also written
            // into the upload.
            if (!it.isSyncDone) {
                it.etag = createNewEtag()
                dirtyList.add(it)
            }
        }
        // Only the rows changed above are written back, before serialization, so the database and
        // the uploaded JSON hold the same ids and etags.
        FastStoreModelTransaction
            .updateBuilder(FlowManager.getModelAdapter(CountdownGroupStatus::class.java))
            .addAll(dirtyList).build()
            .execute(calendarDatabase)

        val content = SyncDataConverter.encode(context.gson.toJson(allLocalRecords.filter { it.isNotDeleted }))
        // Always the same encoded name, so this type pushes one file, and writeText replaces it on
        // each push.
        val fileName: String = "${SyncDataConverter.encodeFilename("0")}.lbk"
        val newFile = File(
            context.cacheDir,
            dirName
        ).apply {
            if (!exists()) {
                mkdir()
            }
        }
        val resultFile = File(newFile, fileName)
        resultFile.writeText(content)
        return listOf(resultFile)
    }

    override fun afterPush(context: SyncContext) {
    }

    /**
     * The base behavior runs first, then the cache is dropped under the repository's lock so later
     * reads load the pulled rows, and only then are listeners told through the event.
     */
    override fun afterPull(context: SyncContext) {
        super.afterPull(context)
        synchronized(CountdownGroupStatusRepository) {
            CountdownGroupStatusRepository.cache =
                null
        }
        // 通知更新分组
        EventBus.getDefault()
            .post(GroupStatusChangedEvent())
    }

    override fun merge(
        context: SyncContext,
        filename: String?,
        localList: List<CountdownGroupStatus>,
        remoteList: List<CountdownGroupStatus>
    ) {
        val diffResult = CountdownGroupDiffUtil().diff(localList, remoteList)
        context.info(LogMessage.createDiffResult(tag, diffResult))
        context.syncChanged(tag, diffResult)
        // 新增项，直接插入，并且状态更新为SYNCED
        FastStoreModelTransaction.insertBuilder(FlowManager.getModelAdapter(CountdownGroupStatus::class.java))
            .addAll(diffResult.added.map {
                it.apply {
                    this.syncStatus = 2
                    this.deleted = 0
                }
            }).build().execute(calendarDatabase)

        // 更新，根据条件进行更新
        val localListMap =
            localList.associateBy { it.uniqueId }
        FastStoreModelTransaction.updateBuilder(
            FlowManager.getModelAdapter(CountdownGroupStatus::class.java)
        )
            .addAll(
                diffResult.updated.mapNotNull {
                    // Each updated item must have a local row with the same uniqueId, or the !!
                    // throws.
                    val record =
                        localListMap[it.uniqueId]!!
                    // A pending local edit is kept only when its getRequireModified value is
                    // strictly greater than the remote one. Example: local at status 1 with 50
                    // against remote 40 is kept; against remote 50 or 60 the remote name,
                    // sortOrder, parent, hide, modified and etag overwrite it. syncStatus itself
                    // is not changed here.
                    if (record.syncStatus == 1 && record.getRequireModified() > it.getRequireModified()) {
                        // 当远端 < 本地时，不进行更新
                        // 本地修改最新，不用更新
                        null
                    } else {
                        record.name = it.name
                        record.sortOrder = it.sortOrder
                        record.parent = it.parent
                        record.hide = it.hide
                        record.modified = it.modified
                        record.etag = it.etag
                        record
                    }
                }
            ).build().execute(calendarDatabase)

        // 删除 直接删除，初次同步的是新增处理
        val hashSetTest = diffResult.deleted.toCollection(hashSetOf())
        val delListMap = localList.filter {
            hashSetTest.contains(it.uniqueId)
        }
        // On first sync, local rows missing on the remote side go back to 0 instead of being
        // deleted, so a later push sends them again; the deleted ones are left out of the write.
        if (context.isFirstSync) {
            // 将本地 未删除 的变成 SYNC_NEW
            for (one in delListMap.filter { it.isNotDeleted }) {
                one.syncStatus = 0
            }
            FastStoreModelTransaction.updateBuilder(
                FlowManager.getModelAdapter(CountdownGroupStatus::class.java)
            ).addAll(delListMap.filter { it.isNotDeleted })
                .build().execute(calendarDatabase)
        } else {
            // On later syncs every matching local row is removed, whatever its deleted flag.
            FastStoreModelTransaction.deleteBuilder(FlowManager.getModelAdapter(CountdownGroupStatus::class.java))
                .addAll(delListMap).build().execute(calendarDatabase)
        }
    }

    /**
     * Ends a round: deleted rows are removed for good and other rows not yet done are set to 2.
     * Example: A deleted, B at 0, C at 2 gives A removed, B at 2, C unchanged. The cache is then
     * cleared because these rows changed.
     */
    override fun doSyncDone(filename: String?) {
        val allRecords = SQLite.select().from(CountdownGroupStatus::class).queryList(calendarDatabase)
        val delList = allRecords.filter { it.isDeleted }
        val updateList = allRecords.filter { !it.isDeleted && !it.isSyncDone }
        updateList.forEach {
            it.syncStatus = 2
        }
        FastStoreModelTransaction.updateBuilder(FlowManager.getModelAdapter(CountdownGroupStatus::class.java)).addAll(updateList).build().execute(calendarDatabase)
        FastStoreModelTransaction.deleteBuilder(FlowManager.getModelAdapter(CountdownGroupStatus::class.java)).addAll(delList).build().execute(calendarDatabase)
        synchronized(CountdownGroupStatusRepository) {
            CountdownGroupStatusRepository.cache =
                null
        }
    }

    override fun addNewEntities(filename: String?, remoteEntities: List<CountdownGroupStatus>) {
        remoteEntities.forEach {
            it.deleted = 0
            it.syncStatus = 2
        }
        FastStoreModelTransaction.insertBuilder(FlowManager.getModelAdapter(CountdownGroupStatus::class.java))
            .addAll(remoteEntities).build().execute(calendarDatabase)
    }

    /**
     * Only sync-done rows are removed, so rows with pending local changes are kept; the cache is
     * cleared afterward.
     */
    override fun deleteEntitiesByFilename(filename: String?) {
        val allRecords = SQLite.select().from(CountdownGroupStatus::class).queryList(calendarDatabase)
        FastStoreModelTransaction.deleteBuilder(FlowManager.getModelAdapter(CountdownGroupStatus::class.java))
            .addAll(allRecords.filter { it.isSyncDone }).build()
            .execute(calendarDatabase)
        synchronized(CountdownGroupStatusRepository) {
            CountdownGroupStatusRepository.cache =
                null
        }
    }

    /**
     * 将所有[SYNCED]的{deleted=false}记录还原为[SYNC_NEW]状态
     */
    override fun convert2SyncNewByFilename(filename:
    String?)
    {
        // 处理 SYNCED（未删除的）为 SYNC_NEW，重新开始
        val dbList = CountdownGroupStatusRepository.getAll()
        // Reads through the repository instead of a direct query. Only synced, non-deleted rows
        // change to 0, but the whole list is written back, and this method does not clear the
        // cache.
        for (one in dbList) {
            if (one.isSynced && one.isNotDeleted) {
                one.syncStatus = 0
            }
        }
        FastStoreModelTransaction
            .updateBuilder(FlowManager.getModelAdapter(CountdownGroupStatus::class.java))
            .addAll(dbList).build().execute(calendarDatabase)
    }
}
