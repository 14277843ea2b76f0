/*
 * Singleton factory that builds a fresh NoteRepository on every call.
 */
package me.sysavan.calendar.ui.note

import app.calendar.sync.NoteRepository

object NoteRepositoryProvider : () -> NoteRepository {

    override fun invoke(): NoteRepository {
        return NoteRepository()
    }
}
