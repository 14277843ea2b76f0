/*
 * An open FrameLayout that paints its background from the app theme and passes window insets to
 * FitsWindowsHelper as padding. It subscribes to the default EventBus only while attached. Theme
 * events, attach and becoming visible all go through the public updateTheme. updateTheme reruns
 * the helper's background steps only when the global theme code differs from the one it last
 * recorded.
 */
package me.sysavan.base.view.theme

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.ui.window.FitsWindowsHelper
import app.ui.window.WindowInsetsListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import event.ThemeChangedEvent
import theme.ThemeHelper
import theme.ThemeManager

open class ThemeFrameLayout(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs), WindowInsetsListener {

    private val themeHelper = ThemeHelper()
    private val fitsWindowsChildParams = FitsWindowsHelper(this)


    /**
     * Null until the first updateTheme, so that first call always applies.
     */
    private var themeCode: Int? = null


    init {
        themeHelper.loadAttributes(context, attrs)
        fitsWindowsChildParams.readAttributes(context, attrs)
    }

    constructor(context: Context) : this(context, null)


    /**
     * @param color 强制使用这个颜色替换主题颜色
     */
    open fun setForceTintColor(color: Int) {
        themeHelper.setThemeMode(color)
        themeHelper.applyTintedBackground(this)
        themeHelper.applyBackground(this)
    }

    fun setThemeBackground(color: Int) {
        // This only stores the color in the helper. The color reaches the view the next time the
        // helper's apply methods run. updateTheme runs them only after the theme code changes,
        // while setForceTintColor runs them at once.
        themeHelper.backgroundColor = color
    }


    @Subscribe
    fun onEvent(event: ThemeChangedEvent?) {
        updateTheme()
    }

    fun updateTheme() {
        // Unlike ThemeConstraintLayout, this has no textDarkSet check.
        if (themeCode == ThemeManager.getThemeCode()) return
        themeHelper.applyTintedBackground(this)
        themeHelper.applyBackground(this)
        themeCode = ThemeManager.getThemeCode()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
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
        if (changedView === this && visibility == VISIBLE) {
            updateTheme()
        }
    }

    override fun onApplyWindowInsets(l: Int, t: Int, r: Int, b: Int) {
        fitsWindowsChildParams.applyPadding(l, t, r, b)
    }
}
