/*
 * Stores a raw data string tagged by type and uniqueId; the default type 0 matches none of the
 * three constants.
 */
package me.sysavan.calendar.data

/**
 * 笔记、纪念日、值班等原始数据的容器
 */
open class OriginalData(var id: Long? = null, var type: Int = 0, var uniqueId: String? = null, var data: String? = null) {
    companion object {
        const val TYPE_NOTE = 1
        const val TYPE_ANNIVERSARY = 2
        const val TYPE_DUTY = 3
    }
}
