/*
 * Settings dialog for the anniversary list widget. It loads the WidgetSimpleConfig row with
 * widgetType 2, inserting a default row if there is none, and edits that row's alpha,
 * light/dark/auto mode and group. Each change is saved through WidgetConfigStore and followed by
 * AlipayClient.refreshAllWidgets. initView must run first, because every listener and companion
 * function reads the lateinit config it assigns. The group lives as AnniversaryListExtras JSON in
 * config.extraInfo, which each reader parses anew, treating absent or unparsable JSON as no group.
 */
package me.sysavan.calendar.widget.anniversarylist

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import calendar.AppSettings
import app.util4.ColorUtils2
import com.dbflow5.config.FlowManager
import com.dbflow5.query.SQLite
import com.google.android.material.slider.Slider
import util.isSdkAtLeast29
import app.recurrence.JsonUtil
import listener.OnValueChangeListener
import app.log.ErrorReporter
import me.sysavan.calendar.R
import me.sysavan.calendar.data.AnniversaryListExtras
import me.sysavan.calendar.data.WidgetSimpleConfig
import me.sysavan.calendar.data.WidgetSimpleConfig_Table
import me.sysavan.calendar.data.db.CalendarDatabase
import me.sysavan.calendar.databinding.DialogFragmentAlmanacSettingsBinding
import me.sysavan.calendar.ui.countdown.anniversary.GroupSelectListener
import me.sysavan.calendar.ui.countdown.anniversary.GroupListDialogFragment
import me.sysavan.calendar.view.SeekFrameLayout
import me.sysavan.calendar.widget.BaseSettingDialogFragment
import app.calendar.sync.WidgetConfigStore
import theme.ThemeManager
import app.util3.AlipayClient
import app.calendar2.ClickDispatcher
import widget.ClickHandler

/**
 * 倒数日小组件设置：透明度、深色模式和分组
 */
class AnniversarySettingsDialogFragment : BaseSettingDialogFragment<DialogFragmentAlmanacSettingsBinding>(),
    Slider.OnSliderTouchListener, OnValueChangeListener, GroupSelectListener {

    /**
     * Assigned in initView. The listeners and companion functions mutate this same instance, so
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var config: WidgetSimpleConfig
    private val repository = WidgetConfigStore

    /**
     * Binds the alpha row to the 0..255 range and the stored alpha, and routes slider touches and
     * value changes back to this fragment.
     */
    private fun refreshValueLayout(binding: DialogFragmentAlmanacSettingsBinding, config: WidgetSimpleConfig) {
        with(binding.layoutAlpha) {
            setRange(0, 255)
            setValueWithLabel(config.alpha, getString(R.string.almanac_settings_alpha))
            binding.layoutAlpha.binding.slider.addOnSliderTouchListener(this@AnniversarySettingsDialogFragment)
            onValueChangeListener = this@AnniversarySettingsDialogFragment
        }
    }

    /**
     * At most one button ends up checked: auto wins when autoDarkMode is set, otherwise isDarkMode
     * picks dark or light. For example, auto=false and dark=true checks only btnDark.
     */
    private fun updateDarkMode(config: WidgetSimpleConfig) {
        val autoDarkMode = config.isAutoDarkMode
        binding.btnAuto.isChecked = autoDarkMode
        binding.btnDark.isChecked = config.isDarkMode && !autoDarkMode
        binding.btnLight.isChecked = !config.isDarkMode && !autoDarkMode
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): DialogFragmentAlmanacSettingsBinding {
        return DialogFragmentAlmanacSettingsBinding.inflate(inflater, container, false)
    }

    /**
     * 初始化 View
     */
    override fun initView(binding: DialogFragmentAlmanacSettingsBinding) {
        // 背景不变暗
        dialog?.window?.setDimAmount(0f)

        val context = requireContext()
        val settings = AppSettings.settings

        val db = CalendarDatabase.get()
        val query = SQLite.select()
            .from(WidgetSimpleConfig::class)
            .where(WidgetSimpleConfig_Table.widgetType.eq(2))

        // Only the first matching row is used. When none exists, a dark default with a black
        // background and alpha 33 is built, tagged widgetType 2 so this query finds it next time,
        // and inserted at once.
        config = query.querySingle(db) ?: WidgetSimpleConfig(
            autoDarkMode = false,
            isDarkMode = true,
            background = Color.BLACK,
            alpha = 33
        ).apply {
            widgetType = 2
        }.also {
            FlowManager.getModelAdapter(WidgetSimpleConfig::class.java).insert(it, db)
        }

        refreshValueLayout(binding, config)

        // 选择分组
        binding.layoutGroup.setOnClickListener(ClickDispatcher(this, 0))

        // 确认
        binding.btnConfirm.setOnClickListener {
            // Confirm only clears the global edit-mode flag and redraws, since every setting was
            // already saved as it changed.
            AppSettings.behaviorSettings.widgetEditMode = false
            AlipayClient.refreshAllWidgets(context)
            dismissAllowingStateLoss()
        }

        // 重置
        binding.btnReset.setOnClickListener {
            // Reset restores only alpha, to the same 33 used for a new row; dark mode and group
            // stay as they are.
            config.alpha = 33
            repository.saveWidgetConfig(config)
            refreshValueLayout(binding, config)
            AlipayClient.refreshAllWidgets(context)
        }

        // 浅色/深色模式
        val clickHandler = ClickHandler(this, context, 2)
        binding.btnLight.setOnClickListener(clickHandler)
        binding.btnDark.setOnClickListener(clickHandler)
        binding.btnAuto.setOnClickListener(clickHandler)
        // Auto is offered only on API 29 and up, yet updateDarkMode still checks it for a stored
        // autoDarkMode even while it is hidden.
        binding.btnAuto.isVisible = isSdkAtLeast29()
        updateDarkMode(config)

        // A parse failure is logged and reported, then treated like a missing extraInfo, so the
        // label falls back to the all-groups text.
        val extras: AnniversaryListExtras? = if (config.extraInfo != null) {
            try {
                JsonUtil.gson.fromJson(config.extraInfo, AnniversaryListExtras::class.java)
            } catch (e: Exception) {
                val message = e.message
                ErrorReporter.record("ERROR", "Log", message, e, Thread.currentThread())
                Log.e("Log", message, e)
                null
            }
        } else {
            null
        }
        binding.tvGroup.text = getGroupText(extras?.group)
    }

    override fun onStartTrackingTouch(slider: Slider) {
    }

    /**
     * Every alpha change is saved immediately, but widgets are redrawn here only for non-user
     * changes. A user drag is redrawn once, in onStopTrackingTouch.
     */
    override fun onValueChanged(layout: SeekFrameLayout, value: Int, fromUser: Boolean) {
        when (layout.id) {
            R.id.layout_alpha -> {
                // 透明度
                config.alpha = value
                repository.saveWidgetConfig(config)
            }
        }
        if (!fromUser) {
            AlipayClient.refreshAllWidgets(requireContext())
        }
    }

    /**
     * Pairs with onValueChanged to give one refresh per drag instead of one per value step.
     */
    override fun onStopTrackingTouch(slider: Slider) {
        AlipayClient.refreshAllWidgets(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setBackgroundColor(ColorUtils2.withAlpha(ThemeManager.currentTheme.backgroundColor(), 72))
    }

    override fun createNewGroup() {

    }

    override fun onGroupSelected(group: String?) {
        binding.tvGroup.text = getGroupText(group)
        // Absent or corrupt extraInfo yields a fresh AnniversaryListExtras, so choosing a group
        // replaces bad JSON instead of failing. Valid JSON keeps its other fields.
        val parsed: AnniversaryListExtras? = if (config.extraInfo != null) {
            try {
                JsonUtil.gson.fromJson(config.extraInfo, AnniversaryListExtras::class.java)
            } catch (e: Exception) {
                val message = e.message
                ErrorReporter.record("ERROR", "Log", message, e, Thread.currentThread())
                Log.e("Log", message, e)
                null
            }
        } else {
            null
        }
        val extras = parsed ?: AnniversaryListExtras()
        extras.group = group
        config.extraInfo = extras.toJson()
        repository.saveWidgetConfig(config)
        AlipayClient.refreshAllWidgets(requireContext())
    }

    companion object {
        /** The group row: opens the group list on the group saved in the config. */
        @JvmStatic
        fun onGroupLayoutClick(fragment: AnniversarySettingsDialogFragment, view: View) {
            with(fragment) {
                val extras: AnniversaryListExtras? = if (config.extraInfo != null) {
                    try {
                        JsonUtil.gson.fromJson(config.extraInfo, AnniversaryListExtras::class.java)
                    } catch (e: Exception) {
                        val message = e.message
                        ErrorReporter.record("ERROR", "Log", message, e, Thread.currentThread())
                        Log.e("Log", message, e)
                        null
                    }
                } else {
                    null
                }
                // The saved group, or null when unset or unparsable, is handed to the list dialog,
                // which is shown as a child of this dialog.
                val group = extras?.group
                val fragment = GroupListDialogFragment()
                fragment.arguments = Bundle().apply {
                    putString("group", group)
                    putInt("type", 1)
                }
                fragment.show(childFragmentManager, null)
            }
        }

        /** The light, dark and auto buttons: sets the config's mode, saves it and redraws the widgets. */
        @JvmStatic
        fun onDarkModeClick(fragment: AnniversarySettingsDialogFragment, context: Context, view: View?) {
            with(fragment) { onDarkModeClick(config, repository, context, view, fragment::updateDarkMode) }
        }
    }

    private fun getGroupText(group: String?): String {
        return when (group) {
            null -> {
                getString(R.string.group_all)
            }
            "@ANNIVERSARY@" -> {
                getString(R.string.calendar_event_category_anniversary)
            }
            else -> {
                group
            }
        }
    }

}
