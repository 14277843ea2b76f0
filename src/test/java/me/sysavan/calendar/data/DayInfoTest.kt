package me.sysavan.calendar.data

import calendar.DayFactory
import com.dbflow5.config.FlowManager
import java.util.Calendar
import me.sysavan.calendar.TestApp
import me.sysavan.calendar.data.db.LunarMiniDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import solar.SolarDay

/** The day card of the calendar page opens with the stem-branch date of the selected day. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class DayInfoTest {
    private fun day(year: Int, month: Int, dayOfMonth: Int) =
        Calendar.getInstance().apply { clear(); set(year, month, dayOfMonth) }

    @Test
    fun eraLineNamesTheYearWithItsSignThenMonthAndDay() {
        // Lunar table rows, year * 1000000 + (month * 2 + leap) * 10000 + day * 100 + solar term:
        // 4 Feb 2024 is 腊月廿五 of 2023 and 立春, which opens the 寅 month; 10 Feb is 正月初一 of 2024.
        val lunar = FlowManager.getDatabase(LunarMiniDatabase::class.java)
        val rows = FlowManager.getModelAdapter(LunarItem::class.java)
        rows.insert(LunarItem(dateInt = 20240204, lunar = 2023242501), lunar)
        rows.insert(LunarItem(dateInt = 20240210, lunar = 2024020100), lunar)
        // 5 Feb 2024 is past 立春 though still in lunar 2023, so its month is the 甲辰 year's 丙寅.
        assertEquals("丙寅", DayFactory.createLunarDay(day(2024, Calendar.FEBRUARY, 5)).eraMonth)
        // A year ending in 00: 1 Jan 2000 is a 戊午 day.
        assertEquals("戊午", DayFactory.createLunarDay(day(2000, Calendar.JANUARY, 1)).eraDay)

        // Lunar new year 2024: the 甲辰 (dragon) year, in the 丙寅 month, on a 甲辰 day.
        val info = DayInfo(null, "W6", "Sat", null, null, SolarDay(day(2024, Calendar.FEBRUARY, 10).time), 20240210)
        assertEquals("甲辰龙年·丙寅月·甲辰日", info.getEraDateStr())
        // A day the table lacks (lunar year 0) has no sign instead of failing the card.
        assertNull(DayFactory.createLunarDay(day(2300, Calendar.JANUARY, 1)).zodiac)
    }
}
