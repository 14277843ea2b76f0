/*
 * A Material card whose fill and outline follow ThemeManager.currentTheme, but only when
 * updateTheme is called, so callers must call it after creation and after each theme change.
 */
package me.sysavan.calendar.view

import android.content.res.ColorStateList
import android.content.Context
import android.util.AttributeSet
import app.util4.ColorUtils2
import com.google.android.material.card.MaterialCardView
import app.calendar.widget.toPixelsFloat
import theme.DarkTheme
import theme.ThemeManager

/**
 * 能自动根据主题更新背景颜色的CardView
 */
class AutoThemeCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : com.google.android.material.card.MaterialCardView(context, attrs) {

    fun updateTheme() {
        val theme = ThemeManager.currentTheme
        if (theme is DarkTheme) {
            // 深色主题下设置特殊样式
            setCardBackgroundColor(ColorStateList.valueOf(theme.surfaceColor()))
            strokeWidth = 1.5.toPixelsFloat().toInt()
            strokeColor = ColorUtils2.adjustAlpha(theme.primaryColor(), 30) // 半透明描边
        } else {
            // Non-dark themes get a faint primary-tinted fill and stroke width 0, which also
            // clears any outline left from an earlier dark theme.
            setCardBackgroundColor(ColorStateList.valueOf(ColorUtils2.adjustAlpha(theme.primaryColor(), 5)))
            strokeWidth = 0
        }
    }
}
