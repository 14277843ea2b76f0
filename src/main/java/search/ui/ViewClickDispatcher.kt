/*
 * Routes a view click to a handler chosen by kind, with target cast to the type that kind expects;
 * a target of the wrong type throws on the cast. Most kinds forward the click to a fragment or
 * activity method. Kind 5 runs the color picker flow for a ColorPickFrameLayout, kind 6 calls a
 * plain lambda, and any other kind hides a ProMaskView.
 */
package search.ui

import android.graphics.Color
import android.view.View
import calendar.AppSettings
import me.sysavan.calendar.ui.common.dialog.RewardDialogFragment
import me.sysavan.calendar.ui.search.SearchFragment
import me.sysavan.calendar.ui.settings.calendarmanage.CalendarAccountsFragment
import me.sysavan.calendar.ui.sync.SyncMessagesFragment
import me.sysavan.calendar.ui.tools.fullscreenclock.FullscreenClockActivity
import me.sysavan.calendar.ui.tools.worktime.WorkTimeEditorDialogFragment
import me.sysavan.calendar.view.ColorPickFrameLayout
import me.sysavan.calendar.view.ProMaskView
import me.sysavan.colorpicker.ColorPickerDialogFragment

/**
 * 按kind将点击事件分发给对应的界面
 */
class ViewClickDispatcher(val target: Any, val kind: Int) : View.OnClickListener {

    /**
     * Wraps a lambda as kind 6, which invokes it with the clicked view.
     */
    constructor(callback: (View?) -> Unit) : this(callback, 6)

    override fun onClick(v: View?) {
        when (kind) {
            0 -> (target as SearchFragment).onNavigationClick(v)
            1 -> (target as CalendarAccountsFragment).onNavigationClick(v)
            2 -> (target as SyncMessagesFragment).onViewClicked(v)
            3 -> (target as FullscreenClockActivity).onClockTapped(v)
            4 -> (target as WorkTimeEditorDialogFragment).onCancelClick(v)
            5 -> {
                val layout = target as ColorPickFrameLayout
                // When a pro-only picker is tapped by a non-pro user, the reward dialog opens in
                // place of the picker.
                if (layout.needPro && !AppSettings.preferences.isPro) {
                    // If fragmentManagerGetter is null or returns null, no dialog is shown.
                    layout.fragmentManagerGetter?.invoke()?.let {
                        RewardDialogFragment.createRewardDialog(null).show(it, null)
                    }
                } else {
                    val label = layout.binding.tvLabel.text.toString()
                    // 忽略无法解析的历史颜色
                    val colors = AppSettings.preferences.pickColorHistories.mapNotNull {
                        try {
                            Color.parseColor(it)
                        } catch (e: Exception) {
                            null
                        }
                    }
                    // When a color is picked, the layout redraws with the new color and the same
                    // label before onColorPicked is notified.
                    val fragment = ColorPickerDialogFragment.newInstance(label, layout.selectedColor, ArrayList(colors)) {
                        layout.bindColor(it, label)
                        layout.onColorPicked?.invoke(it)
                    }
                    layout.fragmentManagerGetter?.invoke()?.let {
                        fragment.show(it, null)
                    }
                }
            }
            6 -> (target as (View?) -> Unit).invoke(v)
            else -> (target as ProMaskView).visibility = View.INVISIBLE
        }
    }

}
