package me.sysavan.calendar.ui.calendar;

import static org.junit.Assert.assertEquals;

import java.util.List;
import me.sysavan.calendar.TestApp;
import me.sysavan.calendar.data.Day;
import me.sysavan.calendar.view.CalendarView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A month page builds the days its grid shows: one Day per day of its month (month 1–12), in
 * order, leap years included.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MonthPageDaysTest {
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
