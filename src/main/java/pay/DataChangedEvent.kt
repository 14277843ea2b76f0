package pay

/**
 * Posted on the event bus after a note or an anniversary was saved or deleted; the calendar page
 * reloads what it shows of them.
 */
class DataChangedEvent
