package app.recurrence;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

public class CalendarUtilsTest {

    // 2024-03-05 23:30 UTC and 2024-03-06 00:30 UTC are two days in UTC but the same day
    // (March 6) in Shanghai, so the reminder text's "same day" check depends on the zone chosen.
    @Test
    public void isSameDayComparesDatesInTheChosenZone() {
        TimeZone saved = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
            Date late = new Date(1709681400000L);
            Date early = new Date(1709685000000L);
            assertFalse(CalendarUtils.INSTANCE.isSameDay(late, early, true));
            assertTrue(CalendarUtils.INSTANCE.isSameDay(late, early, false));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
