/*
 * Finds notes whose content, title or location contains the query, using SQL LIKE with % on both
 * sides, so any % or _ in the query acts as a wildcard.
 */
package app.calendar.sync

import com.dbflow5.query.SQLite
import me.sysavan.calendar.data.Note
import me.sysavan.calendar.data.Note_Table
import me.sysavan.calendar.data.db.calendarDatabase

suspend fun searchNotes(query: String): List<Note> {
    val pattern = "%$query%"
    return SQLite.select().from(Note::class)
        .where(Note_Table.content.like(pattern))
        .or(Note_Table.title.like(pattern))
        .or(Note_Table.location.like(pattern))
        .queryList(calendarDatabase)
}
