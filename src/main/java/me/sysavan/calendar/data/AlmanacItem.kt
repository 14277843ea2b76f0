/*
 * Holds one almanac record, made of a nullable id, an integer date and ten nullable strings, and
 * makes it Parcelable so Android can pass it between components. The Parcel constructor and
 * writeToParcel must handle the fields in the same order, and CREATOR rebuilds items through that
 * constructor.
 */
package me.sysavan.calendar.data

import android.os.Parcel
import android.os.Parcelable

open class AlmanacItem(
    var id: Long? = null,

    var dateInt: Int = 0,
    var y: String? = null,
    var j: String? = null,
    var pzbj: String? = null,
    var xc: String? = null,
    var ts: String? = null,
    var jsyq: String? = null,
    var xsyj: String? = null,
    var year: String? = null,
    var month: String? = null,
    var day: String? = null
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering either side
     * would shift every later value into the wrong field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * Every field is a Long, Int or String, which are all immutable, so changing a field on the
     * copy never changes this item.
     */
    fun copy(): AlmanacItem {
        return AlmanacItem(id, dateInt, y, j, pzbj, xc, ts, jsyq, xsyj, year, month, day)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue stores a type tag along with the value, so a null id survives the round trip,
        // which writeLong could not do.
        parcel.writeValue(id)
        parcel.writeInt(dateInt)
        parcel.writeString(y)
        parcel.writeString(j)
        parcel.writeString(pzbj)
        parcel.writeString(xc)
        parcel.writeString(ts)
        parcel.writeString(jsyq)
        parcel.writeString(xsyj)
        parcel.writeString(year)
        parcel.writeString(month)
        parcel.writeString(day)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AlmanacItem> {
        override fun createFromParcel(parcel: Parcel): AlmanacItem {
            return AlmanacItem(parcel)
        }

        override fun newArray(size: Int): Array<AlmanacItem?> {
            return arrayOfNulls(size)
        }
    }
}
