/*
 * Reads and writes attendee rows in the Android calendar provider through the app-wide context's
 * content resolver. Inserts go as one bulkInsert of ContentValues built field by field from each
 * Attendees, and deletes go as one applyBatch of delete operations. Reads run a fixed projection
 * over one event's attendee rows and map the columns by position back into Attendees.
 * queryByEventId wraps that read in a flow that emits once on the IO dispatcher. The object keeps
 * no mutable state, and insert, delete and getAttendees only forward to the methods they wrap.
 */
package app.calendar.sync

import android.content.ContentProviderOperation
import android.content.ContentValues
import android.provider.CalendarContract
import app.util.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import me.sysavan.calendar.data.Attendees

object AttendeeStore {
	// Callers hold it like an instance: AttendeeStore() is this one store.
	operator fun invoke() = this

		@JvmStatic
		fun insertAttendees(attendees: List<Attendees>) {
			val contentResolver = AppUtils.context.contentResolver
			val uri = CalendarContract.Attendees.CONTENT_URI
			// Sized to the input so that one ContentValues per attendee fits without regrowing.
			val contentValues = ArrayList<ContentValues>(attendees.size)
			for (attendee in attendees) {
				contentValues += ContentValues().apply {
					// 关联到具体事件上
					put(CalendarContract.Attendees.EVENT_ID, attendee.eventId)
					// 提醒者的名字
					put(CalendarContract.Attendees.ATTENDEE_NAME, attendee.name)
					// 提醒者的邮箱
					put(CalendarContract.Attendees.ATTENDEE_EMAIL, attendee.email)
					// 提醒者关系
					put(
						CalendarContract.Attendees.ATTENDEE_RELATIONSHIP,
						attendee.relationship
					)
					// 提醒者类型
					put(
						CalendarContract.Attendees.ATTENDEE_TYPE,
						attendee.attendeeType
					)
					// 参加状态
					put(
						CalendarContract.Attendees.ATTENDEE_STATUS,
						attendee.attendeeStatus
					)
					// Identity and namespace are written alongside the other fields, so a row read
					// back carries them at positions 7 and 8 of the projection.
					put(
						CalendarContract.Attendees.ATTENDEE_IDENTITY,
						attendee.attendeeIdentity
					)
					put(
						CalendarContract.Attendees.ATTENDEE_ID_NAMESPACE,
						attendee.attendeeIdNamespace
					)
				}
			}
			// All rows go in one provider call, and the returned row count is discarded; an empty
			// list passes an empty array.
			contentResolver.bulkInsert(uri, contentValues.toTypedArray())
		}

		@JvmStatic
		fun deleteAttendees(attendees: Collection<Attendees>) {
			val uri = CalendarContract.Attendees.CONTENT_URI
			val array = ArrayList<ContentProviderOperation>(attendees.size)
			for (attendee in attendees) {
				// Each delete matches by event id and email together, so any rows sharing both
				// values are removed by the same operation.
				array += ContentProviderOperation.newDelete(uri)
					.withSelection(
						"${CalendarContract.Attendees.EVENT_ID}=? AND ${CalendarContract.Attendees.ATTENDEE_EMAIL} = ?",
						arrayOf(
							attendee.eventId.toString(),
							attendee.email
						)
					)
					.build()
			}
			// The operations are sent together in one batch against the calendar authority.
			AppUtils.context.contentResolver.applyBatch(CalendarContract.AUTHORITY, ArrayList(array))
		}

	fun insert(attendees: List<Attendees>) = insertAttendees(attendees)

	fun delete(attendees: Collection<Attendees>) = deleteAttendees(attendees)

	/**
	 * The order here fixes the column indexes read in queryAttendees: 0 is _ID, 2 is name, 3 is
	 * email and 8 is the id namespace.
	 */
	private val projection =
		arrayOf(
			CalendarContract.Attendees._ID,
			CalendarContract.Attendees.EVENT_ID,
			CalendarContract.Attendees.ATTENDEE_NAME,
			CalendarContract.Attendees.ATTENDEE_EMAIL,
			CalendarContract.Attendees.ATTENDEE_RELATIONSHIP,
			CalendarContract.Attendees.ATTENDEE_TYPE,
			CalendarContract.Attendees.ATTENDEE_STATUS,
			CalendarContract.Attendees.ATTENDEE_IDENTITY,
			CalendarContract.Attendees.ATTENDEE_ID_NAMESPACE
		)

	fun queryAttendees(eventId: Long): List<Attendees> {
		val contentResolver = AppUtils.context.contentResolver
		val cursor =
			CalendarContract.Attendees.query(contentResolver, eventId, projection)
		// A null cursor yields an empty list, and use closes a non-null cursor after mapping.
		return cursor?.use {
			val attendees = mutableListOf<Attendees>()
			while (it.moveToNext()) {
				// Column 1 (EVENT_ID) is never read; the eventId argument is used instead, since
				// the query only returns rows for that event.
				attendees.add(
					Attendees(
						it.getLong(0),
						eventId,
						it.getString(2),
						it.getString(3),
						it.getInt(4),
						it.getInt(5),
						it.getInt(6),
						it.getString(7),
						it.getString(8)
					)
				)
			}
			attendees
		} ?: emptyList()
	}

	fun getAttendees(eventId: Long) = queryAttendees(eventId)

	/** Emits the event's attendees once. */
	fun queryByEventId(eventId: Long): Flow<List<Attendees>> =
		flow { emitEventAttendees(this@AttendeeStore, eventId) }.flowOn(Dispatchers.IO)
}
