package app.almanac

import app.util.AppUtils
import com.cybenia.config.FlowManager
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

/** The almanac widget's 宜 and 忌 lines come from the day's AlmanacItem row. */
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
}
