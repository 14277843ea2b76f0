package pay

/**
 * Posted on the event bus after a note was moved to another date; the agenda reloads.
 */
class PaymentEvent
