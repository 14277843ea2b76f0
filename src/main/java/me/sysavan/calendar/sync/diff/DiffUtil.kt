/*
 * Compares a local list with a remote list and returns what must change locally. Subclasses supply
 * the two key functions and the equality test. diff indexes the local items by key and walks the
 * remote list once, then reports every local item that no remote item matched.
 */
package me.sysavan.calendar.sync.diff

/**
 * 远程记录和本地记录对比
 */
abstract class DiffUtil<Local, Remote, Key> {

    /**
     * Example: local keys a and b, with remote b changed and remote c new, gives added [c],
     * updated [b], deleted [a].
     */
    fun diff(
        localList: List<Local>,
        remoteList: List<Remote>
    ): DiffResult<Remote, Key> {
        // If two local items share a key, the later one wins. The earlier one is never marked
        // used, so its key also goes to deleted.
        val localMap = mutableMapOf<Key, Local>().apply {
            for (item in localList) {
                put(getLocalKey(item), item)
            }
        }
        val result = DiffResult<Remote, Key>()
        val usedLocalSet = mutableSetOf<Local>()
        for (remote in remoteList) {
            val key = getRemoteKey(remote)
            val local = localMap[key]
            if (local == null) {
                // 本地没有找到记录，需要在本地添加这一条记录
                result.add(remote)
            } else {
                // 标记找到了对应的远程记录
                usedLocalSet.add(local)
                // 判断内容是否完全一致
                if (!equels(local, remote)) {
                    // 需要在本地更新这一条记录
                    result.update(remote)
                }
            }
        }
        // 找到本地有但远程服务器上没有的记录，这些应该被删除
        // 而没有被标记使用过的记录，说明这些记录没有在远程服务器上找到
        result.deleteAll(localList.filter { !usedLocalSet.contains(it) }.map { getLocalKey(it) })

        return result
    }

    abstract fun equels(local: Local, remote: Remote): Boolean

    abstract fun getLocalKey(local: Local): Key

    abstract fun getRemoteKey(remote: Remote): Key
}
