/*
 * Holds one dated cycle marker whose type is INVALID, START or END, with creation and modification
 * times. Gson stores type, date and both timestamps under the short keys shown, and skips id,
 * syncStatus and deleted as transient. The same record can travel in an Android Parcel, and its
 * sync tag is taken from the type.
 */
package me.sysavan.calendar.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import me.sysavan.base.extension.DateFormats
import java.util.Date
import java.util.TimeZone

open class Menstruation @JvmOverloads constructor(@Transient
                        var id: Long? = null,
                        @SerializedName(value = "type")
                        var type: Int = INVALID,
                        @SerializedName(value = "date")
                        var date: Long = 0,
                        @SerializedName(value = "ct")
                        var createdTime: Long = System.currentTimeMillis(),
                        @SerializedName(value = "mt")
                        var modifiedTime: Long = createdTime,
                        @Transient
                        override var syncStatus: Int? = 0,
                        @Transient
                        override var deleted: Int? = 0) : Synchronizable, Parcelable {
    /**
     * The type codes live in the Parcelable creator companion, so they are referenced as
     * Menstruation.START and so on.
     */
    companion object CREATOR : Parcelable.Creator<Menstruation> {
        const val INVALID = 0
        const val START = 1
        const val END = 2

        override fun createFromParcel(parcel: Parcel): Menstruation {
            return Menstruation(parcel)
        }

        override fun newArray(size: Int): Array<Menstruation?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The tag is always the type as text and any assigned value is ignored, so the tag changes
     * only when the type changes.
     */
    override var etag: String?
        get() = type.toString()
        set(value) {}

    override fun toString(): String {
        // Formats the date millis in the device's default zone, setting the shared formatter's
        // zone on every call.
        return DateFormats.dateTimeFormat.apply { timeZone = TimeZone.getDefault() }.format(Date(date))
    }

    /**
     * The write order must match the read order in the Parcel constructor below, and writeValue
     * keeps null ids and flags null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeInt(type)
        parcel.writeLong(date)
        parcel.writeLong(createdTime)
        parcel.writeLong(modifiedTime)
        parcel.writeValue(syncStatus)
        parcel.writeValue(deleted)
    }

    override fun describeContents(): Int {
        return 0
    }


    /**
     * Reads fields in exactly the order writeToParcel wrote them, and a missing boxed value
     * becomes null through the safe casts.
     */
    constructor(parcel: Parcel) : this(
            parcel.readValue(Long::class.java.classLoader) as? Long,
            parcel.readInt(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int)
}
