package me.sysavan.calendar.data

/**
 * 取色皮肤。
 * */
data class ColorThemeInfo(
    override val name: String,
    // 色值
    val color: Int,
    override val id: Int
) : ThemeInfo
