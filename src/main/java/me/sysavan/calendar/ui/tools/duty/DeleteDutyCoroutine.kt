/*
 * Asks for confirmation and deletes the duty info shown on the current pager page only if the user
 * agrees.
 */
package me.sysavan.calendar.ui.tools.duty

import app.dialog.DialogHelper
import me.sysavan.calendar.R

class DeleteDutyCoroutine(
    private val fragment: DutyAssistantFragment,
) {
    suspend fun run() {
        val msg = fragment.getString(R.string.message_delete_duty)
        val yes = DialogHelper.showAlert(fragment.requireContext(), msg)

        if (yes) {
            // The pager's current position is the index passed to the view model.
            val currentPosition = fragment.binding.viewPagerInfos.currentItem
            fragment.viewModel.deleteDutyInfo(currentPosition)
        }
    }
}
