/*
 * Describes one duty kind with label, icon, color, start and end; only monthTotal can change.
 */
package me.sysavan.calendar.data

class MonthlyDutyInfoItem(
        val label: String,
        val icon: Int,
        val color: Int,
        val start: Int,
        val end: Int,
        var monthTotal: Int
)
