/*
 * Stores menstruation records in the calendar database. It can replace records by their date, read
 * the records in a range, and update records in a batch. Writes go through DBFlow batch
 * transactions, so each list is written in one transaction. Callers may use
 * MenstruationRepository() as if it were an instance.
 */
package app.calendar.sync

import com.dbflow5.config.FlowManager
import com.dbflow5.query.SQLite
import com.dbflow5.transaction.FastStoreModelTransaction
import me.sysavan.calendar.data.Menstruation
import me.sysavan.calendar.data.Menstruation_Table
import me.sysavan.calendar.data.db.CalendarDatabase
import me.sysavan.calendar.data.db.calendarDatabase

object MenstruationRepository {
    // Callers hold it like an instance: MenstruationRepository() is this one store.
    operator fun invoke() = this


    /**
     * Replaces records by date. Every stored row whose date matches an incoming record is deleted
     * first, and then all incoming records are inserted. A date that appears in the list therefore
     * keeps only the rows from the list. An empty list deletes and inserts nothing.
     */
    fun replaceMenstruations(menstruations: List<Menstruation>) {
        val db = CalendarDatabase.get()
        val dates = menstruations.map { it.date }

        // 删除旧数据
        SQLite.delete(Menstruation::class)
            .where(Menstruation_Table.date.`in`(dates))
            .execute(db)

        // 插入新数据
        FastStoreModelTransaction
            .insertBuilder(FlowManager.getModelAdapter(Menstruation::class.java))
            .addAll(menstruations)
            .build()
            .execute(db)
    }

    // 查询某个时间段的数据
    fun getMenstruationsBetween(
        startTimestamp: Long,
        endTimestamp: Long
    ): List<Menstruation> {
        // SQL BETWEEN includes both ends, so rows dated exactly startTimestamp or endTimestamp are
        // returned.
        val operator = Menstruation_Table.date.between(startTimestamp)
            .and(endTimestamp)
        return SQLite.select()
            .from(Menstruation::class)
            .where(operator)
            .queryList(calendarDatabase)
    }


    /**
     * 批量更新多个经期数据
     */
    fun updateMenstruations(menstruations: ArrayList<Menstruation>) {
        val db = calendarDatabase

        FastStoreModelTransaction
            .updateBuilder(FlowManager.getModelAdapter(Menstruation::class.java))
            .addAll(menstruations)
            .build()
            .execute(db)
    }

}
