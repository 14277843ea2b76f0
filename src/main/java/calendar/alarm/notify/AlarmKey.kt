/*
 * A Parcelable alarm entry holding a code, a data string and an enabled flag; writeToParcel writes
 * an int, a string and then a byte, and AlarmKeyCreator must read them back in that same order.
 */
package calendar.alarm.notify

import android.os.Parcel
import android.os.Parcelable

/**
 * 提醒 实体类
 */
class AlarmKey : Parcelable {
    /**
     * 提醒编号
     */
    val code: Int

    /**
     * 提醒 数据
     */
    val data: String

    /**
     * 提醒是否已开启
     */
    val enabled: Boolean

    constructor(code: Int, data: String, enabled: Boolean) {
        this.code = code
        this.data = data
        this.enabled = enabled
    }

    /**
     * Code 3 with data "abc" gives "3_abc"; the leading "" makes each plus operator concatenate
     * strings.
     */
    fun buildKey(): String {
        return "" + code + "_" + data
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, i: Int) {
        dest.writeInt(code)
        dest.writeString(data)
        dest.writeByte(if (enabled) 1.toByte() else 0)
    }

    companion object {
        @JvmField
        val CREATOR = AlarmKeyCreator()
    }
}
