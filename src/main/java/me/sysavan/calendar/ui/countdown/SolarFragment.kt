/*
 * Builds countdown entries for solar terms over a span of days, titling each entry with the term
 * name that the lunar day lookup gives for that date.
 */
package me.sysavan.calendar.ui.countdown

import calendar.LunarCalendar
import me.sysavan.calendar.data.CountdownEntity
import me.sysavan.calendar.data.YearMonthDay
import java.util.Calendar

/**
 * Lists only days whose lunar day has a non-null solar term.
 */
class SolarFragment : BaseCountdownDateFragment() {

    override fun generateCountdown(
        offset: Int,
        dateRange: IntRange
    ): ArrayList<CountdownEntity> {
        val currentDate = Calendar.getInstance()
        currentDate.add(Calendar.DATE, offset)
        val list = ArrayList<CountdownEntity>()
        for (i in dateRange) {
            // Because the day advances before the lookup, offset 5 with range 0..9 examines
            // today+6 through today+15.
            currentDate.add(Calendar.DATE, 1)
            val gregorianStr = LunarCalendar.getLunarDay(currentDate).solar
            if (gregorianStr != null) {
                list += CountdownEntity(title = gregorianStr, start = YearMonthDay.from(currentDate))
            }
        }
        return list
    }

    companion object

}
