package pay

/**
 * Posted on the event bus when the promotions list changed; the tools page reloads it.
 */
class PopularizeChangedEvent
