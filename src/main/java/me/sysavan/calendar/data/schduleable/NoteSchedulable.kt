/*
 * Shows a Note as an all-day event on its own date, titled with its rendered display content and
 * marked on the date.
 */
package me.sysavan.calendar.data.schduleable

import app.calendar.NoteMarkdown
import app.calendar.buildDisplayContent
import android.graphics.Color
import android.graphics.RectF
import app.util.AppUtils
import me.sysavan.calendar.data.Note
import schedule.view.CalendarEvent

class NoteSchedulable(val note: Note) : CalendarEvent {

    override val id: String = note.uniqueId.toString()

    override val startTime: Int = 0

    override val endTime: Int = 2400

    override val startDate: Int = note.dateInt

    override val endDate: Int = note.dateInt

    override val isAllDay: Boolean = true

    /**
     * The title is empty when the built content is null.
     */
    override val title: String =
        note.buildDisplayContent(AppUtils.context, NoteMarkdown.defaultOptions)?.toString() ?: ""

    override val showDateMark: Boolean = true

    override val bounds: RectF = RectF()

    override val dayCount: Int = 1

    override fun ignoreLayout(): Boolean = false

    /**
     * A null colour string gives null. A string that Color.parseColor rejects gives 0 instead of
     * throwing.
     */
    override val color: Int? = note.color?.let {
        try {
            Color.parseColor(it)
        } catch (e: Exception) {
            0
        }
    }

    override val entity: Any = note

}
