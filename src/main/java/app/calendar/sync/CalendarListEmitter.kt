/*
 * Emits one list of non-deleted calendars to a flow collector, without appending an unsaved local
 * calendar.
 */
package app.calendar.sync

import kotlinx.coroutines.flow.FlowCollector
import me.sysavan.calendar.data.CalendarInfo

class CalendarListEmitter(
    private val repository: CalendarRepository
) {
    suspend fun emit(collector: FlowCollector<List<CalendarInfo>>) {
        collector.emit(repository.loadCalendars(false, false))
    }
}
