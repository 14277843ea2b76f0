/*
 * A prompt titled with the free-limit string that shows an image chosen by theme and the upgrade
 * message. Cancel only closes it. The upgrade button shows the PFragment dialog on the activity's
 * fragment manager and then dismisses this one.
 */
package me.sysavan.calendar.ui.common.dialog

import android.content.DialogInterface
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater

import theme.DarkTheme
import theme.ThemeManager

import me.sysavan.base.BaseDialogFragment
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.DialogFragmentFeatureBinding
import me.sysavan.calendar.ui.p.PFragment

class ToolProDialogFragment : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val dialog = createDialog(context)
        dialog.setTitle(R.string.tip_free_limit)
        val binding = DialogFragmentFeatureBinding.inflate(LayoutInflater.from(this.context), null, false)
        // The dark image is used only when the current theme is a DarkTheme; every other theme
        // gets the default image.
        binding.ivImg.setImageResource(
            if (ThemeManager.currentTheme is DarkTheme) R.drawable.img_pro_dark else R.drawable.img_pro
        )
        binding.tvMessage.text = getString(R.string.tip_upgrade)
        dialog.setView(binding.root)
        dialog.setNegativeButton(R.string.cancel, null)
        dialog.setPositiveButton(R.string.upgrade) { dialogInterface, which -> onUpgradeClick(this, dialogInterface, which) }
        return dialog.create()
    }

    companion object {
        // The upgrade button (also DialogFragmentClickListener's).
        @JvmStatic
        fun onUpgradeClick(fragment: ToolProDialogFragment, dialogInterface: DialogInterface, which: Int) = with(fragment) {
            val f = PFragment.newDirect()
            // With no attached activity nothing is shown and this dialog stays open. Otherwise the
            // new dialog is shown before this one is dismissed.
            activity?.supportFragmentManager?.let { fragmentManager ->
                f.show(fragmentManager)
                dismissAllowingStateLoss()
            }
        }
    }
}
