package me.sysavan.calendar.ui.tools.duty

import android.content.Context
import android.text.format.DateUtils
import clock.utcTodayCalendar
import dialogs.showDatePicker
import formatting.formatDate
import utils.utcZone
import java.util.Date

suspend fun loadEndDate(fragment: AddDutyInfoDialogFragment, context: Context) {
    // Defaults to 30 days after the start date, or after today in UTC when there is none.
    val defaultEnd = (fragment.startDate ?: utcTodayCalendar.timeInMillis) + DateUtils.DAY_IN_MILLIS * 30
    val default = fragment.endDate ?: defaultEnd
    // Assigned directly, so a null from the picker clears endDate.
    fragment.endDate =
        showDatePicker(fragment, default, true)
    fragment.binding.tvEndDate.text = fragment.endDate?.let { Date(it).formatDate(context, utcZone) }
}
