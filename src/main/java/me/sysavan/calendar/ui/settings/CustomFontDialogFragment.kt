/*
 * Shows a two-item list dialog: choose a font file or reset to the system default. Each click is
 * forwarded to the parent fragment, which must implement FontSelectionListener, and the dialog
 * then closes.
 */
package me.sysavan.calendar.ui.settings

import android.content.DialogInterface
import android.app.Dialog
import android.os.Bundle
import me.sysavan.base.BaseDialogFragment
import me.sysavan.calendar.R

class CustomFontDialogFragment : BaseDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val dialog = createDialog(context)
            .setItems(
                arrayOf(
                    getString(R.string.select_a_file),
                    getString(R.string.reset_to_system_default)
                )
            ) { dialogInterface, i -> onDialogItemClick(this, dialogInterface, i) }
        return dialog.create()
    }

    /**
     * The cast runs on every call, so the dialog works only as a child of a fragment implementing
     * FontSelectionListener.
     */
    private fun getCallback(): FontSelectionListener {
        return parentFragment as FontSelectionListener
    }

    companion object {
        // The list's click handler (also DialogFragmentClickListener's).
        @JvmStatic
        fun onDialogItemClick(fragment: CustomFontDialogFragment, dialogInterface: DialogInterface, i: Int) = with(fragment) {
            // Item 0 selects a file; any other index resets.
            if (i == 0) {
                getCallback().selectFont()
            } else {
                getCallback().resetFont()
            }
            // dismissAllowingStateLoss closes the dialog even if the state has already been saved.
            dismissAllowingStateLoss()
        }
    }
}
