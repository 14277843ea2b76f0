package me.sysavan.calendar.ui.event

import android.os.Bundle
import me.sysavan.calendar.data.Event
import me.sysavan.calendar.data.RecurringEvent

/**
 * Regular and recurring events are stored under different argument keys, "event" and
 * "recurring_event".
 */
object EventDetailsFactory {
    fun createForEvent(event: Event): EventDetailsFragment {
        return EventDetailsFragment().apply { 
            arguments = Bundle().apply { putParcelable("event", event) }
        }
    }
    
    fun createForRecurringEvent(event: RecurringEvent): EventDetailsFragment {
        return EventDetailsFragment().apply { 
            arguments = Bundle().apply { putParcelable("recurring_event", event) }
        }
    }
}
