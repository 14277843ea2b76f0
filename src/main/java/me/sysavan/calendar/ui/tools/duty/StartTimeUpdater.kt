/*
 * Opens a time picker for a shift's start time, stores the picked value on the shift and redraws
 * the shift list.
 */
package me.sysavan.calendar.ui.tools.duty

import java.util.Calendar
import me.sysavan.calendar.data.DutyShiftInfo
import app.device.getHour
import app.dialog.DialogHelper

class StartTimeUpdater(
    private val shift: DutyShiftInfo,
    private val fragment: EditShiftFragment,
) {
    suspend fun run() {
        val now = Calendar.getInstance()
        // With no start time set, the picker opens at the current hour times 100, with minutes
        // dropped, so 14:37 gives 1400.
        val defTime = shift.startTime ?: (now.getHour() * 100)
        val time = DialogHelper.showTimePicker(fragment, defTime)
        shift.startTime = time

        val adapter = fragment.binding.list.adapter
        // Every row is redrawn, because the adapter is not told which shift changed.
        adapter?.notifyDataSetChanged()
    }
}
