/*
 * Counts adds, updates, deletes and submits for one tagged item; only adds, updates and deletes
 * mark it as changed.
 */
package me.sysavan.calendar.sync

class SyncChanged(
    val tag: String,
    var addCount: Int = 0,
    var updateCount: Int = 0,
    var deleteCount: Int = 0,
    /**
     * 提交数量
     */
    var submitCount: Int = 0,
) {
    /**
     * 是否有修改
     */
    fun isChanged(): Boolean {
        return addCount > 0 || updateCount > 0 || deleteCount > 0
    }
}
