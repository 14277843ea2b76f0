package pay

/**
 * Posted on the event bus after an anniversary was added, edited or deleted; the calendar page
 * reloads its countdowns.
 */
class RefreshEvent
