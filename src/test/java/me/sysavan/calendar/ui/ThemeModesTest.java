/*
 * Tests text contrast by drawing each screen twice: once with the text calls swallowed, to get
 * what lies behind the texts, and then comparing each text's colour with the pixel behind its
 * first line using ColorUtils.calculateContrast. The first test loops over the four pairs of
 * system night mode and app dark mode, rebuilding the activity for each, and checks the month's
 * day numbers, the tools tab, the Settings rows and the event editor. The second test picks the
 * wallpaper theme and checks that a restart in the app's dark mode gives a dark theme and a night
 * configuration.
 */
package me.sysavan.calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroupAdapter;
import androidx.recyclerview.widget.RecyclerView;
import animation.DateCellDrawable;
import calendar.AppSettings;
import java.util.function.Consumer;
import java.util.function.Predicate;
import me.sysavan.calendar.MainScreens;
import me.sysavan.calendar.R;
import me.sysavan.calendar.ui.calendar.CalendarTabTest;
import me.sysavan.calendar.ui.event.EditEventFragment;
import me.sysavan.calendar.ui.settings.ThemesFragment;
import me.sysavan.scheduleview.view.ScheduleView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import theme.DarkTheme;
import theme.ThemeManager;

/**
 * The app's Dark mode (light or dark) under the system's light or night mode: from the start, the
 * calendar's day numbers, the tools tab, the Settings rows and the event editor draw their texts so
 * that they stand out from what is drawn behind them (WCAG contrast of at least 4.5).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class ThemeModesTest extends MainScreens {

    @Test
    public void textsStandOutWhetherTheSystemOrTheAppIsLightOrDark() {
        // Modes 0 and 1 run with the system light, 2 and 3 with it at night; even modes set the
        // app's dark mode to 0, odd ones to 1, e.g. mode 3 is system night, app dark.
        for (int mode = 0; mode < 4; mode++) {
            // Closed before the qualifiers and settings change, so start builds a new activity
            // with both in effect.
            close();
            RuntimeEnvironment.setQualifiers(mode < 2 ? "+notnight" : "+night");
            AppSettings.settings.setDarkMode(mode % 2);
            start();
            String name = (mode < 2 ? "system light" : "system night") + (mode % 2 == 0 ? ", app light" : ", app dark");

            ScheduleView month = calendar().requireView().findViewById(R.id.calendarView);
            Bitmap behind = behindTexts();
            int[] at = new int[2];
            month.getLocationInWindow(at);
            // The month view is drawn again on a throwaway bitmap only to catch its drawText
            // calls; each day number is compared with the pixel in the text-free window drawing.
            month.draw(new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888)) {
                @Override
                public void drawText(String text, float x, float y, Paint paint) {
                    for (DateCellDrawable day : CalendarTabTest.shownPage(month).getDays()) {
                        // Only undimmed days are checked, and a text counts as a day only if it
                        // equals the day's number and is drawn at its cell's horizontal centre,
                        // which keeps other texts out.
                        if (day.getDimmed() == 0 && text.equals(String.valueOf(day.getDay())) && x == day.bounds.centerX()) {
                            // y is the baseline, and ascent is negative; e.g. ascent -30 and
                            // descent 8 move the point 11 pixels up to the glyphs' middle, and the
                            // canvas matrix then maps it into the view.
                            float[] point = {x, y + (paint.ascent() + paint.descent()) / 2};
                            getMatrix().mapPoints(point);
                            // at adds the view's window offset, so the point indexes the window
                            // bitmap.
                            check(name + ": day " + text, paint.getColor(), behind.getPixel(at[0] + (int) point[0], at[1] + (int) point[1]));
                        }
                    }
                }
            });

            selectTab(R.id.tab_tools);
            // Nothing is skipped in the tools tab.
            checkTexts(name + ": tools tab", (ViewGroup) main().requireView(), view -> false);
            selectTab(R.id.tab_calendar);
            calendar().onMenuItemClick(R.id.vAppSettings);
            RecyclerView rows = waitForFragment(PreferenceFragmentCompat.class).getListView();
            // Rows are judged by their adapter item, so category headings are skipped.
            checkTexts(name + ": settings", rows, view -> ((PreferenceGroupAdapter) rows.getAdapter())
                    .getItem(rows.getChildAdapterPosition(view)) instanceof PreferenceCategory); // headings take the theme colour
            // back closes Settings before the events tab is opened.
            back();
            selectTab(R.id.tab_events);
            click(main().requireView(), R.id.fab_add);
            click(activity.getWindow().getDecorView(), R.id.fab_event);
            checkTexts(name + ": event editor", (ViewGroup) waitForFragment(EditEventFragment.class).requireView(), view -> false);
            // The editor is closed so the next mode starts from the main screen.
            back();
        }
    }

    @Test
    public void theWallpaperThemeStartsInTheAppsDarkMode() {
        calendar().onMenuItemClick(R.id.vAppSettings);
        waitForFragment(PreferenceFragmentCompat.class).findPreference("pref_theme_color").performClick();
        tap(row(waitForFragment(ThemesFragment.class).getBinding().list, "Wallpaper"), "Wallpaper");
        close();
        AppSettings.settings.setDarkMode(1);
        start(); // the theme is resolved before the activity's base is attached
        assertEquals(90, ThemeManager.themeId);
        assertTrue(ThemeManager.currentTheme instanceof DarkTheme);
        assertEquals(Configuration.UI_MODE_NIGHT_YES, activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        // Put back, so this setting does not linger for the tests that run after.
        AppSettings.settings.setThemeId(0);
    }

    /** The window drawn with every text left out: what stands behind the texts. */
    private Bitmap behindTexts() {
        // Settles first, so the drawing shows the screen's final layout.
        settle();
        View window = activity.getWindow().getDecorView();
        Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // The drawText and drawTextRun overloads below draw nothing, so backgrounds, images and
        // lines are painted but these texts are not.
        window.draw(new Canvas(drawn) {
            @Override
            public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
            }

            @Override
            public void drawText(String text, int start, int end, float x, float y, Paint paint) {
            }

            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
            }

            @Override
            public void drawTextRun(char[] text, int index, int count, int contextIndex, int contextCount, float x, float y, boolean isRtl, Paint paint) {
            }

            @Override
            public void drawTextRun(CharSequence text, int start, int end, int contextStart, int contextEnd, float x, float y, boolean isRtl, Paint paint) {
            }
        });
        return drawn;
    }

    /** Each text under the root that shows on screen, outside top bars, buttons and the skipped views, against what is drawn behind its first line. */
    private void checkTexts(String where, ViewGroup root, Predicate<View> skip) {
        Bitmap behind = behindTexts();
        // A one-slot array so the lambda can count the texts it checked.
        int[] checked = {0};
        // skip is tested only on the root's direct children; a skipped child takes its whole
        // subtree with it.
        for (int i = 0; i < root.getChildCount(); i++) if (!skip.test(root.getChildAt(i))) forEachText(root.getChildAt(i), text -> {
            Layout layout = text.getLayout();
            int[] at = new int[2];
            text.getLocationInWindow(at);
            // The point is the middle of the first line: between its left and right edges past the
            // compound left padding, and between its top and bottom past the extended top padding,
            // in window coordinates.
            int x = at[0] + text.getCompoundPaddingLeft() + (int) ((layout.getLineLeft(0) + layout.getLineRight(0)) / 2);
            int y = at[1] + text.getExtendedPaddingTop() + (layout.getLineTop(0) + layout.getLineBottom(0)) / 2;
            // Points outside the window bitmap are skipped and do not count as checked.
            if (x < 0 || y < 0 || x >= behind.getWidth() || y >= behind.getHeight()) return;
            check(where + ": \"" + text.getText() + "\"", text.getCurrentTextColor(), behind.getPixel(x, y));
            checked[0]++;
        });
        // At least three texts must be checked, so an empty or off-screen page cannot pass by
        // default.
        assertTrue(where + " shows texts", checked[0] > 2);
    }

    private static void forEachText(View view, Consumer<TextView> action) {
        // Invisible views, toolbars and buttons are skipped along with all their children;
        // subclasses of Button are skipped too.
        if (view.getVisibility() != View.VISIBLE || view instanceof Toolbar || view instanceof Button) return;
        // Only non-empty texts that are shown, with every ancestor visible, are passed on.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.isShown()) action.accept((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) forEachText(((ViewGroup) view).getChildAt(i), action);
        }
    }

    private static void check(String what, int text, int behind) {
        // calculateContrast gives the WCAG ratio, from 1 to 21; a translucent text colour is
        // composited over behind first, as the message's colour shows.
        double contrast = ColorUtils.calculateContrast(text, behind);
        // 4.5 is the WCAG AA level for normal text; e.g. grey #777777 on white is about 4.48 and
        // fails.
        assertTrue(String.format("%s: contrast %.2f of #%06x on #%06x", what, contrast, ColorUtils.compositeColors(text, behind) & 0xffffff, behind & 0xffffff), contrast >= 4.5);
    }
}
