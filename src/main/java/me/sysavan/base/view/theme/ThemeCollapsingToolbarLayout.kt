/*
 * A collapsing toolbar layout that sets its title colours, background and content scrim from
 * ThemeManager.currentTheme. applyTheme runs at construction, on attach, when the view itself
 * turns visible and on each ThemeChangedEvent. It skips the work when textDarkSet is set or when
 * the stored theme code still matches.
 */
package me.sysavan.base.view.theme

import android.content.Context
import android.util.AttributeSet
import android.view.View
import org.greenrobot.eventbus.EventBus as EventCenter
import org.greenrobot.eventbus.Subscribe as EventHandler
import app.util4.ColorUtils2
import com.google.android.material.appbar.CollapsingToolbarLayout
import event.ThemeChangedEvent
import theme.ThemeHelper
import theme.ThemeManager

class ThemeCollapsingToolbarLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : CollapsingToolbarLayout(context, attrs) {
    @JvmField
    val themeHelper = ThemeHelper()
    @JvmField
    var themeCode: Int? = null

    init {
        themeHelper.loadAttributes(context, attrs)
        applyTheme()
    }

    fun applyTheme() {
        if (themeHelper.textDarkSet) {
            return
        }
        themeCode?.let {
            if (it == ThemeManager.getThemeCode()) return
        }
        ThemeManager.currentTheme.let {
            setCollapsedTitleTextColor(it.textColor())// 设置收缩后Toolbar上字体的颜色
            setExpandedTitleColor(it.textColor())//设置展开后Toolbar上字体的颜色
            setBackgroundColor(it.backgroundColor())//设置整体的布局背景色
            // The scrim comes from ColorUtils2.blend of the primary and background colours, with 5
            // as the middle argument.
            setContentScrimColor(
                ColorUtils2.blend(
                    it.primaryColor(), 5, it.backgroundColor()
                )
            )//为CollapsingToolbarLayout设置颜色渐变背景
            themeCode = ThemeManager.getThemeCode()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!EventCenter.getDefault().isRegistered(this)) {
            EventCenter.getDefault().register(this)
        }
        applyTheme()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (EventCenter.getDefault().isRegistered(this)) {
            EventCenter.getDefault().unregister(this)
        }
    }

    @EventHandler
    fun onEvent(event: ThemeChangedEvent) {
        applyTheme()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (changedView === this && visibility == VISIBLE) {
            applyTheme()
        }
    }

    /**
     * Only the background and the tinted background follow the forced colour. Title and scrim
     * colours from applyTheme stay as they were, and themeCode is unchanged.
     */
    fun setForceTintColor(color: Int) {
        themeHelper.run {
            setThemeMode(color)
            applyTintedBackground(this@ThemeCollapsingToolbarLayout)
            applyBackground(this@ThemeCollapsingToolbarLayout)
        }
    }
}
