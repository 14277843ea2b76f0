/*
 * Holds a nullable id, a date number and a lunar value, all mutable.
 */
package me.sysavan.calendar.data

class LunarItem(var id: Long? = null, var dateInt: Int? = null, var lunar: Int? = null)
