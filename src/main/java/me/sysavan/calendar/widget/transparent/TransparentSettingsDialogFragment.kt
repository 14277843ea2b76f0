/*
 * Shows the settings dialog for the transparent widget. Unlike the menstrual dialog, it keeps its
 * values in the global AppSettings.behaviorSettings, a CalendarSettings2, rather than a database
 * row. Six sliders each write one size or alpha field as they move, and refreshValueLayout reads
 * those fields back. The light, dark and auto buttons set transAutoDarkMode and
 * transBackgroundColor, and updateDarkMode derives the checked state from those two values.
 * Widgets are refreshed on touch release, on changes not made by the user, and on every button.
 */
package me.sysavan.calendar.widget.transparent

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.util4.ColorUtils2
import com.google.android.material.slider.Slider
import util.isSdkAtLeast29
import listener.OnValueChangeListener
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.DialogFragmentTransparentSettingsBinding
import me.sysavan.calendar.view.SeekFrameLayout
import me.sysavan.calendar.widget.BaseSettingDialogFragment
import app.settings.CalendarSettings2
import app.util.AppUtils
import calendar.AppSettings
import theme.ThemeManager

/**
 * 透明小部件设置界面。
 *
 * 这里只负责透明小部件的编辑交互与参数调节。
 */
class TransparentSettingsDialogFragment :
    BaseSettingDialogFragment<DialogFragmentTransparentSettingsBinding>(),
    OnValueChangeListener,
    Slider.OnSliderTouchListener {
    /**
     * 根据当前配置刷新滑块显示。
     *
     * @param binding 当前弹窗视图绑定对象。
     * @param behaviorSettings 当前透明小部件配置。
     */
    private fun refreshValueLayout(
        binding: DialogFragmentTransparentSettingsBinding,
        behaviorSettings: CalendarSettings2,
    ) {
        // Ranges per slider: alpha 0 to 255; date number, lunar month and year text 8 to 20;
        // bottom text 4 to 12; month text 20 to 36.
        binding.layoutAlpha.apply {
            setRange(0, 255)
            setValueWithLabel(
                value = behaviorSettings.transAlpha,
                label = getString(R.string.menu_trans_alpha)
            )
            this.binding.slider.addOnSliderTouchListener(this@TransparentSettingsDialogFragment)
            onValueChangeListener = this@TransparentSettingsDialogFragment
        }
        binding.layoutDateNumberSize.apply {
            setRange(8, 20)
            setValueWithLabel(
                value = behaviorSettings.transNumberFontSize,
                label = getString(R.string.menu_trans_number_font_size)
            )
            this.binding.slider.addOnSliderTouchListener(this@TransparentSettingsDialogFragment)
            onValueChangeListener = this@TransparentSettingsDialogFragment
        }
        binding.layoutBottomTextSize.apply {
            setRange(4, 12)
            setValueWithLabel(
                value = behaviorSettings.transLunarFontSize,
                label = getString(R.string.menu_trans_bottom_text_size)
            )
            this.binding.slider.addOnSliderTouchListener(this@TransparentSettingsDialogFragment)
            onValueChangeListener = this@TransparentSettingsDialogFragment
        }
        binding.layoutLunarMonthSize.apply {
            setRange(8, 20)
            setValueWithLabel(
                value = behaviorSettings.transLunarMonthTextSize,
                label = getString(R.string.menu_trans_lunar_month_size)
            )
            this.binding.slider.addOnSliderTouchListener(this@TransparentSettingsDialogFragment)
            onValueChangeListener = this@TransparentSettingsDialogFragment
        }
        binding.layoutMonthTextSize.apply {
            setRange(20, 36)
            setValueWithLabel(
                value = behaviorSettings.transMonthTextSize,
                label = getString(R.string.menu_trans_month_text_size)
            )
            this.binding.slider.addOnSliderTouchListener(this@TransparentSettingsDialogFragment)
            onValueChangeListener = this@TransparentSettingsDialogFragment
        }
        binding.layoutYearTextSize.apply {
            setRange(8, 20)
            setValueWithLabel(
                value = behaviorSettings.transYearTextSize,
                label = getString(R.string.menu_trans_year_text_size)
            )
            this.binding.slider.addOnSliderTouchListener(this@TransparentSettingsDialogFragment)
            onValueChangeListener = this@TransparentSettingsDialogFragment
        }
    }

    /**
     * 根据当前深色模式状态同步按钮选中态。
     */
    private fun updateDarkMode() {
        val settings = AppSettings.settings
        val behaviorSettings = AppSettings.behaviorSettings
        // Light and dark are not a flag of their own; they are inferred from the stored background
        // color being exactly WHITE or BLACK. With auto off and any other color, for example a
        // grey, no button is checked.
        val isAutoDarkMode = behaviorSettings.transAutoDarkMode
        binding.btnAuto.isChecked = isAutoDarkMode
        binding.btnDark.isChecked =
            !isAutoDarkMode && Color.BLACK == behaviorSettings.transBackgroundColor
        binding.btnLight.isChecked =
            !isAutoDarkMode && Color.WHITE == behaviorSettings.transBackgroundColor
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setBackgroundColor(
            ColorUtils2.withAlpha(
                ThemeManager.currentTheme.getColorValue(),
                72
            )
        )
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): DialogFragmentTransparentSettingsBinding {
        return DialogFragmentTransparentSettingsBinding.inflate(inflater, container, false)
    }

    /**
     * 初始化透明小部件设置界面。
     */
    override fun initView(binding: DialogFragmentTransparentSettingsBinding) {
        dialog?.window?.setDimAmount(0f)
        // The !! throws a NullPointerException here if behaviorSettings is null, before any view
        // is bound.
        val behaviorSettings = AppSettings.behaviorSettings!!
        refreshValueLayout(binding, behaviorSettings)
        binding.btnConfirm.setOnClickListener {
            // Confirm ends edit mode for all widgets, refreshes them and closes without throwing
            // if state is already saved.
            behaviorSettings.widgetEditMode = false
            AppUtils.refreshAllWidgets(requireContext())
            dismissAllowingStateLoss()
        }
        binding.btnReset.setOnClickListener {
            // Reset clears all six slider fields but leaves the dark mode flag and background
            // color untouched. The sliders are then re-bound to show whatever values
            // CalendarSettings2 reports once the fields are cleared.
            behaviorSettings.clearTransAlpha()
            behaviorSettings.clearTransNumberFontSize()
            behaviorSettings.clearTransLunarFontSize()
            behaviorSettings.clearTransLunarMonthTextSize()
            behaviorSettings.clearTransMonthTextSize()
            behaviorSettings.clearTransYearTextSize()
            refreshValueLayout(binding, behaviorSettings)
            AppUtils.refreshAllWidgets(requireContext())
        }
        binding.btnLight.setOnClickListener {
            // Light and dark both turn auto off and write a fixed color. updateDarkMode then reads
            // that color back to check the matching button.
            behaviorSettings.transAutoDarkMode = false
            behaviorSettings.transBackgroundColor = Color.WHITE
            updateDarkMode()
            AppUtils.refreshAllWidgets(requireContext())
        }
        binding.btnDark.setOnClickListener {
            behaviorSettings.transAutoDarkMode = false
            behaviorSettings.transBackgroundColor = Color.BLACK
            updateDarkMode()
            AppUtils.refreshAllWidgets(requireContext())
        }
        binding.btnAuto.setOnClickListener {
            // Auto sets only the flag and keeps the last background color, so updateDarkMode
            // checks just btnAuto.
            behaviorSettings.transAutoDarkMode = true
            updateDarkMode()
            AppUtils.refreshAllWidgets(requireContext())
        }
        // Hidden below SDK 29, though a stored transAutoDarkMode of true is still read by
        // updateDarkMode.
        binding.btnAuto.isVisible = isSdkAtLeast29()
        updateDarkMode()
    }

    override fun onStartTrackingTouch(slider: Slider) {
        // 无需处理
    }

    override fun onStopTrackingTouch(slider: Slider) {
        // 松手后刷新小部件
        AppUtils.refreshAllWidgets(requireContext())
    }

    /**
     * Each known layout id writes straight into its settings field, with no separate save step.
     * The else branch returns early, so an unknown layout neither writes nor triggers a refresh.
     */
    override fun onValueChanged(layout: SeekFrameLayout, value: Int, fromUser: Boolean) {
        val behaviorSettings = AppSettings.behaviorSettings
        when (layout.id) {
            R.id.layoutAlpha -> behaviorSettings.transAlpha = value
            R.id.layoutDateNumberSize -> behaviorSettings.transNumberFontSize = value
            R.id.layoutBottomTextSize -> behaviorSettings.transLunarFontSize = value
            R.id.layoutLunarMonthSize -> behaviorSettings.transLunarMonthTextSize = value
            R.id.layoutMonthTextSize -> behaviorSettings.transMonthTextSize = value
            R.id.layoutYearTextSize -> behaviorSettings.transYearTextSize = value
            else -> return
        }
        // Changes made in code get no touch-release callback, so they refresh the widgets here.
        if (!fromUser) {
            AppUtils.refreshAllWidgets(requireContext())
        }
    }

    companion object
}
