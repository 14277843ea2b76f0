package me.sysavan.calendar.service

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import calendar.AlarmHelper
import com.cybenia.config.FlowManager
import com.cybenia.query.SQLite
import me.sysavan.calendar.data.AlarmInfo
import me.sysavan.calendar.data.db.CalendarDatabase
import me.sysavan.calendar.MainScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * An event reminder goes the way the system takes it: the reminder engine sets an alarm for it,
 * and the alarm's intent starts AlarmService, which posts the event's notification.
 */
@RunWith(RobolectricTestRunner::class)
class AlarmServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    private var eventId = 0L
    private lateinit var alarm: Intent

    @Before
    fun setUp() {
        MainScreens.register(app)
        // The 10-minute reminder of an event starting in 10.5 minutes falls due in half a minute.
        eventId = MainScreens.insertEvent(app, "Dentist", System.currentTimeMillis() + 630000L, 10)
        AlarmHelper.refreshAlarms(app)
        alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
            .map { shadowOf(it.operation).savedIntent }
            .single { it.getIntExtra("type", -1) == 2 }
    }

    private fun deliver(intent: Intent) {
        Robolectric.buildService(AlarmService::class.java, intent).create().startCommand(0, 1)
    }

    @Test
    fun aDueReminderPostsTheEventNotification() {
        assertEquals(AlarmService::class.java.name, alarm.component!!.className)

        deliver(alarm)

        val notification = notifications.getNotification(20000 + eventId.toInt())
        assertEquals("Dentist", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    }

    @Test
    fun anAlarmDeliveredMoreThanFiveMinutesLateIsDropped() {
        // The stored alarm and its intent as they would be had the system woken the app 6 minutes late.
        val late = System.currentTimeMillis() - 6 * 60000L
        val database = CalendarDatabase.get()
        val adapter = FlowManager.getModelAdapter(AlarmInfo::class.java)
        SQLite.select().from(AlarmInfo::class).queryList(database).forEach { adapter.update(it.apply { time = late }, database) }

        deliver(Intent(alarm).putExtra("time", late))

        assertNull(notifications.getNotification(20000 + eventId.toInt()))
    }
}
