/*
 * Names a color whose value comes from its delegate; reading color throws when the delegate holds
 * null.
 */
package me.sysavan.calendar.data

/**
 *  主题色数据实体类，颜色由 [Delegate] 提供
 */
class RainbowColor(val name: String, val delegate: Delegate) {

    val color: Int
        get() = delegate.color!!

    interface Delegate {
        var color: Int?
    }
}
