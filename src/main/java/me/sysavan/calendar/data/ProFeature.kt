/*
 * Describes a feature with title, description and optional light and dark drawables; drawable
 * picks one from the current theme on every read, and any theme other than DarkTheme gets
 * lightDrawable.
 */
package me.sysavan.calendar.data

import theme.DarkTheme
import theme.ThemeManager

class ProFeature(val title: String, val desc: String, val lightDrawable: Int? = null, val darkDrawable: Int? = null) {
    val drawable: Int?
        get() = if (ThemeManager.currentTheme is DarkTheme) {
            darkDrawable
        } else lightDrawable
}
