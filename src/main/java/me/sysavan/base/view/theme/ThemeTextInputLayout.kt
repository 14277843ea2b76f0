/*
 * Themes a Material TextInputLayout. It sets the box stroke from the view's backgroundColor
 * attribute and sets state-based hint colors from the current theme. updateTheme runs from init,
 * attach, becoming visible and ThemeChangedEvent. A cached themeCode skips repeat work until
 * ThemeManager.getThemeCode() changes. The layout is registered with EventBus only while attached.
 */
package me.sysavan.base.view.theme

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import com.google.android.material.textfield.TextInputLayout
import event.ThemeChangedEvent
import theme.ThemeHelper
import theme.ThemeManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ThemeTextInputLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : TextInputLayout(context, attrs) {
    private var themeCode: Int? = null
    private val themeHelper: ThemeHelper = ThemeHelper()

    init {
        themeHelper.loadAttributes(context, attrs)
        updateTheme()
    }

    private fun updateTheme() {
        // There is no textDarkSet check here, so the layout always follows theme changes.
        if (themeCode != null && themeCode == ThemeManager.getThemeCode()) return
        // The stroke color comes from the backgroundColor attribute read by ThemeHelper, looked up
        // with ThemeManager.getColor(..., false), not from primaryColor.
        setBoxStrokeColor(ThemeManager.getColor(themeHelper.backgroundColor, false))
        // The first matching row wins. Enabled and focused gets primaryColor. Enabled and
        // unfocused gets hintColor. Disabled and unfocused gets hintColor. A disabled but focused
        // field matches no row and falls back to the list's default color.
        val typedColorState = ColorStateList(
            ENABLED_FOCUSED_STATES,
            intArrayOf(
                ThemeManager.currentTheme.primaryColor(),
                ThemeManager.currentTheme.hintColor(),
                ThemeManager.currentTheme.hintColor()
            )
        )

        // The same list goes to both hint setters, so the hint uses these state colors whether or
        // not it is in its default position.
        setHintTextColor(typedColorState)
        defaultHintTextColor = typedColorState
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
         * A negative id means the state must be absent. Unlike the private lists in the other
         * views, this one is public.
         */
        val ENABLED_FOCUSED_STATES = arrayOf(
            intArrayOf(android.R.attr.state_enabled, android.R.attr.state_focused),
            intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_focused),
            intArrayOf(-android.R.attr.state_enabled, -android.R.attr.state_focused)
        )
    }
}
