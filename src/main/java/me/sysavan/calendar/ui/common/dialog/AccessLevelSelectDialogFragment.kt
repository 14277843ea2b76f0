/*
 * Shows the three calendar access levels as a single-choice list and hands the tapped one to the
 * parent fragment. The caller passes the current level through create, and onCreateDialog reads it
 * back from the arguments to preselect a row. A tap runs onAccessLevelItemClick, which maps the
 * row to its access constant, notifies the parent and closes the dialog.
 */
package me.sysavan.calendar.ui.common.dialog

import android.content.DialogInterface
import android.app.Dialog
import android.os.Bundle
import android.provider.CalendarContract.Events
import androidx.core.os.bundleOf
import app.dialog.AccessLevelListener
import me.sysavan.base.BaseDialogFragment
import me.sysavan.calendar.R

/**
 * Single-choice dialog for an event's access level. The parent fragment must implement
 * AccessLevelListener, or the callback getter throws UnknownError.
 */
class AccessLevelSelectDialogFragment : BaseDialogFragment() {

    companion object {
        // The list's click handler (also MultiDialogClickListener's).
        @JvmStatic
        fun onAccessLevelItemClick(fragment: AccessLevelSelectDialogFragment, values: Array<Int>, dialog: DialogInterface, which: Int) {
            // options and values are parallel arrays, so the tapped row index picks the matching
            // constant; for example, row 2 gives Events.ACCESS_PRIVATE.
            fragment.callback.onAccessLevelSelected(values[which])
            // The parent is notified before the dismiss. The state-loss variant does not throw if
            // the host has already saved its state.
            fragment.dismissAllowingStateLoss()
        }

        /**
         * The level is stored in the arguments rather than a field, so onCreateDialog can still
         * read it after the fragment is recreated.
         */
        fun create(selectedAccessLevel: Int): AccessLevelSelectDialogFragment {
            return AccessLevelSelectDialogFragment().apply {
                arguments = bundleOf(
                    "access_level" to selectedAccessLevel
                )
            }
        }
    }

    private val callback: AccessLevelListener
        get() = parentFragment as? AccessLevelListener ?: throw UnknownError()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val builder = createDialog(context)
        val options = arrayOf(
            context.getString(R.string.access_default),
            context.getString(R.string.access_public),
            context.getString(R.string.access_private)
        )
        val values = arrayOf(
            Events.ACCESS_DEFAULT,
            Events.ACCESS_PUBLIC,
            Events.ACCESS_PRIVATE
        )
        // getInt returns 0 when the key is absent.
        val selectedAccessLevel = requireArguments().getInt("access_level")
        // indexOf gives -1 for a level that is not among the three listed, and the next line then
        // falls back to row 0, the default level.
        val selectedIndex = values.indexOf(selectedAccessLevel)
        builder.setSingleChoiceItems(options, if (selectedIndex >= 0) selectedIndex else 0) { dialog, which ->
            onAccessLevelItemClick(this, values, dialog, which)
        }
        return builder.create()
    }

}
