/*
 * Adapts the fragment to the calendar view's two callback interfaces. Day selections go to
 * onSelectDay and month data requests go to requestDataInternal, with no logic of its own.
 */
package me.sysavan.calendar.ui.tools.menstrual

import daygrid.CalendarCell
import daygrid.CalendarDataRequester
import daygrid.DaySelectListener
import me.sysavan.calendar.view.calendar2.BaseCalendarView

class CalendarListener(private val fragment: MenstrualPeriodFragment) : DaySelectListener, CalendarDataRequester {
    override fun onDaySelected(day: CalendarCell) = fragment.onSelectDay(day)

    override fun requestData(calendarView: BaseCalendarView, month: Int) =
            fragment.requestDataInternal(calendarView, month)
}
