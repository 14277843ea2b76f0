/*
 * Builds countdown entries for well-known holidays over a span of days. Each day is checked twice:
 * once by its lunar festival name and once by the holiday lookup. A name is kept only if it is in
 * popularHolidays. The next- and previous-page generators call generateCountdown, and their
 * collectors append or prepend the result.
 */
package me.sysavan.calendar.ui.countdown

import holiday.HolidayLookup
import calendar.LunarCalendar
import me.sysavan.calendar.data.CountdownEntity
import me.sysavan.calendar.data.YearMonthDay
import java.util.Calendar

class PopularHolidaysFragment : BaseCountdownDateFragment() {

    private val popularHolidays = setOf(
        "腊八节", "春节", "情人节", "元宵节",
        "妇女节", "植树节", "愚人节", "青年节",
        "护士节", "母亲节", "儿童节", "父亲节",
        "建党节", "建军节", "七夕节", "中元节",
        "重阳节", "圣诞节"
    )

    override fun generateCountdown(
        offset: Int,
        dateRange: IntRange
    ): ArrayList<CountdownEntity> {
        val list = ArrayList<CountdownEntity>()
        val currentDate = Calendar.getInstance()
        currentDate.add(Calendar.DATE, offset)
        // The day is advanced before it is read, so offset 0 with range 0..29 covers the 30 days
        // after today, today+1 through today+30.
        for (i in dateRange) {
            currentDate.add(Calendar.DATE, 1)

            val lunarDateStr = LunarCalendar.getFestival(LunarCalendar.getLunarDay(currentDate).lunarDate)
            if (lunarDateStr != null && lunarDateStr in popularHolidays) {
                list += CountdownEntity(title = lunarDateStr, start = YearMonthDay.from(currentDate))
            }

            // A day that matches both lookups yields two entries for the same date.
            val holiday = HolidayLookup.findFestival(currentDate)
            if (holiday != null && holiday in popularHolidays) {
                list += CountdownEntity(title = holiday, start = YearMonthDay.from(currentDate))
            }
        }
        return list
    }

    companion object

}
