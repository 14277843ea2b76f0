/*
 * Deletes notes by their uniqueId. It loads the matching rows, releases the images that no other
 * note still references, and then deletes those rows in one batch transaction. Ids with no stored
 * note are skipped.
 */
package app.calendar.sync

import com.dbflow5.config.FlowManager
import com.dbflow5.query.SQLite
import com.dbflow5.transaction.FastStoreModelTransaction
import me.sysavan.calendar.data.Note
import me.sysavan.calendar.data.Note_Table
import me.sysavan.calendar.data.db.calendarDatabase

object NoteBatchDeleteAction : (List<String>) -> Unit {
    override fun invoke(ids: List<String>) {
        val notesToDelete = SQLite.select()
            .from(Note::class)
            .where(Note_Table.uniqueId.`in`(ids))
            .queryList(calendarDatabase)
        NoteImageManager.cleanupImagesOf(notesToDelete)
        FastStoreModelTransaction
            .deleteBuilder(FlowManager.getModelAdapter(Note::class.java)).addAll(notesToDelete)
            .build()
            .execute(calendarDatabase)
    }
}
