/*
 * Holds a diff's outcome in three lists: remote items to add locally, remote items to update, and
 * local keys to delete, each filled through its own append method.
 */
package me.sysavan.calendar.sync.diff

/**
 * Diff 结果
 */
class DiffResult<T, K>(

    /** 需要添加的记录 */
    val added: List<T> = mutableListOf(),

    /** 需要更新的记录 */
    val updated: List<T> = mutableListOf(),

    /** 需要删除的记录 */
    val deleted: List<K> = mutableListOf()
) {

    /**
     * Appends only when the list passes the MutableList check. If a read-only list was given to
     * the constructor, the call is silently ignored, and the other mutators behave the same way.
     */
    fun add(o: T) {
        if (added is MutableList) {
            added.add(o)
        }
    }

    fun update(o: T) {
        if (updated is MutableList) {
            updated.add(o)
        }
    }

    fun delete(o: K) {
        if (deleted is MutableList) {
            deleted.add(o)
        }
    }

    fun deleteAll(list: Collection<K>) {
        if (deleted is MutableList) {
            deleted.addAll(list)
        }
    }

    /**
     * True only when all three lists are empty, meaning local and remote already agree.
     */
    fun isEmpty(): Boolean {
        return added.isEmpty() && deleted.isEmpty() && updated.isEmpty()
    }
}
