/*
 * A NavigationRailView whose indicator, background, item text, icons and ripple all come from the
 * current app theme. applyThemeColors does the work. It runs on attach, on each ThemeChangedEvent
 * while attached, and when the rail itself becomes visible. There is no theme-code cache, so every
 * trigger recomputes all colors. Window insets set only the start and top padding.
 */
package me.sysavan.base.view.theme

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import androidx.core.view.ViewCompat
import app.ui.window.WindowInsetsListener
import app.util4.ColorUtils2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.google.android.material.navigationrail.NavigationRailView
import util.CommonUtils
import event.ThemeChangedEvent
import theme.ThemeBase
import theme.ThemeManager

/**
 * 支持主题背景和图标文字染色的 [NavigationRailView]
 */
class ThemeNavigationRailView(context: Context, attrs: AttributeSet?) :
    NavigationRailView(context, attrs), WindowInsetsListener {

    constructor(context: Context) : this(context, null)

    /**
     * 应用主题颜色
     */
    fun applyThemeColors() {
        val theme = ThemeManager.getTheme(context)
        val toolbarBackground = theme.getPrimaryColor()
        itemActiveIndicatorColor = ColorStateList.valueOf(
            ColorUtils2.withAlpha(
                toolbarBackground,
                50
            )
        )
        // The cast requires ThemeManager.getTheme to return a ThemeBase. When its key is null, the
        // background is the primary color passed through withAlpha with 5. Otherwise the key's
        // tint is used as is.
        val themeColor = (theme as ThemeBase).key
        if (themeColor == null) {
            setBackgroundColor(ColorUtils2.withAlpha(toolbarBackground, 5))
        } else {
            setBackgroundColor(themeColor.tint)
        }
        // Text and icons get identical lists, built from the selected item color and the plain
        // item color.
        itemTextColor = CommonUtils.createColorStateList(
            theme.getSelectedItemColor(),
            theme.getItemColor()
        )
        itemIconTintList = CommonUtils.createColorStateList(
            theme.getSelectedItemColor(),
            theme.getItemColor()
        )
        itemRippleColor = ColorStateList.valueOf(
            ColorUtils2.withAlpha(
                toolbarBackground,
                10
            )
        )
    }

    @Subscribe
    fun onEvent(event: ThemeChangedEvent?) {
        applyThemeColors()
    }


    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (changedView === this && visibility == VISIBLE) {
            applyThemeColors()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        applyThemeColors()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onApplyWindowInsets(l: Int, t: Int, r: Int, b: Int) {
        // l becomes the start padding and t the top padding. r and b are ignored, so the end and
        // bottom padding keep their current values.
        ViewCompat.setPaddingRelative(this, l, t, paddingEnd, paddingBottom)
    }
}
