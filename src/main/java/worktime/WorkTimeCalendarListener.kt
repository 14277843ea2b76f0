/*
 * Forwards calendar view callbacks to the work-time fragment: selections reach it only when the
 * cell is a DayCell (other cell types are ignored), and month data requests pass through
 * unchanged.
 */
package worktime

import daygrid.CalendarCell
import daygrid.CalendarDataRequester
import daygrid.DayCell
import daygrid.DaySelectListener
import me.sysavan.calendar.ui.tools.worktime.WorkTimeFragment
import me.sysavan.calendar.view.calendar2.BaseCalendarView

class WorkTimeCalendarListener(private val fragment: WorkTimeFragment) : DaySelectListener,
    CalendarDataRequester {
    override fun onDaySelected(cell: CalendarCell) {
        (cell as? DayCell)?.apply {
            fragment.onSelectDay(this)
        }
    }

    override fun requestData(calendarView: BaseCalendarView, position: Int) {
        fragment.requestDataInternal(calendarView, position)
    }
}
