/*
 * Lets the user choose an end date for the duty info, reports it to the fragment's callback,
 * refreshes the end-date label and marks the form as changed.
 */
package me.sysavan.calendar.ui.tools.duty

import app.dialog.DialogHelper

class EndDatePickCoroutine(
    private val fragment: DutyInfoFragment,
) {
    suspend fun run() {
        val info = fragment.dutyInfo
        // defaults to 30 days after the start date
        val oldDate = info.endDate ?: (info.startDate + 2592000000L)
        val date = DialogHelper.showDatePicker(fragment, oldDate, true)
        // Unlike the start-date picker, a null picker result is stored as is, so the end date can
        // become empty.
        info.endDate = date

        fragment.callback.onEndDateSelected(fragment.dutyInfo.endDate)
        fragment.binding.tvEndDate.text = fragment.formatEndDate()
        fragment.changed = true
    }
}
