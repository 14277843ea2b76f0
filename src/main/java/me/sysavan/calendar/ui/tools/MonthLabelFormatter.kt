/*
 * Turns a chart value packed as year * 100 + month (202403 gives year 2024, month 3) into a label,
 * by writing both into the reused calendar and calling formatMonth.
 */
package me.sysavan.calendar.ui.tools

import android.content.Context
import calendars.month
import calendars.year
import java.util.Calendar

class MonthLabelFormatter(
    private val calendar: Calendar,
    private val fragment: WorkTimeStatisticsFragment,
    private val context: Context
) : (Int) -> String {
    override fun invoke(value: Int): String {
        calendar.year = value / 100
        calendar.month = value % 100
        return fragment.formatMonth(calendar, context)
    }
}
