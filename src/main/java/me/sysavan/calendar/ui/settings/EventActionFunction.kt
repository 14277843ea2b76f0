package me.sysavan.calendar.ui.settings

class EventActionFunction(
    private val mode: Int,
    private val receiver: AlmanacDelegate
) : Function3<List<Any?>, Long?, Long?, Unit> {
    override fun invoke(events: List<Any?>, startMillisForCopy: Long?, endMillisForCopy: Long?) {
        // Mode 0 shares and any other mode saves. Both pass the nullable copy range through
        // unchanged.
        when (mode) {
            0 -> receiver.onShareEvents(events, startMillisForCopy, endMillisForCopy)
            else -> receiver.onSaveEvents(events, startMillisForCopy, endMillisForCopy)
        }
    }
}
