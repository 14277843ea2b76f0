/*
 * Wraps a read-only list of MonthlyDutyInfoItem entries as one monthly statistic.
 */
package me.sysavan.calendar.data

class MonthlyDutyStatistic(val items: List<MonthlyDutyInfoItem>)
