package events

/**
 * Posted on the event bus when anniversaries changed; the pages that list them drop their cached
 * groups and reload.
 */
class AnniversaryChangedEvent
