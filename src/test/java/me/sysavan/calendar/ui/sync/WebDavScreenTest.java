package me.sysavan.calendar.ui.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.preference.PreferenceFragmentCompat;

import app.util.WidgetUtils;
import calendar.AppSettings;
import me.sysavan.calendar.MainScreens;
import me.sysavan.calendar.R;
import me.sysavan.calendar.TestServers;
import me.sysavan.calendar.sync.SyncManager;
import me.sysavan.calendar.ui.calendar.CalendarFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The WebDAV screens against the server of build/webdav.sh: the account screen from the calendar
 * tab's sync menu and from the settings, its account check and first sync with the log open, and
 * the calendar toolbar's sync-error icon opening the log.
 */
@RunWith(RobolectricTestRunner.class)
public class WebDavScreenTest extends MainScreens {

    @Test
    public void accountFromTheSyncMenuIsCheckedThenSynced() throws Exception {
        calendar().onMenuItemClick(R.id.vAppSync);
        WebDavSyncFragment screen = waitForFragment(WebDavSyncFragment.class);

        // A wrong password: the server refuses it, the screen says so and keeps no password.
        screen.getBinding().etServer.setText(TestServers.webdav());
        screen.getBinding().etAccount.setText(TestServers.WEBDAV_USER);
        screen.getBinding().etPassword.setText(TestServers.WEBDAV_PASSWORD + "-wrong");
        screen.getBinding().btnLogin.performClick();
        waitFor(() -> screen.getBinding().tvError.length() > 0);
        assertEquals(activity.getString(R.string.webdav_test_failed), screen.getBinding().tvError.getText().toString());
        assertFalse(SyncManager.INSTANCE.isEnabled());

        // The right one: kept, the log opens and the first sync runs to its end.
        screen.getBinding().etPassword.setText(TestServers.WEBDAV_PASSWORD);
        assertEquals("", screen.getBinding().tvError.getText().toString());
        screen.getBinding().btnLogin.performClick();
        SyncMessagesFragment log = waitForFragment(SyncMessagesFragment.class);
        waitFor(() -> texts(log.getBinding().getRoot()).contains("同步完成"));
        assertFalse(AppSettings.settings.getLastSyncError());
        assertEquals(activity.getString(R.string.webdav_tip_logged_in, TestServers.WEBDAV_USER),
                screen.getBinding().tvTip.getText().toString());
        assertFalse(screen.getBinding().etPassword.isEnabled());

        // With the account kept, the button tests the connection.
        assertEquals(activity.getString(R.string.webdav_test), screen.getBinding().btnLogin.getText().toString());
        screen.getBinding().btnLogin.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.webdav_test_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsOpenTheAccountScreenAndTheErrorIconOpensTheLog() throws Exception {
        calendar().onMenuItemClick(R.id.vAppSettings);
        waitForFragment(PreferenceFragmentCompat.class).findPreference("pref_webdav").performClick();
        waitForFragment(WebDavSyncFragment.class);

        // An account the server no longer takes: the sync from the menu fails and the calendar's
        // toolbar shows the error icon, which opens the log and syncs again.
        AppSettings.settings.setWebdavServer(TestServers.webdav());
        AppSettings.settings.setWebdavUsername(TestServers.WEBDAV_USER);
        AppSettings.settings.setWebdavPassword(WidgetUtils.encryptDes(TestServers.WEBDAV_PASSWORD + "-changed"));
        CalendarFragment calendar = calendar();
        calendar.onMenuItemClick(R.id.vAppSync);
        View icon = calendar.getBinding().ivSyncError;
        waitFor(() -> icon.getVisibility() == View.VISIBLE && !SyncManager.INSTANCE.isSyncing());
        assertTrue(AppSettings.settings.getLastSyncError());

        // The sync that the icon starts fails again, and the log shows it, even when the sync
        // ends before the log is up.
        icon.performClick();
        waitFor(() -> !SyncManager.INSTANCE.isSyncing());
        SyncMessagesFragment log = waitForFragment(SyncMessagesFragment.class);
        waitFor(() -> texts(log.getBinding().getRoot()).contains("同步异常"));
    }
}
