package me.sysavan.calendar.ui.calendar

/**
 * The parent of a RecentCountdownCountDialogFragment, told when the count of recent countdowns
 * shown on the calendar tab has been saved.
 */
interface ExportResultCallback {
    fun onRecentCountdownUpdate()
}
