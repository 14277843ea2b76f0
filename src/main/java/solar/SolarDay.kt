package solar

import calendar.DayFactory
import java.util.Calendar
import java.util.Date

/**
 * The stem-branch (干支) date of a solar day: year, month and day, each null when unknown, and
 * yearIndex, the earthly branch of the lunar year (0 = 子 … 11 = 亥).
 */
class SolarDay(date: Date) {
    val year: String?
    val month: String?
    val day: String?
    val yearIndex: Int

    init {
        val calendar = Calendar.getInstance().apply { time = date }
        val lunarDay = DayFactory.createLunarDay(calendar)
        year = lunarDay.era?.ifEmpty { null }
        month = lunarDay.eraMonth
        day = lunarDay.eraDay
        yearIndex = Math.floorMod(lunarDay.year - 1900, 12)
    }
}
