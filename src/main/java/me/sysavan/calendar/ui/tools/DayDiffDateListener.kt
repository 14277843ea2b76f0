/*
 * Date-picker result handler for the day-difference screen: mode 0 updates the first date and its
 * label, and other modes update the second. Both then recompute the difference and save state.
 */
package me.sysavan.calendar.ui.tools

import android.view.View
import app.util4.CommonUtils
import java.util.Calendar

class DayDiffDateListener(
    val calendar: Calendar,
    val fragment: DayDiffCalculateFragment,
    val view: View,
    val mode: Int
) : (Long) -> Unit {
    override fun invoke(timeInMillis: Long) {
        when (mode) {
            0 -> {
                // The label below is formatted from fragment.date0, not from calendar, so the new
                // millis show only when calendar is that same object.
                calendar.timeInMillis = timeInMillis
                fragment.binding.tvDate0.text =
                    CommonUtils.formatDateWithLayout(fragment.date0.time, view.context, calendar.timeZone)
                fragment.calculateDiff()
                fragment.saveState()
            }

            else -> {
                calendar.timeInMillis = timeInMillis
                fragment.binding.tvDate1.text =
                    CommonUtils.formatDateWithLayout(fragment.date1.time, view.context, calendar.timeZone)
                fragment.calculateDiff()
                fragment.saveState()
            }
        }
    }
}
