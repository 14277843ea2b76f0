/*
 * Asks for a duty end date with a date picker, stores the answer in the fragment's endDate and
 * shows it in UTC.
 */
package me.sysavan.calendar.ui.tools.duty

import android.content.Context
import android.text.format.DateUtils
import app.calendar.DateConstants.utcTodayCalendar
import app.dialog.showDatePicker
import app.util4.formatDateWithLayout as formatDate
import app.recurrence.CalendarUtils.utcZone
import java.util.Date

suspend fun loadEndDate(fragment: AddDutyInfoDialogFragment, context: Context) {
    // With no end date yet, the picker opens 30 days after the start date, or 30 days after today
    // in UTC if there is no start date.
    val defaultEnd = (fragment.startDate ?: utcTodayCalendar.timeInMillis) + DateUtils.DAY_IN_MILLIS * 30
    val default = fragment.endDate ?: defaultEnd
    // The picker's result is assigned directly, so a null result clears endDate and the label
    // below.
    fragment.endDate =
        showDatePicker(fragment, default, true)
    fragment.binding.tvEndDate.text = fragment.endDate?.let { Date(it).formatDate(context, utcZone) }
}
