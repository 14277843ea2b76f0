/*
 * Moves the items selected in the events list to one date the user picks. If any selected event
 * has a recurrence rule, the move stops before any dialog opens. Otherwise a date picker opens at
 * today, and a null result ends the move. Each note is read again from noteRepository by id and
 * saved with the new dateInt. Each event keeps its length, gets the new start, and is saved
 * through systemEventRepository under the account of its calendar, which is read from the
 * Calendars provider. After that the selection mode is cleared and a sync starts. reloadData runs
 * after a success and after a caught exception, but not after the early returns.
 */
package me.sysavan.calendar.ui.events

import android.content.ContentUris
import android.provider.CalendarContract
import android.provider.CalendarContract.Calendars
import android.util.Log
import app.util.AppUtils
import app.calendar.DateConstants
import app.dialog.showDatePicker
import app.recurrence.ErrorLogger
import me.sysavan.base.adapter.RecyclerAdapter
import me.sysavan.calendar.data.CalendarInfo
import me.sysavan.calendar.data.Event
import me.sysavan.calendar.data.EventBuilder
import me.sysavan.calendar.data.Note
import me.sysavan.calendar.sync.SyncManager
import app.log.ErrorReporter
import app.calendar.sync.CalendarRepository
import app.device.CalendarHelper.Companion.copyDate
import app.device.CalendarHelper.Companion.createDefaultCalendar
import app.device.CalendarHelper.Companion.getDateInt
import me.sysavan.calendar.R

suspend fun EventsFragment.moveSelectedEvents(): Unit {
    
    val adapter = (binding.list.adapter as RecyclerAdapter)
    // The selection can hold both events and notes; any item of another type is ignored.
    val selectedModels = adapter.getSelectedModels()
    // Selected events.
    val eventList = selectedModels.filterIsInstance<Event>()
    // Recurring events cannot be moved.
    
    if (eventList.isNotEmpty()) {
        // One recurring event cancels the whole move, so no note or event is changed and no reload
        // happens.
        for (event in eventList) {
            val rrule = event.rRule
            if (rrule != null && !rrule.isBlank()) {
                this.showToast(getString(R.string.move_recurring_event_unsupported))
                return
            }
        }
    }
    
    
    val calendar = createDefaultCalendar()
    // Select a date.
    val toEdit = DateConstants.todayCalendar.timeInMillis
    val dialogHelper = showDatePicker(this, toEdit, false)
    
    
    val timeInMillis2 = dialogHelper
    if (timeInMillis2 == null) {
        return
    }
    
    val timeInMillis3 = timeInMillis2
    // Every moved item, note or event, takes its date from this one calendar instance.
    calendar.timeInMillis = timeInMillis3
    
    try {
        // Selected notes.
        val noteList = selectedModels.filterIsInstance<Note>()
        // Move notes.
        val notes = noteList.filter { it.id != null }
            .let { noteIds ->
                noteRepository.getNotesByIds(noteIds.map { it.id!! })
            }.associateBy { it.id }
        
        // A note keeps its selected instance when its id is null or the repository did not return
        // it. Otherwise the fresher copy is updated. updateNote is called for every selected note
        // either way.
        noteList.forEach {
            var noteWithId = it
            if (noteWithId.id != null) {
                notes[noteWithId.id!!]?.let { syncEvent ->
                    noteWithId = syncEvent.copy()
                }
            }
            // 更新本地数据库
            noteWithId.dateInt = getDateInt(calendar)
            noteRepository.updateNote(noteWithId)
        }


        val projection = arrayOf(
            Calendars._ID,
            CalendarContract.Calendars.CALENDAR_COLOR,
            CalendarContract.Calendars.CALENDAR_COLOR_KEY,
            Calendars.CALENDAR_DISPLAY_NAME,
            Calendars.CALENDAR_ACCESS_LEVEL,
            CalendarContract.Calendars.ACCOUNT_NAME,
            CalendarContract.Calendars.ACCOUNT_TYPE,
            Calendars.VISIBLE,
            Calendars.IS_PRIMARY,
            Calendars.CALENDAR_TIME_ZONE,
            Calendars.OWNER_ACCOUNT,
            Calendars.CAL_SYNC7,
            Calendars.CAL_SYNC8,
            Calendars.DELETED,
            Calendars.SYNC_EVENTS
        )

        // Move events.
        for (selectedEvent in eventList) {
            // 跨度（天数、全天事件）。
            val duration = selectedEvent.requireEnd - selectedEvent.begin
            // 修改事项。
            val eventBuilder = EventBuilder.newBuilder(selectedEvent)

            eventBuilder.apply {
                // 移动
                if (this.isAllDay) {
                    // 全天
                    this.dateStart.timeInMillis = calendar.timeInMillis
                } else {
                    // All-day events take the picked instant as it is, while timed events go
                    // through copyDate onto their existing start. The end is then the new start
                    // plus the old length: 10:00 to 11:30 keeps 90 minutes.
                    copyDate(this.dateStart, calendar)
                }
                // 保持事件长度不变。
                this.dateEnd.timeInMillis = this.dateStart.timeInMillis + duration
            }

            // 日历账户
            val calendarId = selectedEvent.calendarId

            // A null calendarId queries id -1. Only the first row returned is read into
            // calendarInfo.
            var calendarInfo: CalendarInfo? = null

            // 获取这个事件的calendar信息
            AppUtils.context.contentResolver.query(
                ContentUris.appendId(
                    Calendars.CONTENT_URI.buildUpon(),
                    calendarId ?: -1L
                ).build(),
                projection,
                null,
                null,
                null
            )?.use {
                if (it.moveToNext()) {
                    calendarInfo = CalendarRepository.cursorToCalendarInfo(it)
                }
            }

            // When no calendar row is found, only this event is skipped. The others are still
            // saved, and no toast is shown.
            if (calendarInfo == null) {
                ErrorLogger.logError("calendarInfo is null")
                continue
            }

            // 更新日历数据库
            systemEventRepository.saveEvent(
                eventBuilder.build(),
                calendarInfo!!.accountName,
                calendarInfo!!.accountType
            )
        }

        // SelectToggleLambda sets selectType to 2 when selection starts; setting 0 here leaves
        // that mode after a successful move.
        adapter.selectType = 0
        // The sync starts only after every note and event has been saved.
        SyncManager.sync(8)
    } catch (e: Exception) {
        val message = e.message
        ErrorReporter.report("ERROR", "EventsFragment", message, e, Thread.currentThread())
        Log.e("EventsFragment", message, e)
        // An exception partway through leaves the items saved before it moved and the rest
        // unchanged. The selection mode stays on, since the reset above is skipped.
        this.showToast(getString(R.string.move_events_failed))
    }
    
    // The list reloads from storage after both success and a caught failure, so it shows whatever
    // was actually saved.
    this.reloadData()
}
