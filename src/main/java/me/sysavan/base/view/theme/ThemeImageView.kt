/*
 * An AppCompatImageView whose image tint and background come from the app theme, with
 * setForceTintColor as a manual override. The theme is applied first in the constructor, then
 * again on ThemeChangedEvent, on attach and when the view itself becomes visible. Each time this
 * goes through updateTheme. updateTheme skips when the global theme code equals the one last
 * applied, or when the helper's textDarkSet is set.
 */
package me.sysavan.base.view.theme

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import event.ThemeChangedEvent
import theme.ThemeHelper
import theme.ThemeManager

/**
 * 简单的主题图标显示控件
 */
class ThemeImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private val themeHelper = ThemeHelper()
    private var themeCode: Int? = null

    init {
        themeHelper.loadAttributes(context, attrs)
        // The constructor records the theme code, so the call on attach only repaints if the theme
        // changed before the view was attached.
        updateTheme()
    }


    /**
     * @param color 强制使用这个颜色替换主题颜色
     */
    fun setForceTintColor(color: Int) {
        themeHelper.setThemeMode(color)
        // This applies regardless of textDarkSet and themeCode, and it does not update themeCode.
        themeHelper.applyImageTint(this)
        themeHelper.applyTintedBackground(this)
        themeHelper.applyBackground(this)
    }

    @Subscribe
    fun onEvent(event: ThemeChangedEvent?) {
        updateTheme()
    }

    private fun updateTheme() {
        if (themeHelper.textDarkSet) return
        if (themeCode == ThemeManager.getThemeCode()) return
        themeHelper.applyImageTint(this)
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
}
