/*
 * Fills in a high-priority notification for an anniversary or birthday. The title follows
 * isBirthday, and the text counts the days from UTC today to the anniversary's date. In
 * full-screen mode the notification becomes an alarm: AlarmService supplies the intent and the
 * action buttons, and the ringtone starts at once. Otherwise it is a reminder that opens
 * contentPendingIntent.
 */
package calendar.alarm.notify

import android.app.PendingIntent
import androidx.core.app.NotificationCompat
import app.calendar.DateConstants
import app.recurrence.CalendarUtils
import calendar.AnniversaryUtils.displayTitle
import me.sysavan.calendar.R
import me.sysavan.calendar.data.Anniversary
import me.sysavan.calendar.service.AlarmService
import java.util.Calendar

/**
 * 纪念日/生日 的提醒
 */
class AnniversaryAlarmNotification(
    val anniversary: Anniversary,
    val calendar: Calendar,
    val service: AlarmService,
    val fullScreen: Boolean,
    val trigger: Int,
    val alarmTime: Long,
    val anniversaryId: String,
    val contentPendingIntent: PendingIntent,
) : (NotificationCompat.Builder) -> Unit {

    override fun invoke(builder: NotificationCompat.Builder) {
        val isBirthdayAlarm = anniversary.isBirthday

        /* 通用提醒 标题 */
        if (isBirthdayAlarm) {
            builder.setContentTitle(service.getString(R.string.birthday_alarm_title))
        } else {
            builder.setContentTitle(service.getString(R.string.anniversary_alarm_title))
        }

        /* 设置正文内容 */
        val time: Long = anniversary.nextDate ?: anniversary.getTime(calendar)
        var daysToNow = CalendarUtils.daysBetween(DateConstants.utcTodayCalendar.timeInMillis, time)
        // A count of 0 picks the today string and 1 picks the tomorrow string; any other count,
        // such as 5, goes into the days-later string along with the title.
        val contentText: String = when (daysToNow) {
            0 -> service.getString(
                R.string.reminder_anniversary_today,
                anniversary.displayTitle(service)
            )
            1 -> service.getString(
                R.string.reminder_anniversary_tomorrow,
                anniversary.displayTitle(service)
            )
            else -> service.getString(
                R.string.reminder_anniversary_day_later,
                daysToNow,
                anniversary.displayTitle(service)
            )
        }
        builder.setContentText(contentText)

        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        builder.setLocalOnly(true)
        builder.setPriority(NotificationCompat.PRIORITY_HIGH)

        if (fullScreen) {
            builder.setCategory(NotificationCompat.CATEGORY_ALARM)
            // This PendingIntent is also the tap intent, so it is still used when full-screen
            // intents are not permitted and setFullScreenIntent is skipped.
            val fullScreenIntent: PendingIntent? = AlarmService.createAlarmPendingIntent(
                service,
                trigger,
                alarmTime,
                1,
                anniversaryId
            )
            if (AlarmService.canUseFullScreenIntent(service)) {
                builder.setFullScreenIntent(fullScreenIntent, true)
            }
            builder.setContentIntent(fullScreenIntent)
            builder.setOngoing(false)
            // The actions and the ringtone are keyed by anniversary.id, while the full-screen
            // intent above uses the anniversaryId constructor argument.
            AlarmService.addActions(
                service,
                builder,
                1,
                anniversary.id.toString()
            )
            AlarmService.startRingtone(service, 1, anniversary.id.toString())
        } else {
            builder.setContentIntent(contentPendingIntent)
            builder.setCategory(NotificationCompat.CATEGORY_REMINDER)
            builder.setOngoing(false)
        }
    }
}
