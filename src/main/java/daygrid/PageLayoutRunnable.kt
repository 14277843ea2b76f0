package daygrid

import android.view.View
import me.sysavan.calendar.view.calendar2.BaseCalendarView

/** Run once the view is laid out: moves it to the month [monthIndex]. */
class PageLayoutRunnable(
    private val host: View,
    private val calendarView: BaseCalendarView,
    private val monthIndex: Int,
) : Runnable {
    override fun run() {
        if (host.width > 0) calendarView.setCurrent(monthIndex)
    }
}
