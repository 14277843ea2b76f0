/*
 * A Material Chip that takes its text, stroke and background colors from the current theme. It
 * refreshes them at construction, on attach, on becoming visible and on each ThemeChangedEvent
 * while registered with the default EventBus. The last applied ThemeManager code is cached, so
 * repeated triggers repaint only after that code changes.
 */
package me.sysavan.overrideres

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import com.google.android.material.chip.Chip
import event.ThemeChangedEvent
import app.util4.ColorUtils2
import org.greenrobot.eventbus.EventBus as EventHub
import org.greenrobot.eventbus.Subscribe
import theme.ThemeManager

class ClockStateThemeChip : Chip {
    private var themeCode: Int? = null

    @JvmOverloads
    constructor(context: Context, attr: AttributeSet? = null) : super(context, attr) {
        // Coloring in the constructor sets the chip's colors before it is first drawn. The later
        // update on attach finds the same code and skips unless the theme changed in between.
        updateTheme()
    }

    private fun updateTheme() {
        val themeCode = themeCode
        if (themeCode == null || themeCode != ThemeManager.getThemeCode()) {
            val theme = ThemeManager.currentTheme
            setTextColor(theme.textColor())
            // Checked chips get the theme stroke color and unchecked chips a transparent one, so
            // an outline appears only on the selected state.
            val csl = ColorStateList(STATES, intArrayOf(theme.strokeColor(), Color.TRANSPARENT))
            chipStrokeColor = csl
            // Both states get the same withAlpha(surfaceColor, 95) value, so the background does
            // not change when the chip is checked or unchecked.
            val cslChipBg = ColorStateList(
                STATES, intArrayOf(
                    ColorUtils2.withAlpha(theme.surfaceColor(), 95),
                    ColorUtils2.withAlpha(theme.surfaceColor(), 95)
                )
            )
            chipBackgroundColor = cslChipBg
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

    companion object {
        /**
         * Only the checked flag decides the row here. Unlike the button's list, no enabled state
         * is required.
         */
        private val STATES = arrayOf(
            intArrayOf(
                android.R.attr.state_checked
            ), intArrayOf(
                -android.R.attr.state_checked
            )
        )
    }
}
