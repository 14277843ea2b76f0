/*
 * An AppCompatImageButton whose image tint and background follow the app theme, with
 * setForceTintColor to override the theme color. Attributes are loaded in the constructor. The
 * tint is first applied on attach, then on each ThemeChangedEvent and whenever the button itself
 * becomes visible, always through updateTheme.
 */
package me.sysavan.base.view.theme

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import event.ThemeChangedEvent
import theme.ThemeHelper
import theme.ThemeManager

/**
 * 简单的主题图标按钮
 */
class ThemeImageButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageButton(context, attrs, defStyleAttr) {

    private val themeHelper = ThemeHelper()

    /**
     * The theme code last applied. A repeat call with the same code returns early: if 2 is stored
     * and the current code is 2, the call is skipped. If the current code is 5, the theme is
     * reapplied and 5 is stored.
     */
    private var themeCode: Int? = null

    init {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        themeHelper.loadAttributes(context, attrs)
    }


    @Subscribe
    fun onEvent(event: ThemeChangedEvent?) {
        updateTheme()
    }

    private fun updateTheme() {
        // With textDarkSet true the button never follows theme changes; only setForceTintColor
        // recolors it.
        if (themeHelper.textDarkSet) return
        if (themeCode == ThemeManager.getThemeCode()) return
        themeHelper.applyImageTint(this)
        themeHelper.applyTintedBackground(this)
        themeHelper.applyBackground(this)
        themeCode = ThemeManager.getThemeCode()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateTheme()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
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

    /**
     * @param color 强制使用这个颜色替换主题颜色
     */
    fun setForceTintColor(color: Int) {
        themeHelper.setThemeMode(color)
        // Forcing bypasses both early returns of updateTheme and leaves themeCode unchanged.
        themeHelper.applyImageTint(this)
        themeHelper.applyTintedBackground(this)
        themeHelper.applyBackground(this)
    }

}
