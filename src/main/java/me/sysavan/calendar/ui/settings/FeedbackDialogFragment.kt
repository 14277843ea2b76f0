/*
 * Shows a feedback dialog with one item; tapping it opens a QQ chat through openQqChat and
 * dismisses the dialog. The item handler lives in the companion as onFeedbackItemClicked so other
 * listeners can reuse it. The only button uses the platform cancel string with no listener, so it
 * just closes the dialog.
 */
package me.sysavan.calendar.ui.settings

import android.content.DialogInterface
import android.app.Dialog
import android.os.Bundle
import app.device.openQqChat
import me.sysavan.base.BaseDialogFragment
import me.sysavan.calendar.R

/**
 * 反馈对话框
 */
class FeedbackDialogFragment : BaseDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val dialog = createDialog(context)
        dialog.setTitle(R.string.custom_theme_feedback)
        val items = arrayOf(getString(R.string.qq_feedback_title))
        // Each tap runs the same handler, because the list has one entry and which is not read.
        dialog.setItems(items) { dialogInterface, which -> onFeedbackItemClicked(this, dialogInterface, which) }
        dialog.setPositiveButton(android.R.string.cancel, null)
        return dialog.create()
    }

    companion object {
        // The list's click handler (also DialogFragmentClickListener's).
        @JvmStatic
        fun onFeedbackItemClicked(fragment: FeedbackDialogFragment, dialogInterface: DialogInterface, which: Int) = with(fragment) {
            openQqChat()
            dismissAllowingStateLoss()
        }
    }
}
