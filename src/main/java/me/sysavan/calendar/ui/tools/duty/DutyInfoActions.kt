/*
 * Runs one of four actions on a DutyInfoFragment, chosen by the id fixed at construction: testing
 * whether a number is in the fragment's selected collection, handling a chosen shift, setting up
 * an edit-shift item binding, or refreshing shifts for a date.
 */
package me.sysavan.calendar.ui.tools.duty

import app.calendar.widget.CalendarUtils
import app.calendar2.ClickDispatcher
import me.sysavan.calendar.data.DutyShiftInfo
import me.sysavan.calendar.databinding.ItemEditDutyShiftBinding
import java.util.Date

class DutyInfoActions(private val fragment: DutyInfoFragment, private val id: Int) :
    Function1<Any?, Any> {

    override fun invoke(p1: Any?): Any {
        return when (this.id) {
            0 -> fragment.selected.contains((p1 as Number).toInt())

            1 -> fragment.doShiftSelected(p1 as DutyShiftInfo)

            2 -> (p1 as ItemEditDutyShiftBinding).run {
                val padding = CalendarUtils.toPixelsFloat(8).toInt()
                layoutEdit.setPadding(padding, padding, padding, padding)

                root.setOnClickListener(ClickDispatcher(fragment, 18))
            }

            else -> fragment.refreshDutyShifts(p1 as Date)
        }
    }
}
