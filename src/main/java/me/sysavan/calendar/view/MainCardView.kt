/*
 * Styles the card from the theme of its context. A theme with a key uses the key's tint and no
 * stroke. An outlined theme gets the surface color with a faint primary stroke, and any other
 * theme gets a barely tinted primary fill.
 */
package me.sysavan.calendar.view

import app.util4.ColorUtils2
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import com.google.android.material.card.MaterialCardView
import app.calendar.widget.toPixelsFloat
import theme.ThemeBase
import theme.ThemeManager

class MainCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : MaterialCardView(context, attrs) {

    fun updateTheme() {
        val theme = ThemeManager.themeFor(context)
        // The cast requires themeFor to return a ThemeBase and throws ClassCastException
        // otherwise.
        val key = (theme as ThemeBase).key
        if (key != null) {
            strokeWidth = 0
            setCardBackgroundColor(key.tint)
            return
        }
        if (theme.isOutlined()) {
            setCardBackgroundColor(ColorStateList.valueOf(theme.surfaceColor()))
            strokeWidth = 1.5.toPixelsFloat().toInt()
            strokeColor = ColorUtils2.withAlpha(theme.primaryColor(), 30)
        } else {
            setCardBackgroundColor(ColorStateList.valueOf(ColorUtils2.withAlpha(theme.primaryColor(), 5)))
            strokeWidth = 0
        }
    }
}
