/*
 * Keeps Menstruation rows in the local database in step with remote files, each file covering a
 * date range and, on push, one calendar year. getNeedPushFiles gathers rows whose syncStatus is
 * not 2, groups them by year and writes each year's non-deleted rows as an encoded JSON file. On
 * pull, remoteDataToEntities parses a file, merge applies MenstruationDiffUtil's result against
 * the rows from loadSyncedEntities, and doSyncDone sets syncStatus to 2 and purges soft-deleted
 * rows. Rows set to 2 drop out of the next push query, while convert2SyncNewByFilename sets rows
 * to 0 so they are pushed again.
 */
package me.sysavan.calendar.sync.impl

import com.dbflow5.config.FlowManager
import com.dbflow5.query.SQLite
import com.dbflow5.query.or
import com.dbflow5.transaction.FastStoreModelTransaction
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.util.Calendar
import me.sysavan.calendar.data.Menstruation
import me.sysavan.calendar.data.Menstruation_Table
import me.sysavan.calendar.data.isDeleted
import me.sysavan.calendar.data.isNotDeleted
import me.sysavan.calendar.data.isSyncDone
import me.sysavan.calendar.data.isSynced
import me.sysavan.calendar.data.db.calendarDatabase
import me.sysavan.calendar.sync.BaseSyncManager
import me.sysavan.calendar.sync.SyncContext
import me.sysavan.calendar.sync.SyncDataConverter
import me.sysavan.calendar.sync.diff.MenstruationDiffUtil
import me.sysavan.calendar.sync.message.LogMessage
import app.calendar.sync.MenstruationRepository
import app.device.CalendarHelper
class MenstruationSyncManager : BaseSyncManager<Menstruation>() {
    override val tag = "menstruation"
    override val dirName = "Menstruation"

    /**
     * Returns the same local object, changed in place. A synced local row always takes the remote
     * type and modifiedTime. An unsynced one keeps its own values only when its modifiedTime is
     * strictly newer: local 500 against remote 400 keeps local, while equal times let remote win.
     */
    private fun mergeMenstruation(local: Menstruation, remote: Menstruation): Menstruation {
        return if (local.isSyncDone) {
            // 本地已同步的数据，直接更新
            local.apply {
                type = remote.type
                modifiedTime = remote.modifiedTime
            }
        } else {
            // 本地未同步的数据，比较修改时间，然后决定是否更新
            if (local.modifiedTime > remote.modifiedTime) {
                // 本地数据更新，不更新
                local
            } else {
                // 远程数据更新，更新
                local.apply {
                    type = remote.type
                    modifiedTime = remote.modifiedTime
                }
            }
        }
    }

    private val menstruationRepository = MenstruationRepository
    /**
     * A null filename does nothing. Rows in the file's range that are synced and not deleted get
     * syncStatus 0, so the push query picks them up again.
     */
    override fun convert2SyncNewByFilename(filename: String?) {
        if (filename == null) return
        val dateRange = getDateRangeByFilename(filename)
        val calendar = CalendarHelper.createDefaultCalendar()
        // One calendar object serves both ends of the range, so each millisecond value is read
        // right after its own date is set.
        CalendarHelper.setDateInt(calendar, dateRange.startDateInt)
        val startTime = calendar.timeInMillis
        CalendarHelper.setDateInt(calendar, dateRange.endDateInt)
        val endTime = calendar.timeInMillis

        val menstruationList = menstruationRepository.getMenstruationsBetween(startTime, endTime)

        val selected = arrayListOf<Menstruation>()

        menstruationList.forEach {
            if (it.isSynced && it.isNotDeleted) {
                selected += it
            }
        }
        selected.forEach {
            it.syncStatus = 0
        }
        menstruationRepository.updateMenstruations(selected)
    }

    /**
     * Each remote entity is changed in place to synced (2) and not deleted before the replace.
     */
    override fun addNewEntities(filename: String?, remoteEntities: List<Menstruation>) {
        remoteEntities.forEach {
            it.syncStatus = 2
            it.deleted = 0
        }
        menstruationRepository.replaceMenstruations(remoteEntities)
    }

    override fun deleteEntitiesByFilename(filename: String?) {
        if (filename == null) return
        val dateRange = getDateRangeByFilename(filename)
        // This method takes the range's own millisecond bounds, unlike the others, which convert
        // the date ints through a calendar.
        val startTime = dateRange.startTime
        val endTime = dateRange.endTime

        val menstruationList = menstruationRepository.getMenstruationsBetween(startTime, endTime)
        // Only synced rows are removed, so local rows that have not been synced stay in the table.
        val toDelete = menstruationList.filter { it.isSynced }
        // All selected rows are deleted in one batch transaction through the model adapter.
        FastStoreModelTransaction
            .deleteBuilder(FlowManager.getModelAdapter(Menstruation::class.java))
            .addAll(toDelete)
            .build()
            .execute(calendarDatabase)
    }

    /**
     * Deleted rows in the range are removed outright; other rows not yet done are set to 2 and
     * saved in one update.
     */
    override fun doSyncDone(filename: String?) {
        if (filename == null) return

        val dateRange = getDateRangeByFilename(filename)
        val calendar = CalendarHelper.createDefaultCalendar()
        CalendarHelper.setDateInt(calendar, dateRange.startDateInt)
        val startTime = calendar.timeInMillis
        CalendarHelper.setDateInt(calendar, dateRange.endDateInt)
        val endTime = calendar.timeInMillis

        val menstruationList = menstruationRepository.getMenstruationsBetween(startTime, endTime)

        val updateMenstruations = arrayListOf<Menstruation>()
        val deleteMenstruations = mutableListOf<Menstruation>()

        menstruationList.forEach {
            if (it.isDeleted) {
                deleteMenstruations.add(it)
            } else {
                if (!it.isSyncDone) {
                    it.syncStatus = 2
                    updateMenstruations.add(it)
                }
            }
        }

        // 更新被修改的数据
        menstruationRepository.updateMenstruations(updateMenstruations)
        // 删除被删除的数据
        FastStoreModelTransaction
            .deleteBuilder(FlowManager.getModelAdapter(Menstruation::class.java))
            .addAll(deleteMenstruations)
            .build()
            .execute(calendarDatabase)
    }

    override fun getNeedPushFiles(context: SyncContext): List<File> {
        // The isNull branch is needed because in SQL a NULL syncStatus does not satisfy notEq(2).
        val queryCondition = (Menstruation_Table.syncStatus.notEq(2))
            .or(Menstruation_Table.syncStatus.isNull())

        val list = SQLite.select().from(Menstruation::class).where(queryCondition)
            .queryList(calendarDatabase)

        context.info(LogMessage.createLocalUpdate(tag, list))
        // 更新同步信息
        context.syncChanged(tag, list.size)

        val calendar = CalendarHelper.createDefaultCalendar()
        // 按年份分组
        val yearEventMap = mutableMapOf<Int, MutableList<Menstruation>>()
        // Each row's date is read as milliseconds in the default calendar. Rows from 2022 and 2023
        // give two map keys and so two files.
        list.forEach {
            calendar.timeInMillis = it.date
            val year = calendar.get(Calendar.YEAR)
            yearEventMap.getOrPut(year) { mutableListOf() }.add(it)
        }

        val dir = File(context.cacheDir, dirName)
        // mkdir creates only the last directory level, so cacheDir must already exist.
        if (!dir.exists()) dir.mkdir()
        // 把结果写入到文件里
        return yearEventMap.keys.map {
            val year = it
            CalendarHelper.setYear(calendar, year)
            CalendarHelper.setStartOfYear(calendar, calendar.get(Calendar.YEAR))
            val startTime = calendar.timeInMillis
            CalendarHelper.setEndOfYear(calendar, calendar.get(Calendar.YEAR))
            val endTime = calendar.timeInMillis

            // 读取这一年未被删除的事件
            val dataList = menstruationRepository.getMenstruationsBetween(startTime, endTime)
                .asSequence()
                .filter { it.isNotDeleted }
                .toList()
            val json = context.gson.toJson(dataList)
            val encodedJson = SyncDataConverter.encode(json)
            // The file name is the encoded year with a .lbk suffix. writeText overwrites any
            // earlier file with that name.
            val f = File(
                dir, SyncDataConverter.encodeFilename(year.toString()) + ".lbk"
            )
            f.writeText(encodedJson)
            f
        }
    }

    /**
     * A null filename gives an empty list. Otherwise only synced rows in the file's range are
     * returned, and these are the local side passed to merge.
     */
    override fun loadSyncedEntities(filename: String?): List<Menstruation> {
        if (filename == null) {
            return mutableListOf()
        }
        val dateRange = getDateRangeByFilename(filename)
        val calendar = CalendarHelper.createDefaultCalendar()
        CalendarHelper.setDateInt(calendar, dateRange.startDateInt)
        val startTime = calendar.timeInMillis
        CalendarHelper.setDateInt(calendar, dateRange.endDateInt)
        val endTime = calendar.timeInMillis

        val menstruationList = menstruationRepository.getMenstruationsBetween(startTime, endTime)
        return menstruationList.filter {
            it.isSynced
        }
    }

    override fun merge(
        context: SyncContext,
        filename: String?,
        localList: List<Menstruation>,
        remoteList: List<Menstruation>
    ) {
        // The diff result is both logged and counted before any database write.
        val result = MenstruationDiffUtil().diff(localList, remoteList)
        context.info(LogMessage.createDiffResult(tag, result))
        context.syncChanged(tag, result)

        // Added entities are marked synced and not deleted, then written with replace.
        menstruationRepository.replaceMenstruations(result.added.map {
            it.apply {
                syncStatus = 2
                deleted = 0
            }
        })

        // When two local rows share a date, associateBy keeps the last one.
        val localListMap = localList.associateBy { it.date }
        // 更新后的数据
        menstruationRepository.updateMenstruations(ArrayList(result.updated.map {
            // Each updated remote item must have a matching date in localList, or the !! throws.
            val l = localListMap[it.date]!!
            mergeMenstruation(l, it)
        }))
        // 被删除的数据
        if (result.deleted.isNotEmpty()) {
            val deleted = result.deleted
            // Rows whose date is in the deleted entries are removed whatever their syncStatus.
            SQLite.delete(Menstruation::class).where(Menstruation_Table.date.`in`(deleted))
                .execute(calendarDatabase)
        }
    }

    override fun remoteDataToEntities(gson: Gson, data: String): List<Menstruation> {
        // The anonymous TypeToken subclass keeps the generic ArrayList<Menstruation> type, so Gson
        // can build Menstruation elements.
        val t = object : TypeToken<ArrayList<Menstruation>>() {}.type
        return gson.fromJson<ArrayList<Menstruation>>(data, t)
    }

    /**
     * No work after a push; rows are marked synced in doSyncDone.
     */
    override fun afterPush(context: SyncContext) {}

}
