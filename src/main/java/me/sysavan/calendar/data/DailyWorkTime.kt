/*
 * Records one day's work amount, with its type and unit, as a Synchronizable entry. etag is not
 * stored but is computed from hour each time it is read. toKey combines the day and the type into
 * one integer key.
 */
package me.sysavan.calendar.data

import com.google.gson.annotations.SerializedName

/**
 * @param syncStatus 同步状态
 * @param etag "hour"
 */
data class DailyWorkTime(
    @Transient var id: Long? = null,
    @SerializedName("dateInt")
    var dateInt: Int = 0,
    @SerializedName("hour")
    var hour: Float? = 0f,
    @SerializedName("type")
    var type: Int = TYPE_NONE,
    @SerializedName("modified")
    var modified: Long? = null,
    @SerializedName("unit")
    var unit: String? = null,
    @Transient
    override var syncStatus: Int? = 0,
    @Transient
    override var deleted: Int? = 0,
) : Synchronizable {
    /**
     * Writes to etag are ignored, so it always reflects hour: an hour of 7.5 yields "7.5", and a
     * null hour yields "null".
     */
    override var etag: String?
        get() = hour.toString()
        set(value) {}

    fun getModifiedTime() = modified ?: 0

    /**
     * A missing unit is treated as hours.
     */
    fun getUnitNonNull() = unit ?: UNIT_HOUR

    /** The same value for callers that read it as a property. */
    @get:JvmName("unitNonNullValue")
    val unitNonNull: String
        get() = getUnitNonNull()

    /** 是否是加班 */
    val isOvertime: Boolean get() = (type == TYPE_OVERTIME)

    /**
     * Multiplies dateInt by 100 and adds type in the last two digits, so dateInt 1234 with type 2
     * gives 123402. This only stays distinct for type values below 100.
     */
    fun toKey() = (dateInt * 100 + type)

    companion object {
        const val TYPE_NONE = 0

        /** 普通上班 */
        const val TYPE_NORMAL = 1

        /** 加班 */
        const val TYPE_OVERTIME = 2

        const val UNIT_DAY = "d"
        const val UNIT_HOUR = "h"
        const val UNIT_PIECE = "p"
    }
}
