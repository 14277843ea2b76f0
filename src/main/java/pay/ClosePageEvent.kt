package pay

/**
 * Posted on the event bus when the share-image page closes.
 */
class ClosePageEvent
