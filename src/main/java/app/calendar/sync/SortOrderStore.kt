/*
 * Keeps SortOrder rows in the DBFlow calendar database. Rows are read by their type.
 * replaceSortOrders deletes the rows whose sid appears in the new orders before inserting every
 * order in one fast transaction. A given sid therefore ends up with only the new rows.
 */
package app.calendar.sync

import com.dbflow5.config.FlowManager
import com.dbflow5.query.SQLite
import com.dbflow5.transaction.FastStoreModelTransaction
import me.sysavan.calendar.data.SortOrder
import me.sysavan.calendar.data.SortOrder_Table
import me.sysavan.calendar.data.db.calendarDatabase

object SortOrderStore {
    // Callers hold it like an instance: SortOrderStore() is this one store.
    operator fun invoke() = this

    fun getSortOrdersByType(sortType: Int): List<SortOrder> {
        return SQLite.select()
            .from(SortOrder::class)
            .where(SortOrder_Table.type.eq(sortType))
            .queryList(calendarDatabase)
    }

    fun replaceSortOrders(orders: ArrayList<SortOrder>) {
        // Orders with a null sid are left out of the delete filter, but they are still inserted
        // below.
        val sids = orders.mapNotNull { it.sid }
        val database = calendarDatabase
        SQLite.delete(SortOrder::class)
            .where(SortOrder_Table.sid.`in`(sids))
            .execute(database)
        FastStoreModelTransaction.insertBuilder(FlowManager.getModelAdapter(SortOrder::class.java))
            .addAll(orders)
            .build()
            .execute(database)
    }
}
