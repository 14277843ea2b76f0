package tracker

/** Where an [EventTracker] hands the events it tracks. */
interface EventSender {
    fun sendEvent(context: String?, eventId: String?)
}
