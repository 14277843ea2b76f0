/*
 * Loads the extras of the event shown by an EventDetailsFragment. It first collects the event's
 * reminders and then its attendees, through EventDetailsFlowCollector in modes 0 and 1. It then
 * reads the event's calendar row from the calendar provider, and the calendar's access level
 * decides whether the delete and edit toolbar items are visible. Each stage returns early when the
 * event has no id or no calendar id.
 */
package me.sysavan.calendar.ui.event

import android.content.ContentUris
import android.content.Context
import android.provider.CalendarContract
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import me.sysavan.calendar.R
import app.calendar.sync.CalendarRepository
import app.util.AppUtils

class EventCalendarLoader(
    private val fragment: EventDetailsFragment,
    private val context: Context,
) {
    suspend fun load() {
        // Without an event id nothing is loaded: no reminders, no attendees, and no change to the
        // menu.
        val eventId = fragment.event.id ?: return

        // 查找事件的通知
        fragment.reminderRepository
            .queryByEventId(eventId).flowOn(Dispatchers.Default)
            .collect(EventDetailsFlowCollector(fragment, context, 0))
        // The collections run one after another, so the attendee query starts only after the
        // reminder flow completes.
        fragment.attendeesRepository
            .queryByEventId(eventId).flowOn(Dispatchers.Default)
            .collect(EventDetailsFlowCollector(fragment, context, 1))

        // 查找事件所在的账户
        val calendarId = fragment.event.calendarId ?: return
        val projection = arrayOf(
            "_id", "calendar_color", "calendar_color_index", "calendar_displayName",
            "calendar_access_level", "account_name", "account_type", "visible", "isPrimary",
            "calendar_timezone", "ownerAccount", "cal_sync7", "cal_sync8", "deleted", "sync_events"
        )
        // Builds the single-row calendar URI: calendar id 3 gives the Calendars content URI with
        // /3 appended.
        val calendar = ContentUris.appendId(
            CalendarContract.Calendars.CONTENT_URI.buildUpon(),
            calendarId.toLong()
        )

        AppUtils.context.contentResolver.query(
            calendar.build(),
            projection, null, null, null
        )?.use { cursor ->
            if (cursor.moveToNext()) {
                CalendarRepository.cursorToCalendarInfo(cursor)
            } else {
                null
            }
        }?.let {
            // A null access level counts as 0, which is below CAL_ACCESS_EDITOR and so hides both
            // items.
            val hasPermission = (it.accessLevel ?: 0) >= CalendarContract.Calendars.CAL_ACCESS_EDITOR
            fragment.binding.toolbar.menu.findItem(R.id.delete).isVisible = hasPermission
            fragment.binding.toolbar.menu.findItem(R.id.edit).isVisible = hasPermission
        }
    }
}
