package me.sysavan.calendar.ui.note;

import java.util.Set;

/**
 * The set is raw-typed, so this interface does not fix its element type.
 */
public interface NotesSelectionListener {
    /**
     * 当笔记选择发生变化时回调
     */
    void onNotesSelected(Set selectedIds);
}
