/*
 * Describes one note editor action with an optional icon, label parts and a callback run against
 * the editor.
 */
package me.sysavan.calendar.data

import me.sysavan.calendar.ui.note.NoteEditor

class NoteAction(
        val icon: Int?,
        val left: String? = null,
        val right: String? = null,
        val commonly: Boolean = false,
        val action: (NoteEditor) -> Unit
) {
    /**
     * Joins left and right, or uses whichever one is non-null. When both are null the text is
     * null.
     */
    val text: String?
        get() = when {
            left == null -> right
            right == null -> left
            else -> left + right
        }
}
