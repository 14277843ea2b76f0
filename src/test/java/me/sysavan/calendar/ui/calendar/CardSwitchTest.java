/*
 * Checks that switching the day-info card off through its DayInfoDelegate clears the stored
 * day-info setting and posts exactly one CalendarChangedEvent. The test instance subscribes itself
 * on the default EventBus before each test and unsubscribes after it, so onEvent counts only the
 * posts made while that test runs. The preferences are initialised with the Robolectric
 * application before the test body reads CalendarPrefs.getInstance().
 */
package me.sysavan.calendar.ui.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.settings.CalendarPrefs;
import app.settings.PreferencesInitializer;
import me.sysavan.calendar.data.CardInfo;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import pay.CalendarChangedEvent;

/**
 * Card settings: switching a calendar card off stores it in the preferences and tells the
 * calendar tab, which reloads on CalendarChangedEvent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CardSwitchTest {
    /**
     * Number of CalendarChangedEvent posts received; JUnit 4 builds a new instance for each test,
     * so it starts at 0 every time.
     */
    private int changes;

    @Subscribe
    public void onEvent(CalendarChangedEvent event) {
        changes++;
    }

    @Before
    public void register() {
        PreferencesInitializer.init(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        // Without this the instance would stay subscribed on the process-wide default bus and keep
        // counting in later tests.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void hidingTheDayInfoCardIsStoredAndReloadsTheCalendar() {
        CalendarPrefs prefs = CalendarPrefs.getInstance();
        CardInfo card = new CardInfo("day_info", "Day info", null, true, true, 1000, new DayInfoDelegate(prefs));
        assertTrue(card.isEnable());

        card.setEnable(false);

        assertFalse(prefs.getShowDayInfo());
        assertFalse(card.isEnable());
        // One post per toggle; a second post would make the calendar tab reload twice.
        assertEquals(1, changes);
    }
}
