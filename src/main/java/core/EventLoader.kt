package core

import android.content.Context
import app.calendar.sync.EventRepository
import app.device.CalendarHelper
import me.sysavan.calendar.data.Event

/**
 * Event instances of the system calendars by day, for the persistent month notification.
 */
object EventLoader {
    /**
     * Instances overlapping [start, end), keyed by the dateInt of their start; all-day instances
     * are read in UTC, where the provider keeps their midnight.
     */
    fun loadByDate(context: Context, start: Long, end: Long): Map<Int, List<Event>> {
        val local = CalendarHelper.newCalendar(null)
        val utc = CalendarHelper.createDefaultCalendar()
        return EventRepository(null).getEventsInRange(start, end).groupBy {
            val calendar = if (it.allDay == true) utc else local
            calendar.timeInMillis = it.begin
            CalendarHelper.toDateInt(calendar)
        }
    }
}
