package me.sysavan.calendar.ui.events

import java.util.Calendar
import me.sysavan.base.extension.scrollToPositionWithOffset
import me.sysavan.base.extension.setModels2
import me.sysavan.calendar.data.TimelineLoadMore
import app.device.CalendarHelper.Companion.createDefaultCalendar
import app.device.CalendarHelper.Companion.newCalendar
import app.device.CalendarHelper.Companion.setDateInt
import app.device.CalendarHelper.Companion.setDayOfMonth
import app.device.CalendarHelper.Companion.setMonthIndex
import app.device.toDateInt
/**
 * Loads earlier events for infinite scrolling.
 *
 * @param it The start date from which to load earlier events
 */
suspend fun EventsFragment.loadEarlierEvents(it: Int): Unit {
    // Calculate the end date (one day before the current start date)
    val date = createDefaultCalendar().also { cal ->
        setDateInt(cal, it)
        // The end is one day before it, so this range's days never overlap the days already loaded.
        setDayOfMonth(cal, cal.get(Calendar.DATE) - 1)
    }
    val endDateInt = date.toDateInt()

    // Calculate the start date (12 months before the end date, plus one day)
    // Go back 12 months
    setMonthIndex(date, date.get(Calendar.MONTH) - 12)
    // Move forward one day
    setDayOfMonth(date, date.get(Calendar.DATE) + 1)
    // start = end minus 12 months plus one day. If it is day 15, the end is day 14 and the start
    // is day 15 a year earlier.
    val startDateInt = date.toDateInt()

    // Load events between the calculated dates
    val earlier = ArrayList(loadEntities(startDateInt, endDateInt))
    // An event that runs over midnight out of this range came with the first loaded day already.
    earlier.removeAll(allEvents.toSet())
    
    // Return early if the fragment has no context
    if (context == null) return
    
    // Sort the earlier events by time
    val now = newCalendar(null)
    if (earlier.size > 1) {
        // date now holds the start date, not the end, when it reaches the comparator.
        earlier.sortWith(EventTimeComparator(this, now, date, 2))
    }
    
    // Remove the first "load more" item if it exists
    if (allEvents.isNotEmpty()) {
        // This assumes index 0 holds the old load-more marker; a new one with the new start date
        // goes back at index 0.
        allEvents.removeAt(0)
    }
    
    // Add the earlier events at the beginning and update the list
    allEvents.addAll(0, earlier)
    allEvents.add(0, TimelineLoadMore(from = startDateInt))
    binding.list.setModels2(allEvents)
    
    // Update the start date and maintain the scroll position
    this@loadEarlierEvents.startDateInt = startDateInt
    // Index 0 is the new marker and the new items follow it, so position earlier.size is the last
    // newly loaded item.
    binding.list.scrollToPositionWithOffset(earlier.size, 0)
}
