/*
 * Shows a two-item chooser for the selected day. The first item toggles edit mode through the view
 * model, and the second opens the per-day duty editor for that date. run() suspends until the list
 * dialog returns an index.
 */
package me.sysavan.calendar.ui.tools.duty

import android.os.Bundle
import app.dialog.DialogHelper
import me.sysavan.calendar.R
import app.device.CalendarHelper
import app.device.WidgetUtils

class DutyDayOptionsCoroutine(
    private val fragment: DutyAssistantFragment,
) {
    suspend fun run() {
        val date = WidgetUtils.formatCalendarDate(fragment.selectedCalendar)

        val options = arrayOf<CharSequence>(
            fragment.getString(R.string.btn_edit_mode),
            fragment.getString(R.string.btn_each_day_duty, date)
        )
        
        val index = DialogHelper.showListDialog(
            fragment.requireContext(),
            fragment.getString(R.string.title_select),
            options
        )

        // Any index other than 0 or 1 does nothing.
        when (index) {
            0 -> {
                // A null editMode value counts as off, so the first toggle turns edit mode on;
                // postValue delivers the change asynchronously.
                fragment.viewModel.editMode.postValue(fragment.viewModel.editMode.value != true)
            }

            1 -> {
                val dateInt = CalendarHelper.toDateInt(fragment.selectedCalendar)

                val args = Bundle()
                // The dialog reads the day back from the "date" argument in the integer form
                // produced by CalendarHelper.toDateInt.
                args.putInt("date", dateInt)
                val dialog = EditDutyDayDialogFragment()
                dialog.arguments = args
                dialog.show(fragment.childFragmentManager, null)
            }
        }
    }
}
