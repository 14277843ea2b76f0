package pay

/**
 * Posted on the event bus when what the calendar shows changed (cards, marks, settings); the
 * calendar page reloads.
 */
class CalendarChangedEvent
