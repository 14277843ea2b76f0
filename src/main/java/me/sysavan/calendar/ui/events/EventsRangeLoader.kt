/*
 * Loads the events of a twelve-month window that starts at the previous month. It adds today's
 * entry if needed, sorts the list, frames it with load-more markers and shows it in the fragment's
 * list before scrolling to today.
 */
package me.sysavan.calendar.ui.events

import app.calendar.DateConstants
import app.device.CalendarHelper
import me.sysavan.base.extension.setModels2
import me.sysavan.calendar.data.TimelineLoadMore
import java.util.Calendar

class EventsRangeLoader(private val fragment: EventsFragment) {
    suspend fun load() {
        val today = CalendarHelper.newCalendar(null)
        // The start is the first day of the previous month: for a current date in March this gives
        // Feb 1.
        val fromCalendar = CalendarHelper.copyCalendar(DateConstants.currentCalendar).apply {
            CalendarHelper.setDayOfMonth(this, 1)
            CalendarHelper.setMonthIndex(this, this[Calendar.MONTH] - 1)
        }
        val fromDay = CalendarHelper.toDateInt(fromCalendar)

        // Twelve months are added and one day is subtracted, so the Feb 1 start gives Jan 31 of
        // the next year as the end; fromCalendar holds this end day from here on.
        CalendarHelper.setMonthIndex(fromCalendar, fromCalendar[Calendar.MONTH] + 12)
        CalendarHelper.setDayOfMonth(fromCalendar, fromCalendar[Calendar.DAY_OF_MONTH] - 1)
        val toDay = CalendarHelper.toDateInt(fromCalendar)

        val eventArray = fragment.loadEntities(fromDay, toDay, true).toMutableList()
        // Returns without updating the list if the fragment lost its context during the load,
        // discarding the loaded entities.
        val context = fragment.context ?: return
        fragment.tryAddTodayAddEntity(eventArray, fromCalendar, today)
        if (eventArray.size > 1) {
            eventArray.sortWith(EventTimeComparator(fragment, today, fromCalendar, 0))
        }
        fragment.allEvents.clear()
        // The TimelineLoadMore markers carry the start and end days, and startDateInt and
        // endDateInt are set to the same values.
        fragment.allEvents.add(TimelineLoadMore(from = fromDay))
        fragment.allEvents.addAll(eventArray)
        fragment.allEvents.add(TimelineLoadMore(to = toDay))
        fragment.startDateInt = fromDay
        fragment.endDateInt = toDay
        fragment.binding.list.setModels2(fragment.allEvents)
        fragment.scrollToToday()
    }
}
