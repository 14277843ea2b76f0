/*
 * Open, mutable record that holds an order value and an integer type, with the companion constants
 * STEP, TYPE_CARD and TYPE_TOOL.
 */
package me.sysavan.calendar.data

open class SortOrder @JvmOverloads constructor(
    var id: Long? = null, var sid: String? = null,
    var order: Long = 0,
    var type: Int = 0
) {
    companion object {
        const val STEP = 2048L
        const val TYPE_CARD = 0
        const val TYPE_TOOL = 1
    }
}
