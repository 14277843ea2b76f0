/*
 * Runs EventRepository against the calendar provider inside Robolectric. setUp inserts an
 * owner-level local calendar as a sync adapter and keeps its id, and event() builds Event objects
 * in that calendar at a fixed start. The tests insert events with the account name and type, then
 * query them by id, by instance window, by calendar and by uniqueId. They check that an update, a
 * recurrence cut and a provider change seen by a registered observer alter what later queries
 * return.
 */
package app.calendar.sync

import android.content.ContentUris
import android.content.ContentValues
import android.os.Looper
import android.provider.CalendarContract
import app.util.AppUtils
import app.widget.asSyncAdapter
import me.sysavan.calendar.TestApp
import me.sysavan.calendar.StartHost
import me.sysavan.calendar.data.Event
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Events written, read back and changed through EventRepository over the calendar provider. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class EventRepositoryTest {
    private val account = "LeafCalendar"
    private val type = "LOCAL"
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000.
     */
    private val day = 86400000L
    private val start = 1704067200000L // 2024-01-01T00:00Z
    /**
     * Filled in by setUp from the inserted calendar's uri and read by every event() call.
     */
    private var calendarId = 0L

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        StartHost.register(app)
        val values = ContentValues().apply {
            put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "local")
            put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
            put(CalendarContract.Calendars.OWNER_ACCOUNT, "leaf_calendar")
        }
        // asSyncAdapter adds the account to the uri, since the provider only takes new calendar
        // rows from a sync adapter. The new row's id is the uri's last path segment, which parseId
        // reads.
        calendarId = ContentUris.parseId(
            app.contentResolver.insert(CalendarContract.Calendars.CONTENT_URI.asSyncAdapter(account, type), values)!!
        )
    }

    /**
     * A one-off event ends an hour after start. A recurring one gets no dtEnd and a one-hour
     * duration instead, as the calendar provider wants DURATION rather than DTEND on repeating
     * events.
     */
    private fun event(title: String, uniqueId: String, rRule: String? = null) = Event(
        calendarId = calendarId,
        title = title,
        dtStart = start,
        dtEnd = if (rRule == null) start + 3600000L else null,
        begin = start,
        eventTimezone = "UTC",
        duration = if (rRule == null) null else "P3600S",
        allDay = false,
        rRule = rRule,
        uniqueId = uniqueId,
        syncStatus = 0,
        deleted = 0,
    )

    @Test
    fun insertsReadsUpdatesAndMarksDeleted() {
        val repository = EventRepository(null)
        val id = repository.insertEvent(event("dentist", "u1"), account, type)

        val stored = repository.getEvent(id)!!
        assertEquals("dentist", stored.title)
        assertEquals("u1", stored.uniqueId)
        assertEquals(0, stored.syncStatus)
        // A window from one day before start to one day after holds exactly one instance,
        // beginning at start.
        val instances = repository.queryEventInstances(start - day, start + day)
        assertEquals(listOf(start), instances.map { it.begin })

        // The copy changes the title and also sets deleted to 1, which the queries below tell
        // apart.
        repository.updateEvent(stored.copy(title = "dentist, moved", syncStatus = 1, deleted = 1), account, type)

        assertEquals("dentist, moved", repository.getEvent(id)!!.title)
        // The last argument decides whether rows flagged deleted are included: false finds none,
        // true finds the one event.
        assertTrue(repository.queryEvents(listOf(calendarId), start - day, start + day, false).isEmpty())
        assertEquals(1, repository.queryEvents(listOf(calendarId), start - day, start + day, true).size)
        val byUniqueId = repository.queryEventsByUniqueIds(AppUtils.context.contentResolver, listOf("u1"))
        assertEquals(listOf(id), byUniqueId.map { it.id })
    }

    @Test
    fun truncateRecurrenceEndsTheSeriesBeforeTheGivenTime() {
        val rule = "FREQ=DAILY;COUNT=10"
        val id = EventRepository(null).insertEvent(event("standup", "u2", rule), account, type)
        // COUNT=10 with FREQ=DAILY gives ten instances, all inside the 20-day window.
        assertEquals(10, EventRepository(null).queryEventInstances(start, start + 20 * day).size)

        // The cut time is one second before the fourth instance, which begins at start + 3 days.
        // Only the instances at start, +1 and +2 days remain, so the count becomes 3.
        EventRepository(null).truncateRecurrence(id, account, type, rule, start + 3 * day - 1000)

        assertEquals(3, EventRepository(null).queryEventInstances(start, start + 20 * day).size)
    }

    @Test
    fun aProviderChangeDropsTheCacheAndCallsBack() {
        var changes = 0
        val repository = EventRepository { changes++ }
        repository.registerObserver()
        // This query runs before the insert. The non-empty result after the change shows that the
        // notification dropped whatever this query left cached.
        assertTrue(repository.queryEventInstances(start - day, start + day).isEmpty())

        repository.insertEvent(event("dentist", "u3"), account, type)
        // Idling the main looper delivers the provider's change notification to the observer
        // registered above.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(changes > 0)
        assertFalse(repository.queryEventInstances(start - day, start + day).isEmpty())
        repository.close()
    }
}
