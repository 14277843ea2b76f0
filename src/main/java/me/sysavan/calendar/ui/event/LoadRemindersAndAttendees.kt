package me.sysavan.calendar.ui.event

import me.sysavan.calendar.data.Reminder

/**
 * 加载提醒和参与者信息
 */
internal suspend fun loadRemindersAndAttendees(
    eventEditFragment: EditEventFragment,
    eventId: Long,
) {
    // 参会人物
    eventEditFragment.attendeesRepository.queryByEventId(eventId).collect {
        // Each emission replaces the stored attendee list. The default reminders below are added
        // only after this flow completes.
        eventEditFragment.attendees.init(it)
    }

    // 默认提醒
    with(eventEditFragment) {
        if (eventBuilder.isAllDay) timeReminders.added.add(
            Reminder(-1, -1, 0)
        ) else allDayReminders.added.add(Reminder(-1, -1, -480))
    }

    // 提醒
    eventEditFragment.reminderRepository.queryByEventId(eventId).collect {
        // Each emission of stored reminders becomes the stored list of the event's mode (all-day or
        // timed); the other mode keeps the default added above.
        eventEditFragment.reminders.init(it)
    }
}
