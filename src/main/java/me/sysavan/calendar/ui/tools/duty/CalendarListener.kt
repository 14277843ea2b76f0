/*
 * Forwards calendar widget events, both day taps and data requests, straight to the duty assistant
 * fragment, so one object can be registered as both the selection listener and the data requester.
 */
package me.sysavan.calendar.ui.tools.duty

import daygrid.CalendarCell
import daygrid.CalendarDataRequester
import daygrid.DaySelectListener
import me.sysavan.calendar.view.calendar2.BaseCalendarView

class CalendarListener(private val fragment: DutyAssistantFragment) : CalendarDataRequester,
    DaySelectListener {
    override fun onDaySelected(calendarCell: CalendarCell) {
        fragment.onDaySelected(calendarCell)
    }

    override fun requestData(calendarView: BaseCalendarView, databaseRequestType: Int) {
        fragment.requestDataInternal(calendarView, databaseRequestType)
    }
}
