/*
 * Shared base for widget settings bottom sheets. On dismiss it either shows the edit-widget tip
 * dialog or finishes and removes the host activity's task, depending on the widgetEditTip flag.
 * onDarkModeClick changes a WidgetSimpleConfig according to the tapped button, lets the caller
 * re-check its buttons, then saves the config and redraws every widget, so the stored config
 * matches what is drawn.
 */
package me.sysavan.calendar.widget

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import app.calendar.sync.WidgetConfigStore
import app.util.AppUtils
import calendar.AppSettings
import me.sysavan.base.BaseBottomDialogFragment
import me.sysavan.calendar.R
import me.sysavan.calendar.data.WidgetSimpleConfig
import me.sysavan.calendar.ui.common.dialog.EditWidgetTipDialogFragment

abstract class BaseSettingDialogFragment<B : ViewBinding> : BaseBottomDialogFragment<B>() {

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val activity = requireActivity()
        val behaviorSettings = AppSettings.behaviorSettings
        // When the tip is due, the activity is left open under the tip dialog; otherwise its task
        // ends along with the sheet.
        if (behaviorSettings.widgetEditTip) {
            val bundle = Bundle()
            val fragment = EditWidgetTipDialogFragment()
            fragment.arguments = bundle
            fragment.show(activity.supportFragmentManager, null)
        } else {
            activity.finishAndRemoveTask()
        }
    }

    /**
     * The light, dark and auto buttons of a widget's settings: sets the config's mode, checks the
     * chosen button (updateDarkMode), saves the config and redraws the widgets.
     */
    fun onDarkModeClick(
        config: WidgetSimpleConfig,
        repository: WidgetConfigStore,
        context: Context,
        view: View?,
        updateDarkMode: (WidgetSimpleConfig) -> Unit
    ) {
        // Each mode accepts two id spellings, so layouts using either naming work. A null or
        // unmatched view changes nothing, but the config is still saved and the widgets redrawn.
        when (view?.id) {
            R.id.btn_light, R.id.btnLight -> { // 浅色
                config.autoDarkMode = false
                config.isDarkMode = false
                config.background = Color.WHITE
            }
            R.id.btn_dark, R.id.btnDark -> { // 深色
                config.autoDarkMode = false
                config.isDarkMode = true
                config.background = Color.BLACK
            }
            // Auto keeps the stored isDarkMode and background.
            R.id.btn_auto, R.id.btnAuto -> { // 自动
                config.autoDarkMode = true
            }
        }
        updateDarkMode(config)
        repository.saveWidgetConfig(config)
        AppUtils.refreshAllWidgets(context)
    }
}
