/*
 * Bundles one day's lunar, week and era details and formats them into display strings. getTitle
 * joins the lunar parts with '·'. getContent puts the era line from getEraDateStr above the week,
 * holiday and day-count text.
 */
package me.sysavan.calendar.data

import solar.SolarDay
import names.GanzhiNames

/**
 * 包含阴历，人可读
 */
data class DayInfo(
    val lunarDay: LunarDay?,
    val weekNum: String,
    val dayOfWeek: String,
    val constellation: String?,
    val dayCountStr: String?,
    val lunar: SolarDay?,
    val ymd: Int
) {

    /** 包含农历日期、节气、伏、九 */
    fun getTitle(): String {
        // Absent parts are skipped, so a day with only a lunar date and fu gives "date·fu". A null
        // lunarDay gives an empty string.
        return StringBuilder().apply {
            lunarDay?.lunarDate?.let {
                append(it)
            }
            lunarDay?.solar?.let {
                append("·").append(it)
            }
            lunarDay?.fu?.let {
                append("·").append(it)
            }
            lunarDay?.jiu?.let {
                append("·").append(it)
            }
        }.toString()
    }

    /**
     * Each item on the second line after dayOfWeek ends with a space. Without a dayCountStr the
     * result ends in a trailing space.
     */
    fun getContent() = StringBuilder().apply {
        append(getEraDateStr())
        append('\n')
        append(weekNum)
        append(" ")
        append(dayOfWeek)
        append(" ")
        lunarDay?.holiday?.let {
            append(it)
            append(" ")
        }
        lunarDay?.observance?.let {
            append(it)
            append(" ")
        }
        dayCountStr?.let { append(it) }
    }.toString()

    /**
     * A null lunarDay or zodiac produces the text "null", not an empty string.
     */
    fun getZodiac() = lunarDay?.zodiac.toString()

    /**
     * Returns an empty string when lunar is null. Each missing year, month or day part is dropped
     * together with its suffix.
     */
    fun getEraDateStr(): String = lunar?.let {
        StringBuilder().apply {
            it.year?.let { year ->
                append(year).append(GanzhiNames.yearNames[it.yearIndex + 1]).append("年").append("·")
            }
            it.month?.let { month ->
                append(month).append("月").append("·")
            }
            it.day?.let { day ->
                append(day).append("日")
            }
        }.toString()
    } ?: ""

}
