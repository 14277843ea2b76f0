package me.sysavan.calendar.data

import android.content.Context
import android.text.format.DateUtils

/**
 * One period: the day it began and the day it ended (epoch milliseconds), either of which may be
 * missing when only one of the two was recorded.
 */
class MenstrualCycle(val start: Long?, val end: Long?) {

    /** The period's dates, e.g. "Jan 3 – 7, 2024"; a single date when one end is missing. */
    fun formatDate(context: Context): String {
        val flags = DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR
        return when {
            start != null && end != null -> DateUtils.formatDateRange(context, start, end, flags)
            else -> DateUtils.formatDateTime(context, start ?: end ?: 0L, flags)
        }
    }
}
