/*
 * Shows a bottom dialog that the user cannot cancel, listing the premium features now on trial as
 * bullets and other premium features as chips, and reports an analytics event when it opens and on
 * each button. initView reads the active trial set once and passes that same set to every click
 * handler, so each event reports exactly the features that were listed. The companion handlers run
 * with the fragment as receiver and each ends by dismissing. The close-features path ends the
 * trials through TrialSet and posts ProStatusEvent(false) on the default EventBus. The premium
 * path opens PFragment.
 */
package me.sysavan.calendar.ui.common.dialog

import android.view.View
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import app.analytics.AnalyticsDispatcher
import calendar.AppSettings
import app.util4.ColorUtils2
import com.google.android.material.chip.Chip
import app.calendar.widget.CalendarUtils
import me.sysavan.base.BaseBottomDialogFragment
import me.sysavan.calendar.R
import me.sysavan.calendar.data.TrialSet
import me.sysavan.calendar.databinding.DialogTrialFeatureBinding
import me.sysavan.calendar.ui.p.PFragment
import pay.ProStatusEvent
import theme.ThemeManager
import org.greenrobot.eventbus.EventBus
import app.widget.CalendarWidgetUtils

class TrialFeatureDialogFragment : BaseBottomDialogFragment<DialogTrialFeatureBinding>() {

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): DialogTrialFeatureBinding {
        return DialogTrialFeatureBinding.inflate(inflater, container, false)
    }

    override fun initView(binding: DialogTrialFeatureBinding) {
        // Captured once per initView: if TrialSet changes while the dialog is open, neither the
        // bullet text nor the set passed to the handlers changes.
        val trialFeatures = TrialSet.activeTrialFeatures()
        
        // 统计试用事件
        trackDialogEvent("trial_feature_dialog_shown", trialFeatures)
        
        // 设置试用功能列表
        binding.tvTrialFeatures.text = trialFeatures.mapNotNull { feature ->
            getFeatureName(feature)
        }.joinToString("\n") { "• $it" }
        
        // 设置其他功能列表
        getOtherFeatureNames(trialFeatures).forEach { featureName ->
            binding.chipOtherFeatures.addView(createFeatureChip(featureName))
        }

        // 关闭按钮
        binding.btnClose.setOnClickListener { onDismissClick(this, trialFeatures, it) }
        
        // 开通高级版按钮
        binding.btnOpenPremium.setOnClickListener { onOpenPremiumClick(this, trialFeatures, it) }
        
        // 关闭会员功能按钮
        binding.btnCloseFeatures.setOnClickListener { onCloseFeaturesClick(this, trialFeatures, it) }
        
        // 设置不可取消
        isCancelable = false
    }
    
    /**
     * Sorting makes the joined string independent of set iteration order, e.g.
     * {"hide_tabs","custom_font"} gives feature_count 2 and "custom_font,hide_tabs".
     */
    private fun trackDialogEvent(eventName: String, trialFeatures: Set<String>) {
        AnalyticsDispatcher.reportEvent(eventName, mapOf(
            "feature_count" to trialFeatures.size,
            "trial_features" to trialFeatures.sorted().joinToString(",")
        ))
    }
    
    /**
     * Keys with no branch return null and mapNotNull drops them, so {"custom_font","other"} yields
     * a single bullet line.
     */
    private fun getFeatureName(feature: String): String? {
        return when (feature) {
            "countdown_group" -> getString(R.string.vip_function_countdown_group)
            "custom_custom_background" -> getString(R.string.vip_function_custom_bg)
            "custom_font" -> getString(R.string.vip_function_custom_font)
            "dark_mode_timing" -> getString(R.string.vip_function_dark_mode_timing)
            "hide_tools" -> getString(R.string.vip_function_hide_tools)
            "hide_tabs" -> getString(R.string.vip_function_hide_tabs)
            "rainbow_theme" -> getString(R.string.vip_theme_rainbow)
            else -> null
        }
    }
    
    private fun getOtherFeatureNames(trialFeatures: Set<String>): List<String> {
        // mapOf keeps insertion order, so the remaining chips follow this key order; e.g. a trial
        // set of {"custom_font"} gives rainbow, custom background, dark mode timing and colorful
        // widget, then color customization, which is always added.
        val result = mapOf(
            "rainbow_theme" to R.string.vip_theme_rainbow,
            "custom_font" to R.string.vip_function_custom_font,
            "custom_custom_background" to R.string.vip_function_custom_bg,
            "dark_mode_timing" to R.string.vip_function_dark_mode_timing,
            "colorful_widget" to R.string.vip_function_colorful_widget
        ).filterKeys {
            it !in trialFeatures
        }.map {
            getString(it.value)
        }.toMutableList()

        // 颜色定制
        result.add(getString(R.string.vip_theme_color_customize))

        // The countdown chip appears only when none of these three keys is on trial:
        // {"hide_tools"} leaves it out, while {"rainbow_theme"} or an empty set adds it.
        if (trialFeatures.isEmpty() || !setOf(
                "hide_tabs",
                "countdown_group",
                "hide_tools"
            ).any { x -> trialFeatures.contains(x) }
        ) {
            // 倒数日模式
            result.add(getString(R.string.vip_function_countdown))
        }

        // 调班助手
        if (AppSettings.settings.dutyAssistantEnable) {
            // The setting is read each time the list is built, so enabling it only affects dialogs
            // opened afterwards.
            result.add(getString(R.string.vip_function_duty_assistant))
        }

        return result
    }
    
    private fun createFeatureChip(text: String): Chip {
        val theme = ThemeManager.currentTheme
        // Colors come from the theme current at creation time, with alpha 8 for the background and
        // 12 for the ripple over its primary color.
        return CalendarWidgetUtils.createChip(requireContext(), text).apply {
            // 设置样式
            chipBackgroundColor = ColorStateList.valueOf(
                ColorUtils2.withAlpha(theme.primaryColor(), 8)
            )
            rippleColor = ColorStateList.valueOf(
                ColorUtils2.withAlpha(theme.primaryColor(), 12)
            )
            
            // 设置尺寸
            chipStrokeWidth = 0f
            chipMinHeight = CalendarUtils.toPixelsFloat(32)
            // Without this, a Material Chip pads itself up to the minimum touch target, and the 32
            // minimum height above would not hold.
            setEnsureMinTouchTargetSize(false)
            isCheckable = false
            // Together with isCheckable false, this makes the chips display-only.
            isClickable = false
            textSize = 13f
        }
    }

    companion object {
        // The button that ends the trials (also TrialFeatureClickListener's).
        @JvmStatic
        fun onCloseFeaturesClick(fragment: TrialFeatureDialogFragment, trialFeatures: Set<String>, view: View) = with(fragment) {
            trackDialogEvent("trial_feature_dialog_close_features", trialFeatures)
            // The active trials end before ProStatusEvent(false) is sent.
            TrialSet.closeActiveTrials()

            // 发送状态变更事件
            EventBus.getDefault().post(ProStatusEvent(false))

            // Allowing state loss lets the dismissal go through even after the activity has saved
            // its state.
            dismissAllowingStateLoss()
        }

        // The premium button (also TrialFeatureClickListener's).
        @JvmStatic
        fun onOpenPremiumClick(fragment: TrialFeatureDialogFragment, trialFeatures: Set<String>, view: View) = with(fragment) {
            trackDialogEvent("trial_feature_dialog_open_premium", trialFeatures)
            val entryFragment = PFragment.newInstance("trial_feature_dialog")
            // The premium screen goes on the activity's fragment manager, so it stays up after
            // this dialog is dismissed on the next line.
            entryFragment.show(requireActivity().supportFragmentManager)
            dismissAllowingStateLoss()
        }

        // The close button (also TrialFeatureClickListener's).
        @JvmStatic
        fun onDismissClick(fragment: TrialFeatureDialogFragment, trialFeatures: Set<String>, view: View) = with(fragment) {
            trackDialogEvent("trial_feature_dialog_dismiss", trialFeatures)
            dismissAllowingStateLoss()
        }
    }
}
