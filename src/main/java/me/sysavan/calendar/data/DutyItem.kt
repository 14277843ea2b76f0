/*
 * One entry of a duty cycle, holding its position and a shift type from the companion constants,
 * defaulting to REST.
 */
package me.sysavan.calendar.data

import com.google.gson.annotations.SerializedName

open class DutyItem @JvmOverloads constructor(

  @Transient
  var id: Long? = null,

  @SerializedName("index")
  var index: Int = 0,

  // 勤务
  @SerializedName("type")
  var type: Int = REST,

  @Transient
  var dutyId: Long? = null
) {
  companion object {
    const val REST = 0
    const val MORNING = 1
    const val NOON = 2
    const val NIGHT = 3
  }
}
