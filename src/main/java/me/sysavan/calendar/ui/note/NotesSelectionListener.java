package me.sysavan.calendar.ui.note;

import java.util.Set;

/**
 * Receives the ids of the notes picked in NoteSelectedDialogFragment.
 */
public interface NotesSelectionListener {
    /**
     * 当笔记选择发生变化时回调
     */
    void onNotesSelected(Set<Long> selectedIds);
}
