/*
 * Lays out children as a RelativeLayout and paints its own background from the current theme. It
 * also turns window insets into padding. ThemeHelper and FitsWindowsHelper both read their XML
 * attributes in init, but init does not call updateTheme, so the first painting happens in
 * onAttachedToWindow. After that, ThemeChangedEvent and becoming visible repaint the layout, but
 * only when ThemeManager.getThemeCode() differs from the cached themeCode. Insets come in through
 * WindowInsetsListener.onApplyWindowInsets and are not tied to the theme cache.
 */
package me.sysavan.base.view.theme

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import event.ThemeChangedEvent
import app.ui.window.FitsWindowsHelper
import app.ui.window.WindowInsetsListener
import theme.ThemeHelper
import theme.ThemeManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ThemeRelativeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs), WindowInsetsListener {
    /**
     * The helper is built with this layout so that applyPadding can set padding on it. Its
     * attributes are read in init.
     */
    private val insetsHelper: FitsWindowsHelper = FitsWindowsHelper(this)
    private var themeCode: Int? = null
    private val themeHelper: ThemeHelper = ThemeHelper()

    init {
        themeHelper.loadAttributes(context, attrs)
        insetsHelper.readAttributes(context, attrs)
    }

    /**
     * Only the two background paths are painted here, with no text colors. themeCode is written
     * after painting. The method is skipped entirely when textDarkSet is true.
     */
    private fun updateTheme() {
        if (themeHelper.textDarkSet) return
        if (themeCode != null && themeCode == ThemeManager.getThemeCode()) return
        themeHelper.applyTintedBackground(this)
        themeHelper.applyBackground(this)
        themeCode = ThemeManager.getThemeCode()
    }

    /**
     * Each of the four inset values goes straight to the helper, on every call.
     */
    override fun onApplyWindowInsets(left: Int, top: Int, right: Int, bottom: Int) {
        insetsHelper.applyPadding(left, top, right, bottom)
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

    @Subscribe
    fun onEvent(event: ThemeChangedEvent?) {
        updateTheme()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (changedView === this && visibility == VISIBLE) {
            updateTheme()
        }
    }

    /**
     * Repaints the backgrounds with a forced mode and leaves themeCode unchanged.
     */
    fun setForceTintColor(color: Int) {
        themeHelper.setThemeMode(color)
        themeHelper.applyTintedBackground(this)
        themeHelper.applyBackground(this)
    }
}
