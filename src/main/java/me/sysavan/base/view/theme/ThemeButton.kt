/*
 * A Material button that takes its icon tint, text colours and backgrounds from ThemeHelper. It
 * re-applies them on construction, on attach, when it becomes visible and on each
 * ThemeChangedEvent from the default EventBus. A stored theme code skips repeated work while the
 * theme is unchanged.
 */
package me.sysavan.base.view.theme

import android.content.Context
import android.util.AttributeSet
import android.view.View
import org.greenrobot.eventbus.EventBus as EventCenter
import org.greenrobot.eventbus.Subscribe as EventHandler
import com.google.android.material.button.MaterialButton
import event.ThemeChangedEvent
import theme.ThemeHelper
import theme.ThemeManager

/**
 * - 加载自定义属性
 * - 统一相关颜色
 * - 允许局部覆盖颜色
 */
class ThemeButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : MaterialButton(context, attrs) {
    private val themeHelper = ThemeHelper()
    private var themeCode: Int? = null

    init {
        themeHelper.loadAttributes(context, attrs)
        updateTheme()
    }

    /**
     * When the helper reports textDarkSet, the button never themes itself, not even the first
     * time. This check comes before the theme-code comparison.
     */
    private fun updateTheme() {
        if (themeHelper.textDarkSet) {
            return
        }
        themeCode?.let {
            if (it == ThemeManager.getThemeCode()) return
        }
        themeHelper.run {
            applyIconTint(this@ThemeButton)
            applyTextColors(this@ThemeButton)
            applyTintedBackground(this@ThemeButton)
            applyBackground(this@ThemeButton)
        }
        themeCode = ThemeManager.getThemeCode()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!EventCenter.getDefault().isRegistered(this)) {
            EventCenter.getDefault().register(this)
        }
        updateTheme()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (EventCenter.getDefault().isRegistered(this)) {
            EventCenter.getDefault().unregister(this)
        }
    }

    @EventHandler
    fun onEvent(event: ThemeChangedEvent) {
        updateTheme()
    }

    /**
     * Only this view's own change to VISIBLE triggers a refresh.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (changedView === this && visibility == VISIBLE) {
            updateTheme()
        }
    }

    /**
     * Applies a fixed colour through the helper regardless of textDarkSet or themeCode. It leaves
     * themeCode untouched and skips applyIconTint.
     */
    fun setForceTintColor(color: Int) {
        themeHelper.run {
            setThemeMode(color)
            applyTextColors(this@ThemeButton)
            applyTintedBackground(this@ThemeButton)
            applyBackground(this@ThemeButton)
        }
    }
}
