/*
 * Deletes a list of DutyInfo rows together with their DutyItem children in a single transaction
 * body.
 */
package app.calendar.sync

import com.dbflow5.config.FlowManager
import com.dbflow5.database.DatabaseWrapper
import com.dbflow5.query.SQLite
import com.dbflow5.transaction.FastStoreModelTransaction
import com.dbflow5.transaction.ITransaction
import me.sysavan.calendar.data.DutyInfo
import me.sysavan.calendar.data.DutyItem
import me.sysavan.calendar.data.DutyItem_Table
import me.sysavan.calendar.data.db.calendarDatabase

/** 批量删除 [DutyInfo]。
 */
internal class DeleteDutyInfosTransaction(private val infos: List<DutyInfo>) : ITransaction<Long> {
    override fun execute(databaseWrapper: DatabaseWrapper): Long {
        // 删除班次子项
        val ids = infos.map { info -> info.id }
        // The children are removed first by matching dutyId against each info's id, then the infos
        // themselves. The returned Long is the result of the batch delete of the infos.
        SQLite.delete(DutyItem::class)
            .where(DutyItem_Table.dutyId.`in`(ids))
            .execute(calendarDatabase)

        // 删除班次本身
        return FastStoreModelTransaction
            .deleteBuilder(FlowManager.getModelAdapter(DutyInfo::class.java))
            .addAll(infos)
            .build()
            .execute(calendarDatabase)
    }
}
