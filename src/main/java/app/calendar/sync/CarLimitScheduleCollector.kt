/*
 * Adds at most one car-limit schedulable for referenceDate to out, only when the show-in-calendar
 * setting is on and the date falls in the day window checked below. Limit data comes from the
 * saved city code and tail number plus the day's holiday and workday flags.
 */
package app.calendar.sync

import app.calendar.DateConstants
import app.recurrence.CalendarUtils
import app.util.WidgetUtils
import calendar.AppSettings
import me.sysavan.calendar.data.CarLimitAssistantData
import me.sysavan.calendar.data.schduleable.LimitSchedulable
import schedule.view.DayDetail
import java.util.Calendar

class CarLimitScheduleCollector(
    private val referenceDate: Calendar,
    private val dayInfo: DayDetail,
    private val out: ArrayList<Any>,
    private val cache: HashMap<Any, Any>,
    private val scheduleId: Int
) : Function0<Unit> {
    override fun invoke() {
        val settings = AppSettings.settings
        if (!settings.getCarShowInCalendar()) {
            return
        }
        val daysBetween = CalendarUtils.daysBetween(
            DateConstants.todayCalendar.timeInMillis,
            referenceDate.timeInMillis
        )
        // The range is inclusive, so a daysBetween of 7 passes while 8 or -1 return early.
        if (daysBetween !in 0..7) {
            return
        }
        WidgetUtils.buildCarLimitData(
            settings.getCarCityCode(),
            settings.getCarTailNumber(),
            referenceDate,
            dayInfo.isHoliday,
            dayInfo.isWorkday
        )?.let { limitData: CarLimitAssistantData ->
            val schedulableLimit = cache.getOrPut(limitData) {
                // The scheduleId is fixed at creation; a later equal limitData gets this cached
                // object with that first id.
                LimitSchedulable(limitData, scheduleId)
            }
            out += schedulableLimit
        }
    }
}
