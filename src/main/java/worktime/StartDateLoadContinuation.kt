/*
 * Lets the user pick a new start date: the picker opens at the current start date, and a non-null
 * result updates both the field and its label.
 */
package worktime

import app.dialog.DialogHelper
import me.sysavan.calendar.ui.tools.worktime.WorkTimeStatisticsFragment

suspend fun loadStartDate(fragment: WorkTimeStatisticsFragment) {
    DialogHelper.showDatePicker(
        fragment,
        fragment.startDate.timeInMillis,
        false
    )?.also {
        fragment.startDate.timeInMillis = it
        fragment.binding.tvStartDate.text =
            fragment.formatDate(fragment.startDate, fragment.requireContext())
    }
}
