package me.sysavan.calendar.ui.event

import android.os.Bundle
import me.sysavan.calendar.data.Event
import me.sysavan.calendar.data.RecurringEvent

/**
 * The details screen reads its event under the argument key "event"; a recurring instance passes
 * the event it wraps.
 */
object EventDetailsFactory {
    fun createForEvent(event: Event): EventDetailsFragment {
        return EventDetailsFragment().apply { 
            arguments = Bundle().apply { putParcelable("event", event) }
        }
    }
    
    fun createForRecurringEvent(event: RecurringEvent): EventDetailsFragment {
        return EventDetailsFragment().apply { 
            arguments = Bundle().apply { putParcelable("event", event.event) }
        }
    }
}
