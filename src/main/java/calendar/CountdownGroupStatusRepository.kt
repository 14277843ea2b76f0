/*
 * Keeps countdown group status rows in the calendar database and holds an in-memory cache of the
 * non-deleted ones. Every list read goes through getGroups, which fills the cache lazily and hands
 * out copies. Inserts drop the cache so the next read reloads it. Updates patch the cached entries
 * and write the rows. Cache work happens under this object's lock. addGroup seeds four built-in
 * groups the first time no groups exist, then adds the new group after the highest sort order and
 * requests a sync.
 */
package calendar

import app.device.DeviceInfo
import app.util4.CommonUtils
import com.dbflow5.adapter.ModelAdapter
import com.dbflow5.config.FlowManager
import com.dbflow5.query.SQLite
import com.dbflow5.transaction.FastStoreModelTransaction
import me.sysavan.calendar.data.CountdownGroup
import me.sysavan.calendar.data.CountdownGroupStatus
import me.sysavan.calendar.data.isNotDeleted
import me.sysavan.calendar.data.setUpdateStatus
import me.sysavan.calendar.data.db.calendarDatabase
import me.sysavan.calendar.sync.SyncManager
import util.CollectionUtils
import util.ListUtils

object CountdownGroupStatusRepository {

    /**
     * Holds the non-deleted rows from the last database read, or null to force a reload on the
     * next getGroups.
     */
    var cache: ArrayList<CountdownGroupStatus>? = null

    fun insertAll(list: List<CountdownGroupStatus>) {
        synchronized(this) {
            val adapter: ModelAdapter<CountdownGroupStatus> =
                FlowManager.getModelAdapter(CountdownGroupStatus::class.java)
            FastStoreModelTransaction.insertBuilder(adapter)
                .addAll(list)
                .build()
                .execute(calendarDatabase)
            // Cleared instead of patched, so the next getGroups reads the inserted rows back from
            // the database.
            cache = null
        }
    }

    fun addGroup(name: String, parent: String?) {
        val baseSort = getGroups().let {
            if (it.isEmpty()) {
                // 初始化数据
                val baseSort = 2048 * 0L
                val list = arrayListOf<CountdownGroupStatus>()
                list.addAll(ListUtils.asList(
                    "@ANNIVERSARY@",
                    "@POPULAR_HOLIDAY@",
                    "@SOLAR@",
                    "@VACATION@"
                ).mapIndexed { index, s ->
                    CountdownGroupStatus(
                        id = null,
                        uniqueId = DeviceInfo.generateShortId(),
                        name = s,
                        sortOrder = baseSort + index * 2048,
                        parent = "@NO_PARENT@"
                    )
                })
                insertAll(list)
                return@let getGroups()
            }
            it
        }
        // The new group goes one 2048 step past the highest sort order: after the seeded 6144 it
        // gets 8192. 2048 is used only if the re-read after seeding comes back empty.
        val sort = if (baseSort.isNotEmpty()) {
            val maxSort = baseSort.maxBy { it.sortOrder }
            2048 + maxSort.sortOrder
        } else {
            2048L
        }
        insertAll(
            CommonUtils.toSingletonList(
                CountdownGroupStatus(
                    id = null,
                    uniqueId = DeviceInfo.generateShortId(),
                    name = name,
                    sortOrder = sort,
                    parent = parent
                )
            )
        )
        SyncManager.sync(8)
    }

    /** Every group status row, deleted ones included, read from the database (not the cache). */
    fun getAllStatuses(): List<CountdownGroupStatus> =
        SQLite.select().from(CountdownGroupStatus::class).queryList(calendarDatabase)

    /** Every group status that is not deleted. */
    fun getAll(): ArrayList<CountdownGroupStatus> = getGroups()

    fun getGroups(): ArrayList<CountdownGroupStatus> {
        synchronized(this) {
            var list = cache
            if (list == null) {
                list = SQLite.select()
                    .from(CountdownGroupStatus::class)
                    .queryList(calendarDatabase)
                    .let {
                        it.filter {
                            it.isNotDeleted
                        }.let {
                            CollectionUtils.toArrayList(it)
                        }
                    }
                cache = list
            }
            // The list is a copy, so callers can add or remove items without touching the cache,
            // but its elements are the cached objects themselves.
            return ArrayList(list)
        }
    }

    fun findByName(name: String): CountdownGroupStatus? {
        // With duplicate names, the first in query order wins.
        return getGroups().firstOrNull {
            it.name == name
        }
    }

    fun findChildren(name: String): ArrayList<CountdownGroupStatus> {
        return getGroups().filter {
            // Returns the groups whose parent field equals the given name.
            it.parent == name
        }.let {
            CollectionUtils.toArrayList(it)
        }
    }

    fun moveGroup(group: CountdownGroup, parent: String?) {
        // A null parent is stored as the same @NO_PARENT@ marker the seeded groups use.
        val parent = parent ?: "@NO_PARENT@"
        val status = getGroups().firstOrNull {
            it.name == group.name
        }
        // A group with a status row is re-parented in place. One without gets a new row at sort
        // order 0, tying with the first seeded group.
        if (status != null) {
            status.parent = parent
            updateAll(CommonUtils.toSingletonList(status))
        } else {
            insertAll(
                list = CommonUtils.toSingletonList(
                    CountdownGroupStatus(
                        id = null,
                        uniqueId = DeviceInfo.generateShortId(),
                        name = group.name,
                        sortOrder = 0,
                        parent = parent,
                        deleted = 0
                    )
                )
            )
        }
    }

    fun updateAll(list: List<CountdownGroupStatus>) {
        synchronized(this) {
            list.forEach {
                it.setUpdateStatus()
                // Each row is stamped as updated and given the current time as modified before the
                // write.
                it.modified = System.currentTimeMillis()
            }
            // Removing and re-adding replaces the cached entries through CountdownGroupStatus
            // equality, and moves them to the end of the cache. With no cache loaded, only the
            // database is written.
            cache?.removeAll(list.let {
                CollectionUtils.toHashSet(it)
            })
            cache?.addAll(list)
            val adapter: ModelAdapter<CountdownGroupStatus> =
                FlowManager.getModelAdapter(CountdownGroupStatus::class.java)
            FastStoreModelTransaction.updateBuilder(adapter)
                .addAll(list)
                .build()
                .execute(calendarDatabase)
        }
    }
}
