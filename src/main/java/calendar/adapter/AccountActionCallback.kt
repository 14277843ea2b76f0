package calendar.adapter

import me.sysavan.calendar.data.CalendarInfo

/**
 * Taps on a calendar row of the accounts list: its colour, its name, its visibility switch.
 */
interface AccountActionCallback {
    fun onColorClick(data: CalendarInfo)

    fun onContentClick(data: CalendarInfo)

    fun onVisibleChanged(data: CalendarInfo, visible: Boolean)
}
