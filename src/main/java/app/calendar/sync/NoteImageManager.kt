/*
 * Manages the image files that note content references through the app's image URL scheme. Regexes
 * pull image ids out of the content. deleteUnusedImages scans every stored note, counts pending
 * versions as current and doomed notes as gone, and deletes each candidate file that is still
 * unreferenced. It also records a sync deletion for each such file. syncImageChanges and
 * cleanupImagesOf supply it with candidates from note edits and deletes.
 */
package app.calendar.sync

import app.util.AppUtils
import com.dbflow5.query.SQLite
import me.sysavan.calendar.data.ImageSyncRecord
import me.sysavan.calendar.data.Note
import me.sysavan.calendar.data.db.CalendarDatabase
import me.sysavan.calendar.data.isNotDeleted
import java.io.File

/**
 * Handles physical image files and their orphan cleanup work.
 */
object NoteImageManager {
    /**
     * Captures everything after the image prefix up to a ')' or whitespace, so it matches both
     * bare URLs and URLs inside Markdown image links.
     */
    private val IMAGE_URL_PATTERN = "leafcalendar://image/([^)\\s]+)".toRegex()
    private val IMAGE_MARKDOWN_PATTERN = "(!\\[.*?]\\(leafcalendar://image/)([^)]+)(\\))".toRegex()

    /** A Markdown image of the app's image store; group 2 is the image id. */
    val imageRegex: Regex get() = IMAGE_MARKDOWN_PATTERN

    fun extractImageIdsFromUrls(content: String?): Set<String> {
        if (content.isNullOrBlank()) return emptySet()
        return IMAGE_URL_PATTERN.findAll(content)
            .map { match -> match.groupValues[1] }
            .filter { it.isNotBlank() && !it.contains('/') && it != "." && it != ".." }
            .toSet()
    }

    fun extractImageIdsFromMarkdown(content: String?): Set<String> {
        if (content.isNullOrBlank()) return emptySet()
        return IMAGE_MARKDOWN_PATTERN.findAll(content)
            .map { it.groupValues[2] }
            .filter { name -> name.isNotBlank() && !name.contains('/') }
            .toSet()
    }

    fun getImageDirectory(): File {
        return File(AppUtils.context.filesDir, "note_images")
    }

    fun deleteUnusedImages(
        imageIds: Set<String>,
        excludeAdditional: List<Note> = emptyList(),
        excludeDeleted: List<Note> = emptyList()
    ) {
        if (imageIds.isEmpty()) return
        val usedImageIds = mutableSetOf<String>()
        val allNotes = SQLite.select().from(Note::class).queryList(CalendarDatabase.get())
        for (note in allNotes) {
            // A note in excludeDeleted counts as already gone. A matching note in
            // excludeAdditional replaces the stored row, so its pending content decides which
            // images are in use.
            if (excludeDeleted.any { it.isSameNote(note) }) continue
            val effectiveNote = excludeAdditional.find { it.isSameNote(note) } ?: note
            if (effectiveNote.isNotDeleted()) {
                usedImageIds.addAll(extractImageIdsFromUrls(effectiveNote.content))
            }
        }
        // Pending notes that are not stored yet still count as users of their images.
        for (note in excludeAdditional) {
            if (note.isNotDeleted() && allNotes.none { it.isSameNote(note) }) {
                usedImageIds.addAll(extractImageIdsFromUrls(note.content))
            }
        }
        // For example, with candidates {a, b} and a live note that references b, only a is
        // deleted.
        val toDelete = imageIds - usedImageIds
        if (toDelete.isNotEmpty()) {
            val directory = getImageDirectory()
            toDelete.forEach { imageId ->
                File(directory, imageId).takeIf(File::exists)?.delete()
                ImageSyncRecord.safePushDelete(imageId, CalendarDatabase.get())
            }
        }
    }

    private fun Note.isSameNote(other: Note): Boolean {
        return (id != null && id == other.id) || (uniqueId != null && uniqueId == other.uniqueId)
    }

    fun syncImageChanges(notesToDelete: List<Note>, notesToAdd: List<Note>) {
        val deletedImageIds = notesToDelete.flatMap { extractImageIdsFromUrls(it.content).toList() }.toSet()
        val addedImageIds = notesToAdd.flatMap { extractImageIdsFromUrls(it.content).toList() }.toSet()
        (addedImageIds - deletedImageIds).forEach { imageId ->
            ImageSyncRecord.safePullAdd(imageId, CalendarDatabase.get())
        }
        // Only ids that disappeared are candidates. Passing notesToAdd makes their new content
        // count before it is stored.
        deleteUnusedImages(deletedImageIds - addedImageIds, notesToAdd)
    }

    fun cleanupImagesOf(notes: List<Note>) {
        val imageIds = notes.flatMap { extractImageIdsFromUrls(it.content).toList() }.toSet()
        deleteUnusedImages(imageIds, excludeDeleted = notes)
    }
}
