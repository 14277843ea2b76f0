/*
 * Drives SyncManager end to end against a real WebDAV folder. Each test writes data through the
 * app's repositories and stores, runs sync(), then reads or rewrites the encoded backup files on
 * the server with OkHttp, playing the part of another device. setUp points the app's settings at a
 * fresh folder and marks the next sync as a first sync. sync() blocks until a listener reports the
 * end and the manager stops syncing, so the steps that follow see a finished run. The server
 * helpers build each request from folder, the backups path and an encoded file name, and fail the
 * test on any unsuccessful response.
 */
package me.sysavan.calendar.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.provider.CalendarContract;

import java.io.File;
import java.nio.file.Files;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.calendar.sync.CalendarRepository;
import app.calendar.sync.DutyStore;
import app.calendar.sync.MenstruationRepository;
import app.calendar.sync.NoteImageManager;
import app.calendar.sync.NoteRepository;
import app.util.WidgetUtils;
import calendar.AnniversaryUtils;
import calendar.AppSettings;
import calendar.EventSync;
import calendar.data.CalendarPermissions;
import com.dbflow5.config.FlowManager;
import com.dbflow5.query.SQLite;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import me.sysavan.calendar.StartHost;
import me.sysavan.calendar.TestServers;
import me.sysavan.calendar.data.Anniversary;
import me.sysavan.calendar.data.DailyWorkTime;
import me.sysavan.calendar.data.DutyInfo;
import me.sysavan.calendar.data.DutyItem;
import me.sysavan.calendar.data.DutySingleDay;
import me.sysavan.calendar.data.EventBuilder;
import me.sysavan.calendar.data.ImageSyncRecord;
import me.sysavan.calendar.data.Menstruation;
import me.sysavan.calendar.data.Note;
import me.sysavan.calendar.data.Reminder;
import me.sysavan.calendar.data.SubModel;
import me.sysavan.calendar.data.SynchronizableKt;
import me.sysavan.calendar.data.db.CalendarDatabase;
import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Two-way sync through SyncManager with the WebDAV server of build/webdav.sh: notes (a change and a
 * deletion made there, as by another device, come back); every kind of data goes up and comes back
 * to a phone whose data was cleared; a change made here and a deletion made there, and the other
 * way round, both arrive.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncManagerTest {
    /**
     * The per-run server URL, ending in a slash; set in setUp and the base of every request that
     * remote builds.
     */
    private String folder;

    @Before
    public void setUp() throws Exception {
        // The app as the manifest starts it (CalendarApplication); the system's calendar, which it
        // is allowed to read and write, syncs along.
        Application app = RuntimeEnvironment.getApplication();
        // The grant covers CalendarPermissions.PERMISSIONS, so code that checks them acts as if
        // the user had allowed them, including the provider queries in eventTitles and the
        // reminder check.
        StartHost.register(app);
        Shadows.shadowOf(app).grantPermissions(CalendarPermissions.PERMISSIONS);
        // A folder of its own for each run, so runs do not see each other's files.
        folder = TestServers.webdav() + "test-" + UUID.randomUUID() + "/";
        // The trailing slash on folder matters: remote appends FileConstant.BACKUPS_PATH to it
        // with no separator of its own.
        AppSettings.settings.setWebdavServer(folder);
        AppSettings.settings.setWebdavUsername(TestServers.WEBDAV_USER);
        // The settings hold the password in the form WidgetUtils.encryptDes gives, whereas the
        // test's own requests in remote send the plain TestServers.WEBDAV_PASSWORD.
        AppSettings.settings.setWebdavPassword(WidgetUtils.encryptDes(TestServers.WEBDAV_PASSWORD));
        // The data-cleared test sets this flag again before its second sync, as an account entered
        // anew would.
        AppSettings.settings.setFirstSync(true);
    }

    /** Runs one sync as the sync screen does, to its end, and fails on a sync error. */
    private static void sync() throws Exception {
        // One count: whichever of onSyncEnd or onSyncError fires first releases the await below.
        CountDownLatch done = new CountDownLatch(1);
        // A one-slot array because the anonymous listener can only write through an effectively
        // final variable; it carries the error out to be rethrown after cleanup.
        Exception[] error = new Exception[1];
        SyncManager.SyncStatusListener listener = new SyncManager.SyncStatusListener() {
            @Override public void onSyncStart() {}
            @Override public void onSyncEnd(SyncResult result) { done.countDown(); }
            @Override public void onSyncError(Exception e) { error[0] = e; done.countDown(); }
        };
        // Added before the sync starts, so an end that comes quickly is not missed.
        SyncManager.INSTANCE.addListener(listener);
        try {
            // Whether this call returns at once or after the run, the latch holds the test until a
            // listener callback; 60 seconds without one fails the test.
            SyncManager.INSTANCE.sync(SyncManager.TYPE_MANUAL);
            assertTrue("sync did not end", done.await(60, TimeUnit.SECONDS));
            // The listeners hear of the end before the run is over; the next sync waits for it.
            while (SyncManager.INSTANCE.isSyncing()) Thread.sleep(10);
        } finally {
            // Removed in finally so a failed await does not leave this listener on the singleton
            // for later tests.
            SyncManager.INSTANCE.removeListener(listener);
        }
        // Rethrown only after the listener is removed; a sync error thus fails the test with the
        // manager's own exception.
        if (error[0] != null) throw error[0];
    }

    /**
     * The notes of January 2027, read by the yyyyMMdd integer range 20270101 to 20270131.
     */
    private static List<Note> january() {
        return NoteRepository.INSTANCE.getNotesByDateRange(20270101, 20270131);
    }

    /** The notes file of 2027 on the server. */
    private Request.Builder yearFile() {
        return file("Notes", "2027");
    }

    /** The backup file NAME (a year or "0") of folder DIR on the server. */
    private Request.Builder file(String dir, String name) {
        // The name is encoded with SyncDataConverter as the sync writes it, so the path is the
        // directory, a slash, the encoded name and BACKUP_FILE_EXT.
        return remote(dir + "/" + SyncDataConverter.INSTANCE.encodeFilename(name) + FileConstant.BACKUP_FILE_EXT);
    }

    /**
     * Every request goes under folder + FileConstant.BACKUPS_PATH and carries Basic auth built
     * from the plain test credentials.
     */
    private Request.Builder remote(String path) {
        return new Request.Builder()
                .url(folder + FileConstant.BACKUPS_PATH + "/" + path)
                .header("Authorization", Credentials.basic(TestServers.WEBDAV_USER, TestServers.WEBDAV_PASSWORD));
    }

    /** The records of a backup file on the server. */
    private JsonArray records(String dir, String name) throws Exception {
        // GETs the file, decodes its body with SyncDataConverter and parses it as a JSON array; a
        // missing file fails inside send rather than giving an empty array.
        return JsonParser.parseString(SyncDataConverter.INSTANCE.decode(send(file(dir, name).get()))).getAsJsonArray();
    }

    private void put(String dir, String name, JsonArray records) throws Exception {
        // Writes the records back in the encoding the sync reads, with a null media type, so no
        // content type is declared.
        send(file(dir, name).put(RequestBody.create(SyncDataConverter.INSTANCE.encode(records.toString()), null)));
    }

    /**
     * Answers the raw bytes, for the image; the body is read inside try-with-resources so the
     * response is closed even when the status assertion fails.
     */
    private static byte[] bytes(Request.Builder request) throws Exception {
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            assertTrue(response.toString(), response.isSuccessful());
            return response.body().bytes();
        }
    }

    /**
     * Like bytes but answers the body as a string; used for GET, PUT and DELETE alike, so any
     * status outside 200 to 299 fails the test.
     */
    private static String send(Request.Builder request) throws Exception {
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            assertTrue(response.toString(), response.isSuccessful());
            return response.body().string();
        }
    }

    /**
     * A short fixed byte array written as the note image; it is compared byte for byte after the
     * upload and after the restore.
     */
    private static final byte[] PHOTO = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};

    /**
     * Midnight of the date in the default time zone. clear() drops the current time's fields, and
     * month is 1-based here but 0-based in Calendar, e.g. millis(2027, 3, 10) sets month 2, which
     * is March.
     */
    private static long millis(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis();
    }

    /**
     * One record of each kind, written as the app's screens write them: an event with a reminder in
     * the app's own calendar (other calendars do not sync), a note with an image, an anniversary, a two-day duty plan with one changed day, a
     * period start and a work-time entry, all in March 2027.
     */
    private static void makeOneOfEach() throws Exception {
        // The times are parsed as UTC instants and the event time zone is UTC, so 09:00 to 10:00
        // on 1 March 2027 does not shift with the machine's zone.
        EventBuilder event = new EventBuilder();
        event.setTitle("Dentist");
        event.setEventTimezone("UTC");
        event.getDateStart().setTimeInMillis(Instant.parse("2027-03-01T09:00:00Z").toEpochMilli());
        event.getDateEnd().setTimeInMillis(Instant.parse("2027-03-01T10:00:00Z").toEpochMilli());
        SubModel<Reminder> reminders = new SubModel<>();
        reminders.add(new Reminder(-1, 0, 30, CalendarContract.Reminders.METHOD_ALERT));
        // The reminder goes in as a SubModel beside an empty second one; the restore check later
        // expects exactly this 30-minute value back from the Reminders table.
        EventSync.INSTANCE.saveEvent(event, CalendarRepository.Companion.createLocalCalendar(), reminders, new SubModel<>(), 2);

        File images = NoteImageManager.INSTANCE.getImageDirectory();
        // mkdirs because the image directory may not exist yet in a fresh app; the file must be on
        // disk before it is recorded for push.
        images.mkdirs();
        Files.write(new File(images, "photo.png").toPath(), PHOTO);
        // With this record made, the test expects Images/photo.png on the server after one sync.
        ImageSyncRecord.Companion.safePushAdd("photo.png", CalendarDatabase.Companion.get());
        Note note = new Note();
        note.setTitle("Garden");
        // The content refers to the image by name; after the restore it must come back unchanged
        // and the file must be present again.
        note.setContent("![Image](leafcalendar://image/photo.png)");
        // Dates of notes, duty days and work times are yyyyMMdd integers; 20270302 is 2 March
        // 2027.
        note.setDateInt(20270302);
        NoteRepository.INSTANCE.saveNote(note);

        Anniversary anniversary = new Anniversary();
        anniversary.setTitle("Wedding");
        anniversary.setYear(2020);
        anniversary.setMonth(3);
        anniversary.setDay(3);
        AnniversaryUtils.INSTANCE.insertAll(List.of(anniversary));

        DutyInfo duty = new DutyInfo();
        duty.setCycle(2);
        // Cycle 2 starting 1 March: the two items below fill day offsets 0 and 1, one morning and
        // one rest.
        duty.setStartDate(millis(2027, 3, 1));
        // The saved plan's id links the items to it; on the server the Duty record later carries
        // the plan under "a" and its items under "b".
        long dutyId = DutyStore.Companion.saveDutyInfo(duty);
        DutyStore.Companion.replaceDutyItems(List.of(new DutyItem(null, 0, DutyItem.MORNING, dutyId),
                new DutyItem(null, 1, DutyItem.REST, dutyId)), dutyId);
        DutySingleDay day = new DutySingleDay();
        day.setDateInt(20270304);
        // Types is a string, and "3" is checked literally after the restore.
        day.setTypes("3");
        // A DutyStore built with false, the same kind of instance the change test uses to delete
        // this day.
        new DutyStore(false).saveDutySingleDay(day);

        // One period start on 10 March, stored as its millis; the server record's "date" must
        // equal millis(2027, 3, 10).
        MenstruationRepository.INSTANCE.replaceMenstruations(
                List.of(new Menstruation(null, Menstruation.START, millis(2027, 3, 10))));

        DailyWorkTime workTime = new DailyWorkTime();
        workTime.setDateInt(20270305);
        workTime.setHour(8.5f);
        workTime.setType(DailyWorkTime.TYPE_NORMAL);
        // Saved straight through DBFlow's model adapter into CalendarDatabase; 8.5 must come back
        // as exactly 8.5f.
        FlowManager.getModelAdapter(DailyWorkTime.class).save(workTime, CalendarDatabase.Companion.get());
    }

    /** The titles of the system calendar's events. */
    private static List<String> eventTitles() {
        // Reads the provider's Events table directly, across every calendar, so an empty list
        // means no event at all, not only none in the app's calendar.
        List<String> titles = new ArrayList<>();
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(CalendarContract.Events.CONTENT_URI, new String[] {CalendarContract.Events.TITLE}, null, null, null)) {
            while (cursor.moveToNext()) titles.add(cursor.getString(0));
        }
        return titles;
    }

    private static List<DailyWorkTime> workTimes() {
        // Every DailyWorkTime row, read with DBFlow from CalendarDatabase.
        return SQLite.INSTANCE.select().from(DailyWorkTime.class).queryList(CalendarDatabase.Companion.get());
    }

    @Test
    public void everyKindGoesUpAndComesBackAfterTheDataIsCleared() throws Exception {
        makeOneOfEach();
        sync();
        // Event, Notes, Menstruation and DailyWorkTime files are named by year, while Countdown,
        // Duty and DutyDay use "0".
        assertEquals("Dentist", records("Event", "2027").get(0).getAsJsonObject().get("title").getAsString());
        JsonObject note = records("Notes", "2027").get(0).getAsJsonObject();
        assertEquals("Garden", note.get("title").getAsString());
        assertArrayEquals(PHOTO, bytes(remote("Images/photo.png").get()));
        assertEquals("Wedding", records("Countdown", "0").get(0).getAsJsonObject().get("title").getAsString());
        JsonObject duty = records("Duty", "0").get(0).getAsJsonObject();
        // The Duty record nests the plan under "a" and its items under "b"; b must hold both
        // items.
        assertEquals(2, duty.getAsJsonObject("a").get("cycle").getAsInt());
        assertEquals(2, duty.getAsJsonArray("b").size());
        assertEquals(20270304, records("DutyDay", "0").get(0).getAsJsonObject().get("dateInt").getAsInt());
        assertEquals(millis(2027, 3, 10), records("Menstruation", "2027").get(0).getAsJsonObject().get("date").getAsLong());
        // A delta of 0 demands the float back exactly.
        assertEquals(8.5f, records("DailyWorkTime", "2027").get(0).getAsJsonObject().get("hour").getAsFloat(), 0f);

        // The phone's data cleared (database and files; a new phone's calendar is empty too), the
        // account entered again: the first sync brings everything back.
        Application app = RuntimeEnvironment.getApplication();
        // After the database files go, FlowManager is initialised again and the app registered
        // again, so later queries run against fresh, empty databases.
        app.deleteDatabase("CalendarDatabase.db");
        app.deleteDatabase("calendar_standin.db");
        FlowManager.init(app);
        StartHost.register(app);
        // Cleared so queryAnniversaries below cannot answer from a cache filled before the wipe.
        AnniversaryUtils.INSTANCE.clearCache();
        File images = NoteImageManager.INSTANCE.getImageDirectory();
        new File(images, "photo.png").delete();
        // Guards the premise: nothing is left in the system calendar or the work-time table before
        // the restoring sync.
        assertTrue(eventTitles().isEmpty() && workTimes().isEmpty());
        AppSettings.settings.setFirstSync(true);
        sync();

        // Exactly one title proves the restore adds the event once.
        assertEquals(List.of("Dentist"), eventTitles());
        try (Cursor cursor = app.getContentResolver().query(CalendarContract.Reminders.CONTENT_URI,
                new String[] {CalendarContract.Reminders.MINUTES}, null, null, null)) {
            // Only the first reminder row is checked; its minutes must be the 30 given when the
            // Reminder was made.
            assertTrue(cursor.moveToNext());
            assertEquals(30, cursor.getInt(0));
        }
        List<Note> notes = NoteRepository.INSTANCE.getNotesByDateRange(20270301, 20270331);
        assertEquals(1, notes.size());
        assertEquals("![Image](leafcalendar://image/photo.png)", notes.get(0).getContent());
        // The image file deleted above must be downloaded again with the same bytes.
        assertArrayEquals(PHOTO, Files.readAllBytes(new File(images, "photo.png").toPath()));
        assertEquals("Wedding", AnniversaryUtils.INSTANCE.queryAnniversaries().get(0).getTitle());
        List<DutyInfo> duties = DutyStore.Companion.getAllDutyInfos();
        assertEquals(1, duties.size());
        assertEquals(2, duties.get(0).getCycle());
        // The items are read by the restored plan's id, which need not equal the id the plan had
        // before the wipe.
        assertEquals(2, DutyStore.Companion.getDutyItems(duties.get(0).getId()).size());
        assertEquals("3", DutyStore.Companion.getAllDutySingleDays().get(0).getTypes());
        // Between 1 January 2027 and 1 January 2028, only the one start on 10 March is expected.
        assertEquals(1, MenstruationRepository.INSTANCE.getMenstruationsBetween(millis(2027, 1, 1), millis(2028, 1, 1)).size());
        assertEquals(8.5f, workTimes().get(0).getHour(), 0f);
    }

    @Test
    public void changesAndDeletionsArriveOnTheOtherSide() throws Exception {
        makeOneOfEach();
        sync();

        // Here: the note and the anniversary renamed (as their edit screens save them) and the
        // changed duty day reset. There (another device): the duty plan and the work time changed,
        // the event and the period deleted.
        Note note = NoteRepository.INSTANCE.getNotesByDateRange(20270301, 20270331).get(0);
        note.setTitle("Garden party");
        NoteRepository.INSTANCE.saveNote(note);
        Anniversary anniversary = AnniversaryUtils.INSTANCE.queryAnniversaries().get(0);
        anniversary.setTitle("Wedding day");
        // The rename is saved as the edit screen would: marked as changed with setUpdateStatus,
        // then written with the model adapter's update.
        SynchronizableKt.setUpdateStatus(anniversary);
        FlowManager.getModelAdapter(Anniversary.class).update(anniversary, CalendarDatabase.Companion.get());
        // Deleted locally; after the sync the server's DutyDay file must be empty too.
        new DutyStore(false).deleteDutySingleDayByDate(20270304);
        JsonArray duty = records("Duty", "0");
        JsonObject plan = duty.get(0).getAsJsonObject().getAsJsonObject("a");
        plan.addProperty("cycle", 3);
        // The plan gets a modified time one second ahead and a new etag, so it reads as changed
        // elsewhere; the sync must bring cycle 3 here.
        plan.addProperty("modified", System.currentTimeMillis() + 1000);
        plan.addProperty("etag", UUID.randomUUID().toString());
        put("Duty", "0", duty);
        JsonArray workTime = records("DailyWorkTime", "2027");
        workTime.get(0).getAsJsonObject().addProperty("hour", 10f);
        // Here modified is just the current time, yet the server's 10 hours must still replace the
        // local 8.5.
        workTime.get(0).getAsJsonObject().addProperty("modified", System.currentTimeMillis());
        put("DailyWorkTime", "2027", workTime);
        // The event and the period are removed on the server by writing empty arrays, not by
        // deleting the files; the sync must then delete them here.
        put("Event", "2027", new JsonArray());
        put("Menstruation", "2027", new JsonArray());
        sync();

        // Local changes went up: the server's Notes and Countdown files carry the new titles, and
        // its DutyDay file has no records.
        assertEquals("Garden party", records("Notes", "2027").get(0).getAsJsonObject().get("title").getAsString());
        assertEquals("Wedding day", records("Countdown", "0").get(0).getAsJsonObject().get("title").getAsString());
        assertEquals(0, records("DutyDay", "0").size());
        // Remote changes came down: no duty day here, the plan's cycle is 3, the hours are 10, and
        // neither the event nor the period is left.
        assertTrue(DutyStore.Companion.getAllDutySingleDays().isEmpty());
        assertEquals(3, DutyStore.Companion.getAllDutyInfos().get(0).getCycle());
        assertEquals(10f, workTimes().get(0).getHour(), 0f);
        assertTrue(eventTitles().isEmpty());
        assertTrue(MenstruationRepository.INSTANCE.getMenstruationsBetween(millis(2027, 1, 1), millis(2028, 1, 1)).isEmpty());
    }

    @Test
    public void notesGoUpChangesAndDeletionsOnTheServerComeBack() throws Exception {
        Note note = new Note();
        note.setTitle("Buy milk");
        note.setDateInt(20270105);
        NoteRepository.INSTANCE.saveNote(note);
        sync();
        // The same as records("Notes", "2027"), spelled out: GET, decode, parse.
        JsonArray remote = JsonParser.parseString(SyncDataConverter.INSTANCE.decode(send(yearFile().get()))).getAsJsonArray();
        assertEquals(1, remote.size());
        assertEquals("Buy milk", remote.get(0).getAsJsonObject().get("title").getAsString());

        // Another device changes the note on the server.
        JsonObject changed = remote.get(0).getAsJsonObject();
        changed.addProperty("title", "Buy oat milk");
        // The modified time is left as it was; the new title comes with a new etag.
        changed.addProperty("etag", UUID.randomUUID().toString());
        // Written back in the encoding the sync uses to read it.
        send(yearFile().put(RequestBody.create(SyncDataConverter.INSTANCE.encode(remote.toString()), null)));
        sync();
        // Still one note, so the pulled change replaces the local note rather than adding a
        // second.
        assertEquals(1, january().size());
        assertEquals("Buy oat milk", january().get(0).getTitle());

        // The year's file deleted on the server: the synced note goes here too.
        send(yearFile().delete());
        // With the whole year file gone from the server, the sync removes the note it had synced,
        // and january() finds none.
        sync();
        assertTrue(january().isEmpty());
    }
}
