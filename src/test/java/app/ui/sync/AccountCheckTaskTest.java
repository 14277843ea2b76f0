package app.ui.sync;

import static org.junit.Assert.assertEquals;

import me.sysavan.calendar.TestServers;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The account screen's check, in the app as the manifest starts it, against the WebDAV server of
 * build/webdav.sh: a wrong password is rejected (and logged), the right one accepted.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCheckTaskTest {
    private static Object check(String password) throws Exception {
        return new AccountCheckTask(TestServers.webdav(), TestServers.WEBDAV_USER, password, null).invoke(null, null);
    }

    @Test
    public void wrongPasswordIsRejectedRightOneAccepted() throws Exception {
        assertEquals(Boolean.FALSE, check(TestServers.WEBDAV_PASSWORD + "-wrong"));
        assertEquals(Boolean.TRUE, check(TestServers.WEBDAV_PASSWORD));
    }
}
