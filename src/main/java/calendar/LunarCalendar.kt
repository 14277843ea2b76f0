/*
 * Converts Calendar dates into lunar day descriptions by reading packed integer rows from a
 * database and decoding them into LunarDate values held in a shared cache. getLunarDay checks the
 * cache first; on a miss it queries a 90-day window around the date, decodes each row with
 * toLunarDate and stores it, then reads the date again. Name tables map decoded month, day and
 * solar-term numbers to Chinese text, and festivals is keyed by month name followed by day name.
 */
package calendar

import com.dbflow5.config.FlowManager
import com.dbflow5.query.SQLite
import me.sysavan.calendar.data.LunarDate
import me.sysavan.calendar.data.LunarDay
import me.sysavan.calendar.data.LunarItem
import me.sysavan.calendar.data.LunarItem_Table
import me.sysavan.calendar.data.db.LunarMiniDatabase
import app.device.CalendarHelper
import java.util.Calendar

object LunarCalendar {
    /**
     * Shared by every call; getLunarDay fills it with whole windows of decoded dates.
     */
    val cache = LunarDateCache(365, 0)

    fun toLunarDate(lunarItem: LunarItem): LunarDate {
        // Encoded as year * 1000000 + (month * 2 + leap) * 10000 + day * 100 + solar term
        val lunar = lunarItem.lunar!!
        // Example: 2023171500 gives year 2023, 171500 / 10000 = 17 so leap (odd) month 8, 1500 /
        // 100 = day 15, and solar term 0, which has no entry in solarTerms so solar is null.
        val year = lunar / 1000000
        val isLeap = lunar % 1000000 / 10000 % 2 == 1
        val month = lunar % 1000000 / 10000 / 2
        val day = lunar % 10000 / 100
        val solarTerm = lunar % 100
        return LunarDate(
            dateInt = lunarItem.dateInt,
            year = year,
            month = (if (isLeap) "闰" else "") + monthNames[month],
            day = dayNames[day],
            solar = solarTerms[solarTerm],
            monthInt = month,
            dayInt = day
        )
    }

    val monthNames: Map<Int, String> = mapOf(
        1 to "正月",
        2 to "二月",
        3 to "三月",
        4 to "四月",
        5 to "五月",
        6 to "六月",
        7 to "七月",
        8 to "八月",
        9 to "九月",
        10 to "十月",
        11 to "冬月",
        12 to "腊月"
    )
    val dayNames: Map<Int, String> = mapOf(
        1 to "初一",
        2 to "初二",
        3 to "初三",
        4 to "初四",
        5 to "初五",
        6 to "初六",
        7 to "初七",
        8 to "初八",
        9 to "初九",
        10 to "初十",
        11 to "十一",
        12 to "十二",
        13 to "十三",
        14 to "十四",
        15 to "十五",
        16 to "十六",
        17 to "十七",
        18 to "十八",
        19 to "十九",
        20 to "二十",
        21 to "廿一",
        22 to "廿二",
        23 to "廿三",
        24 to "廿四",
        25 to "廿五",
        26 to "廿六",
        27 to "廿七",
        28 to "廿八",
        29 to "廿九",
        30 to "三十"
    )
    val solarTerms: Map<Int, String> = mapOf(
        1 to "立春",
        2 to "雨水",
        3 to "惊蛰",
        4 to "春分",
        5 to "清明",
        6 to "谷雨",
        7 to "立夏",
        8 to "小满",
        9 to "芒种",
        10 to "夏至",
        11 to "小暑",
        12 to "大暑",
        13 to "立秋",
        14 to "处暑",
        15 to "白露",
        16 to "秋分",
        17 to "寒露",
        18 to "霜降",
        19 to "立冬",
        20 to "小雪",
        21 to "大雪",
        22 to "冬至",
        23 to "小寒",
        24 to "大寒"
    )

    /**
     * Keys are a monthNames entry followed by a dayNames entry; both the 29th and 30th of 腊月 map
     * to 除夕.
     */
    val festivals: HashMap<String, String> = HashMap<String, String>().apply {
        put("正月初一", "春节")
        put("正月十五", "元宵节")
        put("五月初五", "端午节")
        put("七月初七", "七夕节")
        put("七月十五", "中元节")
        put("八月十五", "中秋节")
        put("九月初九", "重阳节")
        put("腊月初八", "腊八节")
        put("腊月廿三", "北方小年")
        put("腊月廿四", "南方小年")
        put("腊月廿九", "除夕")
        put("腊月三十", "除夕")
    }

    /**
     * Inverse of the month*2+leap field in the packed value, e.g. "八月" gives "16", or "17" when
     * leap. A name absent from monthNames, including one with the 闰 prefix, throws.
     */
    fun monthStrToNumber(monthStr: String, isLeap: Boolean): String = monthNames.entries.firstOrNull { it.value == monthStr }!!.key.let { month ->
        if (isLeap) {
            String.format("%02d", month.times(2).plus(1))
        } else {
            String.format("%02d", month.times(2))
        }
    }

    /**
     * "十五" gives "15"; an unknown name throws.
     */
    fun dayStrToNumber(dayStr: String): String = dayNames.entries.firstOrNull { it.value == dayStr }!!.key.let { day ->
        String.format("%02d", day)
    }

    /**
     * Returns null when the combined month and day name is not a festival.
     */
    fun getFestival(lunar: String): String? = festivals[lunar]

    fun monthPattern(monthStr: String, isLeap: Boolean): String = monthStrToNumber(monthStr, isLeap)

    fun dayPattern(dayStr: String): String = dayStrToNumber(dayStr)

    fun toLunarDay(calendar: Calendar): LunarDay = getLunarDay(calendar)

    fun fromCalendar(calendar: Calendar): LunarDay = getLunarDay(calendar)

    fun getInstance(calendar: Calendar): LunarDay = getLunarDay(calendar)

    fun getLunarDay(calendar: Calendar): LunarDay = CalendarHelper.toDateInt(calendar).let { currentDateInt ->
        val lunar = cache[currentDateInt] as LunarDate? ?: kotlin.run {
            // Load 45 days on each side of the date into the cache
            CalendarHelper.newClearedCalendar(calendar.timeZone).apply { CalendarHelper.setDateInt(this, currentDateInt) }.run {
                // Window runs from 45 days before to 45 days after the requested date.
                add(Calendar.DATE, -45)
                val startInt = CalendarHelper.toDateInt(this)
                add(Calendar.DATE, 90)
                val endInt = CalendarHelper.toDateInt(this)
                val database = FlowManager.getDatabase(LunarMiniDatabase::class.java)
                val items = SQLite.select()
                    .from(LunarItem::class)
                    .where(LunarItem_Table.dateInt.between(startInt).and(endInt))
                    .queryList(database)
                // Each row in the window is cached, so neighbouring dates are served later without
                // a query.
                items.forEach {
                    cache.put(it.dateInt, toLunarDate(it))
                }

                // If the database has no row for this date, this is null and the returned LunarDay
                // gets year 0 and null strings.
                cache[currentDateInt] as LunarDate?
            }
        }

        LunarDay().apply {
            year = lunar?.year ?: 0
            dayOfMonthStr = lunar?.day
            // Rewrites "十二月" and "十一月" spellings to 腊月 and 冬月; other month names pass through
            // unchanged.
            monthStr = lunar?.month?.let {
                when {
                    it.contains("十二月") -> it.replace("十二月", "腊月")
                    it.contains("十一月") -> it.replace("十一月", "冬月")
                    else -> it
                }
            }
            solar = lunar?.solar
        }
    }

    /**
     * Both arguments are indexes rather than calendar numbers.
     */
    fun formatLunarDate(month: Int, day: Int): String {
        val lunarStr = arrayOf("初", "十", "廿", "三")
        val lunarStrieng = arrayOf("一", "二", "三", "四", "五", "六", "七", "八", "九")
        // Day is zero-based: 0 gives "初一", 9 gives "初十", 15 gives "十六", 20 gives "廿一", 29 gives
        // "三十".
        val dayStr = when (day) {
            9 -> "初十"
            19 -> "二十"
            29 -> "三十"
            else -> "${lunarStr[day / 10]}${lunarStrieng[day % 10]}"
        }
        val monthStr = arrayOf(
            "正月",
            "二月",
            "三月",
            "四月",
            "五月",
            "六月",
            "七月",
            "八月",
            "九月",
            "十月",
            "冬月",
            "腊月"
        )
        // The month wraps modulo 12, so 10 gives "冬月", 11 gives "腊月" and 12 gives "正月".
        return "${monthStr[month % 12]}$dayStr"
    }
}
