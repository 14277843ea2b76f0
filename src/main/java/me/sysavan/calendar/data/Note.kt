/*
 * Holds a dated note whose day is packed into one yyyyMMdd integer, together with text, styling
 * fields, timestamps and a sync tag. The year, month and day properties unpack and repack that
 * integer, and date turns it into a Date with the time cleared. Gson serializes every field except
 * the transient id and sync flags. An Android Parcel carries all fields in a fixed order.
 */
package me.sysavan.calendar.data

import android.os.Parcel
import android.os.Parcelable
import app.device.CalendarHelper
import com.google.gson.annotations.SerializedName
import java.util.Date

open class Note @JvmOverloads constructor(
    @Transient
    var id: Long? = null,
    @SerializedName("title")
    var title: String? = "",
    @SerializedName("content")
    var content: String? = "",
    @SerializedName("dateInt")
    var dateInt: Int = 0,
    @SerializedName("location")
    var location: String? = null,
    @SerializedName("color")
    var color: String? = null,
    @SerializedName("background")
    var background: String? = null,
    @SerializedName("markdownEnable")
    var markdownEnable: Int? = 1,
    @SerializedName("createdTime")
    var createdTime: Long = System.currentTimeMillis(),
    @SerializedName("modifiedTime")
    var modifiedTime: Long = createdTime,
    @SerializedName("uniqueId")
    var uniqueId: String? = null,
    @SerializedName("etag")
    override var etag: String? = null,
    @Transient
    override var syncStatus: Int? = 0,
    @Transient
    override var deleted: Int? = 0
) : Synchronizable, Parcelable {

    /**
     * Makes a new Note with the same field values, so reassigning a field on the copy leaves the
     * original unchanged.
     */
    fun copy(): Note {
        return Note(id, title, content, dateInt, location, color, background, markdownEnable, createdTime, modifiedTime, uniqueId, etag, syncStatus, deleted)
    }

    /**
     * A null markdownEnable, or any value other than 1, counts as disabled.
     */
    fun isMarkdownEnable(): Boolean = markdownEnable == 1

    val date: Date
        get() = CalendarHelper.createDefaultCalendar().apply {
            // The clear resets all fields, including time of day, so the Date carries only the
            // packed year, month and day.
            clear()
            CalendarHelper.setYear(this, year)
            CalendarHelper.setMonthNumber(this, month)
            CalendarHelper.setDayOfMonth(this, day)
        }.time

    // dateInt is encoded as yyyyMMdd
    var year: Int
        get() = dateInt / 10000
        set(value) {
            // Rebuilds the whole integer from the current day and month. For example, dateInt
            // 1230415 with year set to 7 gives 70415.
            dateInt = day + 100 * month + 10000 * value
        }

    var month: Int
        get() = (dateInt / 100) % 100
        set(value) {
            // Nothing checks the range. A month of 100 or more spills into the year digits, for
            // example 123 times 10000 plus 100 times 100 gives year 124.
            dateInt = day + 100 * value + 10000 * year
        }

    var day: Int
        get() = dateInt % 100
        set(value) {
            // A day of 100 or more likewise carries into the month digits, because only the sum is
            // stored.
            dateInt = value + 100 * month + 10000 * year
        }

    companion object CREATOR : Parcelable.Creator<Note> {
        override fun createFromParcel(parcel: Parcel): Note {
            return Note(parcel)
        }

        override fun newArray(size: Int): Array<Note?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The read order mirrors writeToParcel field for field, and the boxed markdownEnable,
     * syncStatus and deleted may come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString(), parcel.readString(),
        parcel.readInt(),
        parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readLong(), parcel.readLong(), parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeInt(dateInt)
        parcel.writeString(location)
        parcel.writeString(color)
        parcel.writeString(background)
        parcel.writeValue(markdownEnable)
        parcel.writeLong(createdTime)
        parcel.writeLong(modifiedTime)
        parcel.writeString(uniqueId)
        parcel.writeString(etag)
        parcel.writeValue(syncStatus)
        parcel.writeValue(deleted)
    }

    override fun describeContents(): Int {
        return 0
    }

}
