package me.sysavan.calendar.data

/**
 * 日历定价类
 * */
data class CalendarPrice(
    val original: Float,
    val price: Float,
    val kv0: Boolean? = null,
    val kv1: Boolean? = null
)
