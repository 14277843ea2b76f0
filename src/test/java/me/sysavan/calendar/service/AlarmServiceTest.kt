package me.sysavan.calendar.service

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.res.Configuration
import android.graphics.RectF
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import calendar.AlarmHelper
import java.time.Duration
import com.dbflow5.config.FlowManager
import com.dbflow5.query.SQLite
import me.sysavan.calendar.R
import me.sysavan.calendar.data.AlarmInfo
import me.sysavan.calendar.data.EventExtras
import me.sysavan.calendar.data.db.CalendarDatabase
import me.sysavan.calendar.MainScreens
import me.sysavan.calendar.ui.common.AlarmActivity
import me.sysavan.calendar.ui.common.fragments.alarm.AlarmListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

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

    @Test
    fun aStickyRestartWithoutAnIntentStopsTheService() {
        // After killing the service the system restarts it with no intent: it leaves the foreground and stops.
        val service = Robolectric.buildService(AlarmService::class.java).create().get()
        service.onStartCommand(null, 0, 1)
        assertTrue(shadowOf(service).isStoppedBySelf && shadowOf(service).isForegroundStopped)
    }

    @Test
    fun anAlarmStyleReminderOpensTheRingingScreenWhichSaysHowToDismissIt() {
        // The reminder starts the process: the system is at night and the app light.
        MainScreens.newProcessAtNight()
        // The event's reminder rings as an alarm (the editor's switch, kept in EventExtras), and the
        // system lets the app set alarm clocks (USE_EXACT_ALARM): AlarmHelper's clock shows AlarmActivity.
        FlowManager.getModelAdapter(EventExtras::class.java).insert(EventExtras(null, eventId, true), CalendarDatabase.get())
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        AlarmHelper.refreshAlarms(app)
        val show = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.mapNotNull { it.alarmClockInfo?.showIntent }.single()

        shadowOf(app).clearStartedServices()
        val controller = Robolectric.buildActivity(AlarmActivity::class.java, shadowOf(show).savedIntent)
        val screen = controller.get()
        controller.setup()
        MainScreens.idle()
        // The page opens in the app's mode, is not rebuilt, and the alarm rings on.
        assertEquals("the first page stays, in the app's light mode", listOf(screen, false, Configuration.UI_MODE_NIGHT_NO), listOf(controller.get(), screen.isDestroyed, screen.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK))
        assertEquals("clear requests", emptyList<Intent>(), shadowOf(app).allStartedServices.filter { it.getBooleanExtra("clear", false) })

        val hint = screen.findViewById<TextView>(R.id.tv_slide)
        assertEquals("Swipe up to dismiss", hint.text.toString())
        val background = screen.findViewById<ImageView>(R.id.iv_background)
        val drawn = RectF(background.drawable.bounds).also { background.imageMatrix.mapRect(it) }
        assertTrue("the background image fills the screen: $drawn", drawn.contains(RectF(0f, 0f, background.width.toFloat(), background.height.toFloat())))

        // A finger drawn 300px up moves the card half as far; a cancelled gesture puts it back.
        val root = background.parent as View
        listOf(MotionEvent.ACTION_DOWN to 1000f, MotionEvent.ACTION_MOVE to 700f).forEach { (action, y) -> root.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 500f, y, 0)) }
        assertEquals("the card follows the finger", -150f, generateSequence(hint as View) { it.parent as? View }.sumOf { it.translationY.toDouble() }.toFloat())
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 500f, 700f, 0))

        // A second alarm turns the card into a list of both, each shown once; a row's tick stops the ringing.
        val vet = MainScreens.insertEvent(app, "Vet", System.currentTimeMillis() + 900000L)
        controller.newIntent(Intent(shadowOf(show).savedIntent).putExtra("data", vet.toString()))
        MainScreens.idle()
        assertEquals(listOf(AlarmListFragment::class.java), screen.supportFragmentManager.fragments.map { it.javaClass })
        assertEquals(listOf(1, 1, 1), listOf("Swipe up to dismiss", "Dentist", "Vet").map { text -> MainScreens.texts(root).lines().count { it == text } })
        shadowOf(app).clearStartedServices()
        MainScreens.row(screen.findViewById(R.id.list), "Vet")!!.findViewById<View>(R.id.ivDone).performClick()
        val stop = shadowOf(app).nextStartedService
        assertEquals(RingtoneService::class.java.name to true, stop?.component?.className to stop?.getBooleanExtra("clear", false))

        deliver(alarm)
        assertEquals("the alarm-style reminder rings as an alarm", Notification.CATEGORY_ALARM, notifications.getNotification(20000 + eventId.toInt()).category)

        // Turning the phone rebuilds the page and the alarm rings on; a swipe up past a quarter of the screen stops it and closes the page.
        shadowOf(app).clearStartedServices()
        controller.recreate()
        assertEquals("clear requests on recreate", emptyList<Intent>(), shadowOf(app).allStartedServices.filter { it.getBooleanExtra("clear", false) })
        val turned = controller.get()
        val swipeRoot = turned.findViewById<View>(R.id.iv_background).parent as View
        listOf(MotionEvent.ACTION_DOWN to 1000f, MotionEvent.ACTION_UP to 0f).forEach { (action, y) -> swipeRoot.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 500f, y, 0)) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue("the page closes after the swipe", turned.isFinishing)
    }
}
