/*
 * Loads month data for the given position on the IO dispatcher, then hands the resulting list to
 * the calendar view back on the calling context.
 */
package worktime

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.sysavan.calendar.ui.tools.worktime.WorkTimeFragment
import me.sysavan.calendar.view.calendar2.BaseCalendarView

suspend fun loadWorkTimeList(
    calendarView: BaseCalendarView,
    fragment: WorkTimeFragment,
    position: Int
) {
    withContext(Dispatchers.IO) {
        fragment.monthLoader.loadMonths(position, true)
    }.let {
        calendarView.setMonthDataList(it, true)
    }
}
