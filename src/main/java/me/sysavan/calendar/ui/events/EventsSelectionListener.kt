package me.sysavan.calendar.ui.events

import helper.requestCalendarPermissionAndRun
import me.sysavan.calendar.R

/**
 * kind 0 expects a Set and shows its size as the toolbar title. Other kinds expect an event id as
 * a Number.
 */
class EventsSelectionListener(val fragment: EventsFragment, val kind: Int) : (Any) -> Unit {
    override fun invoke(value: Any) {
        when (kind) {
            0 -> {
                val len = (value as Set<Any>).size
                fragment.binding.toolbarAction.title = len.toString()
            }

            else -> {
                val eventId = (value as Number).toLong()
                // The details sheet is shown from the block passed to the permission request.
                fragment.requestCalendarPermissionAndRun(fragment.getString(R.string.permission_message_edit)) {
                    CalendarDetailsBottomSheetDialog.show(fragment, eventId)
                }
            }

        }
    }
}
