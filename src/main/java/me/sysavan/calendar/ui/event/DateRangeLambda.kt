/*
 * Handles a date picked in a picker. Mode 0 sets the event's start date and mode 1 sets its end
 * date. The picked millis go into pickedTime, and CalendarHelper.copyDate moves that date into
 * eventDate, which is then read back. If the new date would cross the opposite bound of
 * fragment.eventBuilder, that bound is moved so the builder's duration is kept. The two public
 * constructors differ only in parameter order, and that order alone chooses the mode.
 */
package me.sysavan.calendar.ui.event

import android.view.View
import app.device.CalendarHelper
import java.util.Calendar

class DateRangeLambda private constructor(
    private val mode: Int,
    private val pickedTime: Calendar,
    private val fragment: EditEventFragment,
    private val eventDate: Calendar,
    private val view: View
) : (Long) -> Unit {

    // Start date picked
    constructor(fragment: EditEventFragment, pickedTime: Calendar, eventDate: Calendar, view: View) :
        this(0, pickedTime, fragment, eventDate, view)

    // End date picked
    constructor(pickedTime: Calendar, fragment: EditEventFragment, eventDate: Calendar, view: View) :
        this(1, pickedTime, fragment, eventDate, view)

    override fun invoke(timeInMillis: Long) {
        if (mode == 0) {
            val durationInMillis: Long = fragment.eventBuilder.durationInMillis
            pickedTime.timeInMillis = timeInMillis
            CalendarHelper.copyDate(eventDate, pickedTime)
            val pickedMillis: Long = eventDate.timeInMillis
            // All-day events may start and end at the same millis, but timed events may not.
            // Example: for a timed event lasting 1 h, picking a start equal to the current end
            // moves the end to start plus 1 h.
            if (pickedMillis > fragment.eventBuilder.requireEnd || (!fragment.eventBuilder.isAllDay && pickedMillis == fragment.eventBuilder.requireEnd)) {
                fragment.eventBuilder.dateEnd.timeInMillis = pickedMillis + durationInMillis
            }
        } else {
            pickedTime.timeInMillis = timeInMillis
            val durationInMillis: Long = fragment.eventBuilder.durationInMillis
            CalendarHelper.copyDate(eventDate, pickedTime)
            val pickedMillis: Long = eventDate.timeInMillis
            // This mirrors the start case. A picked end before the start, or equal to it on a
            // timed event, pulls the start back to the picked end minus the duration.
            if (pickedMillis < fragment.eventBuilder.dateStart.timeInMillis || (!fragment.eventBuilder.isAllDay && pickedMillis == fragment.eventBuilder.dateStart.timeInMillis)) {
                fragment.eventBuilder.dateStart.timeInMillis = pickedMillis - durationInMillis
            }
        }
        // The date text is refreshed in both modes, even when no bound was moved.
        fragment.updateDateText(view.context)
    }
}
