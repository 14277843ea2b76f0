package calendar.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import me.sysavan.calendar.data.vacation.VacationInDate;

import org.junit.Test;

public class VacationDataTest {

    // The calendar, widgets and reminders ask this map whether a date is an official day off or
    // a make-up working day.
    @Test
    public void mapsRestAndMakeUpWorkDatesToTheirHoliday() {
        Map<Integer, List<VacationInDate>> byDate = VacationData.getVacationsByDate();

        VacationInDate rest = byDate.get(20240212).get(0);
        assertEquals("春节", rest.getTitle());
        assertTrue(rest.getRest());

        VacationInDate work = byDate.get(20240218).get(0);
        assertEquals("春节", work.getTitle());
        assertFalse(work.getRest());

        assertNull(byDate.get(20240301));
    }

    // A holiday of one year's plan can begin in the previous calendar year.
    @Test
    public void keepsDaysOffThatFallBeforeThePlansYear() {
        VacationInDate newYear = VacationData.getVacationsByDate().get(20231230).get(0);
        assertEquals("元旦", newYear.getTitle());
        assertTrue(newYear.getRest());
        assertEquals(2023, newYear.getYear());
    }
}
