/*
 * Stores DutyInfo, DutyItem and DutySingleDay rows in the calendar database. An instance can keep
 * an in-memory list of every DutySingleDay, filled once at construction. Each instance write then
 * makes the same change to that list, and date lookups read only from it. DutyInfo and DutyItem
 * access lives in the companion and needs no instance; the instance members of the same names just
 * forward to it.
 */
package app.calendar.sync

import com.dbflow5.config.FlowManager
import com.dbflow5.query.SQLite
import com.dbflow5.structure.delete
import com.dbflow5.structure.insert
import com.dbflow5.structure.update
import com.dbflow5.transaction.FastStoreModelTransaction
import app.recurrence.ErrorLogger
import me.sysavan.calendar.data.DutyInfo
import me.sysavan.calendar.data.DutyInfo_Table
import me.sysavan.calendar.data.DutyItem
import me.sysavan.calendar.data.DutyItem_Table
import me.sysavan.calendar.data.DutySingleDay
import me.sysavan.calendar.data.DutySingleDay_Table
import me.sysavan.calendar.data.isSynced
import me.sysavan.calendar.data.setDeleteStatus
import me.sysavan.calendar.data.setUpdateStatus
import me.sysavan.calendar.data.db.CalendarDatabase
import me.sysavan.calendar.data.db.calendarDatabase
import java.util.AbstractCollection

class DutyStore(useCache: Boolean) {
    /**
     * This is null when caching is off, and every cache step below is then skipped. Otherwise it
     * mirrors the table only for writes made through this instance.
     */
    private val singleDayCache: ArrayList<DutySingleDay>? = ArrayList<DutySingleDay>().let {
        if (useCache) it else null
    }

    init {
        if (useCache && singleDayCache != null) {
            // Loads every DutySingleDay row once; changes made later outside this instance never
            // reach the list.
            singleDayCache.addAll(getAllDutySingleDays())
        }
    }

    fun insertDutySingleDays(singleDays: List<DutySingleDay>) {
        FastStoreModelTransaction
            .insertBuilder(FlowManager.getModelAdapter(DutySingleDay::class.java))
            .addAll(singleDays)
            .build()
            .execute(calendarDatabase)
        // The cached entries are the caller's own objects, appended after the batch insert runs.
        singleDayCache?.addAll(singleDays)
    }

    fun deleteDutySingleDays(singleDays: ArrayList<DutySingleDay>) {
        FastStoreModelTransaction
            .deleteBuilder(FlowManager.getModelAdapter(DutySingleDay::class.java))
            .addAll(singleDays)
            .build()
            .execute(calendarDatabase)
        // 删除缓存数据
        val uniqueIds = singleDays.map { it.uniqueId }.toSet()
        // Cache entries are matched by uniqueId rather than identity, so a separately loaded copy
        // of a deleted row is removed too.
        singleDayCache?.removeAll { it.uniqueId in uniqueIds }
    }

    fun deleteDutySingleDayByDate(dateInt: Int) {
        SQLite.select()
            .from(DutySingleDay::class)
            .where(DutySingleDay_Table.dateInt.eq(dateInt))
            .queryList(calendarDatabase)
            .forEach {
                // Synced rows are kept with a delete status and updated, while unsynced rows are
                // deleted outright.
                if (it.isSynced()) {
                    it.setDeleteStatus()
                    it.update(calendarDatabase)
                } else {
                    it.delete(calendarDatabase)
                }
            }
        // 删除缓存数据
        singleDayCache?.run {
            // Only the first cached entry for the date is removed. When there is none,
            // indexOfFirst returns -1 and that value is logged.
            val index = indexOfFirst { it.dateInt == dateInt }
            if (index >= 0) {
                removeAt(index)
            } else {
                ErrorLogger.logError("dutySingleDayCache index $index")
            }
        }
    }

    fun findDutySingleDay(dateInt: Int): DutySingleDay? {
        // 有缓存时只从缓存中读取
        val cache = singleDayCache
            ?: return SQLite.select()
                .from(DutySingleDay::class)
                .where(DutySingleDay_Table.dateInt.eq(dateInt))
                .queryList(calendarDatabase)
                .firstOrNull()
        // With a cache present, a date missing from the list returns null without querying the
        // database.
        return cache.find { it.dateInt == dateInt }
    }

    fun saveDutySingleDay(singleDay: DutySingleDay) {
        when (singleDay.id) {
            null -> {
                // 新增单独班次
                singleDay.id = singleDay.insert(calendarDatabase)
                singleDayCache?.add(singleDay)
            }

            else -> {
                // 保存单独班次设定结果
                singleDay.setUpdateStatus()
                singleDay.update(calendarDatabase)
                singleDayCache?.run {
                    // 移除旧内容并增加新内容
                    removeAll { it == singleDay }
                    singleDayCache.add(singleDay)
                }
            }
        }
    }

    fun updateDutySingleDays(dutySingleDays: AbstractCollection<DutySingleDay>) {
        FastStoreModelTransaction
            .updateBuilder(FlowManager.getModelAdapter(DutySingleDay::class.java))
            .addAll(dutySingleDays)
            .build()
            .execute(calendarDatabase)
        // 更新缓存
        val ids = dutySingleDays.map { it.uniqueId }.toSet()
        singleDayCache?.run {
            // 清除原有内容
            removeAll(filter { it.uniqueId in ids }.toSet())
            addAll(dutySingleDays)
        }
    }

    /**
     * This is the same lookup under a second name, and it also reads from the cache when one is
     * present.
     */
    fun findSingleDay(dateInt: Int) = findDutySingleDay(dateInt)

    // Callers holding a store reach the shared (companion) reads and writes through it too.
    fun getAllDutyInfos() = Companion.getAllDutyInfos()

    fun getAllDutySingleDays() = Companion.getAllDutySingleDays()

    fun getDutyItems(dutyId: Long? = null) = Companion.getDutyItems(dutyId)

    fun saveDutyInfo(dutyInfo: DutyInfo) = Companion.saveDutyInfo(dutyInfo)

    fun replaceDutyItems(items: List<DutyItem>, dutyId: Long) = Companion.replaceDutyItems(items, dutyId)

    fun updateDutyInfos(dutyInfos: Collection<DutyInfo>) = Companion.updateDutyInfos(dutyInfos)

    companion object {
        fun loadItems(dutyId: Long?) = getDutyItems(dutyId)

        fun getDutyInfoById(id: Long): DutyInfo? {
            return SQLite.select().from(DutyInfo::class)
                .where(DutyInfo_Table.id.eq(id))
                .querySingle(calendarDatabase)
        }

        fun getAllDutyInfos(): List<DutyInfo> {
            return SQLite.select().from(DutyInfo::class)
                .queryList(calendarDatabase)
        }

        fun getDutyItems(dutyId: Long? = null): ArrayList<DutyItem> {
            val items = when (dutyId) {
                null -> SQLite.select()
                    .from(DutyItem::class)

                else -> SQLite.select()
                    .from(DutyItem::class)
                    .where(DutyItem_Table.dutyId.eq(dutyId))
            }.queryList(CalendarDatabase.get())
            // Each queried row is copied into a fresh DutyItem built from its id, index, type and
            // dutyId. With a null dutyId, every item is returned.
            return items.mapTo(ArrayList(items.size)) { item ->
                DutyItem(item.id, item.index, item.type, item.dutyId)
            }
        }

        fun getAllDutySingleDays(): List<DutySingleDay> {
            return SQLite.select()
                .from(DutySingleDay::class)
                .queryList(calendarDatabase)
        }

        fun saveDutyInfo(dutyInfo: DutyInfo): Long {
            // 更新修改时间
            dutyInfo.modified = System.currentTimeMillis()
            return when (dutyInfo.id) {
                null -> {
                    // 新增班次设定
                    dutyInfo.id = dutyInfo.insert(calendarDatabase)
                    // After the insert, id holds the new row id, so both branches return the row's
                    // id.
                    dutyInfo.id!!
                }

                else -> {
                    // 更新班次设定
                    dutyInfo.setUpdateStatus()
                    dutyInfo.update(calendarDatabase)
                    dutyInfo.id!!
                }
            }
        }

        fun replaceDutyItems(items: List<DutyItem>, dutyId: Long) {
            val database = calendarDatabase
            // All of the duty's items are deleted before the new list is inserted, so an empty
            // list leaves the duty with no items.
            SQLite.delete(DutyItem::class)
                .where(DutyItem_Table.dutyId.eq(dutyId))
                .execute(database)
            FastStoreModelTransaction
                .insertBuilder(FlowManager.getModelAdapter(DutyItem::class.java))
                .addAll(items)
                .build()
                .execute(database)
        }

        fun updateDutyInfos(dutyInfos: Collection<DutyInfo>) {
            FastStoreModelTransaction
                .updateBuilder(FlowManager.getModelAdapter(DutyInfo::class.java))
                .addAll(dutyInfos)
                .build()
                .execute(calendarDatabase)
        }
    }
}
