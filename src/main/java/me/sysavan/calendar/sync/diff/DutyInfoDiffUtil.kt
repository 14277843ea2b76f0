/*
 * Matches duty sync models by uniqueId and compares the etag of their dutyInfo to decide on an
 * update.
 */
package me.sysavan.calendar.sync.diff

import me.sysavan.calendar.data.DutySyncModel

class DutyInfoDiffUtil : DiffUtil<DutySyncModel, DutySyncModel, String>() {
    override fun equels(local: DutySyncModel, remote: DutySyncModel): Boolean {
        return local.dutyInfo.etag == remote.dutyInfo.etag
    }

    override fun getLocalKey(local: DutySyncModel): String {
        // A null uniqueId becomes an empty key, so all such records share one key and only the
        // last local one stays in the map.
        return local.uniqueId.orEmpty()
    }

    override fun getRemoteKey(remote: DutySyncModel): String {
        return remote.uniqueId.orEmpty()
    }
}
