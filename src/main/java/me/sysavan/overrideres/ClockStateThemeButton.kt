/*
 * A MaterialButton that takes its icon tint, text colors and checked-state background tint from
 * the current theme. It rechecks the theme at construction, on attach, on becoming visible and on
 * each ThemeChangedEvent received while registered with the default EventBus. ThemeHelper loads
 * the view attributes in the constructor before the first update. While the helper reports
 * textDarkSet, automatic theming is skipped entirely. setForceTintColor pushes a caller-chosen
 * color through the helper instead.
 */
package me.sysavan.overrideres

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import com.google.android.material.button.MaterialButton
import event.ThemeChangedEvent
import org.greenrobot.eventbus.EventBus as EventHub
import org.greenrobot.eventbus.Subscribe
import theme.ThemeHelper
import theme.ThemeManager

class ClockStateThemeButton : MaterialButton {
    private var themeCode: Int? = null
    private val themeHelper = ThemeHelper()

    @JvmOverloads
    constructor(context: Context, attr: AttributeSet? = null) : super(context, attr) {
        themeHelper.loadAttributes(context, attr)
        updateTheme()
    }

    private fun updateTheme() {
        // While textDarkSet is true nothing below runs, so themeCode stays null and no theme color
        // is ever applied by this method.
        if (themeHelper.textDarkSet) return
        val themeCode = themeCode
        if (themeCode == null || themeCode != ThemeManager.getThemeCode()) {
            themeHelper.applyIconTint(this)
            themeHelper.applyTextColors(this)
            val theme = ThemeManager.currentTheme
            // Colors pair by index with STATES: a checked enabled button gets the accent color,
            // and an unchecked enabled one gets the background color.
            val setItemColorStateList = ColorStateList(
                STATES,
                intArrayOf(
                    theme.accentColor(),
                    theme.backgroundColor()
                )
            )
            backgroundTintList = setItemColorStateList
            this.themeCode = ThemeManager.getThemeCode()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!EventHub.getDefault().isRegistered(this)) {
            EventHub.getDefault().register(this)
        }
        updateTheme()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (EventHub.getDefault().isRegistered(this)) {
            EventHub.getDefault().unregister(this)
        }
    }

    @Subscribe
    fun onEvent(event: ThemeChangedEvent?) {
        updateTheme()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (changedView == this && visibility == VISIBLE) {
            updateTheme()
        }
    }

    /**
     * Applies the given color through the helper's theme mode without touching themeCode. The next
     * change of theme code therefore repaints over it through updateTheme, unless textDarkSet is
     * set.
     */
    fun setForceTintColor(itemIconColor: Int) {
        themeHelper.setThemeMode(itemIconColor)
        themeHelper.applyTextColors(this)
        themeHelper.applyTintedBackground(this)
        themeHelper.applyBackground(this)
    }

    companion object {
        /**
         * The minus sign on state_checked means the state must be absent. Both rows also require
         * state_enabled.
         */
        private val STATES = arrayOf(
            intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_checked)
        )
    }
}
