package me.sysavan.calendar.ui.event

import android.os.Bundle
import me.sysavan.calendar.sync.SyncManager
import calendar.EventSync
import me.sysavan.calendar.data.Event

class EventDetailsActionLambda(
    private val fragment: EventDetailsFragment,
    private val mode: Int
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> { // delete the event
                EventSync.removeEvent(fragment.event, 2)
                SyncManager.sync(8)
                // The screen closes only after the remove and sync calls return.
                fragment.removeSelf()
            }

            else -> { // open the event in the editor
                val bundle = Bundle().apply { putParcelable("event", fragment.event) }
                EditEventFragment().apply {
                    arguments = bundle
                }.show(fragment.activityFragmentManager)
                // The listener is tied to the details fragment's lifecycle, so it is dropped when
                // that fragment is destroyed. It refreshes the view with the saved event when the
                // editor posts an "edit_event" result (back posts none).
                fragment.activityFragmentManager.setFragmentResultListener(
                    "edit_event",
                    fragment
                ) { _, result ->
                    result.getParcelable<Event>("event")?.let { fragment.event = it }
                    fragment.updateViewByEvent(fragment.requireContext())
                }
            }
        }
    }
}
