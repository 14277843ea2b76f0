/*
 * Banner text with optional button labels. The type is one of the companion codes and defaults to
 * TYPE_NORMAL.
 */
package me.sysavan.calendar.data

class Banner(
    val text: String,
    val leftBtn: String?,
    val rightBtn: String?,
    val type: Int = TYPE_NORMAL
) {
    companion object {
        const val TYPE_NORMAL = 0
        const val TYPE_COUNTDOWN_GROUP = 1
    }
}
