/*
 * Checks that FlagSettings, CalendarSettings and CalendarPrefs keep their values across a
 * simulated restart, and that CalendarSettings2 keeps a month per widget id. Before each test,
 * init runs and restart() nulls the private static instance field of the first three classes by
 * reflection. The next getInstance() then builds a new object, which has to read the stored values
 * back. Each test writes a value, drops the instance, and reads again.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The settings classes keep their values in the shared MMKV store: defaults until something is
 * stored, and stored values that new settings objects (as after a restart) read back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingsTest {
    @Before
    public void freshStore() throws Exception {
        // Clears any singletons an earlier test in the same run left set, so each test begins with
        // fresh objects.
        PreferencesInitializer.init(RuntimeEnvironment.getApplication());
        restart();
    }

    /** Drops the cached settings objects, as a new process starts without them. */
    private static void restart() throws Exception {
        // CalendarSettings2 is not reset here; its test never calls restart and reads through the
        // same instance it wrote with.
        for (Class<?> type : new Class<?>[] {FlagSettings.class, CalendarSettings.class, CalendarPrefs.class}) {
            // getDeclaredField throws if a class has no field named instance, which fails every
            // test in setUp.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            // The null receiver suits a static field; the null value makes the next getInstance()
            // build a new object.
            instance.set(null, null);
        }
    }

    @Test
    public void tipShowsUntilDismissedAndStaysDismissed() throws Exception {
        // True before anything is stored, so showing the tip is the default.
        assertTrue(FlagSettings.getInstance().getShowCountdownModeTip());
        FlagSettings.getInstance().setShowCountdownModeTip(false);
        restart();
        assertFalse(FlagSettings.getInstance().getShowCountdownModeTip());
    }

    @Test
    public void clearedSizeFallsBackToItsDefault() throws Exception {
        CalendarSettings.getInstance().setDateTextSize(22);
        restart();
        assertEquals(22, CalendarSettings.getInstance().getDateTextSize());
        CalendarSettings.getInstance().clearDateTextSize();
        restart();
        // Once cleared, the size reads 18, its default, instead of the stored 22.
        assertEquals(18, CalendarSettings.getInstance().getDateTextSize());
    }

    @Test
    public void colourHistoryIsKeptWithoutEmptyEntries() throws Exception {
        CalendarPrefs.getInstance().setPickColorHistories(new ArrayList<>(Arrays.asList("#FF0000", "", "#00FF00")));
        restart();
        // The empty string between the two colours is gone after the restart, and the two colours
        // keep their order.
        assertEquals(Arrays.asList("#FF0000", "#00FF00"), CalendarPrefs.getInstance().getPickColorHistories());
    }

    @Test
    public void eachColorfulWidgetKeepsItsOwnMonth() {
        CalendarSettings2.getInstance().setColorfulCurrentMonth("1", 202001);
        // Id "2" was never set and reads 0 while id "1" reads 202001, so the month is stored per
        // id.
        assertEquals(0, CalendarSettings2.getInstance().getColorfulCurrentMonth("2"));
        assertEquals(202001, CalendarSettings2.getInstance().getColorfulCurrentMonth("1"));
    }
}
