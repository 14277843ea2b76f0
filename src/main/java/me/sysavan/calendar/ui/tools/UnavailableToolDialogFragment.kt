/*
 * Alert dialog telling the user a tool is unavailable. Its Later button dismisses it, and its OK
 * button has no listener of its own.
 */
package me.sysavan.calendar.ui.tools

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import me.sysavan.base.BaseDialogFragment
import me.sysavan.calendar.R

class UnavailableToolDialogFragment : BaseDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = createDialog(requireContext()).apply {
        setTitle(R.string.dialog_title_unavailable_tool)
        setMessage(R.string.dialog_msg_unavailable_tool)
        setNegativeButton(R.string.dialog_btn_later) { _, _ ->
            requireActivity()
            // dismissAllowingStateLoss avoids an exception if the click arrives after the host has
            // saved its state.
            dismissAllowingStateLoss()
        }
        setPositiveButton(R.string.btn_ok, null)
    }.create()

    companion object {
        private const val scenes = "available_tool"

        /** Static form of the Later button's handler, for DialogFragmentClickListener. */
        @JvmStatic
        fun onNegativeButtonClick(fragment: UnavailableToolDialogFragment, dialog: DialogInterface, which: Int) {
            fragment.requireActivity()
            fragment.dismissAllowingStateLoss()
        }
    }
}
