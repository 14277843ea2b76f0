/*
 * Shows a notice whose message is reward_result formatted with the amount argument, with one OK
 * button that only closes it. Without arguments or the amount key, the amount shown is 0.
 */
package me.sysavan.calendar.ui.common.dialog

import android.app.Dialog
import android.os.Bundle
import me.sysavan.base.BaseDialogFragment
import me.sysavan.calendar.R

class RewardResultDialogFragment : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val builder = createDialog(context)
            .setTitle(R.string.notif)
        val amount = arguments?.getInt(AMOUNT) ?: 0
        val message = getString(R.string.reward_result, amount)
        builder.setMessage(message)
        builder.setNegativeButton(R.string.ok, null)

        return builder.create()
    }

    companion object {

        private const val AMOUNT = "amount"

    }
}
