/*
 * Suspends until the date picker closes. A null result leaves everything unchanged, while a picked
 * date updates endDate, its label and the rule.
 */
package me.sysavan.calendar.ui.common.fragments

import app.device.displayDateOf
import app.dialog.DialogHelper
import java.util.Date

/**
 * 结束时间更新
 */
suspend fun CustomRepeatFragment.updateEndDate() {
    val newDate = DialogHelper.showDatePicker(this, getRequireEndDate().time, false)
    if (newDate != null) {
        endDate = Date(newDate)
        binding.tvEndDate.text = displayDateOf(getRequireEndDate())
        refreshRRule()
    }
}
