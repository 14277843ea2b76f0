package pay

/**
 * Posted on the event bus when the countdown groups' open or closed state changed (edited here or
 * brought by a sync); the countdown lists reload their groups.
 */
class GroupStatusChangedEvent
