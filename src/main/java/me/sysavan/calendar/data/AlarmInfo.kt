/*
 * Stored record for one scheduled alarm. Status takes the companion constants, and alarmReminder
 * is excluded from the columns by ColumnIgnore.
 */
package me.sysavan.calendar.data

import com.dbflow5.annotation.ColumnIgnore

class AlarmInfo @JvmOverloads constructor(
    var id: Long? = null,

    /**
     * 闹钟的类型
     */
    var type: Int? = null,

    /**
     * 触发时间
     */
    var time: Long? = null,

    var data: String? = null,

    /**
     * 闹钟的状态 0 = [STATUS_PENDING] 1 = [STATUS_SET] 2 = [STATUS_FINISH] -1 = [STATUS_CANCEL]
     */
    var status: Int? = STATUS_PENDING,

    /**
     * 是否开启闹钟
     */
    @ColumnIgnore
    var alarmReminder: Boolean? = false
) {
    /**
     * Combines type, trigger minute and the hash of data into an Int. Null fields count as 0 or
     * empty, and seconds are dropped, so two times in the same minute give the same key.
     */
    fun key(): Int {
        val time = ((time ?: 0L) / 60_000).toInt()
        var k = (type ?: 0) * 31
        k += time * 31
        k += data.orEmpty().hashCode()
        return k
    }

    override fun toString(): String {
        return "AlarmInfo(id=$id, type=$type, time=$time, data=$data, status=$status)"
    }

    companion object {
        const val STATUS_PENDING = 0
        const val STATUS_SET = 1
        const val STATUS_FINISH = 2
        const val STATUS_CANCEL = -1
    }
}
