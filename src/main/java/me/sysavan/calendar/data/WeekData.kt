/*
 * Pairs an integer week index with a generic array of day values.
 */
package me.sysavan.calendar.data

class WeekData<T>(val weekIndex: Int, val day: Array<T>)
