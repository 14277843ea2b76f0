/*
 * Settings sheet for the almanac widget, which keeps its look in the WidgetSimpleConfig row whose
 * widgetType is 1. initView loads that row, or creates and inserts a default from
 * WidgetConfigProvider when none exists. It then wires the alpha slider and the confirm, reset and
 * light/dark/auto buttons. Slider changes write config.alpha and save it at once. Widgets are
 * redrawn only when the finger lifts or when the value was changed by code. initView must run
 * before any listener fires, because config is lateinit.
 */
package me.sysavan.calendar.widget.almanac

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.calendar.sync.WidgetConfigStore
import util.isSdkAtLeast29
import app.util4.ColorUtils2
import calendar.AppSettings
import com.dbflow5.config.FlowManager
import com.dbflow5.query.SQLite
import com.google.android.material.slider.Slider
import listener.OnValueChangeListener
import app.util.AppUtils
import me.sysavan.calendar.R
import me.sysavan.calendar.data.WidgetSimpleConfig
import me.sysavan.calendar.data.WidgetSimpleConfig_Table
import me.sysavan.calendar.data.db.CalendarDatabase
import me.sysavan.calendar.databinding.DialogFragmentAlmanacSettingsBinding
import me.sysavan.calendar.view.SeekFrameLayout
import me.sysavan.calendar.widget.BaseSettingDialogFragment
import widget.ClickHandler
import widget.WidgetConfigProvider
import theme.ThemeManager

class AlmanacSettingsDialogFragment :
    BaseSettingDialogFragment<DialogFragmentAlmanacSettingsBinding>(),
    Slider.OnSliderTouchListener,
    OnValueChangeListener {

    /**
     * Assigned in initView; the listeners and onThemeModeClick read it, so reaching them earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var config: WidgetSimpleConfig
    private val repository = WidgetConfigStore

    /**
     * 初始化关于布局的数值值
     */
    private fun refreshValueLayout(
        binding: DialogFragmentAlmanacSettingsBinding,
        config: WidgetSimpleConfig
    ) {
        val alpha = binding.layoutAlpha
        alpha.setRange(0, 255)
        val alphaName = getString(R.string.activity_widget_alpha)
        alpha.setValueWithLabel(config.alpha, alphaName)

        // 注册监听
        alpha.binding.slider.addOnSliderTouchListener(this)
        alpha.onValueChangeListener = this
    }

    /**
     * 更新外观选项布局
     */
    private fun updateDarkMode(config: WidgetSimpleConfig) {
        val isAuto = config.isAutoDarkMode
        val isDark = config.isDarkMode

        binding.btnAuto.isChecked = isAuto
        // Auto takes priority over the stored isDarkMode, so exactly one button ends up checked:
        // for example, auto false and dark true checks only btnDark.
        binding.btnDark.isChecked = !isAuto && isDark
        binding.btnLight.isChecked = !isAuto && !isDark
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): DialogFragmentAlmanacSettingsBinding {
        return DialogFragmentAlmanacSettingsBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setBackgroundColor(ColorUtils2.withAlpha(ThemeManager.currentTheme.backgroundColor(), 72))
    }

    override fun initView(binding: DialogFragmentAlmanacSettingsBinding) {
        // A zero dim amount leaves the content behind the sheet undarkened.
        dialog?.window?.setDimAmount(0.0f)
        // 初始化配置
        val context = requireContext()
        val calendarSettings = AppSettings.behaviorSettings
        val configProvider = WidgetConfigProvider(calendarSettings, 0)
        val database = CalendarDatabase.get()
        // Takes the first row with widgetType 1. If there is none, the provider's default is
        // tagged with type 1 and inserted, so later openings find it.
        val config = SQLite.select()
            .from(WidgetSimpleConfig::class)
            .where(WidgetSimpleConfig_Table.widgetType.eq(1))
            .querySingle(database) ?: run {
            val config = configProvider.invoke()
            config.widgetType = 1
            FlowManager.getModelAdapter(WidgetSimpleConfig::class.java)
                .insert(config, database)
            config
        }
        this.config = config

        // 初始化针对本组件的设置面板
        refreshValueLayout(binding, config)

        binding.btnConfirm.setOnClickListener {
            // widgetEditMode is cleared before the redraw, so the refreshed widgets see the flag
            // off.
            calendarSettings.widgetEditMode = false
            AppUtils.refreshAllWidgets(context)
            dismissAllowingStateLoss()
        }
        binding.btnReset.setOnClickListener {
            // Reset restores only alpha, to 33, and keeps the light/dark choice. Rerunning
            // refreshValueLayout moves the slider to the new value.
            config.alpha = 33
            repository.saveWidgetConfig(config)
            refreshValueLayout(binding, config)
            AppUtils.refreshAllWidgets(context)
        }

        // 外观
        val threeBtn = listOf(binding.btnLight, binding.btnDark, binding.btnAuto)
        threeBtn.forEach { it.setOnClickListener(ClickHandler(this, context, 0)) }

        // 不支持时隐藏深色模式下的自动选项
        binding.btnAuto.isVisible = isSdkAtLeast29()
        updateDarkMode(config)
    }

    override fun onStartTrackingTouch(slider: Slider) {
        // Not used.
    }

    override fun onStopTrackingTouch(slider: Slider) {
        val context = requireContext()
        AppUtils.refreshAllWidgets(context)
    }

    /**
     * Every change is saved immediately. A user drag redraws only on release, through
     * onStopTrackingTouch. A change made by code (fromUser false) has no touch to end it, so it
     * redraws here. Views other than layout_alpha save nothing but follow the same redraw rule.
     */
    override fun onValueChanged(view: SeekFrameLayout, value: Int, fromUser: Boolean) {
        when (view.id) {
            R.id.layout_alpha -> {
                config.alpha = value
                repository.saveWidgetConfig(config)
            }
        }
        if (!fromUser) {
            val context = requireContext()
            AppUtils.refreshAllWidgets(context)
        }
    }

    companion object {
        /** The light, dark and auto buttons: sets the config's mode, saves it and redraws the widgets. */
        @JvmStatic
        fun onThemeModeClick(fragment: AlmanacSettingsDialogFragment, context: Context, view: View?) {
            // Hands the fragment's own config and its bound updateDarkMode to the shared handler
            // in the base class.
            with(fragment) { onDarkModeClick(config, repository, context, view, fragment::updateDarkMode) }
        }
    }
}
