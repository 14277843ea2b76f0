/*
 * Keys menstruation records by their date value, and a remote record replaces the local one only
 * when its type differs.
 */
package me.sysavan.calendar.sync.diff

import me.sysavan.calendar.data.Menstruation

class MenstruationDiffUtil : DiffUtil<Menstruation, Menstruation, Long>() {
    override fun equels(local: Menstruation, remote: Menstruation): Boolean {
        return local.type == remote.type
    }

    override fun getLocalKey(local: Menstruation): Long {
        // Two local records with the same date collide in the map, and only the last one is
        // matched.
        return local.date
    }

    override fun getRemoteKey(remote: Menstruation): Long {
        return remote.date
    }
}
