/*
 * Groups a month index with its weeks of T-typed data and a simpleData flag.
 */
package me.sysavan.calendar.data

class MonthData<T>(val monthIndex: Int, val weeks: List<WeekData<T>>, val simpleData: Boolean)
