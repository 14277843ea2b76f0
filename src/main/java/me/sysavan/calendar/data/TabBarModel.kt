/*
 * Tab bar item where only enabled can change; editable defaults to true.
 */
package me.sysavan.calendar.data

class TabBarModel(
    val id: Int, val key: String, val name: Int, val icon: Int,
    var enabled: Boolean, val editable: Boolean = true
)
