package calendar

import android.content.Context
import app.util.AppUtils
import app.calendar.render2.CalendarDayInfo
import app.device.CalendarHelper
import calendar.data.VacationData
import app.device.copy
import app.device.dayOfMonth
import app.device.dayOfWeek
import app.device.getMonthNumber
import app.device.setDate
import app.device.setMonth
import app.device.toDateInt
import app.calendar.DateConstants
import holiday.HolidayLookup
import me.sysavan.calendar.R
import me.sysavan.calendar.data.Day
import me.sysavan.calendar.data.LunarDay
import java.util.Calendar
import kotlin.math.abs

object DayFactory {

    @JvmField
    var enabled = false

    // 二十四节气
    val solarTerms = arrayOf(
        "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至", "小暑", "大暑",
        "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至", "小寒", "大寒"
    )

    /**
     * Keyed by toDateInt() of a day and holding that day's month stem-branch. One cache miss fills
     * a whole window of days, so nearby dates later hit the cache.
     */
    val eraMonthCache = LunarDateCache(1095, 1)

    fun createDay(calendar: Calendar, lunarCalendar: Boolean): Day {
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.getMonthNumber()
        val dayOfMonth = calendar.get(Calendar.DATE)
        val dayOfWeek = calendar.dayOfWeek
        val weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR)
        val isStartOfWeek = calendar.firstDayOfWeek == dayOfWeek
        val utcNow = DateConstants.utcTodayCalendar
        // Calendar.MONTH is 0-based, so 1 is added to line it up with month. Only the date is
        // compared, so the time of day of either calendar never matters.
        val isToday =
            utcNow.dayOfMonth == dayOfMonth &&
            utcNow.get(Calendar.YEAR) == year &&
            utcNow.get(Calendar.MONTH) + 1 == month
        return Day(
            year, month, dayOfMonth, null, isStartOfWeek,
            isToday, dayOfWeek, weekOfYear
        ).also {
            // lunar stays null unless asked for, because createLunarDay can walk many days to fill
            // eraMonthCache.
            if (lunarCalendar)
                it.lunar = createLunarDay(calendar)
        }
    }

    /**
     * The day cells of the month grid for calendar's month, in whole weeks from the week start
     * on or before the 1st. Each cell has its lunar data, monthOffset -1, 0 or 1 for the previous,
     * shown or next month, and the rest or make-up work mark of the official holiday tables. With
     * the 6-line setting on, the grid always has six weeks; otherwise it ends with the week of the
     * month's last day.
     */
    @JvmStatic fun getMonthDays(calendar: Calendar, context: Context): List<CalendarDayInfo> {
        val shownMonth = calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH)
        val cursor = CalendarHelper.newClearedCalendar(calendar.timeZone)
        cursor.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1)
        cursor.add(Calendar.DATE, -((cursor.get(Calendar.DAY_OF_WEEK) - cursor.firstDayOfWeek + 7) % 7))
        val vacations = VacationData.getVacationsByDate()
        val force6Line = AppSettings.displaySettings.force6Line
        val days = ArrayList<CalendarDayInfo>()
        do {
            repeat(7) {
                val day = createDay(cursor, true)
                val cellMonth = cursor.get(Calendar.YEAR) * 12 + cursor.get(Calendar.MONTH)
                day.monthOffset = (cellMonth - shownMonth).coerceIn(-1, 1)
                val vacation = vacations[CalendarHelper.toDateInt(cursor)]?.firstOrNull()
                day.isRest = vacation != null && vacation.rest
                day.isWorkday = vacation != null && !vacation.rest
                days.add(day)
                cursor.add(Calendar.DATE, 1)
            }
            val more = if (force6Line) days.size < 42 else cursor.get(Calendar.YEAR) * 12 + cursor.get(Calendar.MONTH) <= shownMonth
        } while (more)
        return days
    }

    @JvmStatic fun buildMonthDays(calendar: Calendar, context: Context): List<CalendarDayInfo> = getMonthDays(calendar, context)

    fun createLunarDay(calendar: Calendar): LunarDay {
        val lunarDay = LunarCalendar.toLunarDay(calendar)
        val stem = LunarConstants.stems
        val branch = LunarConstants.branches
        // The stem index is ((y - 1900) % 10 + 6) % 10, so 1900 gives 6 and 1904 gives 0. Kotlin %
        // keeps the sign, so some years before 1900 give a negative index, and getOrNull turns
        // that part into "".
        val year = "${
            stem.getOrNull(((lunarDay.year - 1900) % 10 + 6) % 10) ?: ""
        }${
            branch.getOrNull((lunarDay.year - 1900) % 12) ?: ""
        }"
        lunarDay.era = year

        val y = calendar.get(Calendar.YEAR)
        // Example for 1 Jan 2024: c = 23, i = 5 * 3 + 3 = 18, l = 90 + 30 + MONTH_PLUS[0] + 1 =
        // 121.
        val c = (y - 1) % 100
        val i = c / 4 * 3 + c % 4
        val l = i * 5 + c / 4 * 6 + MONTH_PLUS[calendar.get(Calendar.MONTH)] +
                calendar.get(Calendar.DATE)

        // (y - 1) / 100 - 16 maps years 1601..2600 to indexes 0..9. Other years get 0.
        val gzMonth = DAY_PLUS.getOrNull((y - 1) / 100 - 16) ?: 0
        // One is subtracted except from March onward in Gregorian leap years. For 1 Jan 2024, l2 =
        // (121 + 0 - 1) % 60 = 0.
        val l2 = (l + gzMonth - if (
            y % 4 == 0 && (y % 100 != 0
                    || y % 400 == 0) && calendar.get(Calendar.MONTH) >= 2
        ) 0 else 1) % 60
        // c counts from the first year of the century, so a year ending in 00 gets 99. abs keeps
        // both indexes in range.
        val eraDay = "${stem[abs(l2 % 10)]}${branch[abs(l2 % 12)]}"
        lunarDay.eraDay = eraDay
        val l1 = calendar.toDateInt()
        // On a miss, walk day by day and record each day's month stem-branch. sn carries the index
        // of the last 节 seen, so it holds until the next 节 appears.
        if (eraMonthCache[l1] == null) {
            // 节: the solar terms that start a lunar month
            val gr = ArrayList<String>()
            // Even indexes give the 12 节 (立春, 惊蛰, …), so sn is always within 0..11.
            for (i2 in solarTerms.indices step 2)
                gr.add(solarTerms[i2])
            System.currentTimeMillis()
            val calendar1 = calendar.copy()
            val month2 = calendar1.get(Calendar.MONTH) + 2
            calendar1.setMonth(month2)
            // left is taken before the second setMonth, so it stays the stopping bound for the
            // walk.
            val left = calendar1.toDateInt()
            calendar1.setMonth(-4)
            var sn = -1
            while (calendar1.toDateInt() < left) {
                val day = LunarCalendar.toLunarDay(calendar1)
                val solar = day.solar
                if (solar != null) {
                    val i3 = gr.indexOf(solar)
                    if (i3 >= 0)
                        sn = i3
                }
                val sy = calendar1.get(Calendar.YEAR) - if (calendar1.get(Calendar.MONTH) < 2 && sn >= 10) 1 else 0
                val r = ((sy - 1900) % 10 + 16) % 10
                val s1 = ganZhiTable[r % ganZhiTable.size]
                // Days walked before the first 节 keep sn = -1 and are not cached.
                if (sn in s1.indices)
                    eraMonthCache.put(calendar1.toDateInt(), s1[sn])
                calendar1.setDate(calendar1.get(Calendar.DATE) + 1)
            }
            System.currentTimeMillis()
        }
        // This is null when the walk stored nothing under l1.
        lunarDay.eraMonth = eraMonthCache[l1] as String?

        // As for era, a negative index (year 0 when the date is not in the table) gives no sign.
        lunarDay.zodiac = LunarConstants.zodiacs.getOrNull((lunarDay.year - 1900) % 12)
        // The lunar-date result from holidayLookup wins, and findFestival is only consulted when
        // it returns null.
        lunarDay.holiday = holidayLookup(calendar, lunarDay) ?: HolidayLookup.findFestival(calendar)
        lunarDay.observance = HolidayLookup.findCommemoration(calendar)
        val id = calendar.toDateInt()
        // These stay null for dates absent from fuDays or jiuDays. The map values index fuNames
        // and jiuNames.
        lunarDay.fu = fuDays[id]?.let { fuNames[it] }
        lunarDay.jiu = jiuDays[id]?.let { jiuNames[it] }
        return lunarDay
    }

    /**
     * Returns the lunar festival of the day, or null. 除夕 is kept only when the next day is not
     * also 除夕, so only the last such day is labelled.
     */
    fun holidayLookup(calendar: Calendar, day: LunarDay): String? {
        val lunarDate = LunarCalendar.getFestival(day.lunarDate)
        if ("除夕" == lunarDate) {
            val next = Calendar.getInstance()
            next.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE))
            next.add(Calendar.DATE, 1)
            val nextLunar = LunarCalendar.toLunarDay(next)
            if ("除夕" == LunarCalendar.getFestival(nextLunar.lunarDate)) return null
            return "除夕"
        }
        return lunarDate
    }

    @JvmField
    var fuDays = HashMap<Int, Int>()

    /**
     * Read once when DayFactory is first touched, so AppUtils.context must already be set by
     * then.
     */
    val fuNames: Array<String> = AppUtils.context.resources.getStringArray(R.array.fu_detail)

    @JvmField
    var jiuDays = HashMap<Int, Int>()

    val jiuNames: Array<String> = AppUtils.context.resources.getStringArray(R.array.jiu_detail)

    /**
     * The row is chosen by the year stem index modulo 5. Each row has 12 months starting at the 寅
     * month, matching sn's 0..11.
     */
    val ganZhiTable = arrayOf(
        "丙寅 丁卯 戊辰 己巳 庚午 辛未 壬申 癸酉 甲戌 乙亥 丙子 丁丑".split(" ").toTypedArray(),
        "戊寅 己卯 庚辰 辛巳 壬午 癸未 甲申 乙酉 丙戌 丁亥 戊子 己丑".split(" ").toTypedArray(),
        "庚寅 辛卯 壬辰 癸巳 甲午 乙未 丙申 丁酉 戊戌 己亥 庚子 辛丑".split(" ").toTypedArray(),
        "壬寅 癸卯 甲辰 乙巳 丙午 丁未 戊申 己酉 庚戌 辛亥 壬子 癸丑".split(" ").toTypedArray(),
        "甲寅 乙卯 丙辰 丁巳 戊午 己未 庚申 辛酉 壬戌 癸亥 甲子 乙丑".split(" ").toTypedArray()
    )

    val MONTH_PLUS = intArrayOf(0, 31, -1, 30, 0, 31, 1, 32, 3, 33, 4, 34)
    val DAY_PLUS = intArrayOf(3, 47, 31, 15, 0, 44, 28, 12, 57, 41)
}
