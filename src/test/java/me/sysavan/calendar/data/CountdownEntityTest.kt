package me.sysavan.calendar.data

import java.util.Calendar
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Test

/** Countdown rows count days to the start, 0 while the span runs, and negative days since the end. */
class CountdownEntityTest {
    private fun day(offset: Int): YearMonthDay =
        YearMonthDay.from(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, offset) })

    @Test
    fun countsToTheStartThroughTheSpanAndSinceTheEnd() {
        // The countdown list hands in a UTC calendar.
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        assertEquals(3, CountdownEntity("ahead", day(3)).diff(utc))
        assertEquals(0, CountdownEntity("running", day(-1), day(1)).diff(utc))
        assertEquals(-2, CountdownEntity("ended", day(-4), day(-2)).diff(utc))
        assertEquals(-5, CountdownEntity("one day, past", day(-5)).diff(utc))
    }
}
