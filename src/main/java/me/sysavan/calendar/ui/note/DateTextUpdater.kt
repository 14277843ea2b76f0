/*
 * Lets the user choose a new date for the fragment's calendar with a date picker. It writes the
 * choice into that calendar and shows it in the date field, formatted in the calendar's own time
 * zone.
 */
package me.sysavan.calendar.ui.note

import app.device.WidgetUtils
import app.dialog.showDatePicker

class DateTextUpdater(private val fragment: NoteMergeFragment) {
    suspend fun update() {
        val date = fragment.date
        val currentTimeInMillis = fragment.date.timeInMillis
        val newTimeInMillis = showDatePicker(
            fragment, currentTimeInMillis, false
        )
        // A dismissed picker gives null, so the calendar keeps its current time.
        val newDate = if (newTimeInMillis != null) {
            newTimeInMillis
        } else {
            fragment.date.timeInMillis
        }
        date.timeInMillis = newDate
        fragment.binding.tvDate.text =
            WidgetUtils.formatDateInZone(fragment.date.time, fragment.date.timeZone)
    }
}
