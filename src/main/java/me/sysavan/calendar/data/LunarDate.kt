/*
 * Holds one day's lunar record. Equality and hashing use only dateInt, year, month, day and solar,
 * so records with different id, monthInt or dayInt can still compare equal.
 */
package me.sysavan.calendar.data

/**
 * 每天的农历信息
 */
open class LunarDate(
    var id: Long = 0,
    var dateInt: Int? = null,//日期的数字形式
    var year: Int? = null,
    var month: String? = null,//农历月份
    var day: String? = null,//农历日
    var solar: String? = null,//放假调休/节假日等
    var monthInt: Int = 0,//农历月，数字，1-12
    var dayInt: Int = 0//农历日，数字，1-30
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same class, so an instance of a subclass of this open class never
        // equals a plain LunarDate.
        if (javaClass != other?.javaClass) return false

        other as LunarDate

        if (dateInt != other.dateInt) return false
        if (year != other.year) return false
        if (month != other.month) return false
        if (day != other.day) return false
        return solar == other.solar
    }

    /**
     * Combines the same five fields as equals with factor 31, and a null counts as 0, so equal
     * objects get equal hashes.
     */
    override fun hashCode(): Int {
        var result = dateInt ?: 0
        result = 31 * result + (year ?: 0)
        result = 31 * result + (month?.hashCode() ?: 0)
        result = 31 * result + (day?.hashCode() ?: 0)
        result = 31 * result + (solar?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LunarDate(dateInt=$dateInt, year=$year, month=$month, day=$day, solar=$solar)"
    }


}
