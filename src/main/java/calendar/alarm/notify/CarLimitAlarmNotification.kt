/*
 * Builds a high-priority notification that shows today's car-limit text, using the city code and
 * tail number from AppSettings and today's entry in VacationData.
 */
package calendar.alarm.notify

import androidx.core.app.NotificationCompat
import app.device.CalendarHelper
import app.calendar.DateConstants
import app.util.WidgetUtils
import calendar.AppSettings
import me.sysavan.calendar.R
import calendar.data.VacationData
import me.sysavan.calendar.data.vacation.VacationInDate
import me.sysavan.calendar.service.AlarmService

class CarLimitAlarmNotification(
    private val service: AlarmService,
) : (NotificationCompat.Builder) -> Unit {

    override fun invoke(builder: NotificationCompat.Builder) {
        builder.setContentTitle(service.getString(R.string.car_limit_alarm_title))

        val settings = AppSettings.settings
        val cityCode = settings.carCityCode
        val tailNumber = settings.carTailNumber
        val today = CalendarHelper.copyCalendar(DateConstants.todayCalendar)
        val todayPlans = VacationData.getVacationsByDate()[CalendarHelper.toDateInt(today)]
        // Only the first plan of the day counts: rest marks a rest day, otherwise it is a work
        // day, and with no plan both flags stay false.
        val vacationInDate: VacationInDate? = todayPlans?.firstOrNull()
        val isRestDay = vacationInDate != null && vacationInDate.rest
        val isWorkDay = vacationInDate != null && vacationInDate.rest.not()

        val data = WidgetUtils.buildCarLimitData(cityCode, tailNumber, today, isWorkDay, isRestDay)
        // buildCarLimitData may return null, and then the content text is set to null.
        builder.setContentText(data?.text)

        builder.setPriority(NotificationCompat.PRIORITY_HIGH)
        builder.setOngoing(false)
    }
}
