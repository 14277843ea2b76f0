/*
 * Acts as one function object whose behavior is picked by id, with source, target and extra cast
 * to whatever types that branch expects. Branch 0 queries calendar events whose SYNC_DATA8 is in
 * the given list and appends them to the extra list. Branch 1 posts a download progress value to
 * the dialog's view. Branch 2 formats a log line as its time followed by its message. Any other id
 * turns a packed year-and-month number into a formatted month.
 */
package app.calendar.sync

import android.content.ContentResolver
import android.content.Context
import android.provider.CalendarContract
import androidx.appcompat.app.AlertDialog
import app.device.setMonthNumber
import app.device.setYear
import app.dialog.ProgressRunnable
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.coroutines.Continuation
import me.sysavan.calendar.data.Event
import me.sysavan.calendar.databinding.DialogDownloadBinding
import me.sysavan.calendar.sync.message.LogMessage
import me.sysavan.calendar.ui.tools.worktime.WorkTimeStatisticsFragment

@Suppress("UNCHECKED_CAST")
internal class CalendarLambda(
	private val source: Any?,
	private val target: Any?,
	private val extra: Any?,
	private val id: Int
) : (Any?) -> Any? {
	override fun invoke(p1: Any?): Any? {
		return when (id) {
			0    -> {
				val calendars = source as ContentResolver
				val uids = p1 as List<String>
				val selection =
					"${CalendarContract.Events.SYNC_DATA8} in (${Array(uids.size) { "?" }.joinToString()})"
				val selectionArgs = uids.toTypedArray()
				val repository = target as EventRepository
				calendars.query(
					CalendarContract.Events.CONTENT_URI,
					repository.eventProjection,
					selection,
					selectionArgs,
					"${CalendarContract.Events.DTSTART} desc"
				)?.use {
					val events = ArrayList<Event>()
					while (it.moveToNext()) {
						events.add(repository.cursorToEvent(it))
					}
					(extra as ArrayList<Event>).addAll(events)
				}
				Unit
			}

			1    -> {
				val progress = p1 as Float
				val binding = source as DialogDownloadBinding
				val dialog = target as AlertDialog
				val cont = extra as Continuation<Any?>
				// Posting runs the progress update on the thread that owns the binding's root
				// view.
				binding.root.post(ProgressRunnable(progress, binding, dialog, cont))
				Unit
			}

			2    -> {
				val logMessage = p1 as LogMessage
				val calendar = source as Calendar
				calendar.timeInMillis = logMessage.time
				(target as SimpleDateFormat).format(calendar.time) +
						" " + logMessage.message(extra as Context)
			}

            else -> {
				val time = p1 as Int
				// The number packs year and month as year*100+month, so 202403 gives year 2024,
				// and 3 is passed to setMonthNumber.
				val year = time / 100
				val calendar = source as Calendar
				calendar.setYear(year)
				calendar.setMonthNumber(time % 100)
				(target as WorkTimeStatisticsFragment).formatMonth(calendar, extra as Context)
			}
		}
	}
}
