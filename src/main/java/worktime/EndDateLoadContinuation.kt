/*
 * Opens a date picker seeded with the fragment's end date; only a non-null result is stored and
 * shown formatted in the end-date label.
 */
package worktime

import app.dialog.DialogHelper
import me.sysavan.calendar.ui.tools.worktime.WorkTimeStatisticsFragment

suspend fun loadEndDate(fragment: WorkTimeStatisticsFragment) {
    DialogHelper.showDatePicker(
        fragment,
        fragment.endDate.timeInMillis,
        false
    )?.also {
        fragment.endDate.timeInMillis = it
        fragment.binding.tvEndDate.text =
            fragment.formatDate(fragment.endDate, fragment.requireContext())
    }
}
