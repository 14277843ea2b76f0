package me.sysavan.calendar.data

import app.util.AppUtils
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import solar.SolarDay

/** The day card of the calendar page opens with the stem-branch date of the selected day. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DayInfoTest {
    @Before
    fun setUp() {
        AppUtils.context = RuntimeEnvironment.getApplication()
    }

    @Test
    fun eraLineNamesTheYearWithItsSignThenMonthAndDay() {
        // Lunar new year 2024: the 甲辰 (dragon) year, in the 丙寅 month, on a 甲辰 day.
        val date = Calendar.getInstance().apply { clear(); set(2024, Calendar.FEBRUARY, 10) }.time
        val info = DayInfo(null, "W6", "Sat", null, null, SolarDay(date), 20240210)
        assertEquals("甲辰龙年·丙寅月·甲辰日", info.getEraDateStr())
    }
}
