package event

/** Posted on the event bus after the app theme (or dark mode) changed; themed views re-tint. */
class ThemeChangedEvent
