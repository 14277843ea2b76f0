package me.sysavan.calendar.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.calendar.sync.NoteRepository;
import app.util.WidgetUtils;
import calendar.AppSettings;
import calendar.data.CalendarPermissions;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import me.sysavan.calendar.StartHost;
import me.sysavan.calendar.TestServers;
import me.sysavan.calendar.data.Note;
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
 * Notes synced both ways through SyncManager with the WebDAV server of build/webdav.sh: a note
 * written here reaches the server, a change made there (as by another device) comes back, and a
 * deletion there removes it here.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncManagerTest {
    private String folder;

    @Before
    public void setUp() throws Exception {
        // The app as the manifest starts it (CalendarApplication); the system's calendar, which it
        // is allowed to read and write, syncs along.
        Application app = RuntimeEnvironment.getApplication();
        StartHost.register(app);
        Shadows.shadowOf(app).grantPermissions(CalendarPermissions.PERMISSIONS);
        // A folder of its own for each run, so runs do not see each other's files.
        folder = TestServers.webdav() + "test-" + UUID.randomUUID() + "/";
        AppSettings.settings.setWebdavServer(folder);
        AppSettings.settings.setWebdavUsername(TestServers.WEBDAV_USER);
        AppSettings.settings.setWebdavPassword(WidgetUtils.encryptDes(TestServers.WEBDAV_PASSWORD));
        AppSettings.settings.setFirstSync(true);
    }

    /** Runs one sync as the sync screen does, to its end, and fails on a sync error. */
    private static void sync() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        Exception[] error = new Exception[1];
        SyncManager.SyncStatusListener listener = new SyncManager.SyncStatusListener() {
            @Override public void onSyncStart() {}
            @Override public void onSyncEnd(SyncResult result) { done.countDown(); }
            @Override public void onSyncError(Exception e) { error[0] = e; done.countDown(); }
        };
        SyncManager.INSTANCE.addListener(listener);
        try {
            SyncManager.INSTANCE.sync(SyncManager.TYPE_MANUAL);
            assertTrue("sync did not end", done.await(60, TimeUnit.SECONDS));
            // The listeners hear of the end before the run is over; the next sync waits for it.
            while (SyncManager.INSTANCE.isSyncing()) Thread.sleep(10);
        } finally {
            SyncManager.INSTANCE.removeListener(listener);
        }
        if (error[0] != null) throw error[0];
    }

    private static List<Note> january() {
        return NoteRepository.INSTANCE.getNotesByDateRange(20270101, 20270131);
    }

    /** The notes file of 2027 on the server. */
    private Request.Builder yearFile() {
        return new Request.Builder()
                .url(folder + FileConstant.BACKUPS_PATH + "/Notes/"
                        + SyncDataConverter.INSTANCE.encodeFilename("2027") + FileConstant.BACKUP_FILE_EXT)
                .header("Authorization", Credentials.basic(TestServers.WEBDAV_USER, TestServers.WEBDAV_PASSWORD));
    }

    private static String send(Request.Builder request) throws Exception {
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            assertTrue(response.toString(), response.isSuccessful());
            return response.body().string();
        }
    }

    @Test
    public void notesGoUpChangesAndDeletionsOnTheServerComeBack() throws Exception {
        Note note = new Note();
        note.setTitle("Buy milk");
        note.setDateInt(20270105);
        NoteRepository.INSTANCE.saveNote(note);
        sync();
        JsonArray remote = JsonParser.parseString(SyncDataConverter.INSTANCE.decode(send(yearFile().get()))).getAsJsonArray();
        assertEquals(1, remote.size());
        assertEquals("Buy milk", remote.get(0).getAsJsonObject().get("title").getAsString());

        // Another device changes the note on the server.
        JsonObject changed = remote.get(0).getAsJsonObject();
        changed.addProperty("title", "Buy oat milk");
        changed.addProperty("etag", UUID.randomUUID().toString());
        send(yearFile().put(RequestBody.create(SyncDataConverter.INSTANCE.encode(remote.toString()), null)));
        sync();
        assertEquals(1, january().size());
        assertEquals("Buy oat milk", january().get(0).getTitle());

        // The year's file deleted on the server: the synced note goes here too.
        send(yearFile().delete());
        sync();
        assertTrue(january().isEmpty());
    }
}
