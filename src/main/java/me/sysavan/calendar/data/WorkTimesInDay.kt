package me.sysavan.calendar.data

/**
 * 工作时长按天排列
 */
data class WorkTimesInDay(val dateInt: Int, val times: List<DailyWorkTime>)
