/*
 * Builds the CalendarDatabase.db file by hand at schema version 11, running the app's own
 * Migration2 to Migration9 plus raw SQL for the later steps. It then opens the database through
 * the app accessor, so FlowManager upgrades the file. The test reads and updates rows written
 * before the upgrade, writes to a table the old file lacked, and checks the file's user_version
 * against CalendarDatabaseKt.VERSION. createVersion11 has to run before the accessor first opens
 * the database, so that the open finds an existing file at version 11 and upgrades it.
 */
package me.sysavan.calendar.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import org.robolectric.RuntimeEnvironment;
import com.dbflow5.config.FlowManager;
import com.dbflow5.database.AndroidDatabase;
import com.dbflow5.query.SQLite;
import java.util.List;
import me.sysavan.calendar.TestApp;
import me.sysavan.calendar.data.Anniversary;
import me.sysavan.calendar.data.Anniversary_Table;
import me.sysavan.calendar.data.ImageSyncRecord;
import me.sysavan.calendar.data.Note;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A CalendarDatabase file left at version 11 is upgraded through FlowManager: the migrations of
 * versions 12 to 20 add the sync and later columns and create the later tables, and the old rows
 * stay readable and writable.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CalendarDatabaseMigrationTest {
    /** The version-11 schema: Note and Anniversary as first created, then what migrations 2-11 made. */
    private static void createVersion11(Context context) {
        // Opened directly with SQLiteDatabase rather than through FlowManager, so no current
        // schema is created. The file goes to the app's database path under the name the accessor
        // is expected to open.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("CalendarDatabase.db"), null);
        db.execSQL("CREATE TABLE `Note`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `title` TEXT, `content` TEXT, `dateInt` INTEGER,"
                + " `location` TEXT, `color` TEXT, `background` TEXT, `createdTime` INTEGER, `modifiedTime` INTEGER)");
        db.execSQL("CREATE TABLE `Anniversary`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `title` TEXT, `type` INTEGER, `who` TEXT,"
                + " `rrule` TEXT, `year` INTEGER, `month` INTEGER, `day` INTEGER, `isLunar` INTEGER, `lunarDate` TEXT,"
                + " `lunarYear` TEXT, `remark` TEXT, `location` TEXT, `color` TEXT, `background` TEXT, `nextDate` INTEGER)");
        // Wraps the raw handle in DBFlow's AndroidDatabase so the migration classes, which take a
        // DBFlow database, can run against it. They run in version order because a later step can
        // alter what an earlier one made.
        AndroidDatabase wrapper = new AndroidDatabase(db);
        new CalendarDatabase.Migration2().migrate(wrapper);
        new CalendarDatabase.Migration3().migrate(wrapper);
        new CalendarDatabase.Migration4().migrate(wrapper);
        new CalendarDatabase.Migration5().migrate(wrapper);
        new CalendarDatabase.Migration6().migrate(wrapper);
        new CalendarDatabase.Migration7().migrate(wrapper);
        new CalendarDatabase.Migration8().migrate(wrapper);
        new CalendarDatabase.Migration9().migrate(wrapper);
        // The steps after Migration9 are written out as SQL. ALTER TABLE on DutyItem only succeeds
        // if one of the earlier migrations created that table.
        db.execSQL("CREATE TABLE `DutyInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `cycle` INTEGER, `startDate` INTEGER,"
                + " `morning` INTEGER, `noon` INTEGER, `night` INTEGER)");
        db.execSQL("ALTER TABLE `DutyItem` ADD COLUMN `dutyId` INTEGER");
        db.execSQL("ALTER TABLE `Note` ADD COLUMN `markdownEnable` INTEGER");
        // One row per table at the old schema, so the test can see that it survives the upgrade;
        // columns not named in the insert stay null.
        db.execSQL("INSERT INTO `Note`(`title`, `dateInt`, `markdownEnable`) VALUES (?, ?, ?)", new Object[]{"old note", 20200102, 1});
        db.execSQL("INSERT INTO `Anniversary`(`title`, `type`, `year`, `month`, `day`, `isLunar`) VALUES (?, ?, ?, ?, ?, ?)",
                new Object[]{"wedding", 0, 2010, 5, 20, 0});
        // setVersion writes SQLite's user_version, which the open compares with the current
        // version to decide whether to upgrade. Closing releases the file before FlowManager opens
        // it.
        db.setVersion(11);
        db.close();
    }

    @Test
    public void upgradesAnOldFileToTheCurrentVersion() {
        Context context = RuntimeEnvironment.getApplication();
        createVersion11(context);
        CalendarDatabase database = CalendarDatabaseKt.getCalendarDatabase();

        List<Note> notes = SQLite.select().from(Note.class).queryList(database);
        assertEquals(1, notes.size());
        assertEquals("old note", notes.get(0).getTitle());
        // syncStatus is one of the columns the upgrade added, and the old row reads null in it.
        assertNull(notes.get(0).getSyncStatus());

        Anniversary anniversary = SQLite.select().from(Anniversary.class).where(Anniversary_Table.title.eq("wedding")).querySingle(database);
        anniversary.setGroup("family");
        anniversary.setAlarmReminder(true);
        anniversary.setSyncStatus(1);
        // A successful update of group, alarmReminder and syncStatus on an old row shows that the
        // upgraded table has these columns and accepts writes to them.
        assertTrue(FlowManager.getModelAdapter(Anniversary.class).update(anniversary, database));
        // The reread is found by the new group value, so a row only comes back if the update
        // actually wrote that column.
        Anniversary reread = SQLite.select().from(Anniversary.class).where(Anniversary_Table.group.eq("family")).querySingle(database);
        assertEquals(Boolean.TRUE, reread.isAlarmReminder());
        assertEquals(Integer.valueOf(1), reread.getSyncStatus());

        // The old file had no ImageSyncRecord table, so this write and the count of 1 show that
        // the upgrade created it.
        ImageSyncRecord.Companion.safePushAdd("a.png", database);
        assertEquals(1, SQLite.select().from(ImageSyncRecord.class).queryList(database).size());

        try (Cursor cursor = database.rawQuery("PRAGMA user_version", java.util.Collections.emptyList())) {
            cursor.moveToFirst();
            assertEquals(CalendarDatabaseKt.VERSION, cursor.getInt(0));
        }
    }
}
