/*
 * Converts calendar dates, given as parts or as a compact yyyyMMdd integer, into Julian day
 * numbers truncated to Int.
 */
package time.julian

import java.util.TimeZone

object JulianDay {

    val UTC: TimeZone = TimeZone.getTimeZone("UTC")

    // date形如yyyyMMdd
    fun fromCompactDate(date: Int): Int {
        // There is no range check: 12345678 splits into year 1234, month 56 and day 78.
        val year = date / 10000
        val month = date / 100 % 100
        val day = date % 100
        return toJulianDay(year, month, day)
    }

    /**
     * 将日期化为儒略日
     */
    fun toJulianDay(year: Int, month: Int, day: Int): Int {
        var y = year
        var m = month

        // 1月和2月按上一年的13月和14月计算
        if (m <= 2) {
            // Month 1 becomes month 13 of the year before.
            y--
            m += 12
        }

        val z = y / 100
        // t=(2 - z + z/4)为格里历的修正值
        val t = 2 - z + z / 4
        val ly = y + 4716
        val lj = Math.floor(ly * 365.25)
        val lm = m + 1
        val lu = Math.floor(lm * 30.6001)
        return (lj + lu + day + t - 1524.5).toInt()
    }

}
