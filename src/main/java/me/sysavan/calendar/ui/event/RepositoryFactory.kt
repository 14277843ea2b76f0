/*
 * Creates a new store on each call: type 0 gives an AttendeeStore, type 1 a CalendarRepository,
 * and any other value a ReminderStore. The companion holds one ready factory for each type.
 */
package me.sysavan.calendar.ui.event

import app.calendar.sync.AttendeeStore
import app.calendar.sync.CalendarRepository
import app.calendar.sync.ReminderStore

class RepositoryFactory(val type: Int) : () -> Any {
    override fun invoke(): Any {
        return when (type) {
            0 -> AttendeeStore()
            1 -> CalendarRepository()
            else -> ReminderStore()
        }
    }

    companion object {
        val attendeesRepositoryFactory: () -> Any = RepositoryFactory(0)

        val calendarRepositoryFactory: () -> Any = RepositoryFactory(1)

        val reminderRepositoryFactory: () -> Any = RepositoryFactory(2)
    }
}
