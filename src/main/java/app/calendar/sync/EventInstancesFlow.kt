/*
 * Emits the instances between startTime and endTime, read once from the repository, into the
 * collector.
 */
package app.calendar.sync

import kotlinx.coroutines.flow.FlowCollector
import me.sysavan.calendar.data.Event

suspend fun FlowCollector<List<Event>>.emitEventInstances(
	repository: EventRepository,
	startTime: Long,
	endTime: Long
) {
	emit(repository.queryEventInstances(startTime, endTime))
}
