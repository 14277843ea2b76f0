/*
 * Matches notes by uniqueId and treats them as unchanged while their etags are equal.
 */
package me.sysavan.calendar.sync.diff

import me.sysavan.calendar.data.Note

class NoteDiffUtil : DiffUtil<Note, Note, String>() {
    override fun equels(local: Note, remote: Note): Boolean {
        return local.etag == remote.etag
    }

    override fun getLocalKey(local: Note): String {
        // A null uniqueId throws NullPointerException.
        return local.uniqueId!!
    }

    override fun getRemoteKey(remote: Note): String {
        return remote.uniqueId!!
    }
}
