/*
 * Holds one attendee of a calendar event. Gson serializes only the contact, relationship and
 * status fields, because id, eventId and name are transient and skipped.
 */
package me.sysavan.calendar.data

import android.provider.CalendarContract.Attendees.RELATIONSHIP_ATTENDEE
import android.provider.CalendarContract.Attendees.RELATIONSHIP_ORGANIZER
import android.provider.CalendarContract.Attendees.RELATIONSHIP_PERFORMER
import android.provider.CalendarContract.Attendees.RELATIONSHIP_SPEAKER
import com.google.gson.annotations.SerializedName

/**
 * id defaults to -1, while eventId has no default and must always be passed.
 */
data class Attendees(
        @Transient val id: Long = -1,
        @Transient val eventId: Long,
        @Transient val name: String?,
        // 用于参与者的电子邮箱地址。
        @SerializedName("email")
        val email: String?,
        // 参与者与事件的关系。
        @SerializedName("relationship")
        val relationship: Int?,
        // 参与者的身份类型。
        @SerializedName("attendeeType")
        val attendeeType: Int?,
        // 参与者对事件的出席情况/应答状态。
        @SerializedName("attendeeStatus")
        val attendeeStatus: Int?,
        // 用于标识参与者及系统定义的身份。
        @SerializedName("attendeeIdentity")
        val attendeeIdentity: String?,
        // 系统编码用来定义的 attendee identity。
        @SerializedName("attendeeIdNamespace")
        val attendeeIdNamespace: String?
) {
    /**
     * Falls back to email when name is null or empty, and yields null when both are null or empty.
     */
    val nameText: String?
        get() = name?.takeIf { it.isNotEmpty() }
            ?: email?.takeIf { it.isNotEmpty() }

    /**
     * Sort key that puts organizers first, then performers, speakers and attendees. A null or any
     * other relationship value gets 4, so an ascending sort lists those last.
     */
    val order: Int
        get() = if (relationship == RELATIONSHIP_ORGANIZER) 0
    else if (relationship == RELATIONSHIP_PERFORMER) 1
    else if (relationship == RELATIONSHIP_SPEAKER) 2
    else if (relationship == RELATIONSHIP_ATTENDEE) 3 else 4
}
