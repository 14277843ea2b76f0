package event

/** Event-bus message of a granted reward, which the main screen subscribes to. */
class GetRewardEvent
