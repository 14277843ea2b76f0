package pay

/**
 * Posted on the event bus when the main tabs were edited or their visibility changed; the main
 * screen rebuilds its tabs.
 */
class TabsChangedEvent
