/*
 * Shows a bottom-sheet tip that closes only through its single button, which switches off the
 * customThemeTip setting and then dismisses the sheet. The base class builds the layout with
 * createBinding and wires it with initView, and onViewCreated paints the background from the
 * current theme. The click goes through the static onIKnowClicked, so other dispatchers can reuse
 * the same handler by passing the fragment in.
 */
package me.sysavan.calendar.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import calendar.AppSettings
import theme.ThemeManager
import me.sysavan.base.BaseBottomDialogFragment
import me.sysavan.calendar.databinding.DialogFragmentCustomTipBinding

class CustomThemeTipDialogFragment : BaseBottomDialogFragment<DialogFragmentCustomTipBinding>() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setBackgroundColor(ThemeManager.currentTheme.backgroundColor())
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): DialogFragmentCustomTipBinding {
        // attachToRoot is false: the view is returned to the base class rather than added to
        // container here.
        return DialogFragmentCustomTipBinding.inflate(inflater, container, false)
    }

    override fun initView(binding: DialogFragmentCustomTipBinding) {
        isCancelable = false
        binding.btnIKnow.setOnClickListener { onIKnowClicked(this, it) }
    }

    companion object {
        // The button's handler (also ClickDispatcher's).
        @JvmStatic
        fun onIKnowClicked(fragment: CustomThemeTipDialogFragment, view: View) {
            // Cleared only here, because back and outside taps are blocked by isCancelable = false
            // in initView.
            AppSettings.settings.customThemeTip = false
            // dismissAllowingStateLoss still dismisses when the host state has already been saved;
            // that dismissal is then not restored.
            fragment.dismissAllowingStateLoss()
        }
    }
}
