/*
 * Holds one calendar event, read from JSON through Gson's `@SerializedName` fields and passed
 * between Android components as a `Parcelable`. The time getters build `Calendar` objects for the
 * event's start and end, using the event's own time zone when one is set. `requireEnd` supplies an
 * end when `end` is null, and `durationInMinutes` and `dateCount` are built on it. `dateCount` is
 * computed once, in `init`. `writeToParcel` and the `Parcel` constructor must list the fields in
 * the same order. `index` picks one day of a multi-day event through `date`.
 */
package me.sysavan.calendar.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import app.device.CalendarHelper
import java.util.Calendar
import java.util.TimeZone
import net.fortuna.ical4j.model.Dur
import app.recurrence.CalendarUtils

data class Event(
    @Transient val id: Long? = null,
    @Transient val calendarId: Long? = null,
    @SerializedName("organizer") val organizer: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("eventLocation") val eventLocation: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("eventColor") val eventColor: Int? = null,
    @SerializedName("eventColorKey") val eventColorKey: String? = null,
    @SerializedName("dtStart") val dtStart: Long = 0,
    @SerializedName("dtEnd") val dtEnd: Long? = null,

    @Transient val begin: Long = 0,
    @Transient val end: Long? = null,

    @SerializedName("eventTimezone") val eventTimezone: String? = null,
    @SerializedName("eventEndTimezone") val eventEndTimezone: String? = null,
    @SerializedName("duration") val duration: String? = null,
    @SerializedName("allDay") val allDay: Boolean? = null,

    @SerializedName("rRule") val rRule: String? = null,
    @SerializedName("rDate") val rDate: String? = null,
    @SerializedName("exRule") val exRule: String? = null,
    @SerializedName("exDate") val exDate: String? = null,
    @SerializedName("originalId") val originalId: String? = null,
    @SerializedName("originalSyncId") val originalSyncId: String? = null,
    @SerializedName("originalInstanceTime") val originalInstanceTime: Long? = null,
    @SerializedName("originalAllDay") val originalAllDay: Boolean? = null,
    @SerializedName("accessLevel") val accessLevel: Int? = null,
    @SerializedName("availability") val availability: Int? = null,
    @SerializedName("guestsCanModify") val guestsCanModify: Boolean? = null,
    @SerializedName("guestsCanInviteOthers") val guestsCanInviteOthers: Boolean? = null,
    @SerializedName("guestsCanSeeGuests") val guestsCanSeeGuests: Boolean? = null,
    @SerializedName("customAppPackage") val customAppPackage: String? = null,
    @SerializedName("customAppUri") val customAppUri: String? = null,

    @SerializedName("uid2445") val uid2445: String? = null,
    @SerializedName("hasAlarm") val hasAlarm: Boolean? = false,
    @SerializedName("displayColor") val displayColor: Int? = 0,
    @SerializedName("calendarDisplayName") val calendarDisplayName: String? = null,
    @SerializedName("status") val status: Int? = null,
    @SerializedName("hasAttendeeData") val hasAttendeeData: Boolean? = null,
    @SerializedName("syncId") val syncId: String? = null,
    @SerializedName("calendarSid") var calendarSid: String? = null,
    @SerializedName("uniqueId") var uniqueId: String? = null,
    @SerializedName("modified") var modified: Long? = null,
    @Transient override var syncStatus: Int? = null,
    @Transient override var deleted: Int? = null,

    @Transient
    val eventType: Int = 0,
    @Transient
    val isInstance: Boolean = false,
) : Parcelable, ListEventModel, Synchronizable {

    // Declared in the class body, so it is outside the data class's `equals`, `hashCode` and
    // `copy`. It is also neither in JSON nor in the `Parcel`, so an event rebuilt from a `Parcel`
    // has null `extras`.
    @Transient
    var extras: EventExtras? = null

    val isAllDay: Boolean
        get() = allDay == true

    // Sent in JSON but not written to the `Parcel`. Like every property in the class body, it is
    // left out of `equals`, `hashCode` and `copy`.
    @SerializedName("attendees")
    var attendees: List<Attendees>? = null

    // Same handling as `attendees`: present in JSON, absent from the `Parcel` and from data class
    // equality.
    @SerializedName("reminders")
    var reminders: List<Reminder>? = null

    @Transient
    var canceledEvents: List<Event>? = null

    // Not a constructor parameter, so the `Parcel` constructor reads it separately as the last
    // value. `date` uses it to pick the day of a multi-day event.
    override var index: Int = 0

    // `TimeZone.getTimeZone` returns GMT for an unknown id rather than null. So the
    // `defaultTimeZone` fallback applies only when `eventTimezone` is null.
    val calendarBegin: Calendar
        get() {
            val calendar = Calendar.getInstance()
            var tz: TimeZone? = if (eventTimezone == null) null else TimeZone.getTimeZone(eventTimezone)
            if (tz == null) {
                tz = defaultTimeZone
            }
            calendar.timeZone = tz
            calendar.timeInMillis = begin
            return calendar
        }

    // Uses `requireEnd`, so an event with no `end` gives 0 minutes. For example, `begin` 0 and
    // `end` 5400000 gives 5400000 / 60000 = 90.
    override val durationInMinutes: Int
        get() = ((requireEnd - begin) / 60000).toInt()

    // The getter always returns an empty string, and any assigned value is discarded.
    override var etag: String?
        get() = ""
        set(value) {}

    // The zone is chosen in this order: `eventEndTimezone`, then `eventTimezone`, then
    // `defaultTimeZone`.
    val calendarEnd: Calendar
        get() {
            val calendar = Calendar.getInstance()
            var tzId = if (eventEndTimezone != null) eventEndTimezone
            else if (eventTimezone != null) eventTimezone
            else null
            var tz: TimeZone? = if (tzId == null) null else TimeZone.getTimeZone(tzId)
            if (tz == null) {
                tz = defaultTimeZone
            }
            calendar.timeZone = tz
            // A non-blank `duration` is parsed by ical4j's `Dur` and added to `calendarBegin`, and
            // it takes precedence over `end`. Without one, a missing `end` falls back to one day
            // after `begin`, unlike `requireEnd`, which falls back to 1 ms.
            if (duration != null && !duration.isBlank()) {
                val dur = Dur(duration)
                calendar.time = dur.getTime(calendarBegin.time)
            } else {
                calendar.setTimeInMillis(end?.toLong() ?: (begin + 86400000L))
            }
            return calendar
        }

    // A null `end` becomes 1 ms after `begin`, so the result is never null.
    val requireEnd: Long
        get() = end ?: (begin + 1)

    // Set only in `init`. It counts the epoch days from the day of `begin` through the day of the
    // end. For example, a timed event from 23:00 on day N to 01:00 on day N+1 gives 2.
    override val dateCount: Int

    // Runs in every constructor, including the `Parcel` one, before `index` is restored. This is
    // fine because `dateCount` does not read `index`.
    init {
        val cal = if (isAllDay) {
            CalendarHelper.createDefaultCalendar()
        } else {
            CalendarHelper.newClearedCalendar(null)
        }
        var timeInMillis = requireEnd
        // An all-day event ends exactly at midnight of the following day; step back so that day is not counted.
        if (isAllDay) {
            timeInMillis--
            if (timeInMillis < begin) {
                // Clamping keeps an all-day event whose `end` is at or before `begin` at one day,
                // not zero. For example, an all-day event from midnight of day N to midnight of
                // day N+2 steps back to day N+1, so `dateCount` is 2.
                timeInMillis = begin
            }
        }
        cal.timeInMillis = timeInMillis
        val endDay = CalendarHelper.getEpochDay(cal)
        cal.timeInMillis = begin
        dateCount = endDay - CalendarHelper.getEpochDay(cal) + 1
    }

    // The write order must match the read order in the `Parcel` constructor value for value.
    // Nullable fields go through `writeValue`, which records a type tag so that null survives.
    // Non-null fields use `writeLong` or `writeInt`. `extras`, `attendees`, `reminders` and
    // `canceledEvents` are not written.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(calendarId)
        parcel.writeString(organizer)
        parcel.writeString(title)
        parcel.writeString(eventLocation)
        parcel.writeString(description)
        parcel.writeValue(eventColor)
        parcel.writeString(eventColorKey)
        parcel.writeLong(dtStart)
        parcel.writeValue(dtEnd)
        parcel.writeLong(begin)
        parcel.writeValue(end)
        parcel.writeString(eventTimezone)
        parcel.writeString(eventEndTimezone)
        parcel.writeString(duration)
        parcel.writeValue(allDay)
        parcel.writeString(rRule)
        parcel.writeString(rDate)
        parcel.writeString(exRule)
        parcel.writeString(exDate)
        parcel.writeString(originalId)
        parcel.writeString(originalSyncId)
        parcel.writeValue(originalInstanceTime)
        parcel.writeValue(originalAllDay)
        parcel.writeValue(accessLevel)
        parcel.writeValue(availability)
        parcel.writeValue(guestsCanModify)
        parcel.writeValue(guestsCanInviteOthers)
        parcel.writeValue(guestsCanSeeGuests)
        parcel.writeString(customAppPackage)
        parcel.writeString(customAppUri)
        parcel.writeString(uid2445)
        parcel.writeValue(hasAlarm)
        parcel.writeValue(displayColor)
        parcel.writeString(calendarDisplayName)
        parcel.writeValue(status)
        parcel.writeValue(hasAttendeeData)
        parcel.writeString(syncId)
        parcel.writeString(calendarSid)
        parcel.writeString(uniqueId)
        parcel.writeValue(modified)
        parcel.writeValue(syncStatus)
        parcel.writeValue(deleted)
        parcel.writeInt(eventType)
        // Stored as a byte; the reader treats any nonzero byte as true.
        parcel.writeByte(if (isInstance) 1 else 0)
        parcel.writeInt(index)
    }

    // Returns 0, meaning the parcel carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // All-day events use `CalendarUtils.utcZone`, while timed events use the device's default
    // zone.
    val defaultTimeZone: TimeZone
        get() = if (isAllDay) {
            CalendarUtils.calendar
            CalendarUtils.utcZone
        } else {
            TimeZone.getDefault()
        }

    // Android finds this companion through the `Parcelable` convention. `createFromParcel`
    // delegates to the `Parcel` constructor below.
    companion object CREATOR : Parcelable.Creator<Event> {
        override fun createFromParcel(parcel: Parcel): Event {
            return Event(parcel)
        }

        override fun newArray(size: Int): Array<Event?> {
            return arrayOfNulls(size)
        }
    }

    // Adds whole 86400000 ms steps to `begin`. For example, `index` 2 gives `begin` + 172800000.
    override val date: Long
        get() = begin + index * 86400000L

    // Positional arguments map, in order, onto the primary constructor, ending with `syncStatus`,
    // `deleted`, `eventType` and `isInstance`. The `as?` casts turn a null, or a value of another
    // type, into null.
    constructor(parcel: Parcel) : this(
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readLong(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readLong(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
    ) {
        // Read last because `writeToParcel` writes `index` after `isInstance`.
        index = parcel.readInt()
    }
}
