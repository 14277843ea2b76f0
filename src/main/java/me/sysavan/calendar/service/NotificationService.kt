/*
 * Keeps the persistent calendar notification in the foreground and holds a time receiver
 * registered for as long as the service lives. Each start rebuilds the notification, registering
 * the receiver only on the first start. onDestroy unregisters that receiver.
 */
package me.sysavan.calendar.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationManagerCompat
import calendar.CalendarNotifications
import me.sysavan.calendar.TimeReceiver
import app.widget.CalendarWidgetUtils

/**
 * 此服务用来显示常驻通知
 */
class NotificationService : Service() {
    private var timeReceiver: TimeReceiver? = null
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        timeReceiver?.run {
            unregisterReceiver(this)
            timeReceiver = null
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val manager = NotificationManagerCompat.from(this)
        val notification = CalendarNotifications.buildCalendarNotification(this, manager)
        // startForeground with the same id 256 on every start replaces the shown notification with
        // the freshly built one.
        startForeground(256, notification)
        // The null check keeps repeated starts from registering a second receiver; onDestroy
        // unregisters it and clears the field.
        if (timeReceiver == null) {
            timeReceiver = CalendarWidgetUtils.registerTimeReceiver(this)
        }
        return START_STICKY
    }


}
