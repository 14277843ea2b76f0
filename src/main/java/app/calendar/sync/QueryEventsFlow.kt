/*
 * Searches calendar instances for the query text in a window from five years before today to five
 * years after today. Each row is converted through the repository, deleted events are dropped, and
 * the rest are cached in EventRepository and returned. A null cursor gives an empty list.
 */
package app.calendar.sync

import android.provider.CalendarContract
import app.calendar.DateConstants
import app.device.copy
import app.device.setYear
import app.util.AppUtils
import kotlinx.coroutines.CoroutineScope
import me.sysavan.calendar.data.Event
import me.sysavan.calendar.data.isNotDeleted
import java.util.Calendar

suspend fun CoroutineScope.queryEvents(
	repository: EventRepository,
	query: String
): List<Event> {
	val start = DateConstants.todayCalendar.copy()
	start.setYear(start.get(Calendar.YEAR) - 5)
	val startTime = start.timeInMillis
	// The year is raised by ten from the already lowered value, so from 2024 the window runs from
	// 2019 to 2029 on the same day and time.
	start.setYear(start.get(Calendar.YEAR) + 10)
	val endTime = start.timeInMillis
	val contentResolver = AppUtils.context.contentResolver
	return CalendarContract.Instances.query(
		contentResolver,
		repository.instanceProjection,
		startTime,
		endTime,
		query
	).use {
		if (it != null) {
			val events = mutableListOf<Event>()
			while (it.moveToNext()) {
				val event = repository.cursorToEvent(it, true)
				if (event.isNotDeleted()) {
					events += event
				}
			}
			// Only non-deleted events are cached.
			EventRepository.cacheEvents(events)
			events
		} else ArrayList()
	}
}
