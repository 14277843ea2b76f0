/*
 * A ConstraintLayout that restyles its background from the app theme and hands window insets to
 * FitsWindowsHelper as padding. Theme and fits-window attributes are read once at construction.
 * While the view is attached it subscribes to the default EventBus. Each ThemeChangedEvent, each
 * attach and each time the view itself becomes visible calls updateTheme. updateTheme compares the
 * global theme code with the last one it applied, so repeated triggers under an unchanged theme do
 * nothing.
 */
package me.sysavan.base.view.theme

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.window.FitsWindowsHelper
import app.ui.window.WindowInsetsListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import event.ThemeChangedEvent
import theme.ThemeHelper
import theme.ThemeManager

/**
 * 主题背景
 */
class ThemeConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs), WindowInsetsListener {

    private val themeHelper = ThemeHelper()
    private val fitsWindowsChildParams = FitsWindowsHelper(this)


    /**
     * Theme code last applied by updateTheme. It is null until the first run, so the first call
     * always applies.
     */
    private var themeCode: Int? = null

    init {
        themeHelper.loadAttributes(context, attrs)
        fitsWindowsChildParams.readAttributes(context, attrs)
    }


    /**
     * @param color 强制使用这个颜色替换主题颜色
     */
    fun setForceTintColor(color: Int) {
        themeHelper.setThemeMode(color)
        themeHelper.applyTintedBackground(this)
        themeHelper.applyBackground(this)
    }

    fun resetTheme() {
        themeHelper.applyTintedBackground(this)
        themeHelper.applyBackground(this)
    }


    @Subscribe
    fun onEvent(event: ThemeChangedEvent?) {
        updateTheme()
    }

    private fun updateTheme() {
        // When the helper's textDarkSet is true, theme changes are ignored entirely. Only
        // setForceTintColor and resetTheme then run the helper's background steps.
        if (themeHelper.textDarkSet) return
        if (themeCode == ThemeManager.getThemeCode()) return
        themeHelper.applyTintedBackground(this)
        themeHelper.applyBackground(this)
        themeCode = ThemeManager.getThemeCode()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The registration is guarded because EventBus throws if the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        updateTheme()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // onVisibilityChanged also fires when an ancestor's visibility changes. Only this view
        // turning visible triggers a refresh.
        if (changedView === this && visibility == VISIBLE) {
            updateTheme()
        }
    }

    override fun onApplyWindowInsets(l: Int, t: Int, r: Int, b: Int) {
        fitsWindowsChildParams.applyPadding(l, t, r, b)
    }
}
