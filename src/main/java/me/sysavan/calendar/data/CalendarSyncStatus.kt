package me.sysavan.calendar.data

/**
 * 日历的同步状态
 */
open class CalendarSyncStatus(
    var id: Long? = null,
    var calendarId: Long? = -1,
    override var syncStatus: Int? = 0,
    override var deleted: Int? = 0
) : Synchronizable {
    // 不保存 etag，始终为空字符串
    override var etag: String?
        get() = ""
        set(value) {}
}
