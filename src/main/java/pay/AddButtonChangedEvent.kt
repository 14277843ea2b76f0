package pay

/**
 * Posted on the event bus when the add-button setting changed; the main screen redraws the button.
 */
class AddButtonChangedEvent
