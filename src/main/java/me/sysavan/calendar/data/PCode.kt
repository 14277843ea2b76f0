/*
 * Wraps a single code string; as a data class it compares by value.
 */
package me.sysavan.calendar.data

data class PCode(val code: String)
