/*
 * Confirmation dialog for widget edit mode. Its open button calls the companion's onPositiveClick,
 * which runs open() on the fragment, and cancel has no listener. open() turns on the
 * widgetEditMode setting, refreshes all widgets and then sends the user to the home screen.
 */
package me.sysavan.calendar.ui.settings

import android.content.DialogInterface
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import calendar.AppSettings
import me.sysavan.base.BaseDialogFragment
import me.sysavan.calendar.R
import app.util.AppUtils

class WidgetEditModeDialogFragment : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context: Context = requireContext()
        val dialog = createDialog(context).apply {
            setTitle(R.string.widget_edit_mode_title)
            setMessage(R.string.widget_edit_mode_message)
            setPositiveButton(R.string.open) { dialogInterface, which -> onPositiveClick(this@WidgetEditModeDialogFragment, dialogInterface, which) }
            setNegativeButton(android.R.string.cancel, null)
        }
        return dialog.create()
    }

    private fun open() {
        AppSettings.behaviorSettings.widgetEditMode = true
        AppUtils.refreshAllWidgets(requireContext())
        // 回到桌面
        val intent = Intent(Intent.ACTION_MAIN)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addCategory(Intent.CATEGORY_HOME)
        // If no home activity can be started, the exception is swallowed. Edit mode and the widget
        // refresh have already taken effect by then.
        try {
            startActivity(intent)
        } catch (ignore: Exception) {
        }
    }

    companion object {
        // The open button (also DialogFragmentClickListener's).
        @JvmStatic
        fun onPositiveClick(fragment: WidgetEditModeDialogFragment, dialogInterface: DialogInterface, which: Int) = with(fragment) {
            open()
        }
    }
}
