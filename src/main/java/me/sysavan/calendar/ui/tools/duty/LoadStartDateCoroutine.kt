/*
 * Asks for a duty start date with a date picker, stores it in the fragment's startDate and shows
 * it formatted in UTC.
 */
package me.sysavan.calendar.ui.tools.duty

import android.content.Context
import app.calendar.DateConstants.utcTodayCalendar
import app.dialog.showDatePicker
import app.util4.formatDateWithLayout as formatDate
import app.recurrence.CalendarUtils.utcZone
import java.util.Date

suspend fun loadStartDate(fragment: AddDutyInfoDialogFragment, context: Context) {
    // If no start date is set, the picker opens on today's date in UTC.
    val default = fragment.startDate ?: utcTodayCalendar.timeInMillis
    val timeInMillis = showDatePicker(fragment, default, false)
    // A null result from the picker keeps the earlier start date instead of clearing it.
    fragment.startDate = timeInMillis ?: fragment.startDate
    fragment.binding.tvStartDate.text = fragment.startDate?.let { Date(it).formatDate(context, utcZone) }
}
