/*
 * Shows when a custom reminder will fire: it reads the day, hour and minute offsets from the
 * fragment's fields, subtracts them from the event time, and formats the result into the hint
 * text. As a no-argument function object, it can be run as a plain callback.
 */
package app.dialog

import android.content.Context
import android.text.format.DateFormat
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.DialogFragmentTimeCustomReminderBinding
import me.sysavan.calendar.ui.common.dialog.TimeCustomReminderFragment
import util.CommonUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

internal class ReminderTextUpdater(
    private val fragment: TimeCustomReminderFragment,
    private val binding: DialogFragmentTimeCustomReminderBinding,
    private val calendar: Calendar,
    private val timeMillis: Long,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // Reminder offset in minutes from the day, hour and minute fields
        val minutes = with(fragment) {
            // e.g. 1 day, 2 hours and 5 minutes give 1440 + 120 + 5 = 1565 minutes before the
            // event.
            binding.etDay.intVal() * 1440 + binding.etHour.intVal() * 60 + binding.etMinute.intVal()
        }

        // The shared calendar is reset to the event time on every call; without the reset,
        // repeated updates would subtract offsets cumulatively.
        calendar.timeInMillis = timeMillis
        calendar.add(Calendar.MINUTE, -minutes)

        // The pattern follows the Chinese or other layout and the 24- or 12-hour setting; month
        // names come from the default locale.
        val datePattern =
            if (CommonUtils.isChineseLocale(context)) {
                if (DateFormat.is24HourFormat(context)) {
                    "MMMdd'日'，HH:mm"
                } else {
                    "MMMdd'日'，hh:mmaa"
                }
            } else {
                if (DateFormat.is24HourFormat(context)) {
                    "MMM.dd, HH:mm"
                } else {
                    "MMM.dd, hh:mmaa"
                }
            }

        val time: String = SimpleDateFormat(datePattern, Locale.getDefault()).apply {
            timeZone = TimeZone.getDefault()
        }.format(calendar.time)

        binding.tvTime.text = fragment.getString(R.string.reminder_hint, time)
    }
}
