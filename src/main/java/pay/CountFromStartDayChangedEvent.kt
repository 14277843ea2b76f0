package pay

/**
 * Posted on the event bus when the "count from the start day" setting changed, so day counts shown
 * elsewhere can be redrawn.
 */
class CountFromStartDayChangedEvent
