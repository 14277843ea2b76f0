package selection

import me.sysavan.calendar.data.Anniversary
import me.sysavan.calendar.data.Event
import me.sysavan.calendar.data.Note
import me.sysavan.calendar.data.RecurringEvent

/**
 * Gives the model shown at an adapter position of a day's list, or null past either end.
 */
fun interface TimeRowClickListener<T> {
    fun invoke(index: Int): T

    /**
     * Rows that sit on the timeline: events, their instances, anniversaries and notes.
     */
    fun isEventItem(index: Int): Boolean = when (invoke(index)) {
        is Event, is RecurringEvent, is Anniversary, is Note -> true
        else -> false
    }
}
