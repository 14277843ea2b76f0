package misc;

import calendar.AppSettings;
import static org.junit.Assert.assertEquals;

import app.settings.CalendarSettings;
import me.sysavan.calendar.TestApp;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import pay.CalendarChangedEvent;

/**
 * The calendar page's menu "Reset to default": the calendar's sizes go back to their defaults and
 * the calendar page, which reloads on CalendarChangedEvent, redraws with them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AppMenuHelperTest {
    private int changes;

    @Subscribe
    public void onEvent(CalendarChangedEvent event) {
        changes++;
    }

    @Test
    public void resetDefaultRestoresTheSizesAndRedrawsTheCalendar() {
        CalendarSettings settings = AppSettings.displaySettings;
        settings.setDateTextSize(30);
        settings.setDateCircleSize(80);

        EventBus.getDefault().register(this);
        AppMenuHelper.INSTANCE.resetDefault(RuntimeEnvironment.getApplication());
        EventBus.getDefault().unregister(this);

        assertEquals(18, settings.getDateTextSize());
        assertEquals(50, settings.getDateCircleSize());
        assertEquals(1, changes);
    }
}
