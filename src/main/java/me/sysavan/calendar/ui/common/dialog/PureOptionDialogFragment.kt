/*
 * Shows a titled dialog whose body is an inflated layout binding and whose upgrade button replaces
 * this dialog with PFragment. The positive button goes through onPremiumClick to toPremium. That
 * step needs the fragment still attached to an activity to reach its fragment manager.
 */
package me.sysavan.calendar.ui.common.dialog

import android.content.DialogInterface
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import me.sysavan.base.BaseDialogFragment
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.DialogFragmentPureOptionBinding
import me.sysavan.calendar.ui.p.PFragment

class PureOptionDialogFragment : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val builder = createDialog(context)
            .setTitle(R.string.reward)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.upgrade_premium) { dialogInterface, which -> onPremiumClick(this, dialogInterface, which) }
        // Inflated with no parent and given to the builder as its custom view, so the layout
        // supplies the dialog body in place of a message.
        val binding = DialogFragmentPureOptionBinding.inflate(LayoutInflater.from(context), null, false)
        builder.setView(binding.root)
        return builder.create()
    }

    /**
     * When activity is null, nothing is shown and dismissAllowingStateLoss is not called.
     * Otherwise PFragment is shown first, then this dialog is dismissed.
     */
    private fun toPremium() {
        activity?.let { act ->
            val fragmentManager = act.supportFragmentManager
            fragmentManager?.let { manager ->
                PFragment.newInstance().show(manager)
                dismissAllowingStateLoss()
            }
        }
    }

    companion object {
        // The upgrade button (also DialogFragmentClickListener's).
        @JvmStatic
        fun onPremiumClick(fragment: PureOptionDialogFragment, dialogInterface: DialogInterface, which: Int) = with(fragment) {
            toPremium()
        }
    }
}
