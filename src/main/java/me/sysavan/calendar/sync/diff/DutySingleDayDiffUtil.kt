/*
 * Matches single duty days by uniqueId and marks one for update only when its etag differs.
 */
package me.sysavan.calendar.sync.diff

import me.sysavan.calendar.data.DutySingleDay

class DutySingleDayDiffUtil : DiffUtil<DutySingleDay, DutySingleDay, String>() {
    override fun equels(local: DutySingleDay, remote: DutySingleDay): Boolean {
        return local.etag == remote.etag
    }

    override fun getLocalKey(local: DutySingleDay): String {
        // A null uniqueId throws NullPointerException on either side.
        return local.uniqueId!!
    }

    override fun getRemoteKey(remote: DutySingleDay): String {
        return remote.uniqueId!!
    }
}
