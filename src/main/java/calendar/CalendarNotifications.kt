/*
 * Builds the app's notifications and the remote views they show. The alarm notification and the
 * calendar notification each create their channel on Android O and later the first time it is
 * missing, then build the notification. buildWidgetViews gathers one week of events, notes,
 * anniversaries and rest/work-day marks, starting at the current week's first day, and renders
 * them as a seven-day strip inside a container layout. buildCalendarNotification calls it twice,
 * for the compact and expanded layouts, and adds a small icon drawn from today's date.
 * toggleNotificationService starts or stops the hosting service according to the stored enable
 * flag.
 */
package calendar

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.media.RingtoneManager
import android.os.Build
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.IconCompat

import java.util.Calendar

import app.calendar.DateConstants
import core.EventLoader
import app.device.CalendarHelper
import app.calendar.widget.CalendarUtils
import calendar.loader.AnniversaryYearFilter
import me.sysavan.calendar.R
import me.sysavan.calendar.data.Day
import me.sysavan.calendar.data.vacation.VacationInDate
import me.sysavan.calendar.service.AlarmService
import me.sysavan.calendar.service.NotificationService
import app.calendar.sync.NoteRepository
import theme.ThemeManager
import util.CommonUtils
import calendar.data.VacationData
import app.widget.CalendarWidgetUtils

object CalendarNotifications {
    /**
     * Maps each channel id to the string resource used as its visible name. getValue throws for an
     * id that is not listed here.
     */
    @JvmField
    val channelNames =
        mapOf(
            "calendarview" to R.string.calendar,
            "alarm" to R.string.app_name,
            "alarm_check" to R.string.ring_alarm,
        )

    @JvmStatic
    fun buildAlarmNotification(
        service: AlarmService,
        whenMillis: Long,
        configure: (NotificationCompat.Builder) -> Unit,
    ): Notification {
        val notificationManager = NotificationManagerCompat.from(service)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        // A channel's sound and importance cannot be changed once it exists, so this setup only
        // takes effect the first time the channel is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            notificationManager.getNotificationChannel("alarm") == null
        ) {
            val channel =
                NotificationChannel(
                    "alarm",
                    service.getString(channelNames.getValue("alarm")),
                    NotificationManager.IMPORTANCE_DEFAULT,
                )
            channel.setSound(defaultSoundUri, null)
            notificationManager.createNotificationChannel(channel)
        }

        val builder =
            NotificationCompat.Builder(service, "alarm")
                .setSmallIcon(R.drawable.ic_launcher_foreground)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSound(defaultSoundUri)
                .setShowWhen(true)
                .setWhen(whenMillis)
        // Runs after the defaults are set, so the caller's configuration can override any of them
        // before the build.
        configure(builder)
        return builder.build()
    }

    @JvmStatic
    fun buildWidgetViews(
        context: Context,
        rootLayoutId: Int,
        weekdayLayoutId: Int,
        dateLayoutId: Int,
        isLarge: Boolean,
    ): RemoteViews {
        val layout = RemoteViews(context.packageName, rootLayoutId)
        val firstDayOffset = AppSettings.displaySettings.firstDayOffset
        val weekdayNames = context.resources.getStringArray(R.array.calendar_list_pro)
        layout.removeAllViews(R.id.week_layout)
        // Rotates the weekday header by the stored offset. With 7 names and an offset of 1, slot 0
        // shows names[1] and slot 6 wraps around to names[0].
        for (index in weekdayNames.indices) {
            val weekdayRow = RemoteViews(context.packageName, weekdayLayoutId)
            weekdayRow.setTextViewText(
                R.id.week_text,
                weekdayNames[(index + firstDayOffset) % weekdayNames.size],
            )
            layout.addView(R.id.week_layout, weekdayRow)
        }

        val calendar = CalendarHelper.newCalendar(null)
        val month = CalendarHelper.getMonth(calendar)
        val year = calendar.get(Calendar.YEAR)
        val days = ArrayList<Day>(7)
        // move back to the first day of the current week
        val daysFromWeekStart = (CalendarHelper.getDayOfWeek(calendar) - calendar.firstDayOfWeek + 7) % 7
        CalendarHelper.setDayOfMonth(calendar, calendar.get(Calendar.DAY_OF_MONTH) - daysFromWeekStart)
        val minDate = calendar.timeInMillis
        val minDateInt = CalendarHelper.toDateInt(calendar)
        // Ends the query window 604,800,000 ms (seven days) after the week's first day; maxDateInt
        // is the date at that end point.
        val maxDate = 7 * 86400000L + minDate
        calendar.timeInMillis = maxDate
        val maxDateInt = CalendarHelper.toDateInt(calendar)
        val events = EventLoader.loadByDate(context, minDate, maxDate)
        val solarAnniversaries = AnniversaryUtils.groupSolar()
        val lunarAnniversaries = AnniversaryUtils.groupLunar()
        val notesByDate =
            NoteRepository.getNotesByDateRange(minDateInt, maxDateInt)
                .map { it.copy() }
                .groupBy { it.dateInt }
        val vacations = VacationData.getVacationsByDate()
        // Resets the calendar to the week's start, because computing maxDateInt moved it forward a
        // week.
        calendar.timeInMillis = minDate
        repeat(7) {
            val day = DayFactory.createDay(calendar, true)
            val extras = ArrayList<Any>()
            val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
            events[CalendarHelper.toDateInt(calendar)]?.let { extras.addAll(it) }
            notesByDate[CalendarHelper.toDateInt(calendar)]?.let { extras.addAll(it) }
            val lunarDate = day.lunar?.lunarDate
            val yearFilter = AnniversaryYearFilter(year, 0)
            // Solar anniversaries are keyed as (month + 1) * 100 + day: a month value of 2 on day
            // 15 gives key 315. Each match must pass the year filter built from the year read
            // before the walk.
            solarAnniversaries[(CalendarHelper.getMonth(calendar) + 1) * 100 + dayOfMonth]?.let { extras.addAll(it.filter { anniversary -> yearFilter(anniversary) as Boolean }) }
            lunarAnniversaries[lunarDate]?.let { extras.addAll(it.filter { anniversary -> yearFilter(anniversary) as Boolean }) }
            day.extras = extras
            val vacation: VacationInDate? = vacations[CalendarHelper.toDateInt(calendar)]?.firstOrNull()
            // Only the first vacation entry for the date counts. With no entry, both flags stay
            // false and no holiday label is shown.
            day.isRest = vacation != null && vacation.rest
            day.isWorkday = vacation != null && !vacation.rest
            days.add(day)
            calendar.add(Calendar.DATE, 1)
        }

        layout.removeAllViews(R.id.day_layout)
        for ((index, day) in days.withIndex()) {
            if (index < 7) {
                val dateView = RemoteViews(context.packageName, dateLayoutId)
                dateView.setTextViewText(R.id.date, day.dayOfMonth.toString())
                dateView.setTextViewText(
                    R.id.extra,
                    day.bottomText(AppSettings.displaySettings.showWeekNumber, false, false).toString(),
                )
                dateView.setViewVisibility(R.id.mark, if (day.hasExtras()) View.VISIBLE else View.GONE)
                dateView.setViewVisibility(R.id.today, if (day.isToday) View.VISIBLE else View.GONE)
                if (day.isToday) {
                    val circleSize =
                        if (CommonUtils.isSdkAtLeast31() && !isLarge) {
                            CalendarUtils.toPixelsFloat(30)
                        } else {
                            CalendarUtils.toPixelsFloat(36)
                        }.toInt()
                    val bitmap = Bitmap.createBitmap(circleSize, circleSize, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bitmap)
                    val circleColor = if (ThemeManager.isNightMode(context)) Color.WHITE else Color.BLACK
                    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                    paint.style = Paint.Style.STROKE
                    paint.strokeWidth = CalendarUtils.toPixelsFloat(1)
                    paint.color = circleColor
                    val center = circleSize / 2f
                    // Shrinks the radius by 1 dp so the 1 dp stroke stays inside the bitmap and is
                    // not clipped at the edges.
                    canvas.drawCircle(center, center, center - CalendarUtils.toPixelsFloat(1), paint)
                    dateView.setImageViewBitmap(R.id.today, bitmap)
                }
                // Rest takes precedence over workday. Since both flags come from the same vacation
                // entry, they never both hold.
                if (day.isRest) {
                    dateView.setTextViewText(R.id.holiday, context.getString(R.string.rest))
                    dateView.setViewVisibility(R.id.holiday, View.VISIBLE)
                } else if (day.isWorkday) {
                    dateView.setTextViewText(R.id.holiday, context.getString(R.string.workday))
                    dateView.setViewVisibility(R.id.holiday, View.VISIBLE)
                } else {
                    dateView.setViewVisibility(R.id.holiday, View.GONE)
                }
                layout.addView(R.id.day_layout, dateView)
            }
        }
        val container = RemoteViews(context.packageName, R.layout.widget_calendar_container)
        // Clears the container first so repeated builds do not stack copies of the layout.
        container.removeAllViews(R.id.container)
        container.addView(R.id.container, layout)
        return container
    }

    @JvmStatic
    fun toggleNotificationService(context: Context) {
        val serviceIntent = Intent(context, NotificationService::class.java)
        // On Android O and later, a service started this way must promptly call startForeground,
        // or the system stops it.
        if (AppSettings.settings.notificationCalendarEnable) {
            ContextCompat.startForegroundService(context, serviceIntent)
            return
        }
        context.stopService(serviceIntent)
    }

    fun buildCalendarNotification(
        context: Context,
        notificationManager: NotificationManagerCompat,
    ): Notification {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            notificationManager.getNotificationChannel("calendarview") == null
        ) {
            val channel =
                NotificationChannel(
                    "calendarview",
                    context.getString(channelNames.getValue("calendarview")),
                    NotificationManager.IMPORTANCE_DEFAULT,
                )
            notificationManager.createNotificationChannel(channel)
        }
        val contentIntent = CalendarWidgetUtils.createTabPendingIntent(context, R.id.tab_calendar)
        // The compact view uses the small layouts, while the expanded view passes isLarge = true,
        // which always gives the 36 dp today ring.
        val notificationView = buildWidgetViews(context, R.layout.widget_calendar_layout_notification, R.layout.widget_calendar_week_day, R.layout.widget_calendar_day, false)
        val expandedView = buildWidgetViews(context, R.layout.widget_calendar_layout_v2, R.layout.widget_calendar_day_v2, R.layout.widget_calendar_day_v2_day, true)

        val builder = NotificationCompat.Builder(context, "calendarview")
        // Bitmap-backed small icons need API 23, so older devices fall back to the launcher
        // drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val width = CalendarUtils.toPixelsFloat(40).toInt()
            val height = width
            val config = Bitmap.Config.ARGB_8888
            val bitmap = Bitmap.createBitmap(width, height, config)
            val paint =
                Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = Color.WHITE
                    textAlign = Paint.Align.CENTER
                }
            val canvas = Canvas(bitmap)
            paint.style = Paint.Style.STROKE
            paint.setStrokeWidth(CalendarUtils.toPixelsFloat(2))
            paint.style = Paint.Style.FILL
            paint.isFakeBoldText = true
            val date = DateConstants.todayCalendar
            // Pads the day to two digits, so the 5th renders as "05". The digits are drawn at 27
            // dp, centred horizontally and just below the middle, with a time string underneath at
            // 17 dp near the bottom edge.
            val dayStr = String.format("%02d", CalendarHelper.getDayOfMonth(date))
            paint.textSize = CalendarUtils.toPixelsFloat(27)
            canvas.drawText(
                dayStr,
                canvas.width / 2f,
                canvas.height / 2f + CalendarUtils.toPixelsFloat(1.3),
                paint,
            )
            paint.textSize = CalendarUtils.toPixelsFloat(17)
            canvas.drawText(
                app.util4.CommonUtils.formatTimeWithZone(date.time, context, date.timeZone),
                canvas.width / 2f,
                canvas.height - CalendarUtils.toPixelsFloat(1.1),
                paint,
            )

            builder.setSmallIcon(IconCompat.createWithBitmap(bitmap))
        } else {
            builder.setSmallIcon(R.drawable.ic_launcher_foreground)
        }
        // Being ongoing, the notification cannot be swiped away. The expanded view serves as both
        // the legacy content and the big custom view, and the compact view is the collapsed one.
        return builder
            .setLargeIcon(
                BitmapFactory.decodeResource(context.resources, R.drawable.ic_launcher_foreground),
            ).setOngoing(true)
            .setContent(expandedView)
            .setCustomContentView(notificationView)
            .setCustomBigContentView(expandedView)
            .setContentIntent(contentIntent)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .build()
    }
}
