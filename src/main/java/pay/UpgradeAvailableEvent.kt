package pay

/**
 * Posted on the event bus when the upgrade check found a newer release; the main screen offers it.
 */
class UpgradeAvailableEvent
