/*
 * Asks the user to confirm deleting all events. The positive button reports the choice to the
 * parent fragment and then dismisses the dialog; the negative button only closes it.
 */
package me.sysavan.calendar.ui.events

import android.app.Dialog
import android.os.Bundle
import me.sysavan.base.BaseDialogFragment
import me.sysavan.calendar.R

class EventsDeleteDialogFragment : BaseDialogFragment() {
    /**
     * The parent fragment must implement DeleteAllConfirmListener, or the cast throws when the button is pressed.
     */
    private val callback: DeleteAllConfirmListener
        get() = parentFragment as DeleteAllConfirmListener

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return with(createDialog(requireContext())) {
            setTitle(R.string.dlg_title_delete_event)
            setMessage(R.string.message_delete_all_events)
            setNegativeButton(R.string.btn_cancel, null)
            setPositiveButton(R.string.dlg_title_delete_event) { _, _ ->
                callback.onDeleteAllConfirm()
                // dismissAllowingStateLoss lets the dialog close even if the fragment's state has
                // already been saved.
                dismissAllowingStateLoss()
            }
            create()
        }
    }

    interface Callback {
        fun onDeleteAllConfirm()
    }

    companion object {
    }
}
