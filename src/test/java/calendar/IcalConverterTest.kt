/*
 * Feeds IcalConverter.parseIcsFile small iCalendar files written by ics() and checks the calendar
 * name and Event objects it returns. The tests cover all-day and timed events, duration, status,
 * recurrence, excluded dates, attendees and alarms, and an event skipped because it has no end. In
 * a round trip, an event in a calendar zoned Europe/Berlin is inserted through the provider
 * registered for the calendar authority. exportCalendars then writes it to Berlin.ics, and parsing
 * that file gives back the same start instant.
 */
package calendar

import android.content.ContentValues
import android.os.Handler
import android.os.Looper
import android.provider.CalendarContract
import app.widget.CalendarWidgetUtils
import host.calendar.CalendarProviderStandIn
import java.io.File
import me.sysavan.calendar.TestApp
import me.sysavan.calendar.data.CalendarInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Importing an .ics file: events, their reminders, attendees and excluded dates. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class IcalConverterTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Wraps body in the VCALENDAR header and footer with CRLF line ends, so body must itself end
     * in CRLF. Each test can call this only once, because TemporaryFolder.newFile fails on a name
     * that already exists.
     */
    private fun ics(body: String): String {
        val file = folder.newFile("in.ics")
        file.writeText("BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//test//EN\r\n$body" + "END:VCALENDAR\r\n")
        return file.path
    }

    @Test
    fun importsTheCalendarsEvents() {
        // Holiday is a one-day all-day event given by date values. Meeting starts at 09:00 UTC,
        // lasts 90 minutes, repeats weekly three times, and excludes its second instance.
        val (name, events) = IcalConverter.parseIcsFile(
            ics(
                "X-WR-CALNAME:Work\r\n" +
                    "BEGIN:VEVENT\r\nUID:1\r\nDTSTART;VALUE=DATE:20240301\r\nDTEND;VALUE=DATE:20240302\r\n" +
                    "SUMMARY:Holiday\r\nEND:VEVENT\r\n" +
                    "BEGIN:VEVENT\r\nUID:2\r\nDTSTART:20240305T090000Z\r\nDURATION:PT1H30M\r\nSUMMARY:Meeting\r\n" +
                    "LOCATION:Room 1\r\nSTATUS:CANCELLED\r\nRRULE:FREQ=WEEKLY;COUNT=3\r\nEXDATE:20240312T090000Z\r\n" +
                    "ATTENDEE;ROLE=REQ-PARTICIPANT;PARTSTAT=ACCEPTED;CN=Ann:mailto:ann@example.com\r\n" +
                    "BEGIN:VALARM\r\nTRIGGER:-PT15M\r\nACTION:DISPLAY\r\nDESCRIPTION:x\r\nEND:VALARM\r\nEND:VEVENT\r\n"
            )
        )
        assertEquals("Work", name)
        // Events come back in the order they appear in the file.
        assertEquals(listOf("Holiday", "Meeting"), events.map { it.title })

        val holiday = events[0]
        assertTrue(holiday.isAllDay)

        val meeting = events[1]
        assertEquals("Room 1", meeting.eventLocation)
        // STATUS:CANCELLED maps to the provider's STATUS_CANCELED constant.
        assertEquals(CalendarContract.Events.STATUS_CANCELED, meeting.status)
        assertEquals("FREQ=WEEKLY;COUNT=3", meeting.rRule)
        // The excluded date is kept in the same text form as in the file.
        assertEquals("20240312T090000Z", meeting.exDate)
        // TRIGGER:-PT15M, fifteen minutes before the start, becomes a 15-minute reminder.
        assertEquals(listOf(15), meeting.reminders!!.map { it.minutes })
        val ann = meeting.attendees!!.single()
        assertEquals("Ann", ann.name)
        assertEquals("ann@example.com", ann.email)
        // CN gives the name, the mailto: prefix is stripped from the email, and PARTSTAT=ACCEPTED
        // becomes the provider's accepted status.
        assertEquals(CalendarContract.Attendees.ATTENDEE_STATUS_ACCEPTED, ann.attendeeStatus)

        // The excluded date becomes a cancelled copy of the event without a rule.
        val cancelled = meeting.canceledEvents!!.single()
        assertEquals(CalendarContract.Events.STATUS_CANCELED, cancelled.status)
        assertNull(cancelled.rRule)
        // 1710234000000 is the EXDATE instant in epoch milliseconds, exactly one week, 604,800,000
        // ms, after the DTSTART instant.
        assertEquals(1710234000000L, cancelled.originalInstanceTime)
    }

    @Test
    fun anAllDayReminderBeforeTheStartKeepsItsMinutes() {
        val (_, events) = IcalConverter.parseIcsFile(
            ics(
                "BEGIN:VEVENT\r\nUID:4\r\nDTSTART;VALUE=DATE:20240301\r\nDTEND;VALUE=DATE:20240302\r\nSUMMARY:Trip\r\n" +
                    "BEGIN:VALARM\r\nTRIGGER:-PT15M\r\nACTION:DISPLAY\r\nDESCRIPTION:x\r\nEND:VALARM\r\nEND:VEVENT\r\n"
            )
        )
        // For an all-day event, the same 15-minute trigger still yields 15 reminder minutes.
        assertEquals(listOf(15), events.single().reminders!!.map { it.minutes })
    }

    @Test
    fun skipsAnEventWithNeitherEndNorDuration() {
        val (name, events) = IcalConverter.parseIcsFile(
            ics("BEGIN:VEVENT\r\nUID:3\r\nDTSTART:20240306T090000Z\r\nSUMMARY:Open\r\nEND:VEVENT\r\n")
        )
        // Without X-WR-CALNAME the name is generated with a Calendar_ prefix. The only event lacks
        // both DTEND and DURATION, so the list is empty.
        assertTrue(name.startsWith("Calendar_"))
        assertTrue(events.isEmpty())
    }

    @Test
    fun aSummerEventInADaylightSavingZoneIsExportedAtItsClockTimeAndComesBack() {
        // Registers CalendarProviderStandIn under the calendar authority, so the resolver calls
        // below reach it.
        Robolectric.setupContentProvider(CalendarProviderStandIn::class.java, CalendarContract.AUTHORITY)
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        // The calendar row goes in through a sync-adapter uri for a local account, and its id is
        // read from the returned uri's last path segment.
        val calendarId = resolver.insert(
            CalendarWidgetUtils.buildSyncAdapterUri(CalendarContract.Calendars.CONTENT_URI, "me", CalendarContract.ACCOUNT_TYPE_LOCAL),
            ContentValues().apply {
                put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Berlin")
                put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
                put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, "Europe/Berlin")
            })!!.lastPathSegment!!.toLong()
        // 15 July 2024, 12:00 to 13:00 summer time in Berlin (10:00 UTC)
        resolver.insert(CalendarContract.Events.CONTENT_URI, ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            put(CalendarContract.Events.TITLE, "Lunch")
            put(CalendarContract.Events.DTSTART, 1721037600000L)
            // One hour, 3,600,000 ms, after DTSTART.
            put(CalendarContract.Events.DTEND, 1721041200000L)
            put(CalendarContract.Events.EVENT_TIMEZONE, "Europe/Berlin")
        })

        val calendar = CalendarInfo(id = calendarId, displayName = "Berlin", timeZone = "Europe/Berlin")
        // The output file takes its name from the calendar's display name, which is why Berlin.ics
        // is read next.
        IcalConverter.exportCalendars(listOf(calendar), null, null, Handler(Looper.getMainLooper()), folder.root)
        val exported = File(folder.root, "Berlin.ics")
        // The start is written as wall-clock time with a TZID, not in UTC. The file text serves as
        // the failure message.
        assertTrue(exported.readText(), exported.readText().contains("DTSTART;TZID=Europe/Berlin:20240715T120000"))
        // Parsing the export gives back 1721037600000, so the zone and its summer offset survive
        // both directions.
        assertEquals(1721037600000L, IcalConverter.parseIcsFile(exported.path).second.single().dtStart)
    }
}
