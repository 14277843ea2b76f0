/*
 * Emits the notes that NoteRepository returns for an inclusive date range, once, to the collector.
 */
package app.calendar.sync

import kotlinx.coroutines.flow.FlowCollector
import me.sysavan.calendar.data.Note

internal suspend fun FlowCollector<List<Note>>.emitDateRangeNotes(startDate: Int, endDate: Int) {
    val notes = NoteRepository.getNotesByDateRange(startDate, endDate)
    emit(notes)
}
