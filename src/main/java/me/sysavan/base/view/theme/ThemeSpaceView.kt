/*
 * Draws a plain View whose only job is to show a theme-driven background color. It repaints on
 * attach, on becoming visible and on ThemeChangedEvent, and skips the repaint when the cached
 * themeCode still matches ThemeManager.getThemeCode(). It is registered with EventBus only while
 * attached.
 */
package me.sysavan.base.view.theme

import android.content.Context
import android.util.AttributeSet
import android.view.View
import event.ThemeChangedEvent
import theme.ThemeHelper
import theme.ThemeManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ThemeSpaceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {
    private var themeCode: Int? = null
    private val themeHelper: ThemeHelper = ThemeHelper()

    init {
        themeHelper.loadAttributes(context, attrs)
        // A loaded backgroundColor of -1 is replaced with 4 before any painting. Because init does
        // not call updateTheme, the first applyBackground runs at attach with the replaced value.
        if (themeHelper.backgroundColor == -1) {
            themeHelper.backgroundColor = 4
        }
    }

    private fun updateTheme() {
        // There is no textDarkSet check, so this view always follows the theme.
        if (themeCode != null && themeCode == ThemeManager.getThemeCode()) return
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
}
