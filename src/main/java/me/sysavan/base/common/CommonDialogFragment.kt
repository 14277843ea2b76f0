/*
 * Builds its dialog from the message and button texts set on these fields; cancel has no listener,
 * so it only closes the dialog.
 */
package me.sysavan.base.common

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import me.sysavan.base.BaseDialogFragment

/** A message with a confirm and a cancel button; confirm runs [onConfirmClickListener]. */
class CommonDialogFragment : BaseDialogFragment() {
    var message: CharSequence? = null
    var confirm: CharSequence? = null
    var cancel: CharSequence? = null
    var onConfirmClickListener: DialogInterface.OnClickListener? = null

    /**
     * The fields are read only here, when the dialog is created, so they must be set before the
     * fragment is shown.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        createDialog(requireContext())
            .setMessage(message)
            .setPositiveButton(confirm, onConfirmClickListener)
            .setNegativeButton(cancel, null)
            .create()
}
