/*
 * Groups four duty-backup options; advanceReminder may be null.
 */
package me.sysavan.calendar.data

data class DutyBackupSettings(
    val enabled: Boolean,
    val showInCalendar: Boolean,
    val alarmReminder: Boolean,
    val advanceReminder: String?,
)
