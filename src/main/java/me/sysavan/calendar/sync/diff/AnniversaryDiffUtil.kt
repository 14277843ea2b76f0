/*
 * Matches anniversaries by uniqueId and treats a pair as unchanged only when their etags are
 * equal.
 */
package me.sysavan.calendar.sync.diff

import me.sysavan.calendar.data.Anniversary

class AnniversaryDiffUtil : DiffUtil<Anniversary, Anniversary, String>() {
    override fun equels(local: Anniversary, remote: Anniversary): Boolean {
        return local.etag == remote.etag
    }

    override fun getLocalKey(local: Anniversary): String {
        // A null uniqueId throws NullPointerException here, so every anniversary passed to diff
        // must carry one.
        return local.uniqueId!!
    }

    override fun getRemoteKey(remote: Anniversary): String {
        return remote.uniqueId!!
    }
}
