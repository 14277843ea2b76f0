package me.sysavan.calendar.data

import androidx.annotation.StringRes
import app.util.AppUtils

/**
 * One choice of shape for the event marks in the calendar: type is the value kept as the
 * eventMarkShape setting, textRes the string resource of its name.
 */
class CalendarEventMark(val type: Int, @StringRes val textRes: Int) {
    val text: String
        get() = AppUtils.context.getString(textRes)
}
