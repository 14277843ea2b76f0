/*
 * Pairs a day's ymd with its duty info and a set of type codes.
 */
package me.sysavan.calendar.data

data class DutyInDay(val ymd: Int, val dutyInfo: DutyInfo, val types: Set<Int>)
