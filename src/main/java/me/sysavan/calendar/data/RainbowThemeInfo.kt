/*
 * Implements ThemeInfo with name and id held as data-class values.
 */
package me.sysavan.calendar.data

data class RainbowThemeInfo(override val name: String, override val id: Int) : ThemeInfo
