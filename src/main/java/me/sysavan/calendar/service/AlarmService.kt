/*
 * Runs when an alarm fires. It enters the foreground briefly and checks that the delivered time is
 * within five minutes of now. It then posts a notification for the alarm's type (0, 1, 2 or 4) and
 * marks every stored AlarmInfo row with that type and time as status 2. Each branch reads the
 * intent extras "type", "time" and "data", and what data holds depends on the type. The companion
 * helpers build the pieces a notification needs: an AlarmActivity intent, a dismiss action that
 * tells RingtoneService to stop, and a command that tells it to start ringing. Every start ends
 * with stopForeground and stopSelf, and the class keeps no fields, so nothing carries over between
 * alarms.
 */
package me.sysavan.calendar.service

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import android.app.NotificationChannel
import calendar.AlarmHelper
import calendar.AnniversaryUtils
import calendar.AppSettings
import calendar.CalendarNotifications
import com.dbflow5.config.FlowManager
import com.dbflow5.query.SQLite
import com.dbflow5.transaction.FastStoreModelTransaction
import app.device.CalendarHelper
import app.util3.AlipayClient
import app.util3.AlipayClient.Companion.getShiftInfosOrDefault
import kotlin.math.abs
import app.recurrence.ErrorLogger
import me.sysavan.calendar.R
import me.sysavan.calendar.data.AlarmInfo
import me.sysavan.calendar.data.AlarmInfo_Table
import me.sysavan.calendar.data.DutyShiftInfo
import me.sysavan.calendar.data.db.CalendarDatabase
import me.sysavan.calendar.ui.common.AlarmActivity
import calendar.alarm.notify.AlarmCheckNotification
import calendar.alarm.notify.AlarmKey
import calendar.alarm.notify.AnniversaryAlarmNotification
import calendar.alarm.notify.CarLimitAlarmNotification
import calendar.alarm.notify.DutyShiftAlarmNotification
import calendar.alarm.notify.EventAlarmNotification
import random.RandomSource
import app.calendar.sync.DutyStore
import app.calendar.sync.EventRepository
import app.util4.ColorUtils2

class AlarmService : Service() {
    companion object {

        /**
         * Same value as the type handled by the type 0 branch of onStartCommand, which posts a
         * CarLimitAlarmNotification.
         */
        const val TYPE_GENERAL = 0

        @JvmStatic
        fun canUseFullScreenIntent(service: AlarmService): Boolean {
            val notificationManager =
                service.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                notificationManager.canUseFullScreenIntent()
            } else {
                true
            }
        }

        /**
         * Adds a Dismiss action and sets the same PendingIntent as the delete intent. Tapping
         * Dismiss and swiping the notification away therefore both send RingtoneService an
         * AlarmKey with enabled false for this type and data. With null data the elvis return
         * leaves the builder untouched.
         */
        @JvmStatic
        fun addActions(
            service: AlarmService,
            builder: NotificationCompat.Builder,
            type: Int,
            data: String?
        ) {
            val pendingIntent = if (data == null) {
                null
            } else {
                val command = AlarmKey(type, data, false)
                val soundIntent = Intent(service, RingtoneService::class.java)
                soundIntent.putExtra("ringtone_command", command)
                soundIntent.putExtra("random", RandomSource.INSTANCE.nextInt2())
                // Encoding the whole intent, including the random extra, into its data URI makes
                // each intent unequal under Intent.filterEquals. Because of that, the shared
                // request code 2457 does not make a later alarm reuse or overwrite an earlier
                // PendingIntent.
                soundIntent.setData(Uri.parse(soundIntent.toUri(Intent.URI_INTENT_SCHEME)))
                // From API 31 (S) a PendingIntent must state its mutability, so FLAG_MUTABLE is
                // added only there.
                PendingIntent.getService(
                    service.applicationContext,
                    2457,
                    soundIntent,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
                )
            } ?: return
            builder.addAction(
                R.drawable.alarm_off_24px,
                service.getString(R.string.dismiss),
                pendingIntent
            )
            builder.setDeleteIntent(pendingIntent)
        }

        /**
         * Passes the notification id, alarm time, type and data to AlarmActivity as extras.
         */
        @JvmStatic
        fun createAlarmPendingIntent(
            service: AlarmService,
            notificationId: Int,
            time: Long,
            type: Int,
            data: String?
        ): PendingIntent {
            val mIntent = Intent(service, AlarmActivity::class.java)
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mIntent.putExtra("notification_id", notificationId)
            mIntent.putExtra("time", time)
            mIntent.putExtra("type", type)
            mIntent.putExtra("data", data)
            mIntent.putExtra("random", RandomSource.INSTANCE.nextInt2())
            // Uses the same data-URI step as addActions, which keeps each alarm's activity
            // PendingIntent distinct despite request code 2457.
            mIntent.setData(Uri.parse(mIntent.toUri(Intent.URI_INTENT_SCHEME)))
            val pendingIntent = PendingIntent.getActivity(
                service,
                2457,
                mIntent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
            )
            return pendingIntent
        }

        /**
         * Sends RingtoneService an AlarmKey with enabled true. The service keeps that key and
         * starts the looping sound unless it is already playing, until a matching enabled false
         * key arrives from addActions. Null data means no sound.
         */
        @JvmStatic
        fun startRingtone(service: AlarmService, type: Int, data: String?) {
            data ?: return
            val command = AlarmKey(type, data, true)
            val soundIntent = Intent(service, RingtoneService::class.java)
            soundIntent.putExtra("ringtone_command", command)
            service.startService(soundIntent)
        }
    }

    /**
     * 显示和关闭提醒
     */
    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        val helper = CalendarNotifications
        val id = AlarmCheckNotification(this)
        val manager = NotificationManagerCompat.from(this)
        // Notification channels exist only from API 26 (O). The alarm_check channel is created
        // once and reused on later starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (manager.getNotificationChannel("alarm_check") == null) {
                val channelName = getString(CalendarNotifications.channelNames["alarm_check"]!!)
                manager.createNotificationChannel(
                    NotificationChannel("alarm_check", channelName, NotificationManager.IMPORTANCE_DEFAULT)
                )
            }
        }
        val builder = NotificationCompat.Builder(
            this,
            "alarm_check"
        )
            .setSmallIcon(R.drawable.calendar_empty_24)
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    this@AlarmService.getResources(),
                    R.drawable.calendar_empty_24
                )
            )
        id.invoke(builder)
        val foregroundNotification: Notification = builder.build()

        // The service is in the foreground before any database or repository work. Every exit path
        // below removes it again with stopForeground(true).
        startForeground(17, foregroundNotification)
        // A null intent, as on a sticky restart, carries no alarm, so the service only stops.
        if (intent == null) {
            stopForeground(true)
            stopSelf()
            return START_STICKY
        }
        val type = intent.getIntExtra("type", -1)
        val time = intent.getLongExtra("time", -1L)
        val data = intent.getStringExtra("data")
        // Alarms delivered 300000 ms (5 minutes) or more away from now are dropped; for example,
        // time 1000000 and now 1360000 give a gap of 360000. This path returns before
        // dismissAlarm, so the matching AlarmInfo rows keep their status.
        if (abs(time - System.currentTimeMillis()) >= 300000L) {
            ErrorLogger.logError("dismiss alarm, type: " + type + "， time: " + time)
            stopForeground(true)
            stopSelf()
            return START_STICKY
        }
        when {
            // Duty shift alarm. return@run leaves only this block, so an unparsable data string or
            // a missing duty or shift still falls through to dismissAlarm.
            type == 4 -> {
                // 值班通知
                run {
                    if (data == null) return@run
                    // The first token is the duty id and the last is the shift type. "12|3" gives
                    // id 12 and shift type 3, and a single token such as "12" serves as both.
                    val tokens = data.split("|")
                    val id = tokens.firstOrNull()?.toLongOrNull() ?: return@run
                    val shiftTypeId = tokens.lastOrNull()?.toIntOrNull() ?: return@run

                    val dutyList = mutableListOf<DutyShiftInfo>()
                    val dutyInfo = DutyStore.getDutyInfoById(id) ?: return@run
                    val shift =
                        dutyInfo.getShiftInfosOrDefault(this)
                            .find { it.type == shiftTypeId } ?: return@run
                    val startTime = shift.startTime ?: return@run
                    val dutyShiftNotification = DutyShiftAlarmNotification(
                        this,
                        startTime,
                        shift,
                        AppSettings.settings.getDutyAlarmReminder(),
                        time,
                        data
                    )
                    // The fixed id 19 means a newer duty alarm replaces any earlier duty
                    // notification still shown.
                    manager.notify(
                        19,
                        CalendarNotifications.buildAlarmNotification(
                            this,
                            time,
                            dutyShiftNotification
                        )
                    )
                }

            }

            // Calendar event alarms. Nothing is posted without READ_CALENDAR or while event
            // reminders are off in AppSettings, but dismissAlarm still runs afterwards.
            type == 2 -> {
                if (!ColorUtils2.hasPermissions(this, Manifest.permission.READ_CALENDAR)) {
                    ErrorLogger.logError("sendSystemCalendarNotification no permissions")
                } else if (AppSettings.settings.getEventReminderEnabled()) {
                    // Loads every AlarmInfo row with this type and exact time, because several
                    // events can share one alarm time.
                    val alarmInfoList =
                        SQLite.select().from(AlarmInfo::class).where(AlarmInfo_Table.type.eq(type))
                            .and(AlarmInfo_Table.time.eq(time))
                            .queryList(CalendarDatabase.get())
                    val eventStore = EventRepository(null)
                    alarmInfoList.forEachIndexed { index, alarmInfo ->
                        // 已设置无需再次提醒
                        if (alarmInfo.status == 2 ||
                            alarmInfo.status == -1
                        ) {
                            // dismissAlarm writes status 2, so a row already handled by an earlier
                            // delivery is not shown again.
                            return@forEachIndexed
                        }
                        // data holds the event id as text. Rows whose data is not a number, or
                        // whose event no longer exists, are skipped.
                        val eventId = alarmInfo.data?.toLongOrNull() ?: return@forEachIndexed
                        val event = eventStore.getEventById(eventId) ?: return@forEachIndexed
                        val isAlarmReminder = event.extras?.alarmReminder == true
                        // 发送系统日历提醒
                        val nofIntent = Intent(Intent.ACTION_VIEW)
                        nofIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        nofIntent.putExtra("from_notification", true)
                        // Request code 0 is shared by every event, but the data URI ends in the
                        // event id, so each event keeps its own PendingIntent.
                        nofIntent.setData(Uri.parse("calendar://me.sysavan.calendar/event/" + event.id))
                        nofIntent.setPackage(getPackageName())
                        // 正常的PendingIntent
                        val pendingIntent = PendingIntent.getActivity(
                            this,
                            0,
                            nofIntent,
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
                        )
                        // Event notification ids start at 20000, so event id 5 gives 20005.
                        // Without an event id the list index is used, so index 2 gives 20002.
                        val id = (event.id?.toInt() ?: index) + 20000
                        val eventAlarmNotification = EventAlarmNotification(
                            event,
                            this,
                            isAlarmReminder,
                            id,
                            time,
                            eventId,
                            pendingIntent,
                        )
                        manager.notify(
                            id,
                            CalendarNotifications.buildAlarmNotification(
                                this,
                                time,
                                eventAlarmNotification
                            )
                        )
                    }
                }
            }

            // 纪念日提醒
            type == 1 -> run {
                // Anniversary alarms. When data parses as a number it picks one anniversary;
                // otherwise every anniversary is checked. An id that matches nothing is logged and
                // leaves only this block, so dismissAlarm still runs.
                val id: Long? = data?.toLongOrNull()
                val calendarHelper = CalendarHelper.createDefaultCalendar()
                val anniversaryList = if (id != null) {
                    // 一条纪念日提醒
                    val item = AnniversaryUtils.getAnniversaries().firstOrNull { it.id == id }
                    if (item == null) {
                        ErrorLogger.logError("sendAnniversaryNotification anniversary is null")
                        return@run
                    }
                    listOf(item)
                } else {
                    // 全部纪念日提醒
                    AnniversaryUtils.getAnniversaries()
                }
                val calendar = CalendarHelper.newClearedCalendar(null)
                anniversaryList.forEach { anniversary ->
                    val isAlarmReminder = anniversary.isAlarmReminder == true
                    // reminder is a comma-separated list of minute offsets. "0,1440" gives [0,
                    // 1440], non-numeric parts are dropped, and a null reminder falls back to
                    // AnniversaryUtils.defaultReminderOffsets.
                    val timeOffsets = anniversary.reminder?.let {
                        it.split(",").mapNotNull {
                            it.toIntOrNull()
                        }
                    } ?: AnniversaryUtils.defaultReminderOffsets
                    val sortedReminderOffsets = timeOffsets.sortedWith(naturalOrder())
                    // A stored nextDate is used directly; otherwise it is computed with
                    // calendarHelper.
                    val nextDate = anniversary.nextDate ?: run {
                        anniversary.getTime(calendarHelper)
                    }
                    sortedReminderOffsets.forEachIndexed { index, it ->
                        val nextLunarDate = nextDate - it * 60000L
                        calendarHelper.setTimeInMillis(nextLunarDate)
                        // The result is read back from calendar, which is both compared with the
                        // alarm time and handed to the notification.
                        CalendarHelper.copyDateTime(calendar, calendarHelper)
                        // Only offsets within 30 seconds of this alarm's time post a notification.
                        // An alarm fired for the one-day offset therefore does not also post the
                        // offset-0 reminder.
                        if (abs(calendar.getTimeInMillis() - time) < 30 * 1000) {
                            val nofIntent = Intent(Intent.ACTION_VIEW)
                            nofIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            nofIntent.putExtra("from_notification", true)
                            nofIntent.setData(Uri.parse("calendar://me.sysavan.calendar/anniversary/" + anniversary.id))
                            nofIntent.setPackage(getPackageName())
                            // 正常的PendingIntent
                            val pendingIntent = PendingIntent.getActivity(
                                this,
                                0,
                                nofIntent,
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
                            )
                            // Anniversary notification ids start at 10000, so anniversary id 7
                            // gives 10007. Without an id the offset index is added instead.
                            val nId = (anniversary.id?.toInt() ?: index) + 10000
                            val anniversaryAlarmNotification = AnniversaryAlarmNotification(
                                anniversary,
                                calendar,
                                this,
                                isAlarmReminder,
                                nId,
                                time,
                                data,
                                pendingIntent,
                            )
                            manager.notify(
                                nId,
                                CalendarNotifications.buildAlarmNotification(
                                    this, time,
                                    anniversaryAlarmNotification
                                )
                            )
                        }
                    }
                }
            }

            // The fixed id 18 means each type 0 alarm replaces the previous one.
            type == 0 -> {
                manager.notify(
                    18,
                    CalendarNotifications.buildAlarmNotification(
                        this,
                        time,
                        CarLimitAlarmNotification(this)
                    )
                )
            }
        }
        // Every branch reaches this line, including those that left their run block early. The
        // fired alarm's rows are therefore marked handled even when nothing was posted.
        dismissAlarm(this, type, time, data)
        stopForeground(true)
        stopSelf()
        return START_STICKY
    }

    /**
     * Marks every AlarmInfo row with the given type and time as status 2 in one batched update,
     * then calls AlarmHelper.refreshAsync after that update has executed. Rows are matched by type
     * and time only, so data does not narrow the update.
     */
    private fun dismissAlarm(
        service: AlarmService,
        type: Int,
        time: Long,
        data: String?
    ) {
        val database = CalendarDatabase.get()
        val models = SQLite.select().from(AlarmInfo::class).where(AlarmInfo_Table.type.eq(type))
            .and(AlarmInfo_Table.time.eq(time))
            .queryList(database)
        models.forEach { it.status = 2 }
        FastStoreModelTransaction.updateBuilder(
            FlowManager.getModelAdapter(
                AlarmInfo::class.java
            )
        )
            .addAll(models)
            .build()
            .execute(database)
        AlarmHelper.refreshAsync()
    }

    /**
     * Returning null makes the service start-only, so it cannot be bound.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
