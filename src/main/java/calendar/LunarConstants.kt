package calendar

import me.sysavan.calendar.R

/**
 * Tables of the lunar calendar: the ten heavenly stems, the twelve earthly branches and the twelve
 * zodiac signs in branch order, so 1900 (庚子) has stem index 6, branch index 0 and sign 鼠.
 */
object LunarConstants {
    val stems = arrayOf("甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸")

    val branches = arrayOf("子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥")

    val zodiacs = arrayOf("鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪")

    /** The drawable of each zodiac sign, keyed by the sign. */
    val zodiacResIds: Map<String?, Int> = mapOf(
        "鼠" to R.drawable.shu,
        "牛" to R.drawable.niu,
        "虎" to R.drawable.hu,
        "兔" to R.drawable.tu,
        "龙" to R.drawable.lon,
        "蛇" to R.drawable.she,
        "马" to R.drawable.ma,
        "羊" to R.drawable.yang,
        "猴" to R.drawable.hou,
        "鸡" to R.drawable.ji,
        "狗" to R.drawable.gou,
        "猪" to R.drawable.zhu,
    )

    val zodiacIcons: Map<String?, Int> get() = zodiacResIds
}
