package me.sysavan.calendar.sync

/**
 * What a sync run changed locally, one [SyncChanged] per sync part (tag).
 */
class SyncResult(val changes: List<SyncChanged>) {

    fun isChanged(): Boolean = changes.any { it.isChanged() }

    val anniversaryChanged: Boolean
        get() = changes.any { it.tag == "anniversary" && it.isChanged() }
}
