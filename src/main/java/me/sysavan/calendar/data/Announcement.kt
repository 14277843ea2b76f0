/*
 * Server announcement parsed with Gson. valid checks the expiry time and the app version range.
 * needShow also checks whether the announcement was already shown and whether its start time has
 * passed, and unless it is immediate, it checks install age and pro status.
 */
package me.sysavan.calendar.data

import android.content.Context
import calendar.AppSettings
import com.google.gson.annotations.SerializedName
import appinfo.AppVersion

class Announcement(
    @SerializedName("id")
    var id: String?,
    @SerializedName("url")
    val url: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("content")
    val content: String?,
    @SerializedName("maxVersion")
    val maxVersion: Long?,
    @SerializedName("minVersion")
    val minVersion: Long?,
    @SerializedName("minDateTime")
    val minDateTime: Long? = null,
    @SerializedName("maxDateTime")
    val maxDateTime: Long? = null,
    @SerializedName("image")
    val image: String? = null,
    @SerializedName("immediate")
    val immediate: Boolean? = false,
    @SerializedName("isPro")
    val isPro: Boolean? = null
) {
    /**
     * For announcements that are not immediate, a first install time of -1 returns false at once.
     * A non-null isPro must match the user's current pro flag, and the announcement shows only
     * once 7 days (604,800,000 ms) have passed since install.
     */
    fun needShow(context: Context): Boolean {
        return valid(context) && !AppSettings.colorSettings.announcementShown.contains(id) &&
                (minDateTime == null || minDateTime <= System.currentTimeMillis()) &&
                (immediate == true || with(AppSettings.firstInstallTime()) {
                    if (this == -1L) return false
                    if (isPro != null && isPro.equals(AppSettings.settings.isPro).not())
                        return false
                    System.currentTimeMillis() - this > 1000 * 60 * 60 * 24 * 7 // 7 days from since installed
                })
    }

    fun valid(context: Context): Boolean {
        val timeValid = maxDateTime == null ||
                maxDateTime >= System.currentTimeMillis()
        val versionValid = with(AppVersion.getVersionCode(context)) {
            // With only maxVersion set, the version code must be at most that value, and with only
            // minVersion set, at least that value; both bounds are inclusive. For example, min 100
            // and max 120 accept 100 through 120.
            if (minVersion == null && maxVersion == null)
                true
            else if (minVersion == null)
                this <= (maxVersion ?: 0L)
            else if (maxVersion == null)
                this >= minVersion
            else minVersion <= this && this <= maxVersion
        }

        return timeValid && versionValid
    }
}
