package pay

/**
 * Posted on the event bus when the add-item sheet closes; the events list reloads on it.
 */
class PaymentStateEvent
