/*
 * Pairs an optional icon and label with a callback on the note editor.
 */
package me.sysavan.calendar.data

import me.sysavan.calendar.ui.note.NoteEditor

class NoteCommonlyAction(
        val icon: Int? = null,
        val text: String? = null,
        val action: (NoteEditor) -> Unit
)
