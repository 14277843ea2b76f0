/*
 * Removes one duty, given by its id, together with every DutyItem that points at it.
 */
package app.calendar.sync

import com.dbflow5.database.DatabaseWrapper
import com.dbflow5.query.SQLite
import com.dbflow5.transaction.ITransaction
import me.sysavan.calendar.data.DutyInfo
import me.sysavan.calendar.data.DutyInfo_Table
import me.sysavan.calendar.data.DutyItem
import me.sysavan.calendar.data.DutyItem_Table
import me.sysavan.calendar.data.db.calendarDatabase

/** 删除班次及子班次的事务操作
 */
internal class DeleteDutyTransaction(private val dutyId: Long) : ITransaction<Unit> {
    override fun execute(databaseWrapper: DatabaseWrapper) {
        // Items are deleted before their parent, so no DutyItem is left referring to a removed
        // DutyInfo. An unknown id deletes nothing.
        SQLite.delete(DutyItem::class)
            .where(DutyItem_Table.dutyId.eq(dutyId))
            .execute(calendarDatabase)
        SQLite.delete(DutyInfo::class)
            .where(DutyInfo_Table.id.eq(dutyId))
            .execute(calendarDatabase)
    }

}
