/*
 * Time-picker callback for the commute dialog: mode 0 writes the picked hour and minute into the
 * start time, and any other mode writes them into the end time. Both paths edit the fragment's
 * shared calendar, copy its millis into startDate or endDate, and then refresh the matching label.
 */
package me.sysavan.calendar.ui.tools

import android.content.Context
import app.device.CalendarHelper
import app.util4.CommonUtils
import me.sysavan.calendar.databinding.DialogFragmentCommuteTimeBinding

class CommuteTimeSetter(
    val fragment: CommuteTimeDialogFragment,
    val binding: DialogFragmentCommuteTimeBinding,
    val context: Context,
    val mode: Int
) : (Int, Int) -> Unit {
    override fun invoke(hourOfDay: Int, minute: Int) {
        when (mode) {
            0 -> {
                // Both modes share fragment.calendar, so it still holds whatever the last mode set
                // there. The millis copy below must come after both setters.
                fragment.calendar.run {
                    CalendarHelper.setHour(this, hourOfDay)
                    CalendarHelper.setMinute(this, minute)
                }
                fragment.startDate.time = fragment.calendar.timeInMillis
                binding.tvStartTime.text =
                    CommonUtils.formatTimeInDefaultZone(fragment.startDate, context)
            }

            else -> {
                fragment.calendar.run {
                    CalendarHelper.setHour(this, hourOfDay)
                    CalendarHelper.setMinute(this, minute)
                }
                fragment.endDate.time = fragment.calendar.timeInMillis
                binding.tvEndTime.text =
                    CommonUtils.formatTimeInDefaultZone(fragment.endDate, context)
            }
        }
    }
}
