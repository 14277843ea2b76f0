/*
 * Describes a countdown group as a Synchronizable record that Gson serializes. Gson leaves out id,
 * deleted and syncStatus because they are @Transient. The companion's reserved names mark built-in
 * groups, and getType maps a name to the numeric type that isNormal tests.
 */
package me.sysavan.calendar.data

import com.google.gson.annotations.SerializedName

/**
 * 倒计时分组
 *
 * @param uniqueId 分组唯一ID
 * @param sortOrder 排序值
 * @param parent 父分组id
 */
data class CountdownGroupStatus @JvmOverloads constructor(
    @Transient var id: Long? = null,
    @SerializedName("uniqueId")
    var uniqueId: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("sortOrder")
    var sortOrder: Long = -1,
    @SerializedName("parent")
    var parent: String? = null,
    @SerializedName("hide")
    var hide: Boolean? = false,
    @SerializedName("modified")
    var modified: Long? = System.currentTimeMillis(),
    @SerializedName("etag")
    override var etag: String? = null,
    @Transient
    override var deleted: Int? = 0,
    @Transient
    override var syncStatus: Int? = 0,
) : Synchronizable {

    companion object {

        /** 一般节日 */
        const val POPULAR_HOLIDAY = "@POPULAR_HOLIDAY@"
        const val VACATION = "@VACATION@"
        const val SOLAR = "@SOLAR@"
        const val ANNIVERSARY = "@ANNIVERSARY@"

        const val NO_PARENT = "@NO_PARENT@"

        fun getType(name: String?) = when (name) {
            VACATION -> 2
            POPULAR_HOLIDAY -> 3
            SOLAR -> 4
            ANNIVERSARY -> 1
            else -> 0
        }
    }

    /**
     * A null modified reads as 0.
     */
    fun getRequireModified() = modified ?: 0

    fun isNormal() = getType(name) == 0

    /**
     * A null hide counts as shown.
     */
    fun isHide(): Boolean = (hide == true)
}
