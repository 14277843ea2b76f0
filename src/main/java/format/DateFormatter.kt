package format

import net.fortuna.ical4j.model.Date
import net.fortuna.ical4j.model.DateTime

/**
 * Writes an iCalendar date as the calendar provider's EXDATE entry: a date-time in UTC
 * (yyyyMMdd'T'HHmmss'Z'), a date-only value as yyyyMMdd.
 */
object DateFormatter : (Date) -> CharSequence {
    override fun invoke(date: Date): CharSequence =
        if (date is DateTime) DateTime(date.time).apply { isUtc = true }.toString() else date.toString()
}
