package me.sysavan.calendar.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.widget.ListView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;
import calendar.AppSettings;
import calendar.FontLoader;
import calendar.data.CalendarPermissions;
import java.io.ByteArrayOutputStream;
import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipInputStream;
import me.sysavan.calendar.MainActivity;
import me.sysavan.calendar.R;
import me.sysavan.calendar.StartHost;
import me.sysavan.calendar.TestServers;
import me.sysavan.calendar.ui.calendar.CalendarFragment;
import me.sysavan.calendar.ui.common.BackableFragment;
import me.sysavan.calendar.ui.common.dialog.RewardDialogFragment;
import me.sysavan.calendar.ui.settings.calendarmanage.CalendarAccountsFragment;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import theme.DarkTheme;
import theme.ThemeManager;

/**
 * The settings as the app opens them from the calendar tab's menu in MainActivity: a preference
 * and a theme taking effect, every sub-screen opening (the premium ones after the reward dialog's
 * trial), and events exported to a file and brought back through the import preview.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    @Rule
    public final TestServers.Backend backend = new TestServers.Backend(Collections.emptyMap());

    private MainActivity activity;
    private PreferenceFragment prefs;

    @Before
    public void openSettings() {
        Application app = RuntimeEnvironment.getApplication();
        StartHost.register(app);
        shadowOf(app).grantPermissions(CalendarPermissions.PERMISSIONS);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        shown(CalendarFragment.class).onMenuItemClick(R.id.vAppSettings);
        waitUntil(() -> shown(PreferenceFragment.class) != null);
        prefs = shown(PreferenceFragment.class);
    }

    @Test
    public void weekStartThemeAndDarkModeTakeEffect() {
        int offset = AppSettings.getCalendarView().getFirstDayOffset();
        choose("pref_week_start", 1 - offset);
        assertEquals(1 - offset, AppSettings.getCalendarView().getFirstDayOffset());
        assertEquals(activity.getResources().getStringArray(R.array.pref_week_start)[1 - offset],
                pref("pref_week_start").getSummary().toString());

        // Another colour theme (rows 0-4 are the themes 0-4): stored and applied.
        int theme = AppSettings.getGeneral().getThemeId();
        int color = ThemeManager.currentTheme.getPrimaryColor();
        pref("pref_theme_color").performClick();
        RecyclerView rows = waitFor(ThemesFragment.class).getBinding().list;
        rows.findViewHolderForAdapterPosition(theme == 1 ? 2 : 1).itemView.performClick();
        idle();
        assertEquals(theme == 1 ? 2 : 1, AppSettings.getGeneral().getThemeId());
        assertNotEquals(color, ThemeManager.currentTheme.getPrimaryColor());

        // Dark mode (follow system, light, dark, scheduled): the app turns dark at once.
        choose("pref_dark_mode", 2);
        assertEquals(activity.getString(R.string.summary_dark_theme), pref("pref_dark_mode").getSummary().toString());
        assertTrue(ThemeManager.currentTheme instanceof DarkTheme);
    }

    @Test
    public void everySubScreenOpens() throws Exception {
        // The premium screens stay gated: the reward dialog comes first, and its trial opens them.
        for (String key : new String[] {"pref_custom_background", "pref_custom_font"}) {
            pref(key).performClick();
            RewardDialogFragment reward = waitFor(RewardDialogFragment.class);
            ((AlertDialog) reward.getDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            idle();
            pref(key).performClick();
            idle();
        }
        waitFor(CustomBackgroundFragment.class).onBack();
        // The font picked in the document picker is copied into the app and applied to the open screens.
        Uri font = Uri.parse("content://com.android.externalstorage.documents/document/Num.ttf");
        shadowOf(activity.getContentResolver()).registerInputStream(font, activity.getAssets().open("numberTypefaces/Roboto-Num.ttf"));
        answer(Intent.ACTION_OPEN_DOCUMENT, font);
        assertEquals("Num.ttf", pref("pref_custom_font").getSummary().toString());
        assertNotNull(FontLoader.INSTANCE.getTypeface());
        assertSame(FontLoader.INSTANCE.getTypeface(), shown(SettingsFragment.class).getBinding().tvSupportDeveloper.getTypeface());

        String[] keys = {"pref_tab_bar", "pref_calendar_accounts", "pref_import_export", "pref_about"};
        @SuppressWarnings("unchecked")
        Class<? extends BackableFragment<?>>[] screens = new Class[] {TabManageFragment.class, CalendarAccountsFragment.class,
                ImportAndExportFragment.class, AboutFragment.class};
        for (int i = 0; i < keys.length; i++) {
            pref(keys[i]).performClick();
            waitFor(screens[i]).onBack();
            idle();
        }
        pref("pref_feedback").performClick();
        assertTrue(waitFor(FeedbackDialogFragment.class).getDialog().isShowing());
        pref("pref_about").performClick();
        waitFor(AboutFragment.class).getBinding().btnOpenSource.performClick();
        waitFor(OpenSourceFragment.class);
        shown(SettingsFragment.class).getBinding().tvSupportDeveloper.performClick();
        waitFor(SupportDeveloperFragment.class);
    }

    @Test
    public void exportedEventsComeBackThroughTheImportPreview() throws Exception {
        long calendarId = insertCalendarWithEvent();
        pref("pref_import_export").performClick();
        ImportAndExportFragment screen = waitFor(ImportAndExportFragment.class);

        // Export: all events of all calendars, saved where the document picker says.
        screen.getBinding().btnExportEvents.performClick();
        waitFor(ExportDurationDialogFragment.class).getBinding().btnSave.performClick();
        idle();
        Uri saved = Uri.parse("content://com.android.externalstorage.documents/document/export.ics.zip");
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(saved, zip);
        answer(Intent.ACTION_CREATE_DOCUMENT, saved);
        try (ZipInputStream entries = new ZipInputStream(new ByteArrayInputStream(zip.toByteArray()))) {
            assertTrue(entries.getNextEntry().getName().endsWith("/Work.ics"));
        }

        // Import: the same file, previewed, into the same calendar.
        shadowOf(activity.getContentResolver()).registerInputStream(saved, new ByteArrayInputStream(zip.toByteArray()));
        screen.getBinding().btnImportZip.performClick();
        idle();
        answer(Intent.ACTION_OPEN_DOCUMENT, saved);
        ImportPreviewFragment preview = waitFor(ImportPreviewFragment.class);
        waitUntil(() -> preview.getBinding().tabs.getTabCount() == 1);
        assertEquals("Work.ics", preview.getBinding().tabs.getTabAt(0).getText().toString());
        preview.getBinding().btnSave.performClick();
        waitUntil(() -> dialogList() != null);
        dialogList().performItemClick(null, 1, 1);
        waitUntil(() -> !preview.isAdded());
        assertEquals(2, count(calendarId));
    }

    private long insertCalendarWithEvent() {
        Uri calendars = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, "me")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL).build();
        ContentValues calendar = new ContentValues();
        calendar.put(CalendarContract.Calendars.ACCOUNT_NAME, "me");
        calendar.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        calendar.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Work");
        calendar.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        calendar.put(CalendarContract.Calendars.VISIBLE, 1);
        calendar.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        calendar.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, "UTC");
        long id = Long.parseLong(activity.getContentResolver().insert(calendars, calendar).getLastPathSegment());
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, id);
        event.put(CalendarContract.Events.TITLE, "Review");
        event.put(CalendarContract.Events.DTSTART, 1_700_000_000_000L);
        event.put(CalendarContract.Events.DTEND, 1_700_003_600_000L);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, "UTC");
        activity.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
        return id;
    }

    private int count(long calendarId) {
        try (Cursor cursor = activity.getContentResolver().query(CalendarContract.Events.CONTENT_URI, null,
                CalendarContract.Events.CALENDAR_ID + " = ? AND " + CalendarContract.Events.TITLE + " = ?",
                new String[] {String.valueOf(calendarId), "Review"}, null)) {
            return cursor.getCount();
        }
    }

    /** The document picker's answer to the last request of this action. */
    private void answer(String action, Uri uri) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, request.intent.getAction());
        shadowOf(activity).receiveResult(request.intent, android.app.Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    /** Picks a list preference's row in its dialog, as a tap does. */
    private void choose(String key, int row) {
        pref(key).performClick();
        idle();
        ((AlertDialog) shown(ListPreferenceDialogFragment.class).getDialog()).getListView().performItemClick(null, row, row);
        idle();
    }

    private ListView dialogList() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? ((AlertDialog) dialog).getListView() : null;
    }

    private Preference pref(String key) {
        Preference preference = prefs.findPreference(key);
        assertNotNull(key, preference);
        return preference;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the app's background work run until the condition holds (20 s at most). */
    private void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    private <T extends Fragment> T waitFor(Class<T> type) {
        waitUntil(() -> shown(type) != null);
        return shown(type);
    }

    /** The shown fragment of this type, searched through all fragment managers. */
    private <T extends Fragment> T shown(Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded() && !fragment.isRemoving()
                    && (!(fragment instanceof DialogFragment) || ((DialogFragment) fragment).getDialog() != null)) {
                return type.cast(fragment);
            }
            T child = find(fragment.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }
}
