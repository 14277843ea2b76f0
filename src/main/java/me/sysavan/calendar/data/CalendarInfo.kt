/*
 * Holds one calendar's metadata for two channels: Gson uses the SerializedName keys and skips the
 * Transient fields (id, deleted, syncEvents, syncStatus), while Parcel transfer carries fourteen
 * constructor fields in a fixed order. isDeleted and isLeafCalendar interpret stored values, and
 * toKey builds a string key from the display and account names.
 */
package me.sysavan.calendar.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CalendarInfo(
    @Transient
    val id: Long? = null,
    @SerializedName("color")
    val color: Int? = null,
    @SerializedName("colorKey")
    val colorKey: String? = null,
    @SerializedName("displayName")
    val displayName: String? = null,
    @SerializedName("accessLevel")
    val accessLevel: Int? = null,
    @SerializedName("accountName")
    val accountName: String? = null,
    @SerializedName("accountType")
    val accountType: String? = null,
    @SerializedName("visible")
    var visible: Boolean? = null,
    @SerializedName("isPrimary")
    val isPrimary: Boolean = false,
    @SerializedName("timeZone")
    val timeZone: String? = null,
    @SerializedName("ownerAccount")
    val ownerAccount: String? = null,
    @SerializedName("uniqueId")
    var uniqueId: String? = null,
    @SerializedName("modified")
    var modified: Long? = null,
    @Transient
    var deleted: Int? = 0,
    @Transient
    var syncEvents: Boolean? = true
) : Parcelable {

    /**
     * Declared outside the constructor, so it is left out of equals, hashCode, copy and the
     * parcel, and it is null after unparcelling.
     */
    @Transient
    var syncStatus: CalendarSyncStatus? = null

    /**
     * The order must mirror writeToParcel. syncEvents is not written and always comes back true,
     * and isPrimary travels as a byte where any nonzero value reads as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        true
    )

    fun isDeleted(): Boolean {
        // Only the value 1 counts as deleted; null, 0 or any other number returns false.
        return deleted?.let { it == 1 } ?: false
    }

    fun isLeafCalendar(): Boolean {
        // Matches the account name against two fixed names, case-sensitively.
        return accountName == "一叶日历" || accountName == "LeafCalendar"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(color)
        parcel.writeString(colorKey)
        parcel.writeString(displayName)
        parcel.writeValue(accessLevel)
        parcel.writeString(accountName)
        parcel.writeString(accountType)
        parcel.writeValue(visible)
        parcel.writeByte(if (isPrimary) 1 else 0)
        parcel.writeString(timeZone)
        parcel.writeString(ownerAccount)
        parcel.writeString(uniqueId)
        parcel.writeValue(modified)
        parcel.writeValue(deleted)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CalendarInfo> {
        override fun createFromParcel(parcel: Parcel): CalendarInfo {
            return CalendarInfo(parcel)
        }

        override fun newArray(size: Int): Array<CalendarInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Null fields appear as the text null, so displayName Work with a null accountName gives
     * Work@null; calendars with the same two names share a key.
     */
    fun toKey(): String {
        return "$displayName@$accountName"
    }
}
