/*
 * A non-cancelable message dialog whose title and text come from the "title" and "text" arguments,
 * with one button that closes it.
 */
package me.sysavan.calendar.ui.common.dialog

import android.content.DialogInterface
import android.app.Dialog
import app.dialog.TipDialogFactory
import android.os.Bundle

import me.sysavan.base.BaseDialogFragment
import me.sysavan.calendar.R

class TipDialogFragment : BaseDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val bundle = requireArguments()
        val originTitle = bundle.getString("title")
        val originText = bundle.getString("text")
        val dialog = createDialog(context)
            .setTitle(originTitle)
            .setMessage(originText)
            .setPositiveButton(R.string.got_it) { dialogInterface, which -> onOkClick(this, dialogInterface, which) }
            .create()
        // Back presses and outside taps no longer dismiss the dialog, so onOkClick is the only way
        // out.
        isCancelable = false
        return dialog
    }

    companion object {
        // The button (also DialogFragmentClickListener's).
        @JvmStatic
        fun onOkClick(fragment: TipDialogFragment, dialogInterface: DialogInterface, which: Int) = with(fragment) {
            // Allowing state loss lets the click close the dialog even after the host has saved
            // its state.
            dismissAllowingStateLoss()
        }

        /**
         * The arguments are taken text first and then title.
         */
        @JvmStatic
        fun newInstance(text: String?, title: String?): TipDialogFragment = TipDialogFactory.createTipDialog(text, title)
    }
}
