/*
 * Emits the reminders that ReminderStore returns for the given value, once, to the collector.
 */
package app.calendar.sync

import kotlinx.coroutines.flow.FlowCollector
import me.sysavan.calendar.data.Reminder

internal suspend fun FlowCollector<List<Reminder>>.emitDayNotes(dateInt: Long) {
    val logs = ReminderStore.getRemindersByEvent(dateInt)
    emit(logs)
}
