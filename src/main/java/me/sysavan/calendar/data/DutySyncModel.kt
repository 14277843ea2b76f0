/*
 * Bundles one DutyInfo with its DutyItem list for JSON under the short keys "a" and "b". The
 * modified and uniqueId getters have no backing field, so Gson leaves them out.
 */
package me.sysavan.calendar.data

import com.google.gson.annotations.SerializedName

class DutySyncModel(
    @SerializedName("a")
    val dutyInfo: DutyInfo,
    @SerializedName("b")
    var dutyItems: List<DutyItem>
) {

    // 忽略次参数的序列化
    val modified: Long
        get() = dutyInfo.modified ?: 0

    // 忽略次参数的序列化
    val uniqueId: String?
        get() = dutyInfo.uniqueId

    /**
     * Copies each listed field onto the held DutyInfo instead of replacing it, so the same object
     * is kept and dutyItems is left unchanged.
     */
    fun updateDutyInfo(dutyInfo: DutyInfo) {
        this.dutyInfo.apply {
            cycle = dutyInfo.cycle
            startDate = dutyInfo.startDate
            morning = dutyInfo.morning
            noon = dutyInfo.noon
            night = dutyInfo.night
            modified = dutyInfo.modified
            uniqueId = dutyInfo.uniqueId
            endDate = dutyInfo.endDate
            etag = dutyInfo.etag
            shiftItems = dutyInfo.shiftItems
        }
    }
}
