/*
 * Pairs daily work times by the Int from toKey and flags an update when hour or unitNonNull
 * differs.
 */
package me.sysavan.calendar.sync.diff

import me.sysavan.calendar.data.DailyWorkTime

class DailyWorkTimeDiffUtil : DiffUtil<DailyWorkTime, DailyWorkTime, Int>() {
    override fun equels(local: DailyWorkTime, remote: DailyWorkTime): Boolean {
        // Hour and unitNonNull are the only fields compared, and a difference in either sends the
        // remote item to updated.
        if (local.hour != remote.hour) return false
        if (local.unitNonNull != remote.unitNonNull) return false
        return true
    }

    override fun getLocalKey(local: DailyWorkTime): Int {
        return local.toKey()
    }

    override fun getRemoteKey(remote: DailyWorkTime): Int {
        return remote.toKey()
    }
}
