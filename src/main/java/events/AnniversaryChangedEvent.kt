package events

/** Event-bus message: anniversaries changed, so lists that show them reload. */
class AnniversaryChangedEvent
