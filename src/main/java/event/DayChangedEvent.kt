package event

/** Posted on the event bus when the date has changed (time receiver, hourly check on resume). */
class DayChangedEvent
