/*
 * Gives a Material radio button the colors of the app's current theme and keeps them in step when
 * the theme changes. ThemeHelper reads the view's XML attributes once in init. updateTheme then
 * paints the text, the background and a four-state button tint from ThemeManager.currentTheme. It
 * records the applied ThemeManager.getThemeCode() in themeCode, so later calls from init, attach,
 * visibility changes and ThemeChangedEvent do nothing until that code changes. The view is
 * registered with EventBus only while it is attached to a window.
 */
package me.sysavan.base.view.theme

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.ColorUtils
import com.google.android.material.radiobutton.MaterialRadioButton
import event.ThemeChangedEvent
import theme.ThemeHelper
import theme.ThemeManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ThemeRadioButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : MaterialRadioButton(context, attrs) {
    private val themeHelper: ThemeHelper = ThemeHelper()
    private var themeCode: Int? = null

    init {
        themeHelper.loadAttributes(context, attrs)
        updateTheme()
    }

    /**
     * ColorStateList uses the first row that matches, so this list follows the row order of
     * ENABLED_CHECKED_STATES. Enabled and checked gets primaryColor. Enabled and unchecked gets
     * inactiveColor composited over backgroundColor. Both disabled rows get inactiveColor as it
     * is.
     */
    private fun createButtonTintList(): ColorStateList? {
        return ColorStateList(
            ENABLED_CHECKED_STATES, intArrayOf(
                ThemeManager.currentTheme.primaryColor(),
                ColorUtils.compositeColors(
                    ThemeManager.currentTheme.inactiveColor(), ThemeManager.currentTheme
                        .backgroundColor()
                ),
                ThemeManager.currentTheme.inactiveColor(),
                ThemeManager.currentTheme.inactiveColor()
            )
        )
    }

    private fun updateTheme() {
        // Once textDarkSet is true, nothing repaints this view, not even the first call from init.
        if (themeHelper.textDarkSet) return
        if (themeCode != null && themeCode == ThemeManager.getThemeCode()) return
        themeCode = ThemeManager.getThemeCode()
        themeHelper.applyTextColors(this)
        themeHelper.applyTintedBackground(this)
        themeHelper.applyBackground(this)
        buttonTintList = createButtonTintList()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // EventBus.register throws if this subscriber is already registered, and attach can happen
        // more than once, so the guard is needed.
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
        // When an ancestor's visibility changes, changedView is that ancestor, so only the
        // button's own change to VISIBLE triggers a repaint.
        if (changedView === this && visibility == VISIBLE) {
            updateTheme()
        }
    }

    /**
     * Repaints the text and backgrounds with a forced mode but leaves themeCode and buttonTintList
     * as they are.
     */
    fun setForceTintColor(color: Int) {
        themeHelper.setThemeMode(color)
        themeHelper.applyTextColors(this)
        themeHelper.applyTintedBackground(this)
        themeHelper.applyBackground(this)
    }

    companion object {
        /**
         * A negative attribute id means that state must be absent, so the four rows cover every
         * enabled/checked combination.
         */
        private val ENABLED_CHECKED_STATES = arrayOf(
            intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_enabled, android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_enabled, -android.R.attr.state_checked)
        )
    }
}
