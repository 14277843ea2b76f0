/*
 * Holds an event's fields in mutable form, with start and end kept as Calendar objects, so the
 * values can be changed and turned back into an Event. newBuilder reads an Event into a builder,
 * and build turns the builder back into one. The two undo each other's all-day handling: the
 * builder keeps the last day of the event, and the built Event's end is the day after it. For
 * timed events, the stored instants come from Calendars created in the event's start and end zones
 * and filled from dateStart and dateEnd.
 */
package me.sysavan.calendar.data

import app.device.CalendarHelper
import app.device.DeviceInfo
import java.util.Calendar
import java.util.TimeZone
import net.fortuna.ical4j.model.Date
import net.fortuna.ical4j.model.DateTime
import net.fortuna.ical4j.model.Dur
import app.recurrence.CalendarUtils

/**
 * Every property has a default, so an empty builder can stand for a new event. uniqueId gets a
 * fresh short id for each instance unless one is passed.
 */
data class EventBuilder(
    var id: Long? = null,
    var calendarId: Long? = null,
    var organizer: String? = null,
    var title: String? = null,
    var eventLocation: String? = null,
    var description: String? = null,
    var eventColor: Int? = null,
    var eventColorKey: String? = null,
    var dateStart: Calendar = CalendarHelper.newCalendar(CalendarUtils.utcZone),
    var dateEnd: Calendar = CalendarHelper.newCalendar(CalendarUtils.utcZone),
    var eventTimezone: String? = null,
    var eventEndTimezone: String? = null,
    var duration: String? = null,
    var allDay: Boolean? = null,
    var rRule: String? = null,
    var rDate: String? = null,
    var exRule: String? = null,
    var exDate: String? = null,
    var originalId: String? = null,
    var originalSyncId: String? = null,
    var originalInstanceTime: Long? = null,
    var originalAllDay: Boolean? = null,
    var accessLevel: Int? = null,
    var availability: Int? = null,
    var guestsCanModify: Boolean? = null,
    var guestsCanInviteOthers: Boolean? = null,
    var guestsCanSeeGuests: Boolean? = null,
    var customAppPackage: String? = null,
    var customAppUri: String? = null,
    var uid2445: String? = null,
    var hasAlarm: Boolean? = false,
    var displayColor: Int? = 0,
    var calendarDisplayName: String? = null,
    var status: Int? = 1,
    var hasAttendeeData: Boolean? = true,
    var syncId: String? = null,
    var calendarSid: String? = null,
    var uniqueId: String? = DeviceInfo.generateShortId(),
    var syncStatus: Int? = 0,
    var deleted: Int? = 0,
    var alarmReminder: Boolean? = null,
    var eventType: Int = 0
) {
    var isFirst: Boolean = false
    var isRepeat: Boolean = false


    // These snapshots of eventType and allDay are taken at construction and stay fixed when the
    // vars change later, so the first values can be compared with later ones.
    val initEventType = this.eventType
    val initAllDay: Boolean? = this.allDay
    var tempStartHourMinute = -1 // 临时记录一下
    var tempEndHourMinute = -1 // 临时记录一下

    // 已存在的日程记录初始开始时间, 新日程为 -1
    val originalStartTime = if ((id ?: 0L) > 0L) {
        // This is computed once when the builder is made, with the same zone handling as build, so
        // later edits to dateStart or eventTimezone do not change it.
        resolvedStartTime
    } else -1L

    fun build(): Event {
        // A duration string is produced only when rRule has text; any other event gets null.
        val duration = if (this.rRule.isNullOrBlank()) {
            null
        } else if (this.isAllDay) {
            // All-day spans are taken as date values from dateStart to the day after dateEnd. A
            // one-day event has the same midnight in both Calendars, which gives a span of one
            // day.
            Dur(
                Date(this.dateStart.timeInMillis),
                Date(this.resolvedEndTime)
            ).toString()
        } else {
            // Timed spans use the zone-resolved instants, so 09:00 to 10:30 gives a 90-minute
            // duration.
            Dur(
                DateTime(this.resolvedStartTime),
                DateTime(this.resolvedEndTime)
            ).toString()
        }
        // The resolved start and end are each passed twice. The current time is read on every
        // call, so each build stamps a new time.
        val event = Event(
            this.id,
            this.calendarId,
            this.organizer,
            this.title,
            this.eventLocation,
            this.description,
            this.eventColor,
            this.eventColorKey,
            this.resolvedStartTime,
            this.resolvedEndTime,
            this.resolvedStartTime,
            this.resolvedEndTime,
            this.eventTimezone,
            // All-day events store the start's zone (UTC) for the end too; the editor changes only
            // eventTimezone when it switches an event to all day.
            if (this.isAllDay) this.eventTimezone else this.eventEndTimezone ?: this.eventTimezone,
            duration,
            this.allDay,
            this.rRule,
            this.rDate,
            this.exRule,
            this.exDate,
            this.originalId,
            this.originalSyncId,
            this.originalInstanceTime,
            this.originalAllDay,
            this.accessLevel,
            this.availability,
            this.guestsCanModify,
            this.guestsCanInviteOthers,
            this.guestsCanSeeGuests,
            this.customAppPackage,
            this.customAppUri,
            this.uid2445,
            this.hasAlarm,
            this.displayColor,
            this.calendarDisplayName,
            this.status,
            this.hasAttendeeData,
            this.syncId,
            this.calendarSid,
            this.uniqueId,
            System.currentTimeMillis(),
            this.syncStatus,
            this.deleted,
            this.eventType
        )
        // The extras carry the event's id and the alarm reminder flag, with null treated as false.
        event.extras = EventExtras(
            eventId = event.id,
            alarmReminder = this.alarmReminder == true
        )
        return event
    }

    // This is the raw difference between the two Calendars, with no zone step and no extra all-day
    // day. A dateEnd before dateStart gives a negative value.
    val durationInMillis: Long
        /**
         * 持续时间(长度)
         */
        get() = this.dateEnd.timeInMillis - this.dateStart.timeInMillis

    fun getFixedend(): Long {
        // All-day events lose one millisecond from the end.
        return if (isAllDay) this.requireEnd - 1L else this.requireEnd
    }

    val requireEnd: Long
        get() = this.dateEnd.timeInMillis

    val resolvedEndTime: Long
        get() {
            if (isAllDay) {
                // All-day ends move forward by one day (86,400,000 ms) with no zone step, so the
                // last day's midnight becomes the next day's midnight.
                return this.dateEnd.timeInMillis + 1000 * 60 * 60 * 24
            }
            // The end zone falls back to the start zone when eventEndTimezone is null.
            val endCalendar = CalendarHelper.newCalendar(
                TimeZone.getTimeZone(
                    this.eventEndTimezone ?: this.eventTimezone
                )
            )
            // The instant is read from a Calendar made in the event's end zone after copyDateTime,
            // so the result depends on that zone and not only on dateEnd.
            CalendarHelper.copyDateTime(endCalendar, this.dateEnd)
            return endCalendar.timeInMillis
        }

    val resolvedStartTime: Long
        get() {
            if (isAllDay) {
                // All-day starts are returned as stored, with no zone step.
                return this.dateStart.timeInMillis
            }
            // Unlike the end, the start Calendar is created cleared, and only eventTimezone is
            // used.
            val startCalendar: Calendar = CalendarHelper.newClearedCalendar(
                TimeZone.getTimeZone(this.eventTimezone)
            )
            CalendarHelper.copyDateTime(
                startCalendar,
                this.dateStart
            )
            return startCalendar.timeInMillis
        }

    val isAllDay: Boolean
        /**
         * 获取是否为全天日程
         */
        get() = this.allDay == true

    companion object {

        fun newBuilder(event: Event?): EventBuilder {
            // A null event gives an empty builder, as for a new event.
            if (event == null) return EventBuilder()
            val originBeginTime = event.calendarBegin
            val beginTime: Calendar = CalendarHelper.createDefaultCalendar()
            CalendarHelper.copyDateTime(beginTime, originBeginTime)
            val originEndTime = event.calendarEnd
            val isAllDay = event.isAllDay
            // This reverses the one-day add in resolvedEndTime, so calling build after newBuilder
            // gives back the same end.
            if (isAllDay) {
                // 全天日程的结束日期回退一天
                CalendarHelper.setDayOfMonth(
                    originEndTime,
                    CalendarHelper.getDayOfMonth(originEndTime) - 1
                )
            }
            val endTime: Calendar = CalendarHelper.createDefaultCalendar()
            CalendarHelper.copyDateTime(endTime, originEndTime)
            // An eventColor of zero becomes null, while null and any other value pass through.
            // alarmReminder is null when the event has no extras.
            return EventBuilder(
                event.id,
                event.calendarId,
                event.organizer,
                event.title,
                event.eventLocation,
                event.description,
                if (event.eventColor == null || event.eventColor != 0) event.eventColor else null,
                event.eventColorKey,
                beginTime,
                endTime,
                event.eventTimezone,
                event.eventEndTimezone,
                event.duration,
                event.allDay,
                event.rRule,
                event.rDate,
                event.exRule,
                event.exDate,
                event.originalId,
                event.originalSyncId,
                event.originalInstanceTime,
                event.originalAllDay,
                event.accessLevel,
                event.availability,
                event.guestsCanModify,
                event.guestsCanInviteOthers,
                event.guestsCanSeeGuests,
                event.customAppPackage,
                event.customAppUri,
                event.uid2445,
                event.hasAlarm,
                event.displayColor,
                event.calendarDisplayName,
                event.status,
                event.hasAttendeeData,
                event.syncId,
                event.calendarSid,
                event.uniqueId,
                event.syncStatus,
                event.deleted,
                event.extras?.alarmReminder,
                event.eventType
            )
        }
    }
}
