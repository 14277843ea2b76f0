/*
 * Builds NoteDetailsFragment instances whose arguments carry a Note under the "note" key. The note
 * is either one that is passed in, or a new one stamped with the date of a millisecond timestamp.
 */
package me.sysavan.calendar.ui.note

import android.os.Bundle
import app.device.CalendarHelper
import me.sysavan.calendar.data.Note

object NoteDetailsFactory {
    fun createForDate(timeMillis: Long): NoteDetailsFragment {
        val calendar = CalendarHelper.createDefaultCalendar()
        // The timestamp is read through the calendar from createDefaultCalendar, so the resulting
        // date int follows that calendar's zone.
        calendar.timeInMillis = timeMillis
        val note = Note().apply {
            dateInt = CalendarHelper.toDateInt(calendar)
        }
        return createWithNote(note)
    }

    fun createWithNote(note: Note): NoteDetailsFragment {
        val bundle = Bundle().apply {
            // The receiving fragment has to read the note back under this same key.
            putParcelable("note", note)
        }
        return NoteDetailsFragment().apply {
            arguments = bundle
        }
    }
}
