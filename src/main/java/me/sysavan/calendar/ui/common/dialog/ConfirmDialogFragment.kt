/*
 * Asks a yes/no question and reports the answer to the parent's ConfirmListener. create stores the
 * text and an integer type in the arguments. The type is echoed back through onConfirm so a parent
 * can tell which confirmation returned. Both buttons call the parent and then dismiss.
 */
package me.sysavan.calendar.ui.common.dialog

import android.content.DialogInterface
import android.app.Dialog
import app.dialog.ConfirmDialogFactory
import android.os.Bundle
import androidx.core.os.bundleOf
import app.dialog.ConfirmListener
import me.sysavan.base.BaseDialogFragment
import me.sysavan.calendar.R

/**
 * Yes/no dialog whose parent fragment must implement ConfirmListener, or the callback getter
 * throws UnknownError.
 */
class ConfirmDialogFragment : BaseDialogFragment() {

    companion object {
        // The cancel button (also DialogFragmentClickListener's).
        @JvmStatic
        fun onCancelClick(fragment: ConfirmDialogFragment, dialogInterface: DialogInterface, which: Int) = with(fragment) {
            // Cancel also tells the parent, unlike the listener-less cancel buttons in the other
            // dialogs here.
            callback.onCancel()
            dismissAllowingStateLoss()
        }

        // The confirm button (also ConfirmDutyDayClickListener's).
        @JvmStatic
        fun onConfirmClick(fragment: ConfirmDialogFragment, type: Int, dialogInterface: DialogInterface, which: Int) = with(fragment) {
            // The type read in onCreateDialog is passed back so one parent can tell apart several
            // confirm dialogs.
            callback.onConfirm(type)
            dismissAllowingStateLoss()
        }

        @JvmStatic
        fun newInstance(type: Int, text: String?): ConfirmDialogFragment = ConfirmDialogFactory.createConfirmDialog(type, text)

        /**
         * When no type is given it defaults to 0, the same value a missing argument reads as.
         */
        fun create(text: String?, type: Int = 0): ConfirmDialogFragment {
            return ConfirmDialogFragment().apply {
                arguments = bundleOf(
                    "text" to text,
                    "type" to type
                )
            }
        }
    }

    private val callback: ConfirmListener
        get() = parentFragment as? ConfirmListener ?: throw UnknownError()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val bundle = requireArguments()
        val text = bundle.getString("text")
        val type = bundle.getInt("type")
        val builder = createDialog(context)
        // Text shorter than 35 characters becomes the title, and longer text becomes the message.
        // For example, "Delete event?" (13 characters) is a title. Null text counts as length 0,
        // so it takes the title branch with a null title.
        if (text.orEmpty().count() < 35) builder.setTitle(text)
        else builder.setMessage(text)

        return builder.setPositiveButton(R.string.confirm) { dialogInterface, which -> onConfirmClick(this, type, dialogInterface, which) }
            .setNegativeButton(R.string.cancel) { dialogInterface, which -> onCancelClick(this, dialogInterface, which) }
            .create()
    }
}
