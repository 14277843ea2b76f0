package event

/**
 * Posted on the event bus after duty plans were imported.
 */
class DutyPlanChangedEvent
