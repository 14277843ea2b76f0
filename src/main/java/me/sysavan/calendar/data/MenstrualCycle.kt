package me.sysavan.calendar.data

import android.content.Context
import android.text.format.DateUtils
import java.util.Formatter
import java.util.Locale

/**
 * One period: the day it began and the day it ended (epoch milliseconds), either of which may be
 * missing when only one of the two was recorded.
 */
class MenstrualCycle(val start: Long?, val end: Long?) {

    /**
     * The period's dates, e.g. "Jan 3 – 7, 2024"; a single date when one end is missing. The dates
     * are UTC midnights, so they are formatted in UTC, and the range ends a moment into the end day
     * (a range ending at midnight would show the day before as its last).
     */
    fun formatDate(context: Context): String {
        val flags = DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR
        val from = start ?: end ?: 0L
        val to = if (start != null && end != null) end + 1 else from
        return DateUtils.formatDateRange(context, Formatter(StringBuilder(), Locale.getDefault()), from, to, flags, "UTC").toString()
    }
}
