/*
 * Reads, inserts and deletes reminder rows in the Android calendar provider through the app
 * context's content resolver, converting between provider rows and Reminder objects. Both read
 * methods use the same column projection, so the cursor indexes they read stay tied to that
 * array's order. Inserts go in one bulkInsert call. Deletes become one delete operation per
 * reminder, applied together as a single batch under the calendar authority. insert and delete
 * only forward to the longer-named methods.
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
import me.sysavan.calendar.data.Reminder

object ReminderStore {
    // Callers hold it like an instance: ReminderStore() is this one store.
    operator fun invoke() = this

    /**
     * The array order fixes the cursor indexes read below: 0 is the id, 1 the minutes, 2 the
     * method and 3 the event id. Reordering it means changing every getLong/getInt index.
     */
    private val reminderColumns = arrayOf(
        CalendarContract.Reminders._ID,
        CalendarContract.Reminders.MINUTES,
        CalendarContract.Reminders.METHOD,
        CalendarContract.Reminders.EVENT_ID,
    )

    /**
     * Each reminder becomes one row of minutes, method and event id. Its id is not written, so the
     * provider assigns the row id. An empty list sends an empty array.
     */
    fun insertReminders(reminders: List<Reminder>) {
        AppUtils.context.contentResolver.bulkInsert(
            CalendarContract.Reminders.CONTENT_URI,
            reminders.map {
                ContentValues().apply {
                    put(CalendarContract.Reminders.MINUTES, it.minutes)
                    put(CalendarContract.Reminders.METHOD, it.method)
                    put(CalendarContract.Reminders.EVENT_ID, it.eventId)
                }
            }.toTypedArray()
        )
    }

    /**
     * Each reminder becomes a delete selected by its _ID, so a duplicate reminder gives a repeated
     * delete of the same row. applyBatch takes an ArrayList, hence the wrap.
     */
    fun deleteReminders(reminders: Collection<Reminder>) {
        AppUtils.context.contentResolver.applyBatch(
            CalendarContract.AUTHORITY,
            ArrayList(
                reminders.map {
                    ContentProviderOperation.newDelete(CalendarContract.Reminders.CONTENT_URI)
                        .withSelection(
                            "${CalendarContract.Reminders._ID}=?",
                            arrayOf(it.id.toString())
                        )
                        .build()
                }
            )
        )
    }

    /**
     * Alias of insertReminders.
     */
    fun insert(reminders: List<Reminder>) = insertReminders(reminders)

    /**
     * Alias of deleteReminders.
     */
    fun delete(reminders: Collection<Reminder>) = deleteReminders(reminders)

    /** Emits the event's reminders once. */
    fun queryByEventId(eventId: Long): Flow<List<Reminder>> =
        flow { emitDayNotes(eventId) }.flowOn(Dispatchers.IO)

    /**
     * The provider's helper query already filters by event id, so eventId is taken from the
     * argument and column 3 is not read. A null cursor gives an empty list, and use closes the
     * cursor after reading.
     */
    fun getRemindersByEvent(eventId: Long): List<Reminder> {
        val cursor = CalendarContract.Reminders.query(
            AppUtils.context.contentResolver,
            eventId,
            reminderColumns
        )
        return cursor?.use { c ->
            buildList {
                while (c.moveToNext()) {
                    add(
                        Reminder(
                            id = c.getLong(0),
                            eventId = eventId,
                            method = c.getInt(2),
                            minutes = c.getInt(1),
                        )
                    )
                }
            }
        }.orEmpty()
    }

    /**
     * There is no selection or sort, so every reminder row the provider returns is read. The event
     * id comes from column 3 here.
     */
    fun getAllReminders(): List<Reminder> {
        val cursor = AppUtils.context.contentResolver.query(
            CalendarContract.Reminders.CONTENT_URI,
            reminderColumns,
            null,
            null,
            null
        )
        return cursor?.use { c ->
            buildList {
                while (c.moveToNext()) {
                    add(
                        Reminder(
                            id = c.getLong(0),
                            eventId = c.getLong(3),
                            method = c.getInt(2),
                            minutes = c.getInt(1),
                        )
                    )
                }
            }
        }.orEmpty()
    }
}
