package me.sysavan.calendar.ui.event

import me.sysavan.calendar.data.Attendees

/**
 * Orders the attendees shown on the event details by their role (organizer first, see
 * [Attendees.getOrder]), then by the name shown.
 */
class AttendeesTextComparator : Comparator<Attendees> {
    override fun compare(first: Attendees, second: Attendees): Int =
        compareValuesBy(first, second, { it.order }, { it.nameText })
}
