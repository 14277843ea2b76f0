/*
 * Shows the settings dialog for the widget whose settings live in the WidgetSimpleConfig row with
 * widgetType 3. It offers two sliders, for alpha and date text size, and light, dark and auto mode
 * buttons. initView loads that row, or inserts a default one, into the config field. Only then
 * does it bind the sliders and sync the buttons, because every later slider or button callback
 * reads and writes that same object. Each slider change is saved through WidgetConfigStore at
 * once. AppUtils.refreshAllWidgets runs when a touch is released, when a value changes without
 * user input, and on the confirm, reset and mode buttons.
 */
package me.sysavan.calendar.widget.menstrual

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.util4.ColorUtils2
import com.dbflow5.config.FlowManager
import com.dbflow5.query.SQLite
import com.google.android.material.slider.Slider
import util.isSdkAtLeast29
import app.calendar.sync.WidgetConfigStore
import listener.OnValueChangeListener
import me.sysavan.calendar.R
import me.sysavan.calendar.data.WidgetSimpleConfig
import me.sysavan.calendar.data.WidgetSimpleConfig_Table
import me.sysavan.calendar.data.db.CalendarDatabase
import me.sysavan.calendar.databinding.DialogFragmentMenstrualSettingsBinding
import me.sysavan.calendar.view.SeekFrameLayout
import me.sysavan.calendar.widget.BaseSettingDialogFragment
import app.util.AppUtils
import calendar.AppSettings
import theme.ThemeManager
import widget.ClickHandler

/**
 * 大姨妈日历小部件的设置弹窗。
 */
class MenstrualSettingsDialogFragment :
    BaseSettingDialogFragment<DialogFragmentMenstrualSettingsBinding>(),
    Slider.OnSliderTouchListener,
    OnValueChangeListener {
    /** 负责读写当前小部件的简化配置。 */
    private val repository = WidgetConfigStore
    /** 当前正在编辑的配置对象。 */
    private lateinit var config: WidgetSimpleConfig

    /**
     * Copies the config's alpha and date text size into the two sliders and registers this
     * fragment as their touch and value listener. It runs from initView and again after reset, so
     * it always reflects the config object passed in.
     */
    private fun refreshValueLayout(
        binding: DialogFragmentMenstrualSettingsBinding,
        config: WidgetSimpleConfig,
    ) {
        binding.layoutAlpha.apply {
            // 0 to 255 spans the full 8-bit alpha channel; the font size slider below is limited
            // to 10 to 30.
            setRange(0, 255)
            setValueWithLabel(
                value = config.alpha,
                label = getString(R.string.menu_trans_alpha)
            )
            this.binding.slider.addOnSliderTouchListener(this@MenstrualSettingsDialogFragment)
            onValueChangeListener = this@MenstrualSettingsDialogFragment
        }
        binding.layoutFontSize.apply {
            setRange(10, 30)
            setValueWithLabel(
                value = config.dateTextSize,
                label = getString(R.string.font_size)
            )
            this.binding.slider.addOnSliderTouchListener(this@MenstrualSettingsDialogFragment)
            onValueChangeListener = this@MenstrualSettingsDialogFragment
        }
    }

    /**
     * At most one button ends up checked: auto wins whenever isAutoDarkMode is true, and otherwise
     * isDarkMode picks dark or light. For example, auto false and dark true checks only btnDark.
     */
    private fun updateDarkMode(config: WidgetSimpleConfig) {
        val isAutoDarkMode = config.isAutoDarkMode
        binding.btnAuto.isChecked = isAutoDarkMode
        binding.btnDark.isChecked = !isAutoDarkMode && config.isDarkMode
        binding.btnLight.isChecked = !isAutoDarkMode && !config.isDarkMode
    }

    override fun onStartTrackingTouch(slider: Slider) {
        // 无需处理
    }

    /**
     * Widgets are refreshed once, on release, rather than on every drag step; onValueChanged only
     * saves while the user drags.
     */
    override fun onStopTrackingTouch(slider: Slider) {
        // 松手后刷新小部件
        AppUtils.refreshAllWidgets(requireContext())
    }

    /**
     * Maps the sending layout's id to one config field and saves the whole config each time. Any
     * other id saves nothing but still reaches the refresh check below.
     */
    override fun onValueChanged(layout: SeekFrameLayout, value: Int, fromUser: Boolean) {
        when (layout.id) {
            R.id.layoutAlpha -> {
                config.alpha = value
                repository.saveWidgetConfig(config)
            }

            R.id.layoutFontSize -> {
                config.dateTextSize = value
                repository.saveWidgetConfig(config)
            }
        }
        // Changes not made by the user produce no touch-release event, so the refresh has to
        // happen here instead.
        if (!fromUser) {
            AppUtils.refreshAllWidgets(requireContext())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tints the dialog background with the current theme color at alpha 72 out of 255.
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
    ) = DialogFragmentMenstrualSettingsBinding.inflate(inflater, container, false)

    override fun initView(binding: DialogFragmentMenstrualSettingsBinding) {
        // A dim amount of 0 leaves whatever is behind the dialog undimmed.
        dialog?.window?.setDimAmount(0f)
        // 获取上下文，供按钮回调刷新小部件
        val context = requireContext()
        // 获取应用全局行为设置，用于保存编辑模式等状态
        val behaviorSettings = AppSettings.behaviorSettings
        // 获取数据库单例，用于执行持久化操作
        val database = CalendarDatabase.get()
        // 优先从数据库查找现有配置，找不到则创建默认配置并写入数据库
        this.config = SQLite.select()
            .from(WidgetSimpleConfig::class)
            .where(WidgetSimpleConfig_Table.widgetType.eq(3))
            .querySingle(database)
            ?: WidgetSimpleConfig(
                autoDarkMode = isSdkAtLeast29(),
            ).also {
                // The default row gets widgetType 3 before insertion, so the query above finds it
                // on the next open instead of inserting another default.
                it.widgetType = 3
                FlowManager.getModelAdapter(WidgetSimpleConfig::class.java).insert(it, database)
            }
        // Must follow the config assignment, since the sliders and their listeners read the config
        // field.
        refreshValueLayout(binding, this.config)
        binding.btnConfirm.setOnClickListener {
            // Confirm clears widgetEditMode and refreshes the widgets. dismissAllowingStateLoss
            // closes the dialog without throwing if the fragment state is already saved.
            behaviorSettings.widgetEditMode = false
            // 刷新所有小部件
            AppUtils.refreshAllWidgets(context)
            // 关闭设置对话框
            dismissAllowingStateLoss()
        }
        binding.btnReset.setOnClickListener {
            // 重置透明度
            config.alpha = 33
            repository.saveWidgetConfig(config)
            refreshValueLayout(binding, config)
            AppUtils.refreshAllWidgets(context)
        }
        // One shared listener object handles all three mode buttons.
        val listener = ClickHandler(this, context, 6)
        binding.btnLight.setOnClickListener(listener)
        binding.btnDark.setOnClickListener(listener)
        binding.btnAuto.setOnClickListener(listener)
        // Auto is offered only on SDK 29 and later, matching the default autoDarkMode =
        // isSdkAtLeast29() used when the row is created.
        binding.btnAuto.isVisible = isSdkAtLeast29()
        updateDarkMode(config)
    }

    companion object {
        /** The light, dark and auto buttons: sets the config's mode, saves it and redraws the widgets. */
        @JvmStatic
        fun onModeClick(fragment: MenstrualSettingsDialogFragment, context: Context, view: View?) {
            // Inside with(fragment) the private config and repository are reachable.
            // onDarkModeClick gets updateDarkMode as a callback to re-sync the buttons after the
            // mode changes.
            with(fragment) { onDarkModeClick(config, repository, context, view, fragment::updateDarkMode) }
        }
    }
}
