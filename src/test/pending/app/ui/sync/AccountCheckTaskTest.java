package app.ui.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import android.app.Application;

import java.net.HttpURLConnection;
import java.net.URL;

import app.util.AppUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The account screen's check against the WebDAV server of build/webdav.sh (skipped when it is not
 * running): a wrong password is rejected, the right one accepted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountCheckTaskTest {
    private static final String SERVER = System.getProperty("calendar.webdav", "http://127.0.0.1:8091/dav/");
    private static final String USER = System.getProperty("calendar.webdav.user", "calendar");
    private static final String PASSWORD = System.getProperty("calendar.webdav.password", "calendar-sync");

    @Before
    public void setUp() {
        assumeTrue("WebDAV server not running (build/webdav.sh)", serverUp());
        AppUtils.context = RuntimeEnvironment.getApplication();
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

    private static Object check(String password) {
        return new AccountCheckTask(SERVER, USER, password, null).invoke(null, null);
    }

    @Test
    public void wrongPasswordIsRejectedRightOneAccepted() {
        assertEquals(Boolean.FALSE, check(PASSWORD + "-wrong"));
        assertEquals(Boolean.TRUE, check(PASSWORD));
    }
}
