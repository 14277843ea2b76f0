/*
 * Pairs calendars by uniqueId as text and reports an update whenever any of six display or access
 * fields differs.
 */
package me.sysavan.calendar.sync.diff

import me.sysavan.calendar.data.CalendarInfo

class CalendarDiffUtil : DiffUtil<CalendarInfo, CalendarInfo, String>() {
    override fun equels(local: CalendarInfo, remote: CalendarInfo): Boolean {
        // Fields are checked one by one and the first difference returns false, so the remote
        // calendar goes to updated. Fields other than these six never trigger an update.
        if (local.color != remote.color) return false
        if (local.colorKey != remote.colorKey) return false
        if (local.isPrimary != remote.isPrimary) return false
        if (local.accessLevel != remote.accessLevel) return false
        if (local.visible != remote.visible) return false
        if (local.timeZone != remote.timeZone) return false
        return true
    }

    override fun getLocalKey(local: CalendarInfo): String {
        return local.uniqueId.toString()
    }

    override fun getRemoteKey(remote: CalendarInfo): String {
        return remote.uniqueId.toString()
    }
}
