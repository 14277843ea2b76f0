package me.sysavan.calendar.ui.tools.duty

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Formats the duty dates, which are kept as UTC midnight milliseconds.
 */
object AppDateFormat {

    const val ONLY_DATE = "yyyy-MM-dd"

    fun formatLongToPattern(time: Long, pattern: String): String {
        val format = SimpleDateFormat(pattern, Locale.getDefault())
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.format(Date(time))
    }
}
