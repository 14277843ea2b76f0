package me.sysavan.calendar.data

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import java.util.Calendar

/**
 * A row of the `Anniversary` table: a birthday (type 1) or another yearly date, solar or lunar.
 * reminder holds the reminder offsets joined with commas; nextDate is the next occurrence in
 * milliseconds.
 */
open class Anniversary @JvmOverloads constructor(
    var id: Long? = null,
    var title: String? = "",
    var type: Int = 0,
    var who: String? = null,
    var rrule: String? = null,
    var year: Int = 0,
    var month: Int = 0,
    var day: Int = 0,
    var isLunar: Boolean? = false,
    var lunarDate: String? = null,
    var lunarYear: String? = null,
    var remark: String? = null,
    var location: String? = null,
    var color: String? = null,
    var background: String? = null,
    var group: String? = null,
    var reminder: String? = null,
    var isAlarmReminder: Boolean? = null,
    var nextDate: Long? = null,
    var uniqueId: String? = null,
    override var etag: String? = null,
    override var syncStatus: Int? = 0,
    override var deleted: Int? = 0
) : Synchronizable, Parcelable {

    /**
     * This passes every constructor field in declaration order. Any new field must be added here
     * as well, or copies lose it.
     */
    fun copy(): Anniversary {
        return Anniversary(id, title, type, who, rrule, year, month, day, isLunar, lunarDate, lunarYear, remark, location, color, background, group, reminder, isAlarmReminder, nextDate, uniqueId, etag, syncStatus, deleted)
    }

    val colorInt: Int
        get() {
            // A null or unparsable color yields 0 instead of throwing.
            return try {
                Color.parseColor(color)
            } catch (e: Exception) {
                0
            }
        }

    // A year of zero or less means the date has no known year.
    val hasYear: Boolean
        get() = year > 0

    // Type 1 marks a birthday.
    val isBirthday: Boolean
        get() = type == 1

    /**
     * Midnight of the stored date (month counts from 1) in the calendar's zone; callers use it
     * when nextDate is null.
     */
    fun getTime(calendar: Calendar): Long {
        calendar.clear()
        calendar.set(year, month - 1, day)
        return calendar.timeInMillis
    }

    companion object CREATOR : Parcelable.Creator<Anniversary> {
        override fun createFromParcel(parcel: Parcel): Anniversary {
            return Anniversary(parcel)
        }

        override fun newArray(size: Int): Array<Anniversary?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString(), parcel.readInt(), parcel.readString(), parcel.readString(),
        parcel.readInt(), parcel.readInt(), parcel.readInt(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString(), parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int
    )

    /**
     * The write order must match the Parcel constructor. Nullable values use writeValue so null
     * survives.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(title)
        parcel.writeInt(type)
        parcel.writeString(who)
        parcel.writeString(rrule)
        parcel.writeInt(year)
        parcel.writeInt(month)
        parcel.writeInt(day)
        parcel.writeValue(isLunar)
        parcel.writeString(lunarDate)
        parcel.writeString(lunarYear)
        parcel.writeString(remark)
        parcel.writeString(location)
        parcel.writeString(color)
        parcel.writeString(background)
        parcel.writeString(group)
        parcel.writeString(reminder)
        parcel.writeValue(isAlarmReminder)
        parcel.writeValue(nextDate)
        parcel.writeString(uniqueId)
        parcel.writeString(etag)
        parcel.writeValue(syncStatus)
        parcel.writeValue(deleted)
    }

    override fun describeContents(): Int {
        return 0
    }
}
