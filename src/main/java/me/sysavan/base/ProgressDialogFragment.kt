/*
 * Shows a non-cancelable alert dialog with a loading indicator in the current theme's primary
 * colour and a message read from the arguments, falling back to the waiting string when the
 * message is blank. setMessage changes the text of a dialog already on screen and also rewrites
 * the arguments, so a recreated dialog shows the latest message.
 */
package me.sysavan.base

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.util4.ColorUtils2 as ColorHelper
import me.sysavan.base.databinding.DialogFragmentProgressBinding
import me.sysavan.base.extension.createAlertDialogBuilder
import theme.ThemeManager

class ProgressDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ctx = requireContext()
        val builder = createAlertDialogBuilder(ctx)
        val dialogBinding = DialogFragmentProgressBinding.inflate(LayoutInflater.from(ctx))
        val theme = ThemeManager.currentTheme
        val primaryColor = theme.primaryColor
        // The indicator uses the primary colour plus two translucent variants of it.
        dialogBinding.loading.setIndicatorColor(
            primaryColor, ColorHelper.withAlpha(
                primaryColor, 70
            ), ColorHelper.withAlpha(primaryColor, 30)
        )
        // requireArguments throws when no arguments were set; BaseFragment.showProgress always
        // sets them under this same key.
        requireArguments().getString(MESSAGE).let {
            if (it.isNullOrBlank()) {
                dialogBinding.tvMessage.text = getString(R.string.waiting)
            } else {
                dialogBinding.tvMessage.text = it
            }
        }
        builder.setView(dialogBinding.root)
        // Both the fragment and the dialog are marked non-cancelable, so back presses and outside
        // taps do not close it.
        this.isCancelable = false
        builder.setCancelable(false)
        return builder.create()
    }

    fun setMessage(message: String?) {
        arguments = Bundle().apply { putString(MESSAGE, message) }
        val dialog = dialog
        if (dialog is AlertDialog) {
            // Before the dialog's content exists, this finds nothing and the text comes from the
            // rewritten arguments instead.
            dialog.findViewById<TextView>(R.id.tv_message)?.run {
                if (message.isNullOrBlank()) {
                    text = getString(R.string.waiting)
                } else {
                    text = message
                }
            }
        }
    }

    companion object {
        private const val MESSAGE = "message"
    }
}
