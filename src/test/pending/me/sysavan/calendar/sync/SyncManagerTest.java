package me.sysavan.calendar.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import android.app.Application;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.calendar.sync.NoteRepository;
import app.util.AppUtils;
import app.util.WidgetUtils;
import calendar.AppSettings;
import com.cybenia.config.FlowManager;
import com.cybenia.query.SQLite;
import me.sysavan.calendar.data.BackupFile;
import me.sysavan.calendar.data.db.CalendarDatabase;
import me.sysavan.calendar.data.Note;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A note synced through SyncManager with the WebDAV server of build/webdav.sh (skipped when it is
 * not running): uploaded, brought back after the app's data is cleared, and a deletion on the
 * server removes it here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncManagerTest {
    private static final String SERVER = System.getProperty("calendar.webdav", "http://127.0.0.1:8091/dav/");
    private static final String USER = System.getProperty("calendar.webdav.user", "calendar");
    private static final String PASSWORD = System.getProperty("calendar.webdav.password", "calendar-sync");

    private String folder;

    @Before
    public void setUp() {
        assumeTrue("WebDAV server not running (build/webdav.sh)", serverUp());
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.context = app;
        FlowManager.init(app);
        // A folder of its own for each test, so runs do not see each other's files.
        folder = SERVER + "test-" + UUID.randomUUID() + "/";
        AppSettings.settings.setWebdavServer(folder);
        AppSettings.settings.setWebdavUsername(USER);
        AppSettings.settings.setWebdavPassword(WidgetUtils.encryptDes(PASSWORD));
        AppSettings.settings.setFirstSync(true);
    }

    private static boolean serverUp() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(SERVER).openConnection();
            c.setConnectTimeout(500);
            c.getResponseCode();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs one sync to its end and fails on a sync error. */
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
        } finally {
            SyncManager.INSTANCE.removeListener(listener);
        }
        if (error[0] != null) throw error[0];
    }

    private static List<Note> january() {
        return NoteRepository.INSTANCE.getNotesByDateRange(20270101, 20270131);
    }

    @Test
    public void noteGoesUpComesBackAndFollowsAServerDeletion() throws Exception {
        Note note = new Note();
        note.setTitle("Buy milk");
        note.setDateInt(20270105);
        NoteRepository.INSTANCE.saveNote(note);
        sync();

        // The app's data cleared: no notes, no sync state; the account is kept.
        NoteRepository.INSTANCE.deleteNotes(january());
        SQLite.delete(BackupFile.class).execute(CalendarDatabase.Companion.get());
        AppSettings.settings.setFirstSync(true);
        assertTrue(january().isEmpty());
        sync();
        assertEquals(1, january().size());
        assertEquals("Buy milk", january().get(0).getTitle());

        // The year's file deleted on the server: the synced note goes here too.
        new com.thegrizzlylabs.sardineandroid.impl.OkHttpSardine() {{
            setCredentials(USER, PASSWORD);
        }}.delete(folder + FileConstant.BACKUPS_PATH.replaceFirst("^/", "") + "/Notes/"
                + SyncDataConverter.encodeFilename("2027") + FileConstant.BACKUP_FILE_EXT);
        sync();
        assertTrue(january().isEmpty());
    }
}
