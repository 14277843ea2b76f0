/*
 * Saves the builder's event, together with its reminder and attendee sub-models, through
 * EventSync.saveEvent. It then requests a sync and redraws the details fragment.
 */
package me.sysavan.calendar.ui.event

import calendar.EventSync
import me.sysavan.calendar.data.Attendees
import me.sysavan.calendar.data.CalendarInfo
import me.sysavan.calendar.data.EventBuilder
import me.sysavan.calendar.data.Reminder
import me.sysavan.calendar.data.SubModel
import me.sysavan.calendar.sync.SyncManager

class EventSaveAction(
    private val builder: EventBuilder,
    private val calendarInfo: CalendarInfo,
    private val startModel: SubModel<Reminder>,
    private val endModel: SubModel<Attendees>,
    private val fragment: EventDetailsFragment
) : () -> Unit {
    override fun invoke() {
        val event = EventSync.saveEvent(
            builder,
            calendarInfo,
            startModel,
            endModel,
            2
        )
        // The fragment's event is replaced before updateViewByEvent, so the redraw shows the saved
        // result.
        fragment.event = event
        SyncManager.sync(8)
        fragment.updateViewByEvent(fragment.requireContext())
    }
}
