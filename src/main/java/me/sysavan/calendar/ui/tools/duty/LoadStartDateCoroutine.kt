package me.sysavan.calendar.ui.tools.duty

import android.content.Context
import clock.utcTodayCalendar
import dialogs.showDatePicker
import formatting.formatDate
import utils.utcZone
import java.util.Date

suspend fun loadStartDate(fragment: AddDutyInfoDialogFragment, context: Context) {
    // Defaults to today in UTC when no start date is set.
    val default = fragment.startDate ?: utcTodayCalendar.timeInMillis
    val timeInMillis = showDatePicker(fragment, default, false)
    // A null result from the picker keeps the previous start date.
    fragment.startDate = timeInMillis ?: fragment.startDate
    fragment.binding.tvStartDate.text = fragment.startDate?.let { Date(it).formatDate(context, utcZone) }
}
