/*
 * Drives the settings screens of MainActivity as a user would, each test starting from the
 * preference list that the @Before method opens through the calendar tab's menu and keeps in
 * prefs. Helpers turn taps into preference clicks (pref, choose), pass premium gates through the
 * reward dialog's trial (afterTrial), and answer document-picker requests through Robolectric's
 * shadows (answer, save, importFile), idling the looper after each step. Persistence is checked
 * with restarted, which builds new settings objects over the same store file. Calendar data is
 * inserted and counted through the calendar content provider, and the font download is served by
 * the backend rule.
 */
package me.sysavan.calendar.ui.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.SwitchPreference;
import androidx.recyclerview.widget.RecyclerView;
import app.calendar.sync.NoteRepository;
import app.settings.BasePreferences;
import app.settings.CalendarPrefs;
import app.widget.CalendarWidgetUtils;
import calendar.AppSettings;
import calendar.FontLoader;
import calendar.data.EventColors;
import com.google.android.material.slider.RangeSlider;
import com.tencent.mmkv.MMKV;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.zip.ZipInputStream;
import javax.imageio.ImageIO;
import me.sysavan.calendar.MainScreens;
import me.sysavan.calendar.R;
import me.sysavan.calendar.TestServers;
import me.sysavan.calendar.data.Note;
import me.sysavan.calendar.data.TrialSet;
import me.sysavan.calendar.ui.calendar.CalendarFragment;
import me.sysavan.calendar.ui.common.BackableFragment;
import me.sysavan.calendar.ui.common.dialog.ColorSelectDialogFragment;
import me.sysavan.calendar.ui.common.dialog.RewardDialogFragment;
import me.sysavan.calendar.ui.common.dialog.ShareTypeDialogFragment;
import me.sysavan.calendar.ui.common.fragments.CropImageFragment;
import me.sysavan.calendar.ui.settings.calendarmanage.CalendarAccountsFragment;
import me.sysavan.calendar.ui.settings.calendarmanage.EditCalendarDialogFragment;
import me.sysavan.colorpicker.ColorPickerDialogFragment;
import me.sysavan.colorpicker.ColorPickerView;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import theme.DarkTheme;
import theme.ThemeManager;

/**
 * The settings as the app opens them from the calendar tab's menu in MainActivity: preferences and
 * a theme taking effect and surviving a restart, a custom theme colour picked on the wheel or
 * typed, every sub-screen opening (the premium ones after
 * the reward dialog's trial), a background picked, cropped, shown and removed, a tab hidden, a
 * calendar edited, events and a backup exported and brought back through the import preview, and
 * the Wenkai font downloaded from the backend, checked and applied.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest extends MainScreens {
    /**
     * The config entry points the Wenkai download at /files/wenkai.ttf; the Wenkai test writes the
     * font file to that path under the backend's directory before starting.
     */
    @Rule
    public final TestServers.Backend backend = new TestServers.Backend(
            Map.of("config.properties", "redirect.wenkai=/files/wenkai.ttf\n"));

    private PreferenceFragment prefs;

    @Before
    public void openSettings() {
        // Trials live as long as the test process; each test starts without one.
        TrialSet.INSTANCE.closeActiveTrials();
        shown(CalendarFragment.class).onMenuItemClick(R.id.vAppSettings);
        prefs = waitForFragment(PreferenceFragment.class);
    }

    @Test
    public void weekStartThemeAndDarkModeTakeEffectAndSurviveARestart() throws Exception {
        // The week-start row chosen is 1 - offset, which flips between the two first days: offset
        // 0 picks row 1 and offset 1 picks row 0; any other offset, such as 6, would give a row
        // outside the list (-5).
        int offset = AppSettings.getCalendarView().getFirstDayOffset();
        choose("pref_week_start", 1 - offset);
        assertEquals(1 - offset, AppSettings.getCalendarView().getFirstDayOffset());
        // The summary must be the entry of the same row in the week-start array.
        assertEquals(activity.getResources().getStringArray(R.array.pref_week_start)[1 - offset],
                pref("pref_week_start").getSummary().toString());

        // Another colour theme (rows 0-4 are the themes 0-4): stored and applied.
        int theme = AppSettings.getGeneral().getThemeId();
        int color = ThemeManager.currentTheme.getPrimaryColor();
        pref("pref_theme_color").performClick();
        RecyclerView rows = waitForFragment(ThemesFragment.class).getBinding().list;
        // Row 1 is picked unless the current theme is already 1, then row 2, so the choice always
        // differs from the current theme: theme 1 gives row 2, theme 3 gives row 1.
        rows.findViewHolderForAdapterPosition(theme == 1 ? 2 : 1).itemView.performClick();
        idle();
        assertEquals(theme == 1 ? 2 : 1, AppSettings.getGeneral().getThemeId());
        // A different theme must bring a different primary colour, compared with the one read
        // before the tap.
        assertNotEquals(color, ThemeManager.currentTheme.getPrimaryColor());

        // Dark mode (follow system, light, dark, scheduled): the app turns dark at once.
        choose("pref_dark_mode", 2);
        assertEquals(activity.getString(R.string.summary_dark_theme), pref("pref_dark_mode").getSummary().toString());
        // Row 2 is the dark entry, so the current theme must be a DarkTheme at once, without a
        // restart.
        assertTrue(ThemeManager.currentTheme instanceof DarkTheme);

        // A restart: new settings objects over the store read again from its file.
        assertEquals(1 - offset, restarted(AppSettings.getCalendarView()).getFirstDayOffset());
        CalendarPrefs restarted = restarted(AppSettings.getGeneral());
        assertEquals(theme == 1 ? 2 : 1, restarted.getThemeId());
        // Dark mode is compared with the live value rather than a fixed one.
        assertEquals(AppSettings.getGeneral().getDarkMode(), restarted.getDarkMode());
    }

    /**
     * NATIVE graphics make views draw real pixels, which shows() reads.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCustomColourIsPickedAndTheBlueThemeColoursTheButtonsCategoryTitlesAndSwitches() {
        pref("pref_theme_color").performClick();
        RecyclerView themes = waitForFragment(ThemesFragment.class).getBinding().list;
        // Custom, tapped again once chosen, opens the picker; touches near the wheel's rim at the right, the top and the lower left.
        tap(row(themes, "Custom"), "Custom");
        AlertDialog picker = customPicker(themes);
        ColorPickerView wheel = picker.findViewById(R.id.iv_palette);
        int size = wheel.getWidth();
        // Each touch lies 9 px outside the wheel: past the right edge at mid-height, above the top
        // at mid-width, and below the lower-left corner; with a width of 300 they are (309, 150),
        // (150, -9) and (-9, 309).
        float[][] touches = {{size + 9, size / 2f}, {size / 2f, -9}, {-9, size + 9}};
        int[] picked = new int[3];
        for (int i = 0; i < 3; i++) {
            // A single down event at each point is enough for getPickColor to change.
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, touches[i][0], touches[i][1], 0));
            picked[i] = wheel.getPickColor();
            // Each picked colour must be fully opaque; the hex string is the failure message.
            assertEquals(Integer.toHexString(picked[i]), 0xFF, Color.alpha(picked[i]));
        }
        // Three different positions must give three different colours.
        assertEquals(3, IntStream.of(picked).distinct().count());
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Only the last touch's colour is kept and applied when the positive button is pressed.
        assertEquals(picked[2], AppSettings.settings.getCustomThemeColor());
        assertEquals(picked[2], ThemeManager.currentTheme.getPrimaryColor());
        // The switch button's hex mode takes a typed colour.
        picker = customPicker(themes);
        // iv_mode switches the picker to hex input; the typed value is ARGB, so FF3366CC is the
        // opaque colour 0x3366CC.
        picker.findViewById(R.id.iv_mode).performClick();
        ((EditText) picker.findViewById(R.id.et_color_hex)).setText("FF3366CC");
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0xFF3366CC, ThemeManager.currentTheme.getPrimaryColor());

        tap(row(themes, "Blue"), "Blue");
        // Back leaves the themes screen, so the settings list is what gets drawn in the new theme.
        back();
        // Each check below looks for this exact value as the Blue theme's accent.
        int blue = Color.parseColor("#2e9af0");
        assertEquals(blue, ThemeManager.currentTheme.accentColor());
        // shows() matches exact pixels, so only solid parts of the drawn view can count;
        // anti-aliased edges blend with other colours.
        assertTrue(shows(shown(SettingsFragment.class).getBinding().tvSupportDeveloper, blue));
        assertEquals(blue, ((TextView) findText(prefs.getListView(), "Appearance")).getCurrentTextColor());
        assertTrue(shows(row(prefs.getListView(), "Animations").findViewById(android.R.id.switch_widget), blue));
        // The second back leaves settings; the countdown tab's text must take the accent as well.
        back();
        selectTab(R.id.tab_countdown);
        // Waits for the text because the countdown tab fills after it is selected.
        waitFor(() -> findText(main().requireView(), "New anniversary") != null);
        assertTrue(shows(findText(main().requireView(), "New anniversary"), blue));
    }

    @Test
    public void darkModeHoursSetInTheSettingsAreKeptAndShown() throws Exception {
        afterTrial(() -> choose("pref_dark_mode", 3)); // scheduled, a premium choice
        activity = controller.get(); // built again if the hour makes it dark
        prefs = waitForFragment(PreferenceFragment.class);
        pref("pref_dark_mode_time").performClick();
        AlertDialog hours = (AlertDialog) waitForFragment(DarkModeTimeDialogFragment.class).getDialog();
        ((RangeSlider) hours.findViewById(R.id.slider)).setValues(6f, 21f); // the thumbs dragged to 06:00 and 21:00
        hours.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The hours 6 and 21 are shown later hour first.
        assertEquals("21:00 - 06:00", pref("pref_dark_mode_time").getSummary().toString());
        CalendarPrefs restarted = restarted(AppSettings.getGeneral());
        // Each hour is stored as hour × 100: 21 becomes 2100 and 6 becomes 600, read back from a
        // restarted store.
        assertEquals(2100, restarted.getDarkModeDisableStartTime());
        assertEquals(600, restarted.getDarkModeDisableEndTime());
    }

    @Test
    public void everySubScreenOpens() throws Exception {
        // The premium screens stay gated: the reward dialog comes first, and its trial opens them.
        afterTrial(() -> pref("pref_custom_background").performClick());
        // onBack is called on the fragment directly to close it before the next screen opens.
        waitForFragment(CustomBackgroundFragment.class).onBack();
        afterTrial(() -> pref("pref_custom_font").performClick());
        // The font picked in the document picker is copied into the app and applied to the open screens.
        Uri font = Uri.parse("content://com.android.externalstorage.documents/document/Num.ttf");
        // The bundled Roboto number font is registered as the picked document's content, so
        // reading it yields a real font file.
        shadowOf(activity.getContentResolver()).registerInputStream(font, activity.getAssets().open("numberTypefaces/Roboto-Num.ttf"));
        answer(Intent.ACTION_OPEN_DOCUMENT, font);
        // The summary is the picked document's file name, the last segment of its URI.
        assertEquals("Num.ttf", pref("pref_custom_font").getSummary().toString());
        assertNotNull(FontLoader.INSTANCE.getTypeface());
        // The loaded typeface must be the same object set on the support text, proving the font
        // reached an open screen.
        assertSame(FontLoader.INSTANCE.getTypeface(), shown(SettingsFragment.class).getBinding().tvSupportDeveloper.getTypeface());

        String[] keys = {"pref_tab_bar", "pref_calendar_accounts", "pref_import_export", "pref_about"};
        // Java can't create arrays of a generic type, so a raw Class array is made and the
        // unchecked warning suppressed; keys and screens pair by index and must keep the same
        // length and order.
        @SuppressWarnings("unchecked")
        Class<? extends BackableFragment<?>>[] screens = new Class[] {TabManageFragment.class, CalendarAccountsFragment.class,
                ImportAndExportFragment.class, AboutFragment.class};
        for (int i = 0; i < keys.length; i++) {
            pref(keys[i]).performClick();
            waitForFragment(screens[i]).onBack();
            // Idles after each back so the next preference click lands on the settings list again.
            idle();
        }
        pref("pref_feedback").performClick();
        assertTrue(waitForFragment(FeedbackDialogFragment.class).getDialog().isShowing());
        // About is opened a second time to reach the open-source screen through its button.
        pref("pref_about").performClick();
        waitForFragment(AboutFragment.class).getBinding().btnOpenSource.performClick();
        waitForFragment(OpenSourceFragment.class);
        shown(SettingsFragment.class).getBinding().tvSupportDeveloper.performClick();
        waitForFragment(SupportDeveloperFragment.class);
    }

    @Test
    public void aboutShowsTheAppsVersion() {
        pref("pref_about").performClick();
        assertEquals("v1.0", waitForFragment(AboutFragment.class).getBinding().tvAppName.getText().toString());
    }

    @Test
    public void aPickedBackgroundIsCroppedShownAndRemoved() throws Exception {
        // A wide picture, red, green and blue in thirds: the screen-shaped crop out of its middle is green.
        BufferedImage picture = new BufferedImage(600, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 600; x++) {
            // x < 200 is red, 200 to 399 green, 400 and up blue, over all 200 rows.
            for (int y = 0; y < 200; y++) picture.setRGB(x, y, x < 200 ? 0xff0000 : x < 400 ? 0x00ff00 : 0x0000ff);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The PNG bytes are registered as the content of a media URI, which answer() below hands
        // to the pick request.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));

        afterTrial(() -> pref("pref_custom_background").performClick());
        CustomBackgroundFragment screen = waitForFragment(CustomBackgroundFragment.class);
        // The light preview's tap starts the image pick; the crop's done button then stores the
        // background.
        screen.getBinding().layoutLight.ivPreview.performClick();
        answer(Intent.ACTION_PICK, picked);
        click(waitForFragment(CropImageFragment.class).requireView(), R.id.iv_done);
        // Remove is enabled only once a background exists.
        assertTrue(screen.getBinding().btnRemove.isEnabled());
        screen.onBack();
        idle();
        Bitmap shown = background();
        assertNotNull("the main screen shows the background", shown);
        // The bitmap is as wide as the window, so the crop was scaled to the screen.
        assertEquals(activity.getWindowManager().getCurrentWindowMetrics().getBounds().width(), shown.getWidth());
        // The leftmost column at mid-height is checked because it is nearest the red third; a crop
        // starting left of x = 200 would make it red.
        int left = shown.getPixel(0, shown.getHeight() / 2);
        assertTrue("cropped out of the middle: " + Integer.toHexString(left), Color.green(left) > 200 && Color.red(left) < 60);

        pref("pref_custom_background").performClick();
        screen = waitForFragment(CustomBackgroundFragment.class);
        // Removing must clear both the shown bitmap and the stored file.
        screen.getBinding().btnRemove.performClick();
        screen.onBack();
        idle();
        assertNull(background());
        assertFalse(new File(activity.getFilesDir(), "background/light_background").exists());
    }

    @Test
    public void aHiddenTabLeavesTheTabBar() {
        pref("pref_tab_bar").performClick();
        RecyclerView list = waitForFragment(TabManageFragment.class).getBinding().list;
        // Hiding a tab is premium, so the tap goes through afterTrial; only the tapped tab may
        // leave the menu, checked against the tools tab.
        afterTrial(() -> tap(row(list, "Countdown"), "Countdown"));
        Menu tabs = main().getNavigationView().getMenu();
        assertFalse(tabs.findItem(R.id.tab_countdown).isVisible());
        assertTrue(tabs.findItem(R.id.tab_tools).isVisible());
    }

    @Test
    public void aCalendarIsRenamedRecolouredAndHidden() {
        // The calendar is named Work and holds one event titled Review.
        long calendarId = insertCalendarWithEvent();
        pref("pref_calendar_accounts").performClick();
        RecyclerView list = waitForFragment(CalendarAccountsFragment.class).getBinding().list;
        waitFor(() -> row(list, "Work") != null);
        tap(row(list, "Work"), "Work");
        EditCalendarDialogFragment edit = waitForFragment(EditCalendarDialogFragment.class);
        ((EditText) edit.getDialog().findViewById(R.id.et_calendar_name)).setText("Home");
        // android.R.id.button1 is the dialog's positive button, which saves the new name.
        edit.getDialog().findViewById(android.R.id.button1).performClick();
        waitFor(() -> row(list, "Home") != null);

        click(row(list, "Home"), R.id.iv_color);
        RecyclerView swatches = waitForFragment(ColorSelectDialogFragment.class).getDialog().findViewById(R.id.list);
        // Swatch 1 must be stored as the colour parsed from PALETTE[1].
        swatches.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        // The switch turns the calendar's visibility from 1 to 0.
        click(row(list, "Home"), R.id.switch_visible);

        // The three columns come back in projection order, so indexes 0, 1 and 2 are name, colour
        // and visibility.
        try (Cursor cursor = activity.getContentResolver().query(
                ContentUris.withAppendedId(CalendarContract.Calendars.CONTENT_URI, calendarId),
                new String[] {CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CalendarContract.Calendars.CALENDAR_COLOR,
                        CalendarContract.Calendars.VISIBLE}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("Home", cursor.getString(0));
            assertEquals(Color.parseColor(EventColors.PALETTE[1]), cursor.getInt(1));
            assertEquals(0, cursor.getInt(2));
        }
    }

    /**
     * The document the picker gives for every events export in these tests.
     */
    private static final Uri EXPORTED = Uri.parse("content://com.android.externalstorage.documents/document/export.ics.zip");

    /** Exports all events of all calendars from the import and export screen, saved where the picker says (EXPORTED). */
    private ImportAndExportFragment exportAllEvents() {
        pref("pref_import_export").performClick();
        ImportAndExportFragment screen = waitForFragment(ImportAndExportFragment.class);
        screen.getBinding().btnExportEvents.performClick();
        // The duration dialog's save starts a create-document request that stays pending; the
        // caller must answer it with save(EXPORTED).
        waitForFragment(ExportDurationDialogFragment.class).getBinding().btnSave.performClick();
        idle();
        return screen;
    }

    @Test
    public void exportedEventsComeBackThroughTheImportPreview() throws Exception {
        long calendarId = insertCalendarWithEvent();
        ImportAndExportFragment screen = exportAllEvents();
        byte[] zip = save(EXPORTED);
        try (ZipInputStream entries = new ZipInputStream(new ByteArrayInputStream(zip))) {
            // The zip's first entry is named after the calendar, ending in Work.ics.
            assertTrue(entries.getNextEntry().getName().endsWith("/Work.ics"));
        }

        // Import: the same file, previewed, into the same calendar (the list's row 1).
        ImportPreviewFragment preview = importFile(screen, EXPORTED, zip);
        assertEquals(List.of("Work.ics"), tabs(preview));
        saveInto(preview, 1);
        // The original and the imported copy make two events titled Review in the same calendar.
        assertEquals(2, count(calendarId));
    }

    @Test
    public void anEventTappedOffInTheImportPreviewIsNotImported() throws Exception {
        long calendarId = insertCalendarWithEvent();
        ImportAndExportFragment screen = exportAllEvents();
        ImportPreviewFragment preview = importFile(screen, EXPORTED, save(EXPORTED));

        // The file's one event is tapped off in its page, then the file saved into the same calendar.
        RecyclerView page = waitForFragment(ImportPreviewItemFragment.class).getBinding().list;
        // Tapping the event's row takes it out of the import, so the calendar keeps only its
        // original.
        tap(row(page, "Review"), "Review");
        saveInto(preview, 1);
        assertEquals(1, count(calendarId));
    }

    @Test
    public void aBackupOfAllDataComesBackThroughTheImportPreview() throws Exception {
        long calendarId = insertCalendarWithEvent();
        Note note = new Note(null, "Shopping", "milk", 20240101);
        // A note is saved so the backup holds a notes part beside the calendar.
        NoteRepository.INSTANCE.saveNote(note);
        pref("pref_import_export").performClick();
        ImportAndExportFragment screen = waitForFragment(ImportAndExportFragment.class);
        screen.getBinding().btnExportAll.performClick();
        // The share-type dialog's save starts a create-document request that save(saved) answers.
        waitForFragment(ShareTypeDialogFragment.class).getBinding().btnSave.performClick();
        idle();
        Uri saved = Uri.parse("content://com.android.externalstorage.documents/document/all.leafcal");
        byte[] backup = save(saved);

        // All data cleared, then the backup imported, each part into the calendar or table it came from.
        NoteRepository.INSTANCE.deleteNotes(List.of(note));
        // The events go through the sync-adapter form of the events URI for the local account
        // "me".
        activity.getContentResolver().delete(CalendarWidgetUtils.buildSyncAdapterUri(CalendarContract.Events.CONTENT_URI,
                "me", CalendarContract.ACCOUNT_TYPE_LOCAL), CalendarContract.Events.CALENDAR_ID + " = ?", new String[] {String.valueOf(calendarId)});
        assertEquals(0, count(calendarId));
        ImportPreviewFragment preview = importFile(screen, saved, backup);
        // Sorted because the tab order is not what is checked.
        assertEquals(List.of("Notes", "Work.ics"), tabs(preview).stream().sorted().collect(Collectors.toList()));
        // Row 0 sends each part back to the calendar with the same name.
        saveInto(preview, 0);
        assertEquals(1, count(calendarId));
        // The range 0 to Integer.MAX_VALUE takes in every note, so exactly one must come back,
        // with its content.
        List<Note> notes = NoteRepository.INSTANCE.getNotesByDateRange(0, Integer.MAX_VALUE);
        assertEquals(1, notes.size());
        assertEquals("milk", notes.get(0).getContent());
    }

    @Test
    public void theWenkaiFontIsDownloadedCheckedAndApplied() throws Exception {
        // Placed at files/wenkai.ttf under the backend's directory, the path the config's redirect
        // names.
        File served = new File(backend.dir(), "files/wenkai.ttf");
        served.getParentFile().mkdirs();
        try (InputStream font = activity.getAssets().open("numberTypefaces/Roboto-Num.ttf")) {
            Files.copy(font, served.toPath());
        }
        pref("pref_wenkai").performClick();
        String consent = activity.getString(R.string.use_wenkai_font);
        // Waits for a showing dialog whose text holds the consent string, since another dialog may
        // be the latest one at first.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), consent) != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The flag turns on after the download; the byte comparison below then proves the file was
        // saved unchanged under files/wenkai.
        waitFor(() -> AppSettings.settings.getXiawuwenkaiEnabled());
        try {
            assertArrayEquals(Files.readAllBytes(served.toPath()),
                    Files.readAllBytes(new File(activity.getFilesDir(), "wenkai/wenkai.ttf").toPath()));
            assertTrue(((SwitchPreference) pref("pref_wenkai")).isChecked());
            assertNotNull(FontLoader.INSTANCE.getTypeface());
            assertSame(FontLoader.INSTANCE.getTypeface(), shown(SettingsFragment.class).getBinding().tvSupportDeveloper.getTypeface());
        } finally {
            // Turned off in finally so the global flag doesn't stay on after this test, even when
            // an assertion fails.
            AppSettings.settings.setXiawuwenkaiEnabled(false);
        }
    }

    private long insertCalendarWithEvent() {
        // Inserting a calendar needs the caller-is-sync-adapter parameter with the account name
        // and type on the URI; the same account values go into the row.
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
        // The new calendar's id is the last path segment of the returned URI.
        long id = Long.parseLong(activity.getContentResolver().insert(calendars, calendar).getLastPathSegment());
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, id);
        event.put(CalendarContract.Events.TITLE, "Review");
        // The event lasts 1,700,003,600,000 - 1,700,000,000,000 = 3,600,000 ms, one hour.
        event.put(CalendarContract.Events.DTSTART, 1_700_000_000_000L);
        event.put(CalendarContract.Events.DTEND, 1_700_003_600_000L);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, "UTC");
        activity.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
        return id;
    }

    /**
     * Counts only events titled Review in that calendar, so other rows don't change the number.
     */
    private int count(long calendarId) {
        try (Cursor cursor = activity.getContentResolver().query(CalendarContract.Events.CONTENT_URI, null,
                CalendarContract.Events.CALENDAR_ID + " = ? AND " + CalendarContract.Events.TITLE + " = ?",
                new String[] {String.valueOf(calendarId), "Review"}, null)) {
            return cursor.getCount();
        }
    }

    /** A settings object as a restarted app makes it: new, over the live one's store file read again. */
    @SuppressWarnings("unchecked")
    private static <T extends BasePreferences> T restarted(T live) throws Exception {
        // The store is reached through private members: the live object's mmkv field gives its
        // store, whose file field names the file, and a new store is built over that file by a
        // private File constructor.
        Field store = BasePreferences.class.getDeclaredField("mmkv");
        store.setAccessible(true);
        Field file = MMKV.class.getDeclaredField("file");
        file.setAccessible(true);
        Constructor<MMKV> reopen = MMKV.class.getDeclaredConstructor(File.class);
        reopen.setAccessible(true);
        // The settings class needs a no-argument constructor; any missing field or constructor
        // throws, and the exception reaches the calling test.
        Constructor<?> create = live.getClass().getDeclaredConstructor();
        create.setAccessible(true);
        T fresh = (T) create.newInstance();
        store.set(fresh, reopen.newInstance(file.get(store.get(live))));
        return fresh;
    }

    /** Taps as the user does: a premium item first answers with the reward dialog, whose trial lets the next tap through. */
    private void afterTrial(Runnable tap) {
        // The first tap must open the reward dialog; @Before closed all trials, so a premium item
        // is gated at that point.
        tap.run();
        RewardDialogFragment reward = waitForFragment(RewardDialogFragment.class);
        ((AlertDialog) reward.getDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        tap.run();
        idle();
    }

    private AlertDialog customPicker(RecyclerView themes) {
        // This tap opens the picker only when Custom is already the chosen theme; the first Custom
        // tap in the test is what chooses it.
        tap(row(themes, "Custom"), "Custom");
        return (AlertDialog) waitForFragment(ColorPickerDialogFragment.class).getDialog();
    }

    /** The bitmap behind the main screen, or null. */
    private Bitmap background() {
        // The drawable must be a BitmapDrawable or null; any other kind fails the cast.
        BitmapDrawable drawable = (BitmapDrawable) main().getBinding().ivBackground.getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }

    /** The document picker's answer to the last request of this action. */
    private void answer(String action, Uri uri) {
        // Takes the oldest request not yet answered and removes it, so requests are answered once
        // each and in order; the request must already have been started.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, request.intent.getAction());
        // Delivers RESULT_OK with the URI as the intent's data, then idles so the app handles the
        // result.
        shadowOf(activity).receiveResult(request.intent, android.app.Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    /** What the app writes to the document that the picker gives for its save request. */
    private byte[] save(Uri document) {
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Registered before the answer so every byte the app writes to the document lands in the
        // buffer.
        shadowOf(activity.getContentResolver()).registerOutputStream(document, written);
        answer(Intent.ACTION_CREATE_DOCUMENT, document);
        return written.toByteArray();
    }

    /** The import preview of the file picked for the import button. */
    private ImportPreviewFragment importFile(ImportAndExportFragment screen, Uri document, byte[] content) {
        // The file's bytes are registered before the import button starts the open-document
        // request that answer() then fulfils.
        shadowOf(activity.getContentResolver()).registerInputStream(document, new ByteArrayInputStream(content));
        screen.getBinding().btnImportZip.performClick();
        idle();
        answer(Intent.ACTION_OPEN_DOCUMENT, document);
        ImportPreviewFragment preview = waitForFragment(ImportPreviewFragment.class);
        // Waits for at least one tab, since the preview fills its tabs after reading the file.
        waitFor(() -> preview.getBinding().tabs.getTabCount() > 0);
        return preview;
    }

    private static List<String> tabs(ImportPreviewFragment preview) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < preview.getBinding().tabs.getTabCount(); i++) {
            // String.valueOf turns a tab with no text into "null" instead of throwing.
            names.add(String.valueOf(preview.getBinding().tabs.getTabAt(i).getText()));
        }
        return names;
    }

    /** Saves the preview into the calendar of this row of the target list (0: those of the same name). */
    private void saveInto(ImportPreviewFragment preview, int row) {
        preview.getBinding().btnSave.performClick();
        // The save button opens a list dialog of target calendars; performItemClick with the row
        // as both position and id taps that row.
        waitFor(() -> dialogList() != null);
        dialogList().performItemClick(null, row, row);
        // Checked without waiting, so the list must close within the click itself.
        assertNull("the list closes on the tap", dialogList());
        // The preview leaves the screen once the import is saved.
        waitFor(() -> !preview.isAdded());
    }

    /** Picks a list preference's row in its dialog, as a tap does. */
    private void choose(String key, int row) {
        // The list preference's dialog is an AlertDialog whose list view takes the tap; idling
        // before and after lets the dialog open and the choice apply.
        pref(key).performClick();
        idle();
        ((AlertDialog) shown(ListPreferenceDialogFragment.class).getDialog()).getListView().performItemClick(null, row, row);
        idle();
    }

    private ListView dialogList() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Null unless the latest dialog is an AlertDialog still showing, so the same call serves
        // as the wait condition and as the check that the list closed.
        return dialog instanceof AlertDialog && dialog.isShowing() ? ((AlertDialog) dialog).getListView() : null;
    }

    /** Whether the view, drawn as the screen draws it, shows the colour anywhere. */
    private static boolean shows(View view, int color) {
        // The view must already be laid out: a zero width or height makes Bitmap.createBitmap
        // throw.
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        int[] pixels = new int[view.getWidth() * view.getHeight()];
        drawn.getPixels(pixels, 0, view.getWidth(), 0, 0, view.getWidth(), view.getHeight());
        // Exact equality per pixel, so a blended colour never counts; one matching pixel is
        // enough.
        return IntStream.of(pixels).anyMatch(pixel -> pixel == color);
    }

    private Preference pref(String key) {
        Preference preference = prefs.findPreference(key);
        // The key is the failure message, naming a preference the screen lacks.
        assertNotNull(key, preference);
        return preference;
    }
}
