package me.sysavan.calendar.ui.calendar;

import static org.junit.Assert.assertEquals;

import app.settings.PreferencesInitializer;
import java.util.List;
import me.sysavan.calendar.data.Day;
import me.sysavan.calendar.view.CalendarView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A month page builds the days its grid shows: one Day per day of its month (month 1–12), in
 * order, leap years included.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MonthPageDaysTest {
    @Before
    public void initSettings() {
        PreferencesInitializer.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void februaryOfALeapYearGivesItsTwentyNineDays() {
        MonthViewFragment page = new MonthViewFragment();
        page.setYear(2024);
        page.setMonth(2);

        List<CalendarView.DayInfo> days = page.generateDays(false);

        assertEquals(29, days.size());
        Day first = (Day) days.get(0);
        assertEquals(2024, first.getYear());
        assertEquals(2, first.getMonth());
        assertEquals(1, first.getDayOfMonth());
        assertEquals(29, days.get(28).getDayOfMonth());
    }
}
