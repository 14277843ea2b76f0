/*
 * Tints a Material slider from the current theme. Its active track and thumb get primaryColor and
 * its halo gets haloColor. updateTheme runs from init, on attach, when the slider becomes visible
 * and on ThemeChangedEvent. A cached themeCode makes repeat calls do nothing until
 * ThemeManager.getThemeCode() changes. The slider listens on EventBus only while attached.
 */
package me.sysavan.base.view.theme

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import com.google.android.material.slider.Slider
import event.ThemeChangedEvent
import theme.ThemeHelper
import theme.ThemeManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ThemeSlider @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : Slider(context, attrs) {
    private var themeCode: Int? = null
    private val themeHelper: ThemeHelper = ThemeHelper()

    init {
        themeHelper.loadAttributes(context, attrs)
        updateTheme()
    }

    /**
     * There is no textDarkSet check here, so the slider always follows the theme. Each tint is a
     * single-color list, so it ignores the enabled and pressed states. The inactive track tint is
     * not changed.
     */
    private fun updateTheme() {
        if (themeCode != null && themeCode == ThemeManager.getThemeCode()) return
        themeHelper.applyTintedBackground(this)
        themeHelper.applyBackground(this)
        trackActiveTintList = (ColorStateList.valueOf(ThemeManager.currentTheme.primaryColor()))
        thumbTintList = (ColorStateList.valueOf(ThemeManager.currentTheme.primaryColor()))
        haloTintList = (ColorStateList.valueOf(ThemeManager.currentTheme.haloColor()))
        // The code is stored only after every tint is set.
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
