/*
 * Holds optional from and to values, both null by default.
 */
package me.sysavan.calendar.data

class TimelineLoadMore(val from: Int? = null, val to: Int? = null)
