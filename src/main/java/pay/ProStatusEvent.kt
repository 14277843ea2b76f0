package pay

/**
 * Posted by the premium page when the licence check finds the device premium; [fromPurchase]
 * tells whether a payment made on the page led to it.
 */
class ProStatusEvent(val fromPurchase: Boolean)
