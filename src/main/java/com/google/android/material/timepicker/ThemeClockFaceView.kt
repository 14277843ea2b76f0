/*
 * Recolors the Material time picker's clock face to the app theme: the background is the theme
 * background color passed through ColorUtils2.withAlpha with 95, and the textColor and
 * gradientColors fields come from the accent color. ClockFaceView keeps those two values in
 * declared fields, so they are written by reflection. updateTheme reapplies only when
 * ThemeManager's theme code differs from the one last applied. It runs at construction, on attach,
 * on each ThemeChangedEvent received through EventBus while the view is attached, and when the
 * view itself turns visible.
 */
@file:Suppress("EXPOSED_SUPER_CLASS")

package com.google.android.material.timepicker

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import app.util4.ColorUtils2
import event.ThemeChangedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import theme.ThemeManager

class ThemeClockFaceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ClockFaceView(context, attrs) {

    init {
        updateTheme()
    }

    // Writes a field declared in ClockFaceView by reflection
    private fun <T : Any> setValue(name: String, value: T) {
        // getDeclaredField throws NoSuchFieldException for a name that ClockFaceView does not
        // declare, and set throws IllegalArgumentException if the value's type does not fit the
        // field.
        val field = ClockFaceView::class.java.getDeclaredField(name) ?: return
        field.isAccessible = true
        field.set(this, value)
    }

    private var themeCode: Int? = null
    private fun updateTheme() {
        // The first call always applies, because themeCode starts null; later calls skip the
        // reflection writes while the code is unchanged.
        if (themeCode != null && themeCode == ThemeManager.getThemeCode()) {
            return
        }
        val theme = ThemeManager.currentTheme
        setBackgroundColor(ColorUtils2.withAlpha(theme.backgroundColor, 95))

        setValue("textColor", ColorStateList.valueOf(theme.accentColor))

        // Gradient from white to the theme's accent color
        val intArray =
            intArrayOf(
                Color.WHITE,
                Color.WHITE,
                theme.accentColor
            )
        setValue("gradientColors", intArray)

        themeCode = ThemeManager.getThemeCode()
    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The isRegistered check keeps repeated attaches from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault()
                .isRegistered(this)
        ) EventBus.getDefault().register(this)
        updateTheme()
    }

    /**
     * Unregistering on detach stops EventBus from holding the detached view and delivering theme
     * events to it.
     */
    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (EventBus.getDefault()
                .isRegistered(this)
        ) EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(event: ThemeChangedEvent?) {
        updateTheme()
    }

    public override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // 0 is View.VISIBLE; visibility changes on ancestors are ignored.
        if (changedView === this && visibility == 0) {
            updateTheme()
        }
    }

}
