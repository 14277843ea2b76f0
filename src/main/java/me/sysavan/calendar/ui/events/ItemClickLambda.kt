/*
 * Opens the right screen for a tapped timeline item, picked by the caseIndex set at construction,
 * not by checking the arguments. In cases 0, 1 and the default, param1 is cast to a recurring
 * event, a note or an event, and param2 to the tapped View. That view's bounds are put on the
 * details fragment before it is shown. Case 2 reads param1 as a time in milliseconds and passes it
 * through the calendar permission request to an OpenEditEventAction. A caseIndex that does not
 * match the argument types throws ClassCastException at the first cast.
 */
package me.sysavan.calendar.ui.events

import android.graphics.Rect
import android.view.View
import me.sysavan.calendar.data.Event
import me.sysavan.calendar.data.Note
import me.sysavan.calendar.data.RecurringEvent
import me.sysavan.calendar.ui.event.EventDetailsFactory
import me.sysavan.calendar.ui.note.NoteDetailsFactory
import app.device.DeviceInfo.requestCalendarPermissionAndRun
import me.sysavan.calendar.R

/**
 * Lambda for handling calendar item clicks.
 */
class ItemClickLambda(
    private val fragment: EventsFragment,
    private val caseIndex: Int
) : Function2<Any, Any, Unit> {
    
    override fun invoke(param1: Any, param2: Any) {
        when (caseIndex) {
            0 -> {
                // Handle recurring event click
                val baseTime = param1 as RecurringEvent
                val view = param2 as View
                
                val fragment1 = EventDetailsFactory.createForRecurringEvent(baseTime)
                
                val rect = Rect()
                // getGlobalVisibleRect fills rect with the visible part of the item in window
                // coordinates, and this becomes the fragment's fromRect.
                view.getGlobalVisibleRect(rect)
                fragment1.fromRect = rect
                fragment1.show(fragment.requireActivity().supportFragmentManager)
            }
            
            1 -> {
                // Handle note click
                val note = param1 as Note
                val view = param2 as View
                
                val fragment1 = NoteDetailsFactory.createWithNote(note)
                
                val rect = Rect()
                view.getGlobalVisibleRect(rect)
                fragment1.fromRect = rect
                // This case shows through activityFragmentManager, while cases 0 and the default
                // use requireActivity().supportFragmentManager.
                fragment1.show(fragment.activityFragmentManager)
            }
            
            2 -> {
                // Request permission, then open the event editor
                val timeMillis = param1 as Long
                // param2 is never read here. The action gets caseIndex 1, which goes to
                // OpenEditEventAction's else branch.
                requestCalendarPermissionAndRun(
                    fragment,
                    fragment.getString(R.string.text_schedule),
                    OpenEditEventAction(timeMillis, fragment, 1)
                )
            }
            
            else -> {
                // Handle regular event click
                val event = param1 as Event
                val view = param2 as View
                
                val fragment1 = EventDetailsFactory.createForEvent(event)
                
                val rect = Rect()
                view.getGlobalVisibleRect(rect)
                fragment1.fromRect = rect
                fragment1.show(fragment.requireActivity().supportFragmentManager)
            }
        }
    }
}
