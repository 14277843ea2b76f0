package app.util3

import android.content.Context
import android.text.format.DateUtils
import me.sysavan.calendar.data.Event
import java.util.Formatter
import java.util.TimeZone

/**
 * Text helpers for event rows.
 */
object EventUtils {
    /**
     * Start and end time of the instance in the given zone, e.g. "09:00 – 10:30"; the start alone
     * when the event has no end.
     */
    fun formatTimeRange(event: Event, context: Context, timeZone: TimeZone): String {
        val start = event.date
        val end = event.end ?: event.dtEnd ?: start
        return DateUtils.formatDateRange(
            context, Formatter(StringBuilder()), start, end, DateUtils.FORMAT_SHOW_TIME, timeZone.id
        ).toString()
    }
}
