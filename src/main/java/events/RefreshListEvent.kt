package events

/** Event-bus message: a list redraws its rows from the data it holds. */
class RefreshListEvent
