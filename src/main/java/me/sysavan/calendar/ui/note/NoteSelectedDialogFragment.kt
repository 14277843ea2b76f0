/*
 * Builds a multi-choice dialog listing every non-deleted note except the one passed as "note_id".
 * It tracks the checked ids in a set and hands that set to the parent fragment when confirm is
 * pressed.
 */
package me.sysavan.calendar.ui.note

import android.content.Context
import android.content.DialogInterface
import com.dbflow5.query.SQLite
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import me.sysavan.base.BaseDialogFragment
import me.sysavan.calendar.R
import me.sysavan.calendar.data.Note
import me.sysavan.calendar.data.db.calendarDatabase
import me.sysavan.calendar.data.isNotDeleted

/**
 * 展示日记列表，以供选择目标日记
 */
class NoteSelectedDialogFragment : BaseDialogFragment() {

    companion object {
        // The confirm button (also MultiDialogClickListener's).
        @JvmStatic
        fun onConfirmSelection(fragment: NoteSelectedDialogFragment, selectedIds: HashSet<Long>, dialog: DialogInterface, which: Int) {
            // dialog and which are ignored; only the set is passed on.
            fragment.getCallback().onNotesSelected(selectedIds)
        }
    }

    interface Callback {
        fun onNotesSelected(noteIds: Set<Long>)
    }

    private fun getCallback(): NotesSelectionListener {
        // The parent fragment (the note screen) must implement NotesSelectionListener, or the
        // cast fails when the user confirms.
        return parentFragment as NotesSelectionListener
    }

    override fun onCreateDialog(context: Context, builder: MaterialAlertDialogBuilder) {
        super.onCreateDialog(context, builder)
        builder.setTitle(R.string.please_select_target_note)
        val id = arguments?.getLong("note_id")

        // Loads all notes and filters them in memory. With no arguments id is null, so notes with
        // a null id are dropped instead.
        val notes = SQLite.select()
            .from(Note::class)
            .queryList(calendarDatabase)
            .filter { it.isNotDeleted }
            .filter { it.id != id }

        // Labels are built from notes in the same order, so a checked index maps back to
        // notes[index]. Notes with a null id can be checked but never enter the set.
        val selectedIds = hashSetOf<Long>()
        builder.setMultiChoiceItems(notes.map {
            // The label is the title, or the content when the title is null or empty. It is cut to
            // 15 characters plus "…", so a 20-character title shows its first 15. Newlines become
            // spaces, and a null label becomes empty.
            var title = if (it.title.isNullOrEmpty()) it.content else it.title
            title?.let { text ->
                if (text.length > 15) {
                    title = text.substring(0, 15) + "…"
                }
            }
            title?.replace("\n", " ") ?: ""
        }.toTypedArray(), null) { _, index, isChecked ->
            notes[index].id?.let { id ->
                if (isChecked) {
                    selectedIds.add(id)
                } else {
                    selectedIds.remove(id)
                }
            }
        }
        builder.setPositiveButton(R.string.confirm) { dialog, which ->
            onConfirmSelection(this, selectedIds, dialog, which)
        }
        builder.setNegativeButton(R.string.cancel, null)
    }
}
