/*
 * Pairs an integer ymd value with a list of CountdownEntity records.
 */
package me.sysavan.calendar.data

data class RecentCountdowns(val ymd: Int, val list: List<CountdownEntity>)
