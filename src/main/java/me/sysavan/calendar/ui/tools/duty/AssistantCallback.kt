/*
 * A single observer function whose behaviour is chosen by kind. Kind 0 switches the fragment
 * between edit and view mode from a Boolean, kind 1 reloads the list for the selected year and
 * month, and any other kind reloads the calendar view.
 */
package me.sysavan.calendar.ui.tools.duty

import android.util.LruCache
import app.device.getMonthNumber
import app.device.getYear
import java.util.ArrayList

class AssistantCallback(
    private val fragment: DutyAssistantFragment,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        when (kind) {
            0 -> {
                // Each cast throws ClassCastException if the value does not have the type this
                // kind expects.
                it as Boolean
                if (it) {
                    fragment.toEditMode()
                } else {
                    fragment.toViewMode()
                }
            }
            1 -> {
                it as LruCache<*, *>
                fragment.refreshList(fragment.selectedCalendar.getYear(), fragment.selectedCalendar.getMonthNumber())
            }
            else -> {
                it as ArrayList<*>
                fragment.binding.calendarView.reloadData()
            }
        }
    }
}
