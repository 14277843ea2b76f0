/*
 * Upgrades an older SQLite file to the current schema through nested DBFlow migrations. Each
 * BaseMigration subclass runs raw CREATE TABLE IF NOT EXISTS statements. Each AlterTableMigration
 * subclass queues columns in onPreMigrate, and the library adds them when migrate runs.
 * Migration10 alone also moves data: it turns duty settings stored as JSON into a DutyInfo row and
 * links every existing DutyItem to it. The companion hands out the database instance that
 * FlowManager registered for this class.
 */
package me.sysavan.calendar.data.db

import app.settings.CalendarPrefs
import com.dbflow5.config.DBFlowDatabase
import com.dbflow5.config.FlowManager
import com.dbflow5.database.DatabaseWrapper
import com.dbflow5.migration.AlterTableMigration
import com.dbflow5.migration.BaseMigration
import com.dbflow5.query.SQLite
import com.dbflow5.sql.SQLiteType
import com.dbflow5.transaction.FastStoreModelTransaction
import com.google.gson.Gson
import me.sysavan.calendar.data.Anniversary
import me.sysavan.calendar.data.DailyWorkTime
import me.sysavan.calendar.data.DutyInfo
import me.sysavan.calendar.data.DutyItem
import me.sysavan.calendar.data.Menstruation
import me.sysavan.calendar.data.Note
import me.sysavan.calendar.data.WidgetSimpleConfig
import kotlin.reflect.KClass

abstract class CalendarDatabase : DBFlowDatabase() {
    companion object {
        /**
         * Runs f with the registered database and, through apply, returns that same database so
         * the caller can keep chaining; f runs synchronously on the caller's thread.
         */
        fun exec(f: (DBFlowDatabase) -> Unit) = FlowManager.getDatabase(CalendarDatabase::class.java).apply(f)

        /**
         * Looks up the same instance that exec uses, for callers that need the database itself
         * rather than a block run against it.
         */
        fun get() = FlowManager.getDatabase(CalendarDatabase::class.java)
    }

    class Migration2 : BaseMigration() {
        override fun migrate(database: DatabaseWrapper) {
            // IF NOT EXISTS makes the statement a no-op when the table is already there, so
            // running it on a file that already has Menstruation does not fail.
            val sql =
                "CREATE TABLE IF NOT EXISTS `Menstruation`(`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                        " `type` INTEGER, `date` INTEGER, `createdTime` INTEGER, `modifiedTime` INTEGER)"
            database.execSQL(sql)
        }
    }

    class Migration3 : BaseMigration() {
        override fun migrate(database: DatabaseWrapper) {
            val sql1 =
                "CREATE TABLE IF NOT EXISTS `AlmanacItem`(`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                        " `ymd` INTEGER, `y` TEXT, `j` TEXT, `pzbj` TEXT," +
                        " `xc` TEXT, `ts` TEXT, `jsyq` TEXT, `xsyj` TEXT," +
                        " `year` TEXT, `month` TEXT, `day` TEXT)"
            val sql2 =
                "CREATE TABLE IF NOT EXISTS `AlmanacTime`(`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                        " `ymd` INTEGER, `sc` TEXT, `xj` TEXT)"
            // Both almanac tables are created in one step; AlmanacTime is keyed by the same ymd
            // integer as AlmanacItem.
            database.execSQL(sql1)
            database.execSQL(sql2)
        }
    }

    class Migration4 : BaseMigration() {
        override fun migrate(database: DatabaseWrapper) {
            val sql =
                "CREATE TABLE IF NOT EXISTS `WidgetSimpleConfig`(`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                        " `autoDarkMode` INTEGER, `isDarkMode` INTEGER," +
                        " `background` INTEGER, `radius` INTEGER, `alpha` INTEGER, `widgetType` INTEGER)"
            database.execSQL(sql)
        }
    }

    class Migration5 : BaseMigration() {
        override fun migrate(database: DatabaseWrapper) {
            // Unlike most tables here, `id` has no AUTOINCREMENT, so SQLite may reuse the id of
            // the highest row after it is deleted.
            val sql =
                "CREATE TABLE IF NOT EXISTS `Sentence`(" +
                        "`id` INTEGER, `sid` TEXT, `content` TEXT, `note` TEXT, `picture` TEXT, `picture2` TEXT, `dateline` INTEGER," +
                        " PRIMARY KEY(`id`))"
            database.execSQL(sql)
        }
    }

    class Migration6 : BaseMigration() {
        override fun migrate(database: DatabaseWrapper) {
            val sql =
                "CREATE TABLE IF NOT EXISTS `AlarmInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                        " `type` INTEGER, `time` INTEGER, `data` TEXT, `status` INTEGER)"
            database.execSQL(sql)
        }
    }

    class Migration7 : BaseMigration() {
        override fun migrate(database: DatabaseWrapper) {
            val sql =
                "CREATE TABLE IF NOT EXISTS `DutyItem`(`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                        " `index` INTEGER, `type` INTEGER)"
            database.execSQL(sql)
        }
    }

    class Migration8 : BaseMigration() {
        override fun migrate(database: DatabaseWrapper) {
            val sql =
                "CREATE TABLE IF NOT EXISTS `DailyWorkTime`(`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                        " `dateInt` INTEGER, `hour` REAL, `type` INTEGER)"
            database.execSQL(sql)
        }
    }

    class Migration9 : BaseMigration() {
        override fun migrate(database: DatabaseWrapper) {
            val sql =
                "CREATE TABLE IF NOT EXISTS `SortOrder`(`id` INTEGER," +
                        " `sid` TEXT, `order` INTEGER, `type` INTEGER," +
                        " PRIMARY KEY(`id`))"
            database.execSQL(sql)
        }
    }

    /**
     * Adds the dutyId column to DutyItem, creates the DutyInfo table and moves the duty setup from
     * preferences into it.
     */
    class Migration10 : AlterTableMigration<DutyItem>(DutyItem::class) {
        override fun onPreMigrate() {
            super.onPreMigrate()
            // addColumn only queues the change; the ALTER TABLE runs inside super.migrate, so the
            // column does not exist until that call.
            addColumn(SQLiteType.INTEGER, "dutyId")
        }

        override fun migrate(database: DatabaseWrapper) {
            val sql =
                "CREATE TABLE IF NOT EXISTS `DutyInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                        " `cycle` INTEGER, `startDate` INTEGER, `morning` INTEGER," +
                        " `noon` INTEGER, `night` INTEGER)"
            database.execSQL(sql)

            // This must come before the update below, because the update writes dutyId and would
            // fail while the column is still missing.
            super.migrate(database)

            // Move the duty info kept in settings into its own table and link existing items to it
            val settings = CalendarPrefs.getInstance()
            // When nothing is stored, no DutyInfo row is made and existing items keep a null
            // dutyId. The preference is read but not cleared here.
            if (settings.dutyAssistantInfo != null) {
                // Gson yields null for empty input, hence the second check; malformed JSON throws
                // instead and aborts the migration.
                val info = Gson().fromJson(settings.dutyAssistantInfo, DutyInfo::class.java)
                if (info != null) {
                    val dutyId =
                        FlowManager.getModelAdapter(DutyInfo::class.java).insert(info, database)
                    val list =
                        SQLite.select().from(DutyItem::class).queryList(database)
                    // Every DutyItem gets the same id, so after this step all items point at the
                    // single inserted DutyInfo.
                    list.forEach {
                        it.dutyId = dutyId
                    }
                    // Writes the whole list back in one batch through the model adapter; an empty
                    // list updates nothing.
                    FastStoreModelTransaction.updateBuilder(FlowManager.getModelAdapter(DutyItem::class.java))
                        .addAll(list)
                        .build()
                        .execute(database)
                }
            }
        }
    }

    class Migration11 : AlterTableMigration<Note>(Note::class) {
        override fun onPreMigrate() {
            super.onPreMigrate()
            addColumn(SQLiteType.INTEGER, "markdownEnable")
        }
    }

    /**
     * A shared base that adds the sync bookkeeping columns. syncStatus and deleted are always
     * added, and the flags pick etag, uniqueId and modified. For example, (false, false, false)
     * for Menstruation adds just those two columns.
     */
    abstract class Migration12AlterTableMigration<T : Any>(
        clazz: KClass<T>,
        private val hasEtag: Boolean = true,
        private val hasUniqueId: Boolean = true,
        private val hasModified: Boolean = false,
    ) : AlterTableMigration<T>(clazz) {
        override fun onPreMigrate() {
            if (hasEtag) {
                //BackupFile 中也有 etag 字段了
                addColumn(SQLiteType.TEXT, "etag")
            }
            if (hasUniqueId) {
                addColumn(SQLiteType.TEXT, "uniqueId")
            }
            //是否已同步
            addColumn(SQLiteType.INTEGER, "syncStatus")
            //是否已被删除
            addColumn(SQLiteType.INTEGER, "deleted")
            if (hasModified) {
                addColumn(SQLiteType.INTEGER, "modified")
            }
        }
    }

    /**
     * The defaults give Note the etag, uniqueId, syncStatus and deleted columns, but no modified
     * column.
     */
    class Migration12Note : Migration12AlterTableMigration<Note>(Note::class)

    class Migration12Anniversary : Migration12AlterTableMigration<Anniversary>(Anniversary::class)

    class Migration12Menstruation :
        Migration12AlterTableMigration<Menstruation>(Menstruation::class, false, false, false)

    /**
     * DailyWorkTime gets uniqueId, syncStatus, deleted and modified, but no etag.
     */
    class Migration12DailyWorkTime :
        Migration12AlterTableMigration<DailyWorkTime>(DailyWorkTime::class, false, true, true)

    /**
     * DutyInfo is the only table here that gets all five columns.
     */
    class Migration12DutyInfo :
        Migration12AlterTableMigration<DutyInfo>(DutyInfo::class, true, true, true)

    /**
     * Creates three tables in one step. BackupFile carries its own etag, as the comment in the
     * base class notes.
     */
    class Migration12CreateTable : BaseMigration() {
        override fun migrate(database: DatabaseWrapper) {
            val calendarSyncStatusSql =
                "CREATE TABLE IF NOT EXISTS `CalendarSyncStatus`(`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                        " `calendarId` INTEGER, `syncStatus` INTEGER, `deleted` INTEGER)"
            database.execSQL(calendarSyncStatusSql)
            val originalDataSql =
                "CREATE TABLE IF NOT EXISTS `OriginalData`(`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                        " `type` INTEGER, `uniqueId` TEXT, `data` TEXT)"
            database.execSQL(originalDataSql)
            val backupFileSql =
                "CREATE TABLE IF NOT EXISTS `BackupFile`(`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                        " `filename` TEXT, `dirPath` TEXT, `etag` TEXT, `modified` INTEGER, `created` INTEGER)"
            database.execSQL(backupFileSql)
        }
    }

    class Migration13 : AlterTableMigration<WidgetSimpleConfig>(WidgetSimpleConfig::class) {
        override fun onPreMigrate() {
            super.onPreMigrate()
            // The default "14" fills the new column on existing widget rows, so they read 14
            // rather than null.
            addColumn(SQLiteType.INTEGER, "dateTextSize", "14")
        }
    }

    class Migration14 : AlterTableMigration<DutyInfo>(DutyInfo::class) {
        override fun onPreMigrate() {
            super.onPreMigrate()
            // Existing DutyInfo rows get null for both new columns until they are saved again.
            addColumn(SQLiteType.INTEGER, "endDate")
            addColumn(SQLiteType.TEXT, "shiftItems")
        }
    }

    class Migration15 : AlterTableMigration<DailyWorkTime>(DailyWorkTime::class) {
        override fun onPreMigrate() {
            super.onPreMigrate()
            // Existing work-time rows have a null unit after this step.
            addColumn(SQLiteType.TEXT, "unit")
        }
    }

    class Migration16 : AlterTableMigration<Anniversary>(Anniversary::class) {
        override fun onPreMigrate() {
            super.onPreMigrate()
            addColumn(SQLiteType.TEXT, "group")
            // The new group and reminder columns are null on existing anniversaries.
            addColumn(SQLiteType.TEXT, "reminder")
        }
    }

    class Migration17 : BaseMigration() {
        override fun migrate(database: DatabaseWrapper) {
            // The trailing semicolon ends the single statement that execSQL runs.
            val sql = ("CREATE TABLE IF NOT EXISTS `CountdownGroupStatus`(`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    " `sid` TEXT, `name` TEXT, `sortOrder` INTEGER, `parent` TEXT," +
                    " `modified` INTEGER, `etag` TEXT, `deleted` INTEGER, `syncStatus` INTEGER);")

            database.execSQL(sql)
        }
    }

    class Migration17WidgetSimpleConfig :
        AlterTableMigration<WidgetSimpleConfig>(WidgetSimpleConfig::class) {
        override fun onPreMigrate() {
            // Adds extraInfo as a nullable text column on the widget table.
            addColumn(SQLiteType.TEXT, "extraInfo")
        }
    }

    class Migration18 : BaseMigration() {
        override fun migrate(database: DatabaseWrapper) {
            // The dutyId column here matches the one that Migration10 added to DutyItem, and the
            // table has the same sync columns as the Migration12 tables.
            val sql = "CREATE TABLE IF NOT EXISTS `DutySingleDay`(" +
                    "`id` INTEGER, " +
                    "`uniqueId` TEXT, " +
                    "`dateInt` INTEGER, " +
                    "`types` TEXT, " +
                    "`etag` TEXT, " +
                    "`deleted` INTEGER, " +
                    "`syncStatus` INTEGER, " +
                    "`dutyId` INTEGER, " +
                    "PRIMARY KEY(`id`)" +
                    ")"
            database.execSQL(sql)
        }
    }

    class Migration19Anniversary : AlterTableMigration<Anniversary>(Anniversary::class) {
        override fun onPreMigrate() {
            super.onPreMigrate()
            // Existing anniversaries get a null alarmReminder.
            addColumn(SQLiteType.INTEGER, "alarmReminder")
        }
    }

    class Migration19EventExtras : BaseMigration() {
        override fun migrate(database: DatabaseWrapper) {
            // alarmReminder is kept per eventId in a separate table, rather than as a column on an
            // existing table.
            val sql = "CREATE TABLE IF NOT EXISTS `EventExtras`(" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "`eventId` INTEGER, " +
                    "`alarmReminder` INTEGER" +
                    ")"
            database.execSQL(sql)
        }
    }

    class Migration20ImageSyncRecord : BaseMigration() {
        override fun migrate(database: DatabaseWrapper) {
            // Because filename is the primary key, each file has at most one status row, and a
            // plain insert of a repeated filename fails with a constraint error.
            val sql = "CREATE TABLE IF NOT EXISTS `ImageSyncRecord`(" +
                    "`filename` TEXT PRIMARY KEY, " +
                    "`status` INTEGER" +
                    ")"
            database.execSQL(sql)
        }
    }
}
