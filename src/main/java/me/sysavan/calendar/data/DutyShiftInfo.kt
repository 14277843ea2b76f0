/*
 * Holds one shift type's settings, mapped to JSON keys for Gson, with a copy constructor for
 * duplicating an entry. index and mergeKey are @Transient, so Gson skips them. mergeKey is built
 * once from the name, times, icon and color, so after changing any of these the caller must call
 * resetMergeKey.
 */
package me.sysavan.calendar.data

import app.widget.parseColorSafe
import com.google.gson.annotations.SerializedName

class DutyShiftInfo(
    @SerializedName("type")
    var type: Int,
    @SerializedName("name")
    var name: String,
    @SerializedName("color")
    var color: String,
    @SerializedName("icon")
    var icon: Int = 0,
    @SerializedName("startTime")
    var startTime: Int? = null,
    @SerializedName("endTime")
    var endTime: Int? = null,
    @SerializedName("reminder")
    var reminder: Int? = null,
) {
    constructor(dutyShiftInfo: DutyShiftInfo) : this(
        dutyShiftInfo.type,
        dutyShiftInfo.name,
        dutyShiftInfo.color,
        dutyShiftInfo.icon,
        dutyShiftInfo.startTime,
        dutyShiftInfo.endTime,
        dutyShiftInfo.reminder
    )

    @Transient
    var index: Int = -1

    /**
     * A null time shows up as "null" inside the key, for example "start_null".
     */
    @Transient
    var mergeKey: String = "${name}start_${startTime}end_${endTime}icon_${icon}color_${color}"

    fun resetMergeKey() {
        mergeKey = "${name}start_${startTime}end_${endTime}icon_${icon}color_${color}"
    }

    /**
     * Falls back to 0 when parseColorSafe returns null.
     */
    val colorInt: Int get() = parseColorSafe(color) ?: 0
}
