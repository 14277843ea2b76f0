package app.almanac

import app.util.AppUtils
import calendar.LunarCalendar
import com.dbflow5.config.FlowManager
import me.sysavan.calendar.data.AlmanacItem
import me.sysavan.calendar.data.db.CalendarDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Calendar

/**
 * The almanac widget's 宜 and 忌 lines come from the day's AlmanacItem row; the lunar dates it
 * builds on come from the LunarItem table the lunar database fills when it is created.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LunarDate2Test {
    @Before
    fun setUp() {
        AppUtils.context = RuntimeEnvironment.getApplication()
        FlowManager.init(RuntimeEnvironment.getApplication())
    }

    private fun day(dayOfMonth: Int) = Calendar.getInstance().apply { set(2024, Calendar.MAY, dayOfMonth) }.time

    @Test
    fun readsWhatTheDaySuitsAndAvoidsFromItsRow() {
        val item = AlmanacItem(dateInt = 20240510, y = "祭祀 祈福", j = "动土、安葬")
        FlowManager.getModelAdapter(AlmanacItem::class.java).insert(item, CalendarDatabase.get())

        val almanac = LunarDate2(day(10))

        assertEquals(listOf("祭祀", "祈福"), almanac.suitable())
        assertEquals(listOf("动土", "安葬"), almanac.avoid())
    }

    @Test
    fun aDayWithoutARowSuitsAndAvoidsNothing() {
        val almanac = LunarDate2(day(11))

        assertTrue(almanac.suitable().isEmpty())
        assertTrue(almanac.avoid().isEmpty())
    }

    @Test
    fun lunarDatesComeFromTheFilledTable() {
        fun lunar(year: Int, month: Int, dayOfMonth: Int) =
            LunarCalendar.getLunarDay(Calendar.getInstance().apply { clear(); set(year, month, dayOfMonth) })

        val newYear = lunar(2024, Calendar.FEBRUARY, 10)
        assertEquals(listOf(2024, "正月", "初一", null), listOf(newYear.year, newYear.monthStr, newYear.dayOfMonthStr, newYear.solar))
        val leap = lunar(2023, Calendar.MARCH, 22)
        assertEquals(listOf(2023, "闰二月", "初一"), listOf(leap.year, leap.monthStr, leap.dayOfMonthStr))
        // The day before 春节 still belongs to the old year's 腊月; 立春 2024 fell on 4 February, and
        // 冬至 2024 on 21 December, a term that the next lunar year's table names.
        val eve = lunar(2024, Calendar.FEBRUARY, 9)
        assertEquals(listOf(2023, "腊月", "三十"), listOf(eve.year, eve.monthStr, eve.dayOfMonthStr))
        assertEquals("立春", lunar(2024, Calendar.FEBRUARY, 4).solar)
        assertEquals("冬至", lunar(2024, Calendar.DECEMBER, 21).solar)
    }
}
