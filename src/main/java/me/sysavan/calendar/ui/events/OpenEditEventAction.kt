/*
 * When invoked, opens the event editor at timeMillis on the activity's fragment manager.
 * ItemClickLambda passes it to the permission request, which runs it later. Both caseIndex
 * branches do the same thing, so the value makes no difference.
 */
package me.sysavan.calendar.ui.events

import me.sysavan.calendar.ui.event.EditEventFragmentFactory

/**
 * Action to open edit event dialog.
 */
class OpenEditEventAction(
    private val timeMillis: Long,
    private val fragment: EventsFragment,
    private val caseIndex: Int
) : Function0<Unit> {
    
    override fun invoke() {
        when (caseIndex) {
            0 -> {
                // Open edit event dialog
                val dialog = EditEventFragmentFactory.newInstance(timeMillis)
                dialog.show(fragment.activityFragmentManager)
            }
            
            else -> {
                // Open edit event dialog
                val dialog = EditEventFragmentFactory.newInstance(timeMillis)
                dialog.show(fragment.activityFragmentManager)
            }
        }
    }
}
