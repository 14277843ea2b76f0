/*
 * Maps a Calendar date to a festival or commemoration name using fixed Gregorian rules, grouped by
 * the kind of each helper in ruleList. Both lookups read the month, which Calendar counts from 0
 * for January, and the day of month. They then walk ruleList in order and return the first
 * non-null name, or null when no rule matches. Kind 0 selects the domestic table and every other
 * kind the international one, so list order decides priority. Three festivals also depend on the
 * weekday, and one commemoration reads its name from app resources.
 */
package holiday

import app.util.AppUtils
import me.sysavan.calendar.R
import app.device.CalendarHelper.Companion.getDayOfWeek
import java.util.Calendar

object HolidayLookup {
    /**
     * DefaultHolidayRules is itself the initializer function, so the list is built on first access
     * and then shared by both lookups.
     */
    val ruleList by lazy(DefaultHolidayRules)

    // 节日名称集合
    val festivalNames = setOf(
        "腊八节", "情人节", "元宵节", "妇女节", "植树节", "愚人节", "青年节", "护士节",
        "母亲节", "儿童节", "父亲节", "建党节", "建军节", "七夕节", "中元节", "重阳节",
        "圣诞节", "万圣夜", "万圣节"
    )


    fun findFestival(calendar: Calendar): String? {
        // Zero-based: 0 is January and 11 is December, so each case below is one less than the
        // calendar month.
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val weekday = getDayOfWeek(calendar) // 1=星期日...7=星期六

        for (helper in ruleList) {
            // Any kind other than 0 falls to the international table; with the default list that
            // is only kind 1.
            val name = when (helper.kind) {
                // 国内节日
                0 -> {
                    when (month) {
                        0 -> if (day == 1) "元旦" else null
                        2 -> if (day == 12) "植树节" else null
                        4 -> if (day == 4) "青年节" else null
                        6 -> if (day == 1) "建党节" else null
                        7 -> if (day == 1) "建军节" else null
                        8 -> if (day == 10) "教师节" else null
                        9 -> if (day == 1) "国庆节" else null
                        else -> null
                    }
                }

                // 国际节日
                else -> {
                    when (month) {
                        1 -> if (day == 14) "情人节" else null
                        2 -> if (day == 8) "妇女节" else null
                        3 -> if (day == 1) "愚人节" else null
                        // May: the 1st is checked first; otherwise a Sunday on days 8 to 14 is the
                        // second Sunday of May.
                        4 -> {
                            if (day == 1) {
                                "劳动节"
                            } else {
                                if (weekday == 1) { // 星期日
                                    // Days 1–7 give week 1, days 8–14 give week 2, and so on; for
                                    // example, day 10 gives (10 - 1) / 7 + 1 = 2.
                                    val weekOfMonth = (day - 1) / 7 + 1
                                    if (weekOfMonth == 2) "母亲节" else null
                                } else null
                            }
                        }
                        // June: a Sunday on days 15 to 21 gives weekOfMonth 3, which is the third
                        // Sunday.
                        5 -> {
                            if (day == 1) {
                                "儿童节"
                            } else {
                                if (weekday == 1) { // 星期日
                                    val weekOfMonth = (day - 1) / 7 + 1
                                    if (weekOfMonth == 3) "父亲节" else null
                                } else null
                            }
                        }
                        9 -> if (day == 31) "万圣夜" else null
                        10 -> {
                            if (day == 1) {
                                "万圣节"
                            } else {
                                // Weekday 5 is Thursday when 1 is Sunday; days 22 to 28 hold
                                // exactly one Thursday, the fourth in November.
                                if (weekday == 5 && (day >= 22 && day <29)) "感恩节" else null
                            }
                        }
                        11 -> {
                            when (day) {
                                24 -> "平安夜"
                                25 -> "圣诞节"
                                else -> null
                            }
                        }
                        else -> null
                    }
                }
            }

            // The first match wins, so a kind 0 rule is returned before any kind 1 rule for the
            // same date.
            if (name != null) {
                return name
            }
        }
        // Reached when no helper's table has an entry for this month and day.
        return null
    }

    // 获取纪念日名称
    fun findCommemoration(calendar: Calendar): String? {
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        getDayOfWeek(calendar)

        for (helper in ruleList) {
            // Uses the same kind split as findFestival but has no weekday rules: every
            // commemoration is a fixed month and day.
            val name = when (helper.kind) {
                // 国内纪念日
                0 -> {
                    when (month) {
                        0 -> if (day == 10) "中国人民警察节" else null
                        4 -> if (day == 30) "全国科技工作者日" else null
                        5 -> if (day == 25) "全国土地日" else null
                        6 -> {
                            when (day) {
                                7 -> "七七抗战纪念日"
                                11 -> "中国航海日"
                                else -> null
                            }
                        }
                        7 -> {
                            when (day) {
                                8 -> "全民健身日"
                                15 -> "日本投降日"
                                25 -> "残疾预防日"
                                else -> null
                            }
                        }
                        8 -> {
                            when (day) {
                                3 -> "抗战胜利日"
                                5 -> "中华慈善日"
                                18 -> "九一八纪念日"
                                30 -> "烈士纪念日"
                                else -> null
                            }
                        }
                        9 -> if (day == 17) "国家扶贫日" else null
                        11 -> {
                            when (day) {
                                2 -> "交通安全日"
                                13 -> "国家公祭日"
                                else -> null
                            }
                        }
                        else -> null
                    }
                }

                // 国际纪念日
                else -> {
                    when (month) {
                        1 -> if (day == 2) "湿地日" else null
                        2 -> if (day == 15) "消权日" else null
                        // April 22 is the only entry read from string resources through
                        // AppUtils.context, so it needs that context to be set and follows the
                        // app's locale.
                        3 -> if (day == 22) AppUtils.context.getString(R.string.world_wetland_day) else null
                        4 -> {
                            when (day) {
                                12 -> "护士节"
                                18 -> "博物馆日"
                                else -> null
                            }
                        }
                        5 -> if (day == 5) "环境日" else null
                        11 -> if (day == 1) "艾滋病日" else null
                        else -> null
                    }
                }
            }

            // Returns the first non-null name in ruleList order; null after the loop means no
            // table matched.
            if (name != null) {
                return name
            }
        }
        return null
    }
}
