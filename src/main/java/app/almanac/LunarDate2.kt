package app.almanac

import app.device.CalendarHelper
import calendar.DayFactory
import com.dbflow5.query.SQLite
import me.sysavan.calendar.data.AlmanacItem
import me.sysavan.calendar.data.AlmanacItem_Table
import me.sysavan.calendar.data.db.CalendarDatabase
import java.util.Calendar
import java.util.Date

/**
 * The almanac of one day: its stem-branch (干支) year, month and day, and what the day suits (宜)
 * and avoids (忌) from the day's AlmanacItem row. Without a row both lists are empty.
 */
class LunarDate2(date: Date) {
    private val calendar = Calendar.getInstance().apply { time = date }
    private val lunarDay = DayFactory.createLunarDay(calendar)
    private val item: AlmanacItem? = SQLite.select().from(AlmanacItem::class.java)
        .where(AlmanacItem_Table.dateInt.eq(CalendarHelper.toDateInt(calendar)))
        .querySingle(CalendarDatabase.get())

    fun year(): String? = lunarDay.era?.ifEmpty { null }

    fun month(): String? = lunarDay.eraMonth?.ifEmpty { null }

    fun dayOfMonth(): String? = lunarDay.eraDay?.ifEmpty { null }

    fun suitable(): List<String> = split(item?.y)

    fun avoid(): List<String> = split(item?.j)

    private fun split(text: String?): List<String> =
        text?.split(Regex("[\\s,，、]+"))?.filter { it.isNotEmpty() } ?: emptyList()
}
