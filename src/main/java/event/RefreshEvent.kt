package event

/** Posted on the event bus after an anniversary is saved or deleted, so the calendar reloads. */
class RefreshEvent
