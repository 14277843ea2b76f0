/*
 * Represents one occurrence of a recurring Event, forwarding date, dateCount and durationInMinutes
 * to the wrapped event while holding its own mutable list index. Instances are passed through a
 * Parcel, and equality and hashing leave that index out.
 */
package me.sysavan.calendar.data

import android.os.Parcel
import android.os.Parcelable

/**
 * 重复事件的一个实例，实现了ListEventModel接口
 * @param event 原始事件数据
 * @param originalbegin 原始开始时间
 * @param isFirst 是否是第一次重复
 */
data class RecurringEvent(val event: Event, val originalbegin: Long, val isFirst: Boolean = false) :
    ListEventModel,
    Parcelable {
    /**
     * Fields are read in the same order writeToParcel writes them; the index is read last and
     * overwrites the event.index value that the primary constructor set.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(Event::class.java.classLoader)!!,
        parcel.readLong(),
        parcel.readByte() != 0.toByte()
    ) {
        index = parcel.readInt()
    }

    /**
     * Starts from the wrapped event's index, then changes on its own without affecting the event.
     */
    override var index: Int = event.index

    override val date: Long
        get() = event.date

    override val dateCount: Int
        get() = event.dateCount

    override val durationInMinutes: Int
        get() = event.durationInMinutes

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(event, flags)
        parcel.writeLong(originalbegin)
        // The Boolean is stored as a byte, 1 or 0, and the parcel constructor reads any nonzero
        // byte as true.
        parcel.writeByte(if (isFirst) 1 else 0)
        parcel.writeInt(index)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * 仅根据事件本身和日期状态判断事件是否相等，与位置索引无关
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecurringEvent) return false
        if (event != other.event) return false
        if (originalbegin != other.originalbegin) return false
        if (isFirst != other.isFirst) return false
        return true
    }

    /**
     * Hashes the same three fields that equals compares, so instances that differ only in index
     * get the same hash.
     */
    override fun hashCode(): Int {
        var result = event.hashCode()
        result = 31 * result + originalbegin.hashCode()
        result = 31 * result + isFirst.hashCode()
        return result
    }

    companion object CREATOR : Parcelable.Creator<RecurringEvent> {
        override fun createFromParcel(parcel: Parcel): RecurringEvent {
            return RecurringEvent(parcel)
        }

        override fun newArray(size: Int): Array<RecurringEvent?> {
            return arrayOfNulls(size)
        }
    }
}
