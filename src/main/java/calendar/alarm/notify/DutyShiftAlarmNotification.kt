/*
 * Fills in a high-priority notification for a duty shift alarm that shows the shift name and the
 * alarm time. In full-screen mode it builds the alarm intent with a fixed trigger value of 19,
 * adds the AlarmService actions and starts the ringtone. Otherwise it is a reminder whose tap runs
 * the duty PendingIntent from CalendarWidgetUtils.
 */
package calendar.alarm.notify

import android.app.PendingIntent
import androidx.core.app.NotificationCompat
import app.widget.CalendarWidgetUtils
import me.sysavan.calendar.R
import me.sysavan.calendar.data.DutyShiftInfo
import me.sysavan.calendar.service.AlarmService

class DutyShiftAlarmNotification(
    private val service: AlarmService,
    private val alarmTimeInMin: Int,
    private val shiftInfo: DutyShiftInfo,
    private val fullScreen: Boolean,
    private val alarmTime: Long,
    private val anniversaryId: String,
) : (NotificationCompat.Builder) -> Unit {

    override fun invoke(builder: NotificationCompat.Builder) {
        /* 通用提醒 标题 */
        builder.setContentTitle(service.getString(R.string.shift_duty_alarm))

        /* 设置正文内容 */
        val hour = alarmTimeInMin / 100
        val min = alarmTimeInMin % 100
        val time = String.format("%02d:%02d", hour, min)
        val contentText = "${shiftInfo.name}, ${service.getString(R.string.alarm_time, time)}"
        builder.setContentText(contentText)

        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        builder.setLocalOnly(true)

        if (fullScreen) {
            builder.setCategory(NotificationCompat.CATEGORY_ALARM)
            // The same anniversaryId string keys the full-screen intent, the actions and the
            // ringtone.
            val fullScreenIntent: PendingIntent? = AlarmService.createAlarmPendingIntent(
                service,
                19,
                alarmTime,
                4,
                anniversaryId
            )
            // When full-screen intents are not allowed, this PendingIntent still serves as the tap
            // intent.
            if (AlarmService.canUseFullScreenIntent(service)) {
                builder.setFullScreenIntent(fullScreenIntent, true)
            }
            builder.setContentIntent(fullScreenIntent)
            builder.setOngoing(false)
            AlarmService.addActions(
                service,
                builder,
                4,
                anniversaryId
            )
            AlarmService.startRingtone(service, 4, anniversaryId)
        } else {
            builder.setCategory(NotificationCompat.CATEGORY_REMINDER)
            builder.setContentIntent(CalendarWidgetUtils.createDutyPendingIntent(service, true))
            builder.setOngoing(false)
        }
        // Priority is set after both branches, so every path ends with high priority.
        builder.setPriority(NotificationCompat.PRIORITY_HIGH)
    }
}
