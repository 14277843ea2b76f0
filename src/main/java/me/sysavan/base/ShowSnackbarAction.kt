/*
 * Function object that shows a short Snackbar on the fragment's binding root, with one action
 * button whose clicks go to the given listener.
 */
package me.sysavan.base

import android.view.View
import com.google.android.material.snackbar.Snackbar

class ShowSnackbarAction(
    val fragment: BaseFragment<*, *>,
    val message: String,
    val actionText: String,
    val listener: View.OnClickListener
) : () -> Unit {
    override fun invoke() {
        Snackbar.make(fragment.binding.root, message, Snackbar.LENGTH_SHORT)
            .setAction(actionText, listener)
            .show()
    }
}
