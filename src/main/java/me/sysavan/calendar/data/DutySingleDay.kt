/*
 * Records the duty types set for one day as a comma-separated string, along with sync metadata;
 * typesValue converts between that string and a set of ints.
 */
package me.sysavan.calendar.data

import com.google.gson.annotations.SerializedName

/**
 * 某天的勤务信息
 */
class DutySingleDay @JvmOverloads constructor(

  @Transient
  var id: Long? = null,

  @SerializedName("uniqueId")
  var uniqueId: String? = null,

  @SerializedName("dateInt")
  var dateInt: Int? = null,

  @SerializedName("types")
  var types: String? = null,

  @SerializedName("etag")
  override var etag: String? = null,
  @Transient
  override var deleted: Int? = 0,
  @Transient
  override var syncStatus: Int? = 0,

  @Transient
  var dutyId: Long? = null
) : Synchronizable {

  // types 以逗号分隔的类型集合
  var typesValue: Set<Int>
    get() {
      if (types == null) return hashSetOf()
      val temp = types!!.split(",")
      if (temp.isEmpty()) return hashSetOf()
      val result = ArrayList<Int>()
      // Pieces that do not parse as integers are skipped, so "1,,3" yields {1, 3}.
      temp.forEach {
        val typeValue = it.toIntOrNull()
        if (typeValue != null) {
          result.add(typeValue)
        }
      }
      return result.toSet()
    }
    set(value) {
      // An empty set is stored as an empty string rather than null.
      types = if (value.isEmpty()) {
        ""
      } else {
        value.map { it.toString() }.reduce { acc, s -> "$acc,$s" }
      }
    }
}
