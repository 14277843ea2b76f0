package events

/** Posted on the event bus when the content the calendar page shows changed; the page reloads. */
class ContentChangedEvent
