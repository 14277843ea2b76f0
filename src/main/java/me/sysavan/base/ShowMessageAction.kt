/*
 * Function object that, when invoked, shows a short message from a fragment. Kind 0 gives a
 * Snackbar on the binding root, and any other kind gives a Toast.
 */
package me.sysavan.base

import android.widget.Toast
import com.google.android.material.snackbar.Snackbar

class ShowMessageAction(val fragment: BaseFragment<*, *>, val message: String, val kind: Int) :
    () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                Snackbar.make(fragment.binding.root, message, Snackbar.LENGTH_SHORT).show()
            }
            else -> {
                Toast.makeText(fragment.activity, message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
