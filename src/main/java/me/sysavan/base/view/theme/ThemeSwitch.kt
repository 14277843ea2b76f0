/*
 * Colors a Material switch from the current theme: its text, its background, and separate
 * four-state tint lists for the thumb and the track. updateTheme builds both lists from
 * ThemeManager.currentTheme. It runs from init, attach, becoming visible and ThemeChangedEvent,
 * and the cached themeCode makes it do nothing until ThemeManager.getThemeCode() changes. The
 * switch is registered with EventBus only between attach and detach.
 */
package me.sysavan.base.view.theme

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.ColorUtils
import app.util4.ColorUtils2
import com.google.android.material.materialswitch.MaterialSwitch
import event.ThemeChangedEvent
import theme.Theme
import theme.ThemeHelper
import theme.ThemeManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ThemeSwitch @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : MaterialSwitch(context, attrs) {
    private val themeHelper: ThemeHelper = ThemeHelper()
    private var themeCode: Int? = null

    init {
        themeHelper.loadAttributes(context, attrs)
        updateTheme()
    }

    /**
     * Rows follow ENABLED_CHECKED_STATES. Enabled and checked gets primaryColor passed through
     * ColorUtils2.alphaPercent with 36. The other three rows, unchecked or disabled, all get
     * inactiveColor.
     */
    private fun getColorsTrackTintList(theme: Theme): ColorStateList? {
        return ColorStateList(
            ENABLED_CHECKED_STATES, intArrayOf(
                ColorUtils2.alphaPercent(theme.primaryColor(), 36), theme.inactiveColor(), theme.inactiveColor(),
                theme.inactiveColor()
            )
        )
    }

    /**
     * The unchecked thumb color is composited over backgroundColor, so offTint is drawn as one
     * blended color. Rows: enabled and checked gets primaryColor. Either unchecked row gets
     * offTint. Disabled and checked gets onTint, which is primaryColor passed through
     * ColorUtils2.fade with 80.
     */
    private fun getThemeThumbTintList(theme: Theme): ColorStateList? {
        val onTint = ColorUtils2.fade(theme.primaryColor(), 80)
        val offTint = ColorUtils.compositeColors(
            theme.uncheckedThumbColor(), theme
                .backgroundColor()
        )
        return ColorStateList(
            ENABLED_CHECKED_STATES, intArrayOf(
                theme.primaryColor(), offTint, onTint, offTint
            )
        )
    }

    private fun updateTheme() {
        // Unlike the radio button and the text view, the switch has no textDarkSet check.
        if (themeCode != null && themeCode == ThemeManager.getThemeCode()) return
        themeHelper.applyTextColors(this)
        themeHelper.applyTintedBackground(this)
        themeHelper.applyBackground(this)
        // Both lists read ThemeManager.currentTheme at the moment of the call, so they match the
        // code that is cached just after.
        thumbTintList = getThemeThumbTintList(ThemeManager.currentTheme)
        trackTintList = getColorsTrackTintList(ThemeManager.currentTheme)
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

    companion object {
        /**
         * A negative id requires that state to be absent. The row order fixes which color index
         * each state combination uses in both builders.
         */
        private val ENABLED_CHECKED_STATES = arrayOf(
            intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_enabled, android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_enabled, -android.R.attr.state_checked)
        )
    }
}
