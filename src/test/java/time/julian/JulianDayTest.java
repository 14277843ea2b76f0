package time.julian;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JulianDayTest {

    // Day spans on the schedule page are differences of Julian days: February has 29 days in
    // 2024 and 2000 but 28 in 1900 (Gregorian rule), and a span across New Year stays one day.
    @Test
    public void julianDayDifferenceFollowsGregorianLeapYears() {
        JulianDay jd = JulianDay.INSTANCE;
        assertEquals(2, jd.fromCompactDate(20240301) - jd.fromCompactDate(20240228));
        assertEquals(2, jd.fromCompactDate(20000301) - jd.fromCompactDate(20000228));
        assertEquals(1, jd.fromCompactDate(19000301) - jd.fromCompactDate(19000228));
        assertEquals(1, jd.fromCompactDate(20000101) - jd.fromCompactDate(19991231));
    }
}
