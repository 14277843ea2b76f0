/*
 * Holds one reminder for display and turns its time into text. Type 1 goes to a date-or-time
 * format and any other type goes to a clock time, while withAmPm adds a suffix span in a separate
 * size. Both private helpers read the device's default time zone or locale each time they are
 * called.
 */
package me.sysavan.calendar.data

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.format.DateFormat
import android.text.style.AbsoluteSizeSpan
import app.calendar.widget.CalendarUtils
import app.util4.CommonUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import me.sysavan.base.extension.DateFormats

/**
 * 显示提醒的数据对象
 */
data class AlarmDisplayItem(
    val title: String,
    val time: Long,
    val type: Int
) {
    fun formatTime(context: Context, withAmPm: Boolean = false): CharSequence {
        val date = Date(time)
        // Only type 1 is treated as a date, and every other value, including 0, takes the time
        // path.
        return if (type == 1)
            formatDate(context, date = date, withAmPm = withAmPm)
        else
            formatTime(context, date = date, withAmPm = withAmPm)
    }

    private fun formatDate(context: Context, date: Date, withAmPm: Boolean): CharSequence {
        return if (withAmPm) {
            // The zone-formatted time is appended straight after the date text at 24sp, with no
            // separator added here.
            SpannableStringBuilder(
                CommonUtils.formatDateOrTime(
                    date,
                    context,
                    TimeZone.getDefault()
                )
            )
                .append(
                    CommonUtils.formatTimeWithZone(
                        date,
                        context,
                        TimeZone.getDefault()
                    ),
                    AbsoluteSizeSpan(CalendarUtils.spToPx(24).toInt()),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
        } else SpannableStringBuilder(
            CommonUtils.formatDateOrTime(
                date,
                context,
                TimeZone.getDefault()
            )
        )
    }

    private fun formatTime(context: Context, date: Date, withAmPm: Boolean): CharSequence {
        // On 24-hour devices withAmPm is ignored and no marker is ever shown.
        return if (DateFormat.is24HourFormat(context))
            DateFormats.timeFormat.format(date)
        else if (withAmPm)
            // On a 12-hour device with withAmPm, 14:05 gives "02:05" followed by the locale's
            // marker, such as "PM", in a 16sp span with no separator.
            SpannableStringBuilder(SimpleDateFormat("hh:mm", Locale.getDefault()).format(date))
                .append(
                    SimpleDateFormat("a", Locale.getDefault()).format(date),
                    AbsoluteSizeSpan(
                        CalendarUtils.spToPx(16).toInt()
                    ),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
        else DateFormats.time12Format.format(date)
    }
}
