package me.sysavan.calendar.data

fun Synchronizable.isDeleted(): Boolean = deleted == 1

fun Synchronizable.isNotDeleted(): Boolean = deleted == null || deleted == 0

fun Synchronizable.isSyncDone(): Boolean = syncStatus == 2

fun Synchronizable.isSyncNew(): Boolean = syncStatus == null || syncStatus == 0

fun Synchronizable.isSynced(): Boolean = syncStatus != null && syncStatus != 0

/**
 * True for every status except 2, including null.
 */
fun Synchronizable.needSync(): Boolean = syncStatus == null || syncStatus != 2

fun Synchronizable.setDeleteStatus() {
    deleted = 1
    syncStatus = 1
}

/**
 * Only status 2 goes back to 1; null or 0 stays unchanged.
 */
fun Synchronizable.setUpdateStatus() {
    if (isSyncDone()) syncStatus = 1
}
