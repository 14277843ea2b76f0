/*
 * Adapts an export callback into a three-argument function: mode 0 forwards the events and
 * optional copy range to onShareEvents, and any other mode forwards them to onSaveEvents.
 */
package me.sysavan.calendar.ui.settings

import me.sysavan.calendar.data.CalendarInfo

class EventActionFunction(
    private val mode: Int,
    private val receiver: ExportDurationDialogFragment.Callback
) : Function3<List<CalendarInfo>, Long?, Long?, Unit> {
    override fun invoke(events: List<CalendarInfo>, startMillisForCopy: Long?, endMillisForCopy: Long?) {
        when (mode) {
            0 -> receiver.onShareEvents(events, startMillisForCopy, endMillisForCopy)
            else -> receiver.onSaveEvents(events, startMillisForCopy, endMillisForCopy)
        }
    }
}
