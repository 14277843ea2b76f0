/*
 * Immutable alert timing and state for a calendar event, plus a mutable flag.
 */
package me.sysavan.calendar.data

data class SystemCalendarAlert(
    val id: Long? = null, val eventId: Long,
    val begin: Long, val end: Long, val alarmTime: Long,
    val state: Int, val minutes: Int
) {
    /**
     * Because this is declared in the body, it is left out of equals, hashCode, toString and copy.
     */
    var alarmReminder = false
}
