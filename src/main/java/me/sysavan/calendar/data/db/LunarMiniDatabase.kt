package me.sysavan.calendar.data.db

import com.cybenia.config.DBFlowDatabase
import com.cybenia.database.DatabaseWrapper
import com.cybenia.migration.BaseMigration

abstract class LunarMiniDatabase : DBFlowDatabase() {
    class Migration2 : BaseMigration() {
        override fun migrate(database: DatabaseWrapper) {
            // Indexes dateInt for lookups by date. IF NOT EXISTS makes a rerun harmless.
            val sql = "CREATE INDEX IF NOT EXISTS `index_LunarItem_dateInt` ON `LunarItem`(`dateInt`)"
            database.execSQL(sql)
        }
    }
}
