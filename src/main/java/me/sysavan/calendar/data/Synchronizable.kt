package me.sysavan.calendar.data

/**
 * A model kept in step with the sync server: syncStatus 0 (or null) is new, 1 changed, 2 synced;
 * deleted 1 marks a row removed locally but not yet on the server.
 */
interface Synchronizable {
    var etag: String?
    var syncStatus: Int?
    var deleted: Int?

    val isDeleted: Boolean get() = isDeleted()
    val isNotDeleted: Boolean get() = isNotDeleted()
    val isSyncDone: Boolean get() = isSyncDone()
    val isSyncNew: Boolean get() = isSyncNew()
    val isSynced: Boolean get() = isSynced()
    val needSync: Boolean get() = needSync()
}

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
