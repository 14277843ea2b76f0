/*
 * Describes a repeating duty schedule: a cycle length, a start and optional end date, default
 * shift times and sync metadata. It is serialized to JSON with Gson and passed between Android
 * components as a Parcelable. The per-shift list is stored as JSON text in shiftItems and is
 * parsed into a cached list the first time shiftInfos is read. The parcel constructor must read
 * fields in exactly the order writeToParcel writes them.
 */
package me.sysavan.calendar.data

import android.os.Parcel
import android.os.Parcelable

import com.dbflow5.annotation.ColumnIgnore
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

import app.recurrence.JsonUtil

open class DutyInfo @JvmOverloads constructor(

  @Transient
  var id: Long? = null,

  // 循环周期
  @SerializedName("cycle")
  var cycle: Int = 3,

  // 勤务开始日期
  @SerializedName("startDate")
  var startDate: Long = 0,

  // 勤务结束日期
  @SerializedName("endDate")
  var endDate: Long? = null,

  // 值勤项目（可以为空）
  @SerializedName("shiftItems")
  var shiftItems: String? = null,

  // 默认的上午下午晚上上勤时间
  @SerializedName("morning")
  var morning: Int = 800,
  @SerializedName("noon")
  var noon: Int = 1600,
  @SerializedName("night")
  var night: Int = 2400,

  @SerializedName("modified")
  var modified: Long? = null,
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
   * Reads in the same order that writeToParcel writes; nullable fields go through readValue, so a
   * written null comes back as null.
   */
  constructor(parcel: Parcel) : this(
    parcel.readValue(Long::class.java.classLoader) as? Long,
    parcel.readInt(),
    parcel.readLong(),
    parcel.readValue(Long::class.java.classLoader) as? Long,
    parcel.readString(),
    parcel.readInt(),
    parcel.readInt(),
    parcel.readInt(),
    parcel.readValue(Long::class.java.classLoader) as? Long,
    parcel.readString(),
    parcel.readString(),
    parcel.readValue(Int::class.java.classLoader) as? Int,
    parcel.readValue(Int::class.java.classLoader) as? Int
  )

  @Transient
  @ColumnIgnore
  var cacheShiftInfos: MutableList<DutyShiftInfo>? = null

  val shiftInfos: MutableList<DutyShiftInfo>?
    get() {
      // Once parsed, the cache is returned on every later read, so changing shiftItems has no
      // effect until cacheShiftInfos is set back to null.
      var result = cacheShiftInfos
      if (result == null) {
        if (shiftItems != null) {
          // The non-null assertion throws if the JSON parses to null, for instance when shiftItems
          // is an empty string.
          result =
            JsonUtil.gson.fromJson<ArrayList<DutyShiftInfo>>(
              shiftItems,
              object : TypeToken<ArrayList<DutyShiftInfo>>() {}.type
            )!!
          result.forEach {
            it.resetMergeKey()
            it.index = -1
          }
          cacheShiftInfos = result
        }
      }
      return result
    }

  @Transient
  @ColumnIgnore
  var items: MutableList<DutyItem> = ArrayList()

  fun isDateInRange(time: Long): Boolean {
    // With no end date the range has no upper limit; both bounds are inclusive, so a time equal to
    // startDate or endDate counts as inside.
    val end = endDate ?: return startDate <= time
    return startDate <= time && end >= time
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeValue(id)
    parcel.writeInt(cycle)
    parcel.writeLong(startDate)
    parcel.writeValue(endDate)
    parcel.writeString(shiftItems)
    parcel.writeInt(morning)
    parcel.writeInt(noon)
    parcel.writeInt(night)
    parcel.writeValue(modified)
    parcel.writeString(uniqueId)
    parcel.writeString(etag)
    parcel.writeValue(syncStatus)
    parcel.writeValue(deleted)
  }

  override fun describeContents(): Int = 0

  companion object CREATOR : Parcelable.Creator<DutyInfo> {
    override fun createFromParcel(parcel: Parcel): DutyInfo = DutyInfo(parcel)

    override fun newArray(size: Int): Array<DutyInfo?> = arrayOfNulls(size)
  }

}
