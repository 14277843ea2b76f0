package solar

import app.almanac.LunarDate2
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

    /** What the day suits (宜) and avoids (忌), from the day's almanac row; empty without one. */
    private val almanac = LunarDate2(date)
    val suitableItems: List<String> get() = almanac.suitable()
    val avoidItems: List<String> get() = almanac.avoid()

    init {
        val calendar = Calendar.getInstance().apply { time = date }
        val lunarDay = DayFactory.createLunarDay(calendar)
        year = lunarDay.era?.ifEmpty { null }
        month = lunarDay.eraMonth
        day = lunarDay.eraDay
        yearIndex = Math.floorMod(lunarDay.year - 1900, 12)
    }
}
