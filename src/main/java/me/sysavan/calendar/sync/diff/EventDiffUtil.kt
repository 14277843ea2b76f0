/*
 * Pairs events by uniqueId as text and lets a newer local copy win over an older remote one.
 */
package me.sysavan.calendar.sync.diff

import me.sysavan.calendar.data.Event

class EventDiffUtil : DiffUtil<Event, Event, String>() {
    override fun equels(local: Event, remote: Event): Boolean {
        val modified = local.modified
        // Unchanged when the timestamps match or the local one is newer, with a null remote
        // counted as 0. For example, local 200 against remote 150 keeps local, while local 100 or
        // null against 150 updates.
        return modified == remote.modified || (modified != null && modified > (remote.modified ?: 0L))
    }

    override fun getLocalKey(local: Event): String {
        return local.uniqueId.toString()
    }

    override fun getRemoteKey(remote: Event): String {
        return remote.uniqueId.toString()
    }
}
