/*
 * Runs the second pass of requestDataInternal. It loads the month with the flag true on the IO
 * dispatcher, then replaces the view's data on the caller's main context.
 */
package me.sysavan.calendar.ui.tools.menstrual

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.sysavan.calendar.view.calendar2.BaseCalendarView

suspend fun MenstrualPeriodFragment.loadMonthData(calendarView: BaseCalendarView, month: Int) {
    val list = withContext(Dispatchers.IO) {
        monthLoader.loadMonths(month, true)
    }
    calendarView.setMonthDataList(list, true)
}
