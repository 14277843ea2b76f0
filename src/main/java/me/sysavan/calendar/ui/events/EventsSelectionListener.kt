package me.sysavan.calendar.ui.events

import app.device.requestCalendarPermissionAndRun
import me.sysavan.calendar.R

/**
 * kind 0 expects a Set and shows its size as the toolbar title. Other kinds expect a time in
 * milliseconds as a Number (the "add for today" row passes today) and open the event editor there.
 */
class EventsSelectionListener(val fragment: EventsFragment, val kind: Int) : (Any) -> Unit {
    override fun invoke(value: Any) {
        when (kind) {
            0 -> {
                val len = (value as Set<Any>).size
                fragment.binding.toolbarAction.title = len.toString()
            }

            else -> {
                val timeMillis = (value as Number).toLong()
                // The editor is opened from the block passed to the permission request.
                fragment.requestCalendarPermissionAndRun(
                    fragment.getString(R.string.permission_message_edit),
                    OpenEditEventAction(timeMillis, fragment, 0)
                )
            }

        }
    }
}
