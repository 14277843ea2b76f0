/*
 * Shows a bottom sheet that asks whether to turn on teenager mode and cannot be dismissed by
 * tapping outside it. initView fills the binding's texts and attaches Tip14YearOldClickListener to
 * both buttons, which lead to the companion handlers; each handler writes AppSettings flags and
 * then dismisses the sheet.
 */
package me.sysavan.calendar.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import calendar.AppSettings
import me.sysavan.base.BaseBottomDialogFragment
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.DialogTeenagerTipBinding

class Tip14YearOldDialogFragment : BaseBottomDialogFragment<DialogTeenagerTipBinding>() {
    override fun createBinding(inflater: LayoutInflater, viewGroup: ViewGroup?, state: Bundle?): DialogTeenagerTipBinding {
        return DialogTeenagerTipBinding.inflate(inflater, viewGroup, false)
    }

    override fun initView(viewBinding: DialogTeenagerTipBinding) {
        viewBinding.apply {
            tvTitle.text = getString(R.string.dialog_title_teenager_mode_tip)
            tv.text = getString(R.string.dialog_info_teenager_mode_tip)
            btnConfirm.text = getString(R.string.yes)
            btnConfirm.setOnClickListener(Tip14YearOldClickListener(this@Tip14YearOldDialogFragment, 0))
            btnCancel.text = getString(R.string.dialog_cancel)
            btnCancel.setOnClickListener(Tip14YearOldClickListener(this@Tip14YearOldDialogFragment, 1))
        }
        // With this false, back presses and outside taps no longer dismiss the sheet, so it closes
        // through one of the two buttons.
        isCancelable = false // 不允许点击空白区域取消
    }

    companion object {
        // The button handlers of Tip14YearOldClickListener.
        @JvmStatic
        fun onConfirmClick(fragment: Tip14YearOldDialogFragment, view: View) = with(fragment) {
            // Confirm turns teenager mode on and also clears the tip flag, so the prompt counts as
            // handled either way; cancel only clears the flag.
            AppSettings.settings.setTeenagerMode(true)
            AppSettings.settings.setTip14YearOld(false)
            // The state-loss variant still dismisses after the host has saved its state, where
            // plain dismiss would throw.
            dismissAllowingStateLoss()
        }

        @JvmStatic
        fun onCancelClick(fragment: Tip14YearOldDialogFragment, view: View) = with(fragment) {
            AppSettings.settings.setTip14YearOld(false)
            dismissAllowingStateLoss()
        }
    }
}
