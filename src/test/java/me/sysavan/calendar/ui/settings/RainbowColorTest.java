/*
 * Builds two RainbowColor objects over the shared CalendarPrefs, each with its own weekday
 * delegate, and checks that a colour set through one delegate is stored and read back while the
 * other weekday keeps its default.
 */
package me.sysavan.calendar.ui.settings;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import app.settings.CalendarPrefs;
import app.settings.PreferencesInitializer;
import me.sysavan.calendar.data.RainbowColor;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Rainbow theme: a colour picked for a weekday is kept in the preferences, and clearing it brings
 * back that weekday's own default.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RainbowColorTest {
    @Before
    public void setUp() {
        // Robolectric runs a plain Application here, so the app's own start-up never runs and the
        // preferences must be set up before CalendarPrefs.getInstance is called.
        PreferencesInitializer.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aPickedWeekdayColourIsKeptAndClearingRestoresTheDefault() {
        CalendarPrefs prefs = CalendarPrefs.getInstance();
        RainbowColor monday = new RainbowColor("Monday", new MondayColorDelegate(prefs));
        RainbowColor friday = new RainbowColor("Friday", new FridayColorDelegate(prefs));
        // Read before Monday changes, to prove the write touches only Monday.
        int fridayDefault = friday.getColor();

        monday.getDelegate().setColor(Color.BLUE);

        assertEquals(Color.BLUE, monday.getColor());
        // Reading the store directly returns BLUE, not the RED passed in, so the colour really
        // reached the preferences.
        assertEquals(Color.BLUE, prefs.getMondayColor(Color.RED));
        assertEquals(fridayDefault, friday.getColor());

        monday.getDelegate().setColor(null);

        assertEquals(Color.parseColor("#F57F17"), monday.getColor());
    }
}
