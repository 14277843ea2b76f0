/*
 * Emits the attendee list of one event, read once from the store, into the collector.
 */
package app.calendar.sync

import kotlinx.coroutines.flow.FlowCollector
import me.sysavan.calendar.data.Attendees

suspend fun FlowCollector<List<Attendees>>.emitEventAttendees(
	repository: AttendeeStore,
	eventId: Long
) {
	emit(repository.queryAttendees(eventId))
}
