/*
 * Edits the stored settings row whose widgetType is 5, which here exposes only an alpha slider
 * plus light, dark or auto mode. initView loads or creates that row in config before any listener
 * is attached, because every handler reads and writes it. Slider values are saved as they change.
 * All widgets are redrawn after a non-drag change, the end of a drag, a reset or confirm.
 */
package me.sysavan.calendar.widget.eventlist

import android.graphics.Color
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import widget.ClickHandler
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.util4.ColorUtils2
import com.dbflow5.config.FlowManager
import com.dbflow5.query.SQLite
import com.google.android.material.slider.Slider
import util.isSdkAtLeast29
import app.device.CalendarHelper
import listener.OnValueChangeListener
import me.sysavan.calendar.R
import me.sysavan.calendar.data.WidgetSimpleConfig
import me.sysavan.calendar.data.WidgetSimpleConfig_Table
import me.sysavan.calendar.data.db.CalendarDatabase
import me.sysavan.calendar.databinding.DialogFragmentAlmanacSettingsBinding
import me.sysavan.calendar.view.SeekFrameLayout
import me.sysavan.calendar.widget.BaseSettingDialogFragment
import app.util.AppUtils
import app.calendar.sync.WidgetConfigStore
import calendar.AppSettings
import theme.ThemeManager

class EventListSettingsDialogFragment : BaseSettingDialogFragment<DialogFragmentAlmanacSettingsBinding>(),
    OnValueChangeListener, Slider.OnSliderTouchListener {

    companion object {
        /** The light, dark and auto buttons: sets the config's mode, saves it and redraws the widgets. */
        @JvmStatic
        fun onDarkModeClick(fragment: EventListSettingsDialogFragment, context: Context, view: View?) {
            with(fragment) { onDarkModeClick(config, repository, context, view, fragment::updateDarkMode) }
        }
    }

    private lateinit var config: WidgetSimpleConfig
    private val repository = WidgetConfigStore

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setBackgroundColor(ColorUtils2.withAlpha(ThemeManager.currentTheme.backgroundColor(), 72))
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): DialogFragmentAlmanacSettingsBinding {
        return DialogFragmentAlmanacSettingsBinding.inflate(inflater, container, false)
    }

    override fun initView(binding: DialogFragmentAlmanacSettingsBinding) {
        // Dim amount 0 keeps the screen behind the dialog undimmed.
        dialog?.window?.setDimAmount(0f)
        val context = requireContext()
        val settings = AppSettings.behaviorSettings
        val database = CalendarDatabase.get()
        // Queries the single row with widgetType 5; if none exists, a default is tagged 5 and
        // inserted so later openings reuse it.
        config = SQLite.select()
            .from(WidgetSimpleConfig::class)
            .where(WidgetSimpleConfig_Table.widgetType.eq(5))
            .querySingle(database)
            ?: WidgetSimpleConfig(
                autoDarkMode = false,
                isDarkMode = true,
                background = Color.BLACK,
                alpha = 33
            ).also {
                it.widgetType = 5
                FlowManager.getModelAdapter(WidgetSimpleConfig::class.java).insert(it, database)
            }
        refreshValueLayout(binding, config)
        // Edit mode is turned off before the redraw; dismissAllowingStateLoss avoids an exception
        // if the state has already been saved.
        binding.btnConfirm.setOnClickListener {
            settings.setWidgetEditMode(false)
            AppUtils.refreshAllWidgets(context)
            dismissAllowingStateLoss()
        }
        // Reset restores alpha to 33, the same value as the default row, and refreshes the slider
        // to match.
        binding.btnReset.setOnClickListener {
            config.alpha = 33
            repository.saveWidgetConfig(config)
            refreshValueLayout(binding, config)
            AppUtils.refreshAllWidgets(context)
        }
        // One handler serves all three mode buttons, given this fragment and widget type 5.
        val listener = ClickHandler(this, context, 5)
        binding.btnLight.setOnClickListener(listener)
        binding.btnDark.setOnClickListener(listener)
        binding.btnAuto.setOnClickListener(listener)
        binding.btnAuto.isVisible = isSdkAtLeast29()
        updateDarkMode(config)
    }

    private fun refreshValueLayout(
        binding: DialogFragmentAlmanacSettingsBinding,
        config: WidgetSimpleConfig
    ) {
        // Sets the 0 to 255 range, the stored alpha and its label, and routes touches and value
        // changes back to this fragment.
        binding.layoutAlpha.apply {
            setRange(0, 255)
            setValueWithLabel(config.alpha, getString(R.string.label_alpha))
            this.binding.slider.addOnSliderTouchListener(this@EventListSettingsDialogFragment)
            onValueChangeListener = this@EventListSettingsDialogFragment
        }
    }

    /**
     * Exactly one button is checked: auto true checks only btnAuto whatever isDarkMode says; with
     * auto false, isDarkMode true checks btnDark and false checks btnLight.
     */
    private fun updateDarkMode(config: WidgetSimpleConfig) {
        val autoDarkMode = config.isAutoDarkMode
        binding.btnAuto.isChecked = autoDarkMode
        binding.btnDark.isChecked = config.isDarkMode && !autoDarkMode
        binding.btnLight.isChecked = !config.isDarkMode && !autoDarkMode
    }

    /**
     * Only the alpha layout's id updates config, saved on every change so onStopTrackingTouch
     * redraws with the latest value.
     */
    override fun onValueChanged(seekFrameLayout: SeekFrameLayout, value: Int, fromUser: Boolean) {
        when (seekFrameLayout.id) {
            R.id.layout_alpha -> {
                config.alpha = value
                repository.saveWidgetConfig(config)
            }
        }
        // Changes made by dragging are refreshed when the touch ends
        if (!fromUser) {
            AppUtils.refreshAllWidgets(requireContext())
        }
    }

    override fun onStartTrackingTouch(slider: Slider) {

    }

    override fun onStopTrackingTouch(slider: Slider) {
        AppUtils.refreshAllWidgets(requireContext())
    }


}
