/*
 * Shows a list of event-mark options inside an alert dialog that has only a cancel button. The
 * list adapter is an EventMarkFunction built with this fragment. The parent fragment is reached
 * through callback, which casts it to EventMarkListener each time it is read.
 */
package me.sysavan.calendar.ui.settings

import android.content.Context
import android.view.LayoutInflater
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import me.sysavan.base.BaseDialogFragment
import me.sysavan.base.extension.setUpAdapter
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.DialogFragmentListBinding

class EventMarkDialogFragment : BaseDialogFragment() {
    override fun onCreateDialog(context: Context, dialog: MaterialAlertDialogBuilder) {
        dialog.setTitle(R.string.setting_mark_event_title)
        val binding = DialogFragmentListBinding.inflate(LayoutInflater.from(context))
        binding.list.setUpAdapter(EventMarkFunction(this, 1))
        dialog.setView(binding.root)
        dialog.setNegativeButton(R.string.common_cancel, null)
    }

    val callback: EventMarkListener
        get() {
            // The cast throws unless the parent fragment implements EventMarkListener.
            return parentFragment as EventMarkListener
        }

    /**
     * Declares no members; the parent is reached as EventMarkListener instead.
     */
    interface Callback

    companion object
}
