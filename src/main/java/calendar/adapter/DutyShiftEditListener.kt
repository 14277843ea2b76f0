/*
 * Each callback gets the shift row's position and its shift data; only editIcon also takes a view,
 * which it receives as an anchor.
 */
package calendar.adapter

import android.view.View
import me.sysavan.calendar.data.DutyShiftInfo

/**
 * What the shift rows (DutyShiftClickListener) report to the shift editor.
 */
interface DutyShiftEditListener {
    fun delete(position: Int, data: DutyShiftInfo)
    fun pickColor(position: Int, data: DutyShiftInfo)
    fun pickStartTime(position: Int, data: DutyShiftInfo)
    fun pickEndTime(position: Int, data: DutyShiftInfo)
    fun editName(position: Int, data: DutyShiftInfo)
    fun editIcon(position: Int, data: DutyShiftInfo, anchor: View)
}
