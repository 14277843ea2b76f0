/*
 * Configures a NotificationCompat.Builder passed in by the caller with default priority and the
 * alarm-check title string, adding no text, intent or category.
 */
package calendar.alarm.notify

import androidx.core.app.NotificationCompat
import me.sysavan.calendar.R
import me.sysavan.calendar.service.AlarmService

class AlarmCheckNotification(
    val service: AlarmService,
) : (NotificationCompat.Builder) -> Unit {

    override fun invoke(builder: NotificationCompat.Builder) {
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
        builder.setContentTitle(service.getString(R.string.alarm_check_function))
    }
}
