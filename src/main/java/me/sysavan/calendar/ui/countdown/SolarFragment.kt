package me.sysavan.calendar.ui.countdown

import lunar.lunarOf
import me.sysavan.calendar.data.CountdownEntity
import me.sysavan.calendar.data.YearMonthDay
import java.util.Calendar

/**
 * Lists only days whose lunarOf() result has a non-null solar string.
 */
class SolarFragment : BaseCountdownDateFragment() {

    override fun generateCountdown(
        offset: Int,
        dateRange: IntRange
    ): ArrayList<CountdownEntity> {
        val currentDate = Calendar.getInstance()
        currentDate.add(Calendar.DATE, offset)
        val list = ArrayList<CountdownEntity>()
        // The date moves forward before each check, so the first day is today + offset + 1.
        for (i in dateRange) {
            currentDate.add(Calendar.DATE, 1)
            val gregorianStr = currentDate.lunarOf().solar
            if (gregorianStr != null) {
                list += CountdownEntity(
                    name = gregorianStr,
                    date = YearMonthDay.from(currentDate)
                )
            }
        }
        return list
    }

    companion object

}
