package me.sysavan.calendar.data

/**
 * An entry of the theme list: a colour theme or a rainbow theme, with its name and id.
 */
interface ThemeInfo {
    val name: String
    val id: Int
}
