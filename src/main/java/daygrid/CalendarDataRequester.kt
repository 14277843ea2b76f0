package daygrid

import me.sysavan.calendar.view.calendar2.BaseCalendarView

/** Loads the months around [monthIndex] into the view (setMonthDataList). */
interface CalendarDataRequester {
    fun requestData(calendarView: BaseCalendarView, monthIndex: Int)
}
