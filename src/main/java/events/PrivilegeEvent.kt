package events

/**
 * Posted on the event bus when the user's privileges change; [isVip] tells whether the pro entry
 * of the calendar page may show.
 */
class PrivilegeEvent(val isVip: Boolean)
