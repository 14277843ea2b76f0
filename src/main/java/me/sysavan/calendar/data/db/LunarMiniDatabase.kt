package me.sysavan.calendar.data.db

import calendar.LunarCalendar
import com.dbflow5.config.DBFlowDatabase
import com.dbflow5.config.FlowManager
import com.dbflow5.database.DatabaseWrapper
import com.dbflow5.migration.BaseMigration
import com.nlf.calendar.Lunar
import com.nlf.calendar.LunarMonth
import com.nlf.calendar.Solar
import me.sysavan.calendar.data.LunarItem

abstract class LunarMiniDatabase : DBFlowDatabase() {
    /**
     * A new file gets one LunarItem row per day of 1899..2101, from the lunar library: the pages
     * run from 1900 to 2100, and month grids and DayFactory's month stem-branch walk read a few weeks
     * beyond. lunar is encoded as LunarCalendar.toLunarDate decodes it: a leap month (negative in the
     * library) gets the odd month code, and the solar term is its key in LunarCalendar.solarTerms, 0
     * on days without one. The library's lunar months are walked month by month, as one Lunar per
     * day takes seconds.
     */
    override fun onCreate(database: DatabaseWrapper) {
        val adapter = FlowManager.getModelAdapter(LunarItem::class.java)
        val termIndexes = LunarCalendar.solarTerms.entries.associate { it.value to it.key }
        // Each lunar year's table names its own terms; the Latin keys are a neighbour's, named there.
        val terms = HashMap<String, Int>()
        for (year in 1898..2102) {
            Lunar.fromYmd(year, 1, 1).jieQiTable.forEach { (name, solar) ->
                termIndexes[name]?.let { terms[solar.toYmd()] = it }
            }
        }
        var solar = Solar.fromYmd(1899, 1, 1)
        val first = solar.lunar
        var month = LunarMonth.fromYm(first.year, first.month)
        var day = first.day
        database.compileStatement(adapter.getInsertStatementQuery()).use { statement ->
            while (solar.year <= 2101) {
                if (day > month.dayCount) {
                    month = month.next(1)
                    day = 1
                }
                val monthCode = Math.abs(month.month) * 2 + if (month.isLeap) 1 else 0
                val item = LunarItem(
                    dateInt = solar.year * 10000 + solar.month * 100 + solar.day,
                    lunar = month.year * 1000000 + monthCode * 10000 + day * 100 + (terms[solar.toYmd()] ?: 0)
                )
                adapter.bindToInsertStatement(statement, item)
                statement.executeInsert()
                solar = solar.next(1)
                day++
            }
        }
    }

    class Migration2 : BaseMigration() {
        override fun migrate(database: DatabaseWrapper) {
            // Indexes dateInt for lookups by date. IF NOT EXISTS makes a rerun harmless.
            val sql = "CREATE INDEX IF NOT EXISTS `index_LunarItem_dateInt` ON `LunarItem`(`dateInt`)"
            database.execSQL(sql)
        }
    }
}
