/*
 * Shows a tip dialog about editing widgets, with an image chosen by the current theme and a single
 * "got it" button. The button clears the behaviorSettings.widgetEditTip flag. Any dismissal
 * finishes the hosting activity and removes its task.
 */
package me.sysavan.calendar.ui.common.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import calendar.AppSettings
import me.sysavan.base.BaseDialogFragment
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.DialogFragmentFeatureBinding
import theme.DarkTheme
import theme.ThemeManager

class EditWidgetTipDialogFragment : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // With cancel turned off, back presses and outside taps do not close the dialog, so the
        // button is the normal way out.
        isCancelable = false
        val binding = DialogFragmentFeatureBinding.inflate(
            LayoutInflater.from(context),
            null, false
        )
        binding.run {
            ivImg.setImageResource(
                if (ThemeManager.currentTheme is DarkTheme) R.drawable.ic_edit_widget_dark
                else R.drawable.ic_edit_widget
            )
            tvMessage.setText(R.string.feature_widget_edit_message)
        }
        return createDialog(context).apply {
            setView(binding.root)
            setTitle(R.string.feature_widget_edit_title)
            setPositiveButton(R.string.got_it) { dialogInterface, which -> onConfirmClick(dialogInterface, which) }
        }.create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The dialog's activity exists only to show this tip, so closing it ends the task.
        // activity is null once the fragment is detached, and then nothing happens.
        activity?.finishAndRemoveTask()
    }

    companion object {
        // The button (also ToolsDialogClickListener's).
        @JvmStatic
        fun onConfirmClick(dialogInterface: DialogInterface, which: Int) {
            // Turning the flag off is the only effect of the button.
            AppSettings.behaviorSettings.widgetEditTip = false
        }
    }
}
