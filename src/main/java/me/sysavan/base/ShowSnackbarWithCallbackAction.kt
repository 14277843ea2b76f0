/*
 * Shows the same action-button Snackbar as ShowSnackbarAction, and also registers a
 * Snackbar.Callback so the caller is told when the bar appears and is dismissed.
 */
package me.sysavan.base

import android.view.View
import com.google.android.material.snackbar.Snackbar

class ShowSnackbarWithCallbackAction(
    val fragment: BaseFragment<*, *>,
    val message: String,
    val actionText: String,
    val listener: View.OnClickListener,
    val callback: Snackbar.Callback
) : () -> Unit {
    override fun invoke() {
        Snackbar.make(fragment.binding.root, message, Snackbar.LENGTH_SHORT)
            .setAction(actionText, listener)
            .addCallback(callback)
            .show()
    }
}
