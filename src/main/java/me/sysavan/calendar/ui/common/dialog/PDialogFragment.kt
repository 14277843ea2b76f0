/*
 * Shows a fixed title-and-message alert whose upgrade button forwards to a premium listener found
 * at click time. The positive button calls onBuyPremiumClick, which reads callback. So a host
 * without PremiumListener fails only when the button is pressed, not when the dialog is built.
 * newInstance only attaches the given bundle, and onCreateDialog reads no arguments.
 */
package me.sysavan.calendar.ui.common.dialog

import android.content.DialogInterface
import android.app.Dialog
import android.os.Bundle
import app.dialog.PremiumListener
import me.sysavan.base.BaseDialogFragment
import me.sysavan.calendar.R

class PDialogFragment : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val builder = createDialog(context)
            .setTitle(R.string.notif)
            .setMessage(getString(R.string.need_premium))
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.upgrade_premium) { dialogInterface, which -> onBuyPremiumClick(this, dialogInterface, which) }
        return builder.create()
    }

    /**
     * Resolved on each read. The hosting activity is preferred, then the parent fragment. If
     * neither implements PremiumListener, a RuntimeException is thrown.
     */
    private val callback: PremiumListener
        get() {
            val host = activity
            if (host is PremiumListener) {
                return host
            }

            val p = parentFragment
            if (p is PremiumListener) {
                return p
            }

            throw RuntimeException()
        }

    companion object {
        // The upgrade button (also DialogFragmentClickListener's).
        @JvmStatic
        fun onBuyPremiumClick(fragment: PDialogFragment, dialogInterface: DialogInterface, which: Int) = with(fragment) {
            callback.buyPremium()
        }

        @JvmStatic
        fun newInstance(arguments: Bundle): PDialogFragment = PDialogFragment().also { it.arguments = arguments }
    }
}
