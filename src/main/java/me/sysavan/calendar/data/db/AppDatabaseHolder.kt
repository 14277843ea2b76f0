/*
 * Fills the DBFlow registry once, from the constructor, with three anonymous database subclasses.
 * Each subclass's own init block runs while its object is built as the argument to putDatabase, so
 * its table adapters and migrations are already attached when it is registered. Only the calendar
 * database and the small lunar one carry migrations; the other lunar database registers its table
 * alone.
 */
package me.sysavan.calendar.data.db

import com.dbflow5.config.DatabaseHolder
import me.sysavan.calendar.data.AlarmInfo_Table
import me.sysavan.calendar.data.AlmanacItem_Table
import me.sysavan.calendar.data.AlmanacTime_Table
import me.sysavan.calendar.data.Anniversary_Table
import me.sysavan.calendar.data.BackupFile_Table
import me.sysavan.calendar.data.CalendarSyncStatus_Table
import me.sysavan.calendar.data.CountdownGroupStatus_Table
import me.sysavan.calendar.data.DailyWorkTime_Table
import me.sysavan.calendar.data.DutyInfo_Table
import me.sysavan.calendar.data.DutyItem_Table
import me.sysavan.calendar.data.DutySingleDay_Table
import me.sysavan.calendar.data.EventExtras_Table
import me.sysavan.calendar.data.ImageSyncRecord_Table
import me.sysavan.calendar.data.LunarDate_Table
import me.sysavan.calendar.data.LunarItem_Table
import me.sysavan.calendar.data.Menstruation_Table
import me.sysavan.calendar.data.Note_Table
import me.sysavan.calendar.data.OriginalData_Table
import me.sysavan.calendar.data.Sentence_Table
import me.sysavan.calendar.data.SortOrder_Table
import me.sysavan.calendar.data.WidgetSimpleConfig_Table

/**
 * The registry FlowManager.init loads: the three databases with their versions, their tables and
 * their migrations, each migration under the version its name gives.
 */
class AppDatabaseHolder : DatabaseHolder() {
    init {
        // Inside each anonymous database, this means the database, so the holder is captured here
        // for the table adapters whose constructors take it alongside the database.
        val h = this
        putDatabase(object : CalendarDatabase() {
            // The target version; an upgrade from an older stored version applies the migrations
            // registered below for the version numbers in between.
            override val databaseVersion = CalendarDatabaseKt.VERSION

            init {
                addModelAdapter(Note_Table(this))
                // Anniversary, WidgetSimpleConfig, BackupFile, CountdownGroupStatus and
                // EventExtras adapters are built with the holder h as well as the database; the
                // others take only the database.
                addModelAdapter(Anniversary_Table(h, this))
                addModelAdapter(Menstruation_Table(this))
                addModelAdapter(AlmanacItem_Table(this))
                addModelAdapter(AlmanacTime_Table(this))
                addModelAdapter(WidgetSimpleConfig_Table(h, this))
                addModelAdapter(Sentence_Table(this))
                addModelAdapter(AlarmInfo_Table(this))
                addModelAdapter(DutyItem_Table(this))
                addModelAdapter(DailyWorkTime_Table(this))
                addModelAdapter(SortOrder_Table(this))
                addModelAdapter(DutyInfo_Table(this))
                addModelAdapter(CalendarSyncStatus_Table(this))
                addModelAdapter(OriginalData_Table(this))
                addModelAdapter(BackupFile_Table(h, this))
                addModelAdapter(CountdownGroupStatus_Table(h, this))
                addModelAdapter(DutySingleDay_Table(this))
                addModelAdapter(EventExtras_Table(h, this))
                addModelAdapter(ImageSyncRecord_Table(this))

                addMigration(2, Migration2())
                addMigration(3, Migration3())
                addMigration(4, Migration4())
                addMigration(5, Migration5())
                addMigration(6, Migration6())
                addMigration(7, Migration7())
                addMigration(8, Migration8())
                addMigration(9, Migration9())
                addMigration(10, Migration10())
                addMigration(11, Migration11())
                // Version 12 takes six migrations and versions 17 and 19 take two each, so one
                // version number can map to several migrations.
                addMigration(12, Migration12Note())
                addMigration(12, Migration12Anniversary())
                addMigration(12, Migration12Menstruation())
                addMigration(12, Migration12DailyWorkTime())
                addMigration(12, Migration12DutyInfo())
                addMigration(12, Migration12CreateTable())
                addMigration(13, Migration13())
                addMigration(14, Migration14())
                addMigration(15, Migration15())
                addMigration(16, Migration16())
                addMigration(17, Migration17())
                addMigration(17, Migration17WidgetSimpleConfig())
                addMigration(18, Migration18())
                addMigration(19, Migration19Anniversary())
                addMigration(19, Migration19EventExtras())
                // The highest number registered here is 20, so CalendarDatabaseKt.VERSION must be
                // at least 20 for this step to ever run.
                addMigration(20, Migration20ImageSyncRecord())
            }
        })
        // This database registers one table adapter and no migrations.
        putDatabase(object : LunarDatabase() {
            override val databaseVersion = LunarDatabaseKt.LUNAR_VERSION

            init {
                addModelAdapter(LunarDate_Table(this))
            }
        })
        putDatabase(object : LunarMiniDatabase() {
            override val databaseVersion = LunarMiniDatabaseKt.LUNAR_DATABASE_VERSION

            init {
                addModelAdapter(LunarItem_Table(this))
                // A separate Migration2 instance, registered under this database's own version 2
                // and independent of the calendar database's step 2.
                addMigration(2, Migration2())
            }
        })
    }
}
