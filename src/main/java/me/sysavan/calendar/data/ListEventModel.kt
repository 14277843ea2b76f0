package me.sysavan.calendar.data

/**
 * An entry of the event list (an event, a recurring instance or an empty period): its position,
 * start date in milliseconds, the days it spans and its length in minutes.
 */
interface ListEventModel {
    val index: Int
    val date: Long
    val dateCount: Int
    val durationInMinutes: Int
}
