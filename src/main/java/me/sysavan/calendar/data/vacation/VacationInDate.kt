package me.sysavan.calendar.data.vacation

/**
 * 带指定（休息）日期的假期
 */
data class VacationInDate(
    // 日期
    val date: Int,
    // 假期名字
    val title: String,
    // 是否是节假日 true 休息； false 补班
    val rest: Boolean
) {
    // 年、月、日
    val year: Int = date / 10000
    /**
     * For 20240501: year 2024, month 5, day 1.
     */
    val month: Int = date % 10000 / 100
    val day: Int = date % 10000 % 100
}
