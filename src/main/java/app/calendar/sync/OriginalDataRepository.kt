/*
 * Reads and deletes OriginalData rows, which are keyed by a numeric type and a uniqueId.
 * getOriginalData returns the first row that matches both, or null if none does. Deletion removes
 * every row of one type.
 */
package app.calendar.sync

import com.dbflow5.query.SQLite
import me.sysavan.calendar.data.OriginalData
import me.sysavan.calendar.data.OriginalData_Table
import me.sysavan.calendar.data.db.calendarDatabase

object OriginalDataRepository {
    /**
     * 按 type 删除 OriginalData 数据
     * @param type 类型
     */
    fun deleteOriginalDataByType(type: Int) {
        val db = calendarDatabase
        SQLite.delete(OriginalData::class)
            .where(OriginalData_Table.type.eq(type))
            .execute(db)
    }

    fun getOriginalData(type: Int, uniqueId: String): OriginalData? {
        val db = calendarDatabase

        return SQLite.select()
            .from(OriginalData::class)
            .where(OriginalData_Table.type.eq(type))
            .and(OriginalData_Table.uniqueId.eq(uniqueId))
            .queryList(db)
            .firstOrNull()
    }
}
