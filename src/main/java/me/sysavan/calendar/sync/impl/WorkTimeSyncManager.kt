/*
 * Synchronizes daily work-time records one calendar year at a time. Any row whose sync status is
 * not 2 marks its year for pushing, and that whole year, minus soft-deleted rows, is written as
 * one encoded JSON file. Remote year files are parsed with Gson and merged with local rows through
 * a diff of added, updated and deleted keys. Status 2 is what the push query treats as done, and
 * status 0 sends a row back into the push set. All reads and writes go through one
 * DailyWorkTimeStore.
 */
package me.sysavan.calendar.sync.impl

import app.calendar.sync.DailyWorkTimeStore
import app.device.CalendarHelper.Companion.createDefaultCalendar
import app.device.setDateInt
import app.device.setEndOfYear
import app.device.setStartOfYear
import app.device.toDateInt
import app.device.setYear
import com.dbflow5.query.SQLite
import com.dbflow5.query.or
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import me.sysavan.calendar.data.DailyWorkTime
import me.sysavan.calendar.data.DailyWorkTime_Table
import me.sysavan.calendar.data.isDeleted
import me.sysavan.calendar.data.isNotDeleted
import me.sysavan.calendar.data.isSyncDone
import me.sysavan.calendar.data.isSynced
import me.sysavan.calendar.data.db.calendarDatabase
import me.sysavan.calendar.sync.BaseSyncManager
import me.sysavan.calendar.sync.SyncContext
import me.sysavan.calendar.sync.SyncDataConverter
import me.sysavan.calendar.sync.diff.DailyWorkTimeDiffUtil
import me.sysavan.calendar.sync.message.LogMessage
import java.io.File
import java.util.ArrayList
import java.util.Calendar

/**
 * 同步工时
 */
class WorkTimeSyncManager : BaseSyncManager<DailyWorkTime>() {
    /**
     * Key used for log messages and for the counts passed to syncChanged.
     */
    override val tag = "daily_work_time"

    /**
     * Subdirectory of the context cache directory that holds the per-year push files.
     */
    override val dirName = "DailyWorkTime"

    private val workTimeRepository = DailyWorkTimeStore()

    override fun getNeedPushFiles(context: SyncContext): List<File> {
        // 未同步完成的工时
        val syncStatus = DailyWorkTime_Table.syncStatus
        // A plain notEq(2) would skip rows whose status is NULL, because NULL <> 2 is not true in
        // SQL, so the isNull clause is needed to include them.
        val localList = SQLite.select().from(DailyWorkTime::class)
            .where(syncStatus.notEq(2) or syncStatus.isNull())
            .queryList(calendarDatabase)
        context.info(LogMessage.createLocalUpdate(tag, localList))
        context.syncChanged(tag, localList.size)

        val tempCalendar = createDefaultCalendar()

        // 按年份分类
        val groupByYear = localList.groupBy {
            // One calendar instance is reused for every row: it is set to the row's dateInt, then
            // its YEAR field becomes the group key.
            tempCalendar.setDateInt(it.dateInt)
            tempCalendar[Calendar.YEAR]
        }

        // 把每一年的数据写入单独的文件中
        val dir = File(context.cacheDir, dirName)
        if (!dir.exists()) dir.mkdir()

        // Each year with at least one pending row gives one file, but that file holds every
        // non-deleted row of the year, so rows that were already synced are sent again with the
        // changed ones.
        return groupByYear.keys.map { year ->
            tempCalendar.setYear(year)
            tempCalendar.setStartOfYear(tempCalendar[Calendar.YEAR])
            val start = tempCalendar.toDateInt()
            tempCalendar.setEndOfYear(tempCalendar[Calendar.YEAR])
            val end = tempCalendar.toDateInt()

            val yearList = workTimeRepository.getDailyWorkTimesBetween(start, end).asSequence().filter {
                it.isNotDeleted
            }.toList()

            val contents = SyncDataConverter.encode(context.gson.toJson(yearList))
            // The name comes only from the encoded year, so writing the same year again overwrites
            // the earlier file.
            val fileName = SyncDataConverter.encodeFilename(year.toString()) + ".lbk"
            val file = File(dir, fileName)
            file.writeText(contents)
            file
        }
    }

    override fun loadSyncedEntities(filename: String?): List<DailyWorkTime> {
        // A null filename gives an empty list, so nothing is treated as previously synced.
        if (filename == null) return arrayListOf()
        val year = getDateRangeByFilename(filename)
        return workTimeRepository.getDailyWorkTimesBetween(year.startDateInt, year.endDateInt).filter {
            it.isSynced
        }
    }

    override fun remoteDataToEntities(gson: Gson, data: String): List<DailyWorkTime> {
        // The TypeToken keeps the DailyWorkTime element type for Gson, which a plain ArrayList
        // class would lose to erasure.
        val type = object : TypeToken<ArrayList<DailyWorkTime>>() {}.type
        return gson.fromJson(data, type)
    }


    override fun merge(
        context: SyncContext,
        filename: String?,
        localList: List<DailyWorkTime>,
        remoteList: List<DailyWorkTime>
    ) {
        // 计算插入、更新、删除的记录
        val diffResult = DailyWorkTimeDiffUtil().diff(localList, remoteList)
        context.info(LogMessage.createDiffResult(tag, diffResult))
        context.syncChanged(tag, diffResult)

        // 本地不存在的工时直接插入
        val added = diffResult.added
        // Remote-only rows are stored as already synced and not deleted, so they are not pushed
        // back.
        added.forEach {
            it.syncStatus = 2
            it.deleted = 0
        }
        workTimeRepository.replaceDailyWorkTimes(added)


        val localMap = localList.associateBy { it.toKey() }

        // 更新
        val updated = diffResult.updated
        workTimeRepository.updateDailyWorkTimes(ArrayList(updated.map {
            // Every updated key must exist in localList, or the !! throws a NullPointerException.
            val workTime = localMap[it.toKey()]!!
            // Remote values win if the local row has no pending change or is older. For example,
            // an unsynced local row modified at 100 loses to a remote row at 200, but at 300 it
            // keeps its values. Either way it is passed to the update.
            if (workTime.isSyncDone || workTime.getModifiedTime() < it.getModifiedTime()) {
                workTime.hour = it.hour
                workTime.unit = it.unitNonNull
                workTime.modified = it.modified
            }
            workTime
        }))

        // 删除
        if (context.isFirstSync) {
            // On a first sync, live local rows missing remotely are not deleted but set to status
            // 0, so the next push uploads them.
            diffResult.deleted.mapNotNull { key -> localMap[key]?.takeIf { it.isNotDeleted } }.apply {
                forEach {
                    it.syncStatus = 0
                }
            }.run {
                workTimeRepository.updateDailyWorkTimes(ArrayList(this))
            }
        } else {
            // On later syncs, local rows that are missing remotely are deleted.
            workTimeRepository.deleteDailyWorkTimes(
                ArrayList(diffResult.deleted.mapNotNull { localMap[it] })
            )
        }
    }

    override fun doSyncDone(filename: String?) {
        if (filename == null) return
        val year = getDateRangeByFilename(filename)
        val yearTimes = workTimeRepository.getDailyWorkTimesBetween(year.startDateInt, year.endDateInt)

        val update = arrayListOf<DailyWorkTime>()
        val delete = arrayListOf<DailyWorkTime>()

        // Soft-deleted rows are removed for good, and every other row not yet done is marked with
        // status 2.
        yearTimes.forEach {
            if (it.isDeleted) {
                delete.add(it)
            } else if (!it.isSyncDone) {
                it.syncStatus = 2
                update.add(it)
            }
        }

        workTimeRepository.updateDailyWorkTimes(update)
        workTimeRepository.deleteDailyWorkTimes(delete)
    }

    override fun convert2SyncNewByFilename(filename: String?) {
        if (filename == null) return
        val year = getDateRangeByFilename(filename)
        val yearTimes = workTimeRepository.getDailyWorkTimesBetween(
            year.startDateInt,
            year.endDateInt
        ).filter { it.isSynced && it.isNotDeleted }
        // Resetting synced, live rows to 0 lets the push query pick up their year again.
        yearTimes.forEach {
            it.syncStatus = 0
        }
        workTimeRepository.updateDailyWorkTimes(ArrayList(yearTimes))
    }

    override fun afterPush(context: SyncContext) {
    }

    override fun addNewEntities(filename: String?, remoteEntities: List<DailyWorkTime>) {
        // Incoming rows are stored as synced and not deleted, and replaceDailyWorkTimes overwrites
        // any matching local rows.
        remoteEntities.forEach {
            it.syncStatus = 2
            it.deleted = 0
        }
        workTimeRepository.replaceDailyWorkTimes(remoteEntities)
    }

    override fun deleteEntitiesByFilename(filename: String?) {
        if (filename == null) return
        val year = getDateRangeByFilename(filename)
        // Only synced rows of the year are deleted, so local rows that are still pending stay and
        // can be pushed.
        workTimeRepository.deleteDailyWorkTimes(
            ArrayList(workTimeRepository.getDailyWorkTimesBetween(
                year.startDateInt,
                year.endDateInt
            ).filter {
                it.isSynced
            })
        )
    }
}
