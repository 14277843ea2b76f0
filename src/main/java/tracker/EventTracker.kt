package tracker

/** The app's event tracker: the events it tracks go to its sender. */
class EventTracker private constructor() {

    @Volatile
    private var sender: EventSender? = null

    fun setSender(sender: EventSender?) {
        this.sender = sender
    }

    companion object {
        private val instance = EventTracker()

        @JvmStatic
        fun getInstance(): EventTracker = instance
    }
}
