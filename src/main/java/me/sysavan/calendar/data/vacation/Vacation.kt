/*
 * Holds one holiday's name, rest dates and make-up workdays as yyyyMMdd ints; lastR returns the
 * last rest date, or 0 when none.
 */
package me.sysavan.calendar.data.vacation

/**
 * 节假日安排
 */
data class Vacation(
    // 节假日名称
    val n: String?,
    // 休息日期（yyyyMMdd）
    val r: List<Int>?,
    // 工作日期（做补班更调使用）
    val w: List<Int>? = null
) {

    /**
     * 获取假期最后一天
     */
    fun lastR(): Int {
        return r?.lastOrNull() ?: 0
    }
}
