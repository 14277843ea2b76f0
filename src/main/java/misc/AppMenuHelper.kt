package misc

import android.content.Context
import calendar.AppSettings
import org.greenrobot.eventbus.EventBus
import pay.CalendarChangedEvent

/** Actions of the calendar page's menu. */
object AppMenuHelper {

    /**
     * "Reset to default": the calendar's sizes (date circle, date number, bottom text, week,
     * holiday label, event mark) go back to their defaults, and the calendar redraws with them.
     */
    fun resetDefault(context: Context) {
        val settings = AppSettings.displaySettings
        settings.clearDateCircleSize()
        settings.clearDateTextSize()
        settings.clearDateBottomTextSize()
        settings.clearWeekTextSize()
        settings.clearHolidayTextSize()
        settings.clearEventMarkSize()
        EventBus.getDefault().post(CalendarChangedEvent())
    }
}
