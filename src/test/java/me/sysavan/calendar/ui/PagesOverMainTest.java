/*
 * Opens pages over MainActivity's main screen through its buttons and menus as a user would, then
 * checks each one with check and up. check draws the page's root into a bitmap and asserts that it
 * matches the window's size with no pixel less than fully opaque. It also counts pixels in the top
 * bar that differ sharply from the bar's corner colour. up finds the toolbar's navigation button,
 * clicks it and asserts the fragment is gone. The single test also switches to dark mode with
 * Settings open and checks that the rebuilt activity shows a dark theme and a readable month
 * title.
 */
package me.sysavan.calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import me.sysavan.calendar.MainScreens;
import me.sysavan.calendar.R;
import me.sysavan.calendar.ui.event.EditEventFragment;
import me.sysavan.calendar.ui.event.EventDetailsFragment;
import me.sysavan.calendar.ui.events.EventsFragment;
import me.sysavan.calendar.ui.search.SearchFragment;
import me.sysavan.calendar.ui.settings.AboutFragment;
import me.sysavan.calendar.ui.settings.ImportAndExportFragment;
import me.sysavan.calendar.ui.settings.ImportPreviewFragment;
import me.sysavan.calendar.ui.settings.ListPreferenceDialogFragment;
import me.sysavan.calendar.ui.settings.SettingsFragment;
import me.sysavan.calendar.ui.settings.ThemesFragment;
import me.sysavan.calendar.ui.sync.SyncMessagesFragment;
import me.sysavan.calendar.ui.sync.WebDavSyncFragment;
import me.sysavan.calendar.ui.tools.DayDiffCalculateFragment;
import me.sysavan.calendar.ui.tools.ToolsFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import theme.DarkTheme;
import theme.ThemeManager;

/**
 * Pages that MainActivity opens over its main screen, drawn on their own as a phone would: each
 * covers the whole screen with the theme's opaque page background, its top bar shows its title, and
 * its back arrow closes it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class PagesOverMainTest extends MainScreens {

    @Test
    public void pagesCoverTheScreenOpaquelyAndShowTheirTitles() {
        // An event one hour from now, so the agenda has a row to open.
        insertEvent(activity.getApplication(), "Dentist", System.currentTimeMillis() + 3600000L);
        selectTab(R.id.tab_events); // an event's details and the event editor
        RecyclerView agenda = shown(EventsFragment.class).requireView().findViewById(R.id.list);
        // The test waits for the row before tapping, as the list may not be filled yet.
        waitUntil(() -> row(agenda, "Dentist") != null);
        tap(row(agenda, "Dentist"), "Dentist");
        // The details page and the editor are only checked for a working back arrow here, not
        // drawn with check.
        up(EventDetailsFragment.class);
        click(main().requireView(), R.id.fab_add);
        // The event button is looked up in the whole window, not in the main fragment's view.
        click(activity.getWindow().getDecorView(), R.id.fab_event);
        up(EditEventFragment.class);

        selectTab(R.id.tab_tools); // a tool and the search page
        // ToolsFragment is a child of the main fragment, found by its tag.
        ToolsFragment tools = (ToolsFragment) main().getChildFragmentManager().findFragmentByTag("ToolsFragment");
        row(tools.getBinding().list, activity.getString(R.string.date_diff_calculator)).performClick();
        check(waitForFragment(DayDiffCalculateFragment.class));
        up(DayDiffCalculateFragment.class);
        click(tools.requireView(), R.id.ib_search);
        check(waitForFragment(SearchFragment.class));
        // The search page is left with back, so up is not called on it.
        back();

        calendar().onMenuItemClick(R.id.vAppSettings);
        PreferenceFragmentCompat prefs = waitForFragment(PreferenceFragmentCompat.class);
        Bitmap settings = check(waitForFragment(SettingsFragment.class));
        // The pixel at (1, height - 2), near the bottom-left corner, must be the theme's
        // background colour, so the page paints its own background down to its bottom edge.
        assertEquals(ThemeManager.currentTheme.backgroundColor(), settings.getPixel(1, settings.getHeight() - 2));
        prefs.findPreference("pref_theme_color").performClick();
        check(waitForFragment(ThemesFragment.class));
        up(ThemesFragment.class);
        prefs.findPreference("pref_import_export").performClick();
        ImportAndExportFragment io = waitForFragment(ImportAndExportFragment.class);
        check(io);
        // A document URI whose content is registered with the shadow resolver: a one-event
        // calendar, so the import has something to preview.
        Uri ics = Uri.parse("content://com.android.externalstorage.documents/document/a.ics");
        shadowOf(activity.getContentResolver()).registerInputStream(ics, new ByteArrayInputStream(("BEGIN:VCALENDAR\r\nVERSION:2.0\r\n"
                + "BEGIN:VEVENT\r\nUID:1\r\nDTSTART:20261201T100000Z\r\nSUMMARY:Dentist\r\nEND:VEVENT\r\nEND:VCALENDAR\r\n").getBytes()));
        io.getBinding().btnImportIcs.performClick();
        idle();
        // The import button starts a picker for a result; the test answers it with RESULT_OK and
        // the registered URI, which leads to ImportPreviewFragment.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(ics));
        // Closing the preview returns to ImportAndExportFragment, which is then closed too.
        up(ImportPreviewFragment.class);
        up(ImportAndExportFragment.class);

        // Dark mode (follow system, light, dark, scheduled): the open page turns dark with the app.
        prefs.findPreference("pref_dark_mode").performClick();
        idle();
        ((AlertDialog) shown(ListPreferenceDialogFragment.class).getDialog()).getListView().performItemClick(null, 2, 2);
        idle();
        // The old activity is dropped; the controller's current one is the rebuilt activity, and
        // every later step must use it.
        activity = controller.get(); // built again in the app's night mode, the page restored over it
        assertTrue(ThemeManager.currentTheme instanceof DarkTheme);
        settings = check(shown(SettingsFragment.class));
        // The same corner pixel must now be the dark theme's background.
        assertEquals(ThemeManager.currentTheme.backgroundColor(), settings.getPixel(1, settings.getHeight() - 2));
        waitForFragment(PreferenceFragmentCompat.class).findPreference("pref_about").performClick();
        check(waitForFragment(AboutFragment.class));
        up(AboutFragment.class);
        // Closing About and then Settings leaves the main screen in front.
        up(SettingsFragment.class);
        // The calendar tab's bar turns dark, and its month title with it stands out of the bar.
        selectTab(R.id.tab_calendar);
        View bar = calendar().getBinding().layoutToolbar;
        Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(drawn));
        Rect month = bounds(bar, calendar().getBinding().tvMonth);
        // Counts the bright pixels, luminance above 0.5, inside the month title's bounds in the
        // bar.
        int title = 0;
        for (int y = month.top; y < month.bottom; y++) {
            for (int x = month.left; x < month.right; x++) if (Color.luminance(drawn.getPixel(x, y)) > .5f) title++;
        }
        // The bar's pixel at (1, 1) must be dark, below 0.2, and more than 50 title pixels must be
        // bright.
        assertTrue("the month title is lost in the dark bar", Color.luminance(drawn.getPixel(1, 1)) < .2f && title > 50);

        calendar().onMenuItemClick(R.id.vAppSync);
        WebDavSyncFragment account = waitForFragment(WebDavSyncFragment.class);
        check(account);
        account.getBinding().tvTip.performClick(); // the sync log
        check(waitForFragment(SyncMessagesFragment.class));
    }

    /**
     * Draws the page alone and answers the drawing: it must be as large as the screen and opaque in
     * every pixel, and its top bar (outside the back and menu buttons) must draw its title, in
     * pixels that stand out from the bar's own colour.
     */
    private Bitmap check(Fragment page) {
        // Lets pending work finish so the page is laid out before it is measured.
        settle();
        String name = page.getClass().getSimpleName();
        View root = page.requireView();
        View screen = activity.getWindow().getDecorView();
        assertEquals(name + " width", screen.getWidth(), root.getWidth());
        assertEquals(name + " height", screen.getHeight(), root.getHeight());
        Bitmap drawn = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(drawn));
        // All pixels are copied once and reused for both the opacity count and the title scan.
        int[] pixels = new int[root.getWidth() * root.getHeight()];
        drawn.getPixels(pixels, 0, root.getWidth(), 0, 0, root.getWidth(), root.getHeight());
        int clear = 0;
        // Any alpha below 255 counts, partly transparent pixels included.
        for (int pixel : pixels) if (Color.alpha(pixel) != 255) clear++;
        assertEquals(name + ": pixels where the screen beneath shows through", 0, clear);

        Toolbar toolbar = root.findViewById(R.id.toolbar);
        // When the toolbar sits in a CollapsingToolbarLayout, the larger layout is scanned, since
        // that layout can draw the title itself.
        View bar = toolbar.getParent() instanceof CollapsingToolbarLayout ? (View) toolbar.getParent() : toolbar;
        Rect area = bounds(root, bar);
        List<Rect> buttons = new ArrayList<>();
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // Navigation and menu buttons are left out, so their icons are not counted as title.
            if (child instanceof ImageButton || child instanceof ActionMenuView) buttons.add(bounds(root, child));
        }
        // The bar's own colour is taken from its bottom-right pixel.
        int background = drawn.getPixel(area.right - 1, area.bottom - 1);
        int title = 0;
        for (int y = area.top; y < area.bottom; y++) {
            for (int x = area.left; x < area.right; x++) {
                // Copies of the loop variables, as the lambda below needs effectively final
                // values.
                int px = x, py = y;
                if (buttons.stream().anyMatch(button -> button.contains(px, py))) continue;
                int pixel = pixels[y * root.getWidth() + x];
                // The distance is the sum of the absolute red, green and blue differences, from 0
                // to 765. White on black gives 765; a pixel off by 30 in each channel gives 90 and
                // does not count.
                int difference = Math.abs(Color.red(pixel) - Color.red(background))
                        + Math.abs(Color.green(pixel) - Color.green(background))
                        + Math.abs(Color.blue(pixel) - Color.blue(background));
                if (difference > 96) title++;
            }
        }
        // More than 100 such pixels are needed.
        assertTrue(name + " shows no title in its top bar", title > 100);
        return drawn;
    }

    /** Taps the back arrow of the page's top bar as a finger would: the page shows one, and it closes the page. */
    private void up(Class<? extends Fragment> type) {
        Fragment page = waitForFragment(type);
        Toolbar toolbar = page.requireView().findViewById(R.id.toolbar);
        // A page without a navigation icon fails here instead of silently clicking nothing below.
        assertNotNull(type.getSimpleName() + " shows no back arrow", toolbar.getNavigationIcon());
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // The back button is told apart from other image buttons by holding the very drawable
            // the toolbar uses as its navigation icon.
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) child.performClick();
        }
        settle();
        // isAdded is false once the fragment has been taken off its manager.
        assertFalse(type.getSimpleName() + " stays after its back arrow", page.isAdded());
    }

    private static Rect bounds(View root, View view) {
        // Maps the view's own rectangle into root's coordinates; root must be a ViewGroup
        // containing view, or the cast or the offset fails.
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        ((ViewGroup) root).offsetDescendantRectToMyCoords(view, rect);
        return rect;
    }
}
