/*
 * Describes a card with an id, a title, a lazily computed summary, sort and close flags, and an
 * order.
 */
package me.sysavan.calendar.data

import kotlin.reflect.KProperty

data class CardInfo(
    // 编号
    val sid: String,
    // 标题
    val title: String,
    // 简介
    val summary: (() -> String?)? = null,
    // 是否可以排序
    val sortable: Boolean = true,
    // 是否可以关闭
    val closeable: Boolean = true,
    // 排序序号
    var order: Int = 0,
    // isEnable 的读写委托
    val delegate: Delegate,
) {
    /**
     * Every read or write of isEnable goes through the delegate's getValue or setValue, so
     * CardInfo itself does not store the value.
     */
    var isEnable by delegate

    abstract class Delegate {
        abstract operator fun getValue(thisRef: Any?, property: KProperty<*>): Boolean
        abstract operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean)
    }
}
