/*
 * Matches countdown group statuses by uniqueId and marks one for update only when the etags
 * differ.
 */
package me.sysavan.calendar.sync.diff

import me.sysavan.calendar.data.CountdownGroupStatus

class CountdownGroupDiffUtil : DiffUtil<CountdownGroupStatus, CountdownGroupStatus, String>() {
    override fun equels(local: CountdownGroupStatus, remote: CountdownGroupStatus): Boolean {
        return local.etag == remote.etag
    }

    override fun getLocalKey(local: CountdownGroupStatus): String {
        // A null uniqueId throws NullPointerException, on the local side here and on the remote
        // side below.
        return local.uniqueId!!
    }

    override fun getRemoteKey(remote: CountdownGroupStatus): String {
        return remote.uniqueId!!
    }
}
