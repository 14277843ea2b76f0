/*
 * Lets the user change the duty's start date, reports it to the fragment's callback, refreshes the
 * start-date label and marks the form as changed.
 */
package me.sysavan.calendar.ui.tools.duty

import app.dialog.DialogHelper

class StartDatePickCoroutine(
    private val fragment: DutyInfoFragment,
) {
    suspend fun run() {
        val info = fragment.dutyInfo
        val oldDate = info.startDate
        val date = DialogHelper.showDatePicker(fragment, oldDate, false)
        // A null picker result keeps the old value, so the start date never becomes null.
        info.startDate = date ?: oldDate

        fragment.callback.onStartDateSelected(fragment.dutyInfo.startDate)
        fragment.binding.tvStartDate.text = fragment.formatStartDate()
        fragment.changed = true
    }
}
