/*
 * Recolors the Material time picker's clock hand with the app theme's accent color by reading
 * ClockHandView's paint field through reflection and changing that Paint. updateTheme applies only
 * when ThemeManager's theme code has changed. It runs on attach, on each ThemeChangedEvent while
 * the view is registered with EventBus between attach and detach, and when this view turns
 * visible. It is not called at construction, so the first recolor happens on attach.
 */
@file:Suppress("EXPOSED_SUPER_CLASS")

package com.google.android.material.timepicker

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import event.ThemeChangedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import theme.ThemeManager

class ThemeClockHandView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ClockHandView(context, attrs) {

    // Reads a field declared in ClockHandView by reflection
    @Suppress("UNCHECKED_CAST")
    private fun <T : Any?> getValue(name: String): T? {
        // getDeclaredField throws NoSuchFieldException for a name ClockHandView does not declare,
        // and the unchecked cast only fails where the caller uses the value.
        val field = ClockHandView::class.java.getDeclaredField(name) ?: return null
        field.isAccessible = true
        return field.get(this) as T?
    }

    private var themeCode: Int? = null
    private fun updateTheme() {
        if (themeCode != null && themeCode == ThemeManager.getThemeCode()) {
            return
        }
        val theme = ThemeManager.currentTheme
        // If the field holds null, the recolor is skipped but the theme code below is still
        // recorded, so the same theme is not retried.
        getValue<Paint?>("paint")?.apply {
            color = theme.accentColor
        }

        themeCode = ThemeManager.getThemeCode()
    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!EventBus.getDefault()
                .isRegistered(this)
        ) EventBus.getDefault().register(this)
        updateTheme()
    }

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
        // 0 is View.VISIBLE; only this view turning visible triggers a recheck, not its ancestors.
        if (changedView === this && visibility == 0) {
            updateTheme()
        }
    }

}
