package me.sysavan.calendar

import android.Manifest
import android.app.Application
import android.content.ContentUris
import android.content.ContentValues
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import android.provider.CalendarContract.Reminders
import app.widget.asSyncAdapter
import org.robolectric.Shadows.shadowOf

/** The host's calendar provider with the app allowed to read it, and events put in it as another calendar app would. */
object TestCalendar {
    fun register(app: Application) {
        StartHost.register(app)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
    }

    /** A one-hour event in a new local calendar, with a reminder [reminderMinutes] before it if given; returns its id. */
    fun insertEvent(app: Application, title: String, begin: Long, reminderMinutes: Int? = null): Long {
        val resolver = app.contentResolver
        val calendar = ContentValues().apply {
            put(Calendars.CALENDAR_DISPLAY_NAME, "local")
            put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER)
            put(Calendars.OWNER_ACCOUNT, "local")
        }
        val calendarId = ContentUris.parseId(resolver.insert(Calendars.CONTENT_URI.asSyncAdapter("local", "LOCAL"), calendar)!!)
        val event = ContentValues().apply {
            put(Events.CALENDAR_ID, calendarId)
            put(Events.TITLE, title)
            put(Events.DTSTART, begin)
            put(Events.DTEND, begin + 3600000L)
            put(Events.EVENT_TIMEZONE, "UTC")
            put(Events.HAS_ALARM, if (reminderMinutes == null) 0 else 1)
        }
        val eventId = ContentUris.parseId(resolver.insert(Events.CONTENT_URI, event)!!)
        if (reminderMinutes != null) {
            resolver.insert(Reminders.CONTENT_URI, ContentValues().apply {
                put(Reminders.EVENT_ID, eventId)
                put(Reminders.MINUTES, reminderMinutes)
                put(Reminders.METHOD, Reminders.METHOD_ALERT)
            })
        }
        return eventId
    }
}
