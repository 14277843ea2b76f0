package pay

/**
 * Posted on the event bus when a duty plan was saved while the duty assistant is on; duty views
 * reload.
 */
class DutyAssistantEvent
