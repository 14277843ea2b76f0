package me.sysavan.calendar.ui.calendar

import android.content.Context
import app.calendar.sync.EventRepository
import java.util.concurrent.Executors

/**
 * Fills the calendar view of [fragment]: each requested range of yyyyMMdd days is built off the
 * main thread (CalendarCallback kind 1, which reads the events through [eventRepository]) and
 * handed to the view.
 */
class CalendarViewRepository(val eventRepository: EventRepository, private val fragment: CalendarFragment) {
    private val executor = Executors.newSingleThreadExecutor()

    fun loadDate(context: Context?, range: IntRange) {
        if (context == null || range.isEmpty()) return
        executor.execute { CalendarCallback(fragment, 1).invoke(range.first, range.last) }
    }
}
