package me.sysavan.calendar.ui.event

import me.sysavan.calendar.data.Reminder

/**
 * Orders the reminders shown on the event details: the fewest minutes before the event first.
 */
class ReminderTextComparator : Comparator<Reminder> {
    override fun compare(first: Reminder, second: Reminder): Int = first.minutes.compareTo(second.minutes)
}
