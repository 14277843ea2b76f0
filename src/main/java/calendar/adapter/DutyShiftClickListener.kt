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
     * owner.source must implement DutyShiftEditListener. kinds 0–4 map to delete, color, start
     * time, end time and name.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> (owner.source as DutyShiftEditListener).delete(position, shift)
            1 -> (owner.source as DutyShiftEditListener).pickColor(position, shift)
            2 -> (owner.source as DutyShiftEditListener).pickStartTime(position, shift)
            3 -> (owner.source as DutyShiftEditListener).pickEndTime(position, shift)
            4 -> (owner.source as DutyShiftEditListener).editName(position, shift)
            else -> (owner.source as DutyShiftEditListener).editIcon(position, shift, view)
        }
    }
}
