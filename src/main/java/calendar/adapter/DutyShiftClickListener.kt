/*
 * Routes a click on a duty shift row to the DutyShiftEditListener held in the owning
 * MultiTypeBindingAdapter's lambda. It passes along the position and shift fixed when the listener
 * was built.
 */
package calendar.adapter

import android.view.View
import app.adapter2.MultiTypeBindingAdapter
import me.sysavan.calendar.data.DutyShiftInfo

class DutyShiftClickListener(
    private val owner: MultiTypeBindingAdapter,
    private val position: Int,
    private val shift: DutyShiftInfo,
    private val kind: Int
) : View.OnClickListener {

    /**
     * owner.lambda must implement DutyShiftEditListener. kinds 0–4 map to delete, color, start
     * time, end time and name.
     */
    override fun onClick(view: View) {
        // Any kind outside 0–4, negatives included, reaches editIcon, the only call that also
        // receives the clicked view.
        when (kind) {
            0 -> (owner.lambda as DutyShiftEditListener).delete(position, shift)
            1 -> (owner.lambda as DutyShiftEditListener).pickColor(position, shift)
            2 -> (owner.lambda as DutyShiftEditListener).pickStartTime(position, shift)
            3 -> (owner.lambda as DutyShiftEditListener).pickEndTime(position, shift)
            4 -> (owner.lambda as DutyShiftEditListener).editName(position, shift)
            else -> (owner.lambda as DutyShiftEditListener).editIcon(position, shift, view)
        }
    }
}
