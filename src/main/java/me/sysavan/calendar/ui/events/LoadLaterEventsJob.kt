package me.sysavan.calendar.ui.events

import java.util.Calendar
import me.sysavan.base.extension.setModels2
import me.sysavan.calendar.data.TimelineLoadMore
import app.device.CalendarHelper.Companion.createDefaultCalendar
import app.device.CalendarHelper.Companion.newCalendar
import app.device.CalendarHelper.Companion.setDateInt
import app.device.CalendarHelper.Companion.setDayOfMonth
import app.device.CalendarHelper.Companion.setMonthIndex
import app.device.toDateInt
suspend fun EventsFragment.loadLaterEvents(
    it: Int,
): Unit {
    // it is the last day already loaded, so the window runs from the day after it to 12 months
    // later minus one day. A start on day 15 ends on day 14 of the same month a year on.
    var startDateInt = it
    val date = createDefaultCalendar().also { cal ->
        setDateInt(cal, it)
        setDayOfMonth(cal, cal.get(Calendar.DATE) + 1)
        startDateInt = cal.toDateInt()
        // Load events up to 12 months from start date
        setMonthIndex(cal, cal.get(Calendar.MONTH) + 12)
        // Step back one day
        setDayOfMonth(cal, cal.get(Calendar.DATE) - 1)
    }
    val endDateInt = date.toDateInt()
    val later = ArrayList(loadEntities(startDateInt, endDateInt))
    // An event that runs over midnight into the window came with the last loaded day already.
    later.removeAll(allEvents.toSet())
    val now = newCalendar(null)
    
    // Checked after the suspending load, since the fragment may have lost its context meanwhile.
    if (context == null) return
    if (later.size > 1) {
        later.sortWith(EventTimeComparator(this, now, date, 1))
    }
    
    // Remove the trailing "load more" item if exists
    if (allEvents.isNotEmpty()) {
        // This assumes the last item is the previous load-more marker. A fresh marker carrying the
        // new end date replaces it below.
        allEvents.removeAt(allEvents.lastIndex)
    }
    
    allEvents.addAll(later)
    allEvents.add(TimelineLoadMore(to = endDateInt))
    
    binding.list.setModels2(allEvents)
    this@loadLaterEvents.endDateInt = endDateInt
    binding.list.scrollToPosition(allEvents.lastIndex)
}
