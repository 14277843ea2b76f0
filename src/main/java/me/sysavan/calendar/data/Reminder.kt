/*
 * Reminder data whose minutes and method fields are the only ones Gson writes or reads.
 */
package me.sysavan.calendar.data

import com.google.gson.annotations.SerializedName

data class Reminder(
    @Transient val id: Long = -1,
    @Transient val eventId: Long,
    @SerializedName("minutes") val minutes: Int,
    @SerializedName("method") val method: Int = 1
)
