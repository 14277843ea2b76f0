/*
 * Hosts the settings screen: setupUI sizes the collapsing toolbar and calls updateTitle.
 * updateTitle shows or hides the support and pro entries from AppSettings.prefs and gives each a
 * SettingsClickListener22. The static handlers open the matching dialogs. Once the pro dialog
 * reports back, updateTitle runs again and the PreferenceFragment child, if present, is refreshed.
 */
package me.sysavan.calendar.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import billing.EntryFragments
import calendar.AppSettings
import me.sysavan.calendar.databinding.FragmentSettingsBinding
import me.sysavan.calendar.ui.common.BackableFragment
import app.calendar.widget.getStatusBarHeight
import app.calendar.widget.gone
import app.calendar.widget.toPixelsFloat
import app.calendar.widget.visible
class SettingsFragment : BackableFragment<FragmentSettingsBinding>(), View.OnClickListener {
    /**
     * newInstance, create and newFragment all return a new fragment with an empty arguments
     * Bundle.
     */
    companion object {
        @JvmStatic
        fun newInstance(): SettingsFragment = SettingsFragment().also { it.arguments = Bundle() }

        @JvmStatic
        fun create(): SettingsFragment = newInstance()

        @JvmStatic
        fun newFragment(): SettingsFragment = newInstance()

        // The click handlers of SettingsClickListener22.
        @JvmStatic
        fun onSupportClick(fragment: SettingsFragment, view: View) = with(fragment) {
            val fragment = SupportDeveloperFragment()
            fragment.arguments = Bundle()
            fragment.show(activityFragmentManager)
        }

        @JvmStatic
        fun onProClick(fragment: SettingsFragment, view: View) = with(fragment) {
            // The callback ignores both values. as? gives null when no child is tagged
            // PreferenceFragment or it has another type, and update is then skipped.
            EntryFragments.newInstance("direct")
                .show(activityFragmentManager, "s") { _, _ ->
                    updateTitle()
                    (childFragmentManager.findFragmentByTag("PreferenceFragment") as? PreferenceFragment)?.update()
                }
        }
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        binding.toolbar.apply {
            setNavigationOnClickListener(this@SettingsFragment)
        }

        // 计算出折叠动画的高度
        binding.collapsingToolbarLayout.apply {
            val params = this.layoutParams
            val context = this@SettingsFragment.requireContext()
            // Same sizing as the open-source page: 152 through toPixelsFloat plus the status bar
            // height, truncated to Int.
            params.height = (152.toPixelsFloat() + context.getStatusBarHeight()).toInt()
            this.layoutParams = params
        }
        updateTitle()
    }

    fun updateTitle() {
        val settings = AppSettings.prefs
        // The support entry is hidden when either isPro or teenagerMode is true; the pro entry
        // depends on isPro alone.
        if (settings.isPro || settings.teenagerMode) {
            binding.tvSupportDeveloper.gone()
        } else {
            binding.tvSupportDeveloper.visible()
            binding.tvSupportDeveloper.setOnClickListener(SettingsClickListener22(this, 0))
        }

        if (settings.isPro) {
            binding.tvPro.visible()
            binding.tvPro.setOnClickListener(SettingsClickListener22(this, 1))
        } else {
            binding.tvPro.gone()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            else -> {}
        }
        // Every click, whatever its id, ends in onBack.
        onBack()
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSettingsBinding {
        return FragmentSettingsBinding.inflate(inflater, container, false)
    }
}
