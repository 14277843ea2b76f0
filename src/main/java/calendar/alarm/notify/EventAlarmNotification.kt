/*
 * Fills in a notification for a calendar event. The title falls back to a no-title string. The
 * text is the start time, with the date added unless the event starts today or tomorrow, then a
 * tomorrow label and the location. Full-screen mode turns it into an alarm whose intent, actions
 * and ringtone are keyed by eventId. Otherwise it is an event notification that opens
 * contentPendingIntent.
 */
package calendar.alarm.notify

import android.app.PendingIntent
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.text.format.Time
import androidx.core.app.NotificationCompat
import app.util3.AlipayClient.Companion.isAllDayEvent
import me.sysavan.calendar.R
import me.sysavan.calendar.data.Event
import me.sysavan.calendar.service.AlarmService

/**
 * 日历事件 提醒通知
 */
class EventAlarmNotification(
    val event: Event,
    private val service: AlarmService,
    val fullScreen: Boolean,
    val trigger: Int,
    val alarmTime: Long,
    val eventId: Long,
    val contentPendingIntent: PendingIntent,
) : (NotificationCompat.Builder) -> Unit {

    override fun invoke(builder: NotificationCompat.Builder) {
        /* 提醒 标题 */
        var contentTitle = event.title
        if (contentTitle == null) {
            contentTitle = service.getString(R.string.no_title_label)
        }
        builder.setContentTitle(contentTitle)

        /* 设置时间 位置 */
        val startMills = event.dtStart
        val allDay = event.isAllDayEvent()
        val location = event.eventLocation
        // Days are compared as Julian day numbers, so the checks below ignore the time of day.
        val now = Time().apply {
            setToNow()
        }
        val nowDay = Time.getJulianDay(now.toMillis(false), now.gmtoff)
        val startDay = Time().apply {
            set(startMills)
        }.let {
            // All-day starts are read at zero offset, matching FORMAT_UTC below, while timed
            // starts use their own local offset.
            Time.getJulianDay(it.toMillis(false), if (allDay) 0L else it.gmtoff)
        }

        var formatFlags =
            if (allDay) DateUtils.FORMAT_UTC or DateUtils.FORMAT_ABBREV_ALL
            else DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_ABBREV_ALL or if (DateFormat.is24HourFormat(service)) DateUtils.FORMAT_24HOUR else 0

        // With today at Julian day N, a start on N or N+1 shows only the time, while a start on
        // N−1 or N+2 also shows the date.
        if (startDay < nowDay || startDay > nowDay + 1) {
            formatFlags = formatFlags or DateUtils.FORMAT_SHOW_DATE
        }
        val datetimeTxt = StringBuilder(DateUtils.formatDateTime(service, startMills, formatFlags))
        // Only a start on N+1 gets the tomorrow label after the time.
        if (startDay == nowDay + 1) {
            datetimeTxt.append(", ").append(service.getString(R.string.day_tomorrow_label))
        }
        // A null or blank location is left out.
        if (location != null && location.isBlank().not()) {
            datetimeTxt.append(", ").append(location)
        }
        val contentText = datetimeTxt.toString()
        builder.setContentText(contentText)

        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        builder.setLocalOnly(true)

        if (fullScreen) {
            builder.setCategory(NotificationCompat.CATEGORY_ALARM)
            val fullScreenIntent: PendingIntent? = AlarmService.createAlarmPendingIntent(
                service,
                trigger,
                alarmTime, 2, eventId.toString()
            )
            // Without permission for full-screen intents, the alarm still uses this PendingIntent
            // as its tap intent.
            if (AlarmService.canUseFullScreenIntent(service)) {
                builder.setFullScreenIntent(fullScreenIntent, true)
            }

            builder.setContentIntent(fullScreenIntent)
            builder.setOngoing(false)
            AlarmService.addActions(service, builder, 2, eventId.toString())
            AlarmService.startRingtone(service, 2, eventId.toString())
        } else {
            builder.setCategory(NotificationCompat.CATEGORY_EVENT)
            builder.setContentIntent(contentPendingIntent)
            builder.setOngoing(false)
        }
        builder.setPriority(NotificationCompat.PRIORITY_HIGH)
    }
}
