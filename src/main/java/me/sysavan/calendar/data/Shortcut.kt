/*
 * Immutable shortcut description with an integer name and icon, plus string id and data.
 */
package me.sysavan.calendar.data

class Shortcut(
    val name: Int, val icon: Int,
    val id: String,
    val data: String
)
