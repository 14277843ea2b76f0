package pay

/**
 * Posted on the event bus when the stored premium flag changes; screens then redraw what premium
 * unlocks.
 */
class PurchaseChangedEvent
