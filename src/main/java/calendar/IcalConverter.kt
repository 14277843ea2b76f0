/*
 * Converts between the device's calendar data and iCalendar files using ical4j, in both
 * directions. exportCalendars reads events, reminders and attendee rows up front and groups each
 * by its id. It then builds one iCalendar object per calendar that has events, writes it to
 * "<display name>.ics" and finally posts a message to the given Handler. parseIcsFile enables
 * ical4j's relaxed parsing hints, parses a file and hands the result to parseEvents, which turns
 * every VEVENT into an Event with its reminders, attendees and one cancelled copy per EXDATE.
 * createVTimeZone is shared by both paths and keeps a process-wide, lock-guarded cache of the zone
 * definitions ical4j ships.
 */
package calendar

import android.graphics.Color
import android.os.Handler
import android.provider.CalendarContract
import app.util.AppUtils
import app.recurrence.CalendarUtils
import app.recurrence.ErrorLogger
import format.DateFormatter
import app.device.CalendarHelper
import app.device.DeviceInfo
import me.sysavan.calendar.R
import me.sysavan.calendar.data.Attendees
import me.sysavan.calendar.data.CalendarInfo
import me.sysavan.calendar.data.Event
import me.sysavan.calendar.data.EventBuilder
import me.sysavan.calendar.data.Reminder
import net.fortuna.ical4j.data.CalendarBuilder
import net.fortuna.ical4j.model.Calendar
import net.fortuna.ical4j.model.Component
import net.fortuna.ical4j.model.Content
import net.fortuna.ical4j.model.Date
import net.fortuna.ical4j.model.DateTime
import net.fortuna.ical4j.model.Dur
import net.fortuna.ical4j.model.Parameter
import net.fortuna.ical4j.model.Property
import net.fortuna.ical4j.model.component.Standard
import net.fortuna.ical4j.model.component.VAlarm
import net.fortuna.ical4j.model.component.VEvent
import net.fortuna.ical4j.model.component.VTimeZone
import net.fortuna.ical4j.model.parameter.Cn
import net.fortuna.ical4j.model.parameter.FbType
import net.fortuna.ical4j.model.parameter.PartStat
import net.fortuna.ical4j.model.parameter.Role
import net.fortuna.ical4j.model.parameter.Rsvp
import net.fortuna.ical4j.model.property.Attendee
import net.fortuna.ical4j.model.property.CalScale
import net.fortuna.ical4j.model.property.DtStart
import net.fortuna.ical4j.model.property.ExDate
import net.fortuna.ical4j.model.property.ExRule
import net.fortuna.ical4j.model.property.FreeBusy
import net.fortuna.ical4j.model.property.Method
import net.fortuna.ical4j.model.property.ProdId
import net.fortuna.ical4j.model.property.RDate
import net.fortuna.ical4j.model.property.RRule
import net.fortuna.ical4j.model.property.Status
import net.fortuna.ical4j.model.property.TzId
import net.fortuna.ical4j.model.property.TzName
import net.fortuna.ical4j.model.property.TzOffsetFrom
import net.fortuna.ical4j.model.property.TzOffsetTo
import net.fortuna.ical4j.model.property.Version
import net.fortuna.ical4j.model.property.XProperty
import net.fortuna.ical4j.util.CompatibilityHints
import app.util3.AlipayClient.Companion.isAllDayEvent
import app.calendar.sync.EventRepository
import app.calendar.sync.ReminderStore
import app.network.CalendarTask
import app.network.ProxyLambda
import util.CommonUtils
import app.wrapper.Wrapper
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.nio.charset.Charset
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs
import kotlin.random.Random
import net.fortuna.ical4j.model.TimeZone as IcalTimeZone

object IcalConverter {
    fun addProperty(calendar: Calendar, property: Property) {
        calendar.properties.add(property)
    }

    /**
     * Adds the property only when the supplier returns a Property without throwing and its value
     * is non-blank. A null result, an exception or a non-Property result (whose cast throws inside
     * the try) drops that single field, and the rest of the event still gets exported.
     */
    fun addOptionalProperty(event: VEvent, supplier: () -> Any?) {
        val property = try {
            supplier.invoke() as Property? ?: return
        } catch (_: Exception) {
            return
        }
        val value = property.value
        if (value != null && !value.isBlank()) {
            event.properties.add(property)
        }
    }

    /** The zone definitions that ical4j ships, each read once: an export asks for one per event. */
    private val shippedVTimeZones = HashMap<String, VTimeZone>()

    fun createVTimeZone(timeZone: TimeZone): VTimeZone {
        // The zone's definition that ical4j ships has its daylight saving rules, so summer times
        // are written and read with the summer offset. Zones without one get the fixed offset.
        val shipped = synchronized(shippedVTimeZones) {
            // The lookup and the resource load both run under the lock, so concurrent exports
            // parse each shipped zone once. A zone with no resource yields null, is not cached and
            // is looked up again on every call; a cached VTimeZone is the same instance for every
            // caller.
            shippedVTimeZones[timeZone.id]
                ?: IcalConverter::class.java.classLoader?.getResourceAsStream("zoneinfo/${timeZone.id}.ics")?.use { stream ->
                    CalendarBuilder(Wrapper(4)).build(stream).getComponent(Component.VTIMEZONE) as VTimeZone
                }?.also { shippedVTimeZones[timeZone.id] = it }
        }
        if (shipped != null) return shipped
        // Fallback definition with one STANDARD observance, identical from and to offsets and a
        // start at the epoch, so the zone has no transitions.
        return VTimeZone().apply {
            properties.add(TzId(timeZone.id))
            properties.add(XProperty("X-LIC-LOCATION", timeZone.id))

            observances.add(
                Standard().apply {
                    // 符号单独输出，时和分取绝对值
                    val offsetHours = abs((timeZone.rawOffset / 3600) / 1000)
                    // Kotlin integer division truncates toward zero, so abs works for negative
                    // offsets. Example: rawOffset 19800000 gives 19800000/3600/1000 = 5 hours and
                    // 19800000/1000/60 = 330, 330 % 60 = 30 minutes, written as "+0530"; -12600000
                    // gives 3 and 30, written as "-0330".
                    val offsetMinutes = abs((timeZone.rawOffset / 1000 / 60) % 60)
                    val offsetStr = "${if (timeZone.rawOffset > 0) "+" else "-"}" +
                            String.format("%02d%02d", offsetHours, offsetMinutes)
                    properties.add(TzOffsetFrom(offsetStr))
                    properties.add(TzOffsetTo(offsetStr))

                    properties.add(TzName(timeZone.displayName))
                    properties.add(DtStart("19700101T000000"))
                }
            )
        }
    }

    /**
     * Exports every listed calendar between startTime and endTime to its own .ics file in saveDir,
     * then posts what = 2 to handler. Everything runs on the calling thread, and the message is
     * only sent if no exception escaped first.
     */
    fun exportCalendars(
        calendarInfos: List<CalendarInfo>,
        startTime: Long?,
        endTime: Long?,
        handler: Handler,
        saveDir: File?
    ) {
        val eventStore = EventRepository(null)
        // Calendars whose id is null cannot be queried and are left out.
        val calendarIds = mutableListOf<Long>()
        for (item in calendarInfos) {
            val id = item.id
            if (id != null) {
                calendarIds.add(id)
            }
        }
        // A null bound widens the query to the full Long range on that side.
        val events = eventStore.queryEvents(calendarIds, startTime ?: Long.MIN_VALUE, endTime ?: Long.MAX_VALUE, false)
        // Events whose originalId is numeric are grouped under that originalId text, so the loop
        // below can find the instances of a parent by looking up event.id.toString().
        val recurringInstances = events.filter { it.originalId?.toLongOrNull() != null }.groupBy { it.originalId }
        val calendarInfoMap = calendarInfos.map { info -> Pair(info.id, info) }.toMap()
        // Grouping by calendarId means a calendar with no events in the range produces no file at
        // all.
        val exportedEvents = events.groupBy { it.calendarId }

        val context = AppUtils.context
        val appName = context.getString(R.string.app_name)
        val appVersion = CommonUtils.getVersionName(AppUtils.context)
        val appLanguage = Locale.getDefault().language.uppercase()

        val reminderStore = ReminderStore()
        val allReminders = reminderStore.getAllReminders()
        // All reminders are loaded once and grouped by eventId, so each event's alarms are a map
        // lookup rather than a query.
        val reminderMap = allReminders.groupBy { reminder -> reminder.eventId }.toMap()
        val attendeeList = mutableListOf<Attendees>()
        val projection = arrayOf(
            CalendarContract.Attendees._ID,
            CalendarContract.Attendees.EVENT_ID,
            CalendarContract.Attendees.ATTENDEE_NAME,
            CalendarContract.Attendees.ATTENDEE_EMAIL,
            CalendarContract.Attendees.ATTENDEE_RELATIONSHIP,
            CalendarContract.Attendees.ATTENDEE_TYPE,
            CalendarContract.Attendees.ATTENDEE_STATUS,
            CalendarContract.Attendees.ATTENDEE_IDENTITY,
            CalendarContract.Attendees.ATTENDEE_ID_NAMESPACE
        )

        // No selection, so every attendee row on the device is read; rows are matched to events by
        // event id through attendeeMap.
        val cursor = context.contentResolver.query(
            CalendarContract.Attendees.CONTENT_URI,
            projection,
            null,
            null,
            null
        )

        // The getters below read columns by index in projection order, so reordering the
        // projection means reordering these reads. A null cursor simply leaves the event without
        // attendees.
        cursor?.use {
            while (it.moveToNext()) {
                attendeeList.add(
                    Attendees(
                        it.getLong(0),
                        it.getLong(1),
                        it.getString(2),
                        it.getString(3),
                        it.getInt(4),
                        it.getInt(5),
                        it.getInt(6),
                        it.getString(7),
                        it.getString(8)
                    )
                )
            }
        }
        val attendeeMap = attendeeList.groupBy { attendee -> attendee.eventId }.toMap()
        for ((calendarId, entries) in exportedEvents) {
            // Events that belong to a calendar outside calendarInfos are skipped.
            val calendarInfo = calendarInfoMap[calendarId] ?: continue

            val calendar = Calendar().apply {
                addProperty(this, Method.PUBLISH)
                val customProductId = "-//sampledev //" + appName + " v" + appVersion + "//" + appLanguage
                addProperty(this, ProdId(customProductId))
                addProperty(this, Version.VERSION_2_0)
                addProperty(this, CalScale.GREGORIAN)
                addProperty(this, XProperty("X-WR-CALNAME", calendarInfo.displayName))

                if (calendarInfo.timeZone != null) {
                    addProperty(this, XProperty("X-WR-TIMEZONE", calendarInfo.timeZone))
                    // TimeZone.getTimeZone maps an unknown id to GMT rather than failing. Any
                    // exception while building the definition just leaves the VTIMEZONE out, and
                    // the calendar is still written.
                    try {
                        val tz = TimeZone.getTimeZone(calendarInfo.timeZone)
                        val vTimeZone = createVTimeZone(tz)
                        components.add(vTimeZone)
                    } catch (_: Exception) {
                    }
                }
            }

            for (event in entries) {
                // 2 is CalendarContract's STATUS_CANCELED, so cancelled events are not exported.
                if (event.status == 2) continue

                // Zone precedence is UTC for all-day events, then the event's own zone, then the
                // calendar's zone, then the device default.
                val vTimeZone =
                    if (event.isAllDayEvent()) IcalTimeZone(createVTimeZone(CalendarUtils.utcZone))
                    else if (event.eventTimezone != null) IcalTimeZone(createVTimeZone(TimeZone.getTimeZone(event.eventTimezone)))
                    else if (calendarInfo.timeZone != null) IcalTimeZone(createVTimeZone(TimeZone.getTimeZone(calendarInfo.timeZone)))
                    else IcalTimeZone(createVTimeZone(TimeZone.getDefault()))

                // All-day events get a date-only value with no time or zone; the rest get a
                // DATE-TIME in the chosen zone.
                val dtStamp =
                    if (event.isAllDayEvent()) Date(event.dtStart)
                    else DateTime(event.dtStart).apply { timeZone = vTimeZone }

                // A stored duration string wins over dtEnd. Without one, dtEnd must be non-null or
                // the !! throws and aborts the whole export.
                val icalEvent = if (event.duration != null) {
                    VEvent(dtStamp, Dur(event.duration), event.title)
                } else {
                    val endTimeStamp =
                        if (event.isAllDayEvent()) Date(event.dtEnd!!)
                        else DateTime(event.dtEnd!!).apply { timeZone = vTimeZone }
                    VEvent(dtStamp, endTimeStamp, event.title)
                }

                // The order of these calls is the order the properties appear in the written
                // VEVENT.
                addOptionalProperty(icalEvent, IcalPropertyFactory(event, 2))
                addOptionalProperty(icalEvent, IcalPropertyFactory(event, 3))
                addOptionalProperty(icalEvent, IcalPropertyFactory(event, 4))
                addOptionalProperty(icalEvent, IcalPropertyFactory(event, 5))
                addOptionalProperty(icalEvent, IcalPropertyFactory(event, 6))
                addOptionalProperty(icalEvent, IcalPropertyFactory(event, 7))
                val instances = recurringInstances[event.id.toString()]
                if (instances != null) {
                    addOptionalProperty(icalEvent, CalendarTask(event, instances, 1))
                }
                addOptionalProperty(icalEvent, IcalPropertyFactory(event, 8))
                addOptionalProperty(icalEvent, IcalPropertyFactory(event, 0))
                addOptionalProperty(icalEvent, IcalPropertyFactory(event, 1))

                reminderMap[event.id]?.forEach { reminder ->
                    val allDay = event.isAllDayEvent()
                    val dtStart = event.dtStart
                    // For all-day events the gap is measured on a UTC calendar between the start
                    // and the alarm moment. Otherwise minutes are split into days, hours and
                    // minutes and negated: 1500 gives 1500/1440 = 1 day, 60/60 = 1 hour and 0
                    // minutes, written as -P1DT1H, and 15 gives -PT15M.
                    val alarmDur = if (allDay) {
                        // 全日事件按 UTC 计算提醒时间到开始时间的间隔
                        val alarmTime = CalendarHelper.newClearedCalendar(CalendarUtils.utcZone)
                        alarmTime.timeInMillis = dtStart - reminder.minutes * 60000L
                        Dur(java.util.Date(dtStart), alarmTime.time)
                    } else {
                        Dur(reminder.minutes / 1440, reminder.minutes % 1440 / 60, reminder.minutes % 60, 0).negate()
                    }
                    icalEvent.alarms.add(VAlarm(alarmDur))
                }

                attendeeMap[event.id]?.forEach { attendee ->
                    val attendeeProperty = Attendee("MAILTO:${attendee.email}")
                    // Attendee type 1 (required) becomes REQ-PARTICIPANT, 2 (optional) becomes
                    // OPT-PARTICIPANT, and anything else becomes NON-PARTICIPANT.
                    attendeeProperty.parameters.add(
                        when (attendee.attendeeType) {
                            1 -> Role.REQ_PARTICIPANT
                            2 -> Role.OPT_PARTICIPANT
                            else -> Role.NON_PARTICIPANT
                        }
                    )
                    // Status values 1 to 4 follow CalendarContract's accepted, declined, invited
                    // and tentative; invited and unknown values both become NEEDS-ACTION.
                    attendeeProperty.parameters.add(
                        when (attendee.attendeeStatus) {
                            1 -> PartStat.ACCEPTED
                            2 -> PartStat.DECLINED
                            3 -> PartStat.NEEDS_ACTION
                            4 -> PartStat.TENTATIVE
                            else -> PartStat.NEEDS_ACTION
                        }
                    )
                    attendeeProperty.parameters.add(Rsvp(true))
                    attendeeProperty.parameters.add(Cn(attendee.nameText))
                    // The attendee goes through addOptionalProperty, so it is added only if that
                    // supplier yields a non-blank property without throwing.
                    addOptionalProperty(icalEvent, ProxyLambda(attendeeProperty, 1))
                }

                calendar.components.add(icalEvent)
            }

            val output = calendar.toString()
            // The file name comes from the display name alone, so two calendars with the same name
            // overwrite each other. A null saveDir makes the name relative to the working
            // directory.
            val outputFile = File(saveDir, "${calendarInfo.displayName}.ics")
            FileOutputStream(outputFile).use { stream ->
                BufferedWriter(OutputStreamWriter(stream, Charset.forName("UTF-8")), 8192).use { writer ->
                    writer.write(output)
                }
            }
        }
        val msg = handler.obtainMessage()
        msg.what = 2
        msg.sendToTarget()
    }

    /**
     * Maps each VEVENT to an Event; components of other kinds are ignored. Events with neither
     * DTEND nor DURATION are logged and skipped. Each returned Event carries its parsed reminders
     * and attendees, plus a cancelled copy for every excluded date.
     */
    fun parseEvents(calendar: Calendar, calendarName: String): ArrayList<Event> {
        val eventList = arrayListOf<Event>()

        val vEvents = calendar.components.filterIsInstance<VEvent>()
        for (vevent in vEvents) {
            // 开始时间
            val start = vevent.startDate
            // 是否是全日事件
            val isAllDay = start.date !is DateTime
            // 时区
            val timezone: TimeZone = start.timeZone ?: CalendarUtils.utcZone

            val dateStart = CalendarHelper.newClearedCalendar(timezone)
            dateStart.time = start.date

            val default = CalendarHelper.createDefaultCalendar()
            CalendarHelper.copyDateTime(default, dateStart)
            val end = vevent.getEndDate(false)
            val duration = vevent.duration
            // 如果没有结束时间和持续时间，直接跳过这个事件
            if (duration == null && end == null) {
                ErrorLogger.logError("事件缺少结束时间和持续时间")
                continue
            }

            // 处理时区
            val endTimezone = end?.timeZone ?: timezone
            val dateEnd = CalendarHelper.newClearedCalendar(endTimezone)
            dateEnd.time = end?.date ?: duration!!.duration.getTime(start.date)

            val defaultEndCal = CalendarHelper.createDefaultCalendar()
            CalendarHelper.copyDateTime(defaultEndCal, dateEnd)

            // 全日事件的结束日期往前调一天
            if (isAllDay) {
                CalendarHelper.setDayOfMonth(
                    defaultEndCal,
                    defaultEndCal.get(java.util.Calendar.DAY_OF_MONTH) - 1
                )
            }

            // FREEBUSY maps to CalendarContract availability values (busy 0, free 1, tentative 2);
            // other values leave availability null.
            val freeBusyValue =
                (vevent.getProperty(Property.FREEBUSY) as? FreeBusy)?.value?.let { value ->
                    when (value) {
                        FbType.BUSY.value -> 0
                        FbType.FREE.value -> 1
                        FbType.BUSY_TENTATIVE.value -> 2
                        else -> null
                    }
                }
            // Only the first EXDATE property is read. Its dates are formatted by DateFormatter and
            // joined with commas, and an empty list gives null.
            val exDates = vevent.getProperty(Property.EXDATE) as? ExDate
            val exDate = exDates?.dates?.takeIf { it.isNotEmpty() }?.joinToString(",", transform = DateFormatter)
            val status = vevent.status?.let { status ->
                when (status) {
                    Status.VEVENT_CONFIRMED -> CalendarContract.Events.STATUS_CONFIRMED
                    Status.VEVENT_CANCELLED -> CalendarContract.Events.STATUS_CANCELED
                    Status.VEVENT_TENTATIVE -> CalendarContract.Events.STATUS_TENTATIVE
                    else -> null
                }
            }
            // 解析提醒
            val reminderList = vevent.alarms.map { valarm ->
                valarm?.run {
                    val duration = valarm.trigger?.duration ?: valarm.duration?.duration
                    duration?.run {
                        val totalMinutes =
                            this.minutes + this.hours * 60 + this.days * 24 * 60 + this.weeks * 7 * 24 * 60
                        val flag =
                            if (isNegative) 1 else -1
                        Reminder(-1L, -1L, totalMinutes * flag)
                    }
                }
            }.filterNotNull()

            // 解析可以相应本活动的参与者
            val attendeeList = (vevent.getProperties<Attendee>(Property.ATTENDEE) as List<Attendee?>?)?.mapNotNull {
                it?.run {
                    // REQ-PARTICIPANT and OPT-PARTICIPANT map to the two CalendarContract
                    // relationship constants shown; a missing or other role gives null.
                    val role = when (this.getParameter(Parameter.ROLE)) {
                        Role.REQ_PARTICIPANT -> CalendarContract.Attendees.RELATIONSHIP_ATTENDEE
                        Role.OPT_PARTICIPANT -> CalendarContract.Attendees.RELATIONSHIP_ORGANIZER
                        else -> null
                    }
                    val statusValue =
                        when (this.getParameter(Parameter.PARTSTAT)) {
                            PartStat.ACCEPTED -> CalendarContract.Attendees.ATTENDEE_STATUS_ACCEPTED
                            PartStat.DELEGATED, PartStat.DECLINED -> CalendarContract.Attendees.ATTENDEE_STATUS_DECLINED
                            PartStat.TENTATIVE -> CalendarContract.Attendees.ATTENDEE_STATUS_TENTATIVE
                            else-> CalendarContract.Attendees.ATTENDEE_STATUS_NONE
                        }
                    val name = (this.getParameter(Parameter.CN) as Content?)?.value
                    val attendees = Attendees(
                        -1L,
                        -1L,
                        name,
                        this.calAddress.schemeSpecificPart,
                        null,
                        role,
                        statusValue,
                        null,
                        null
                    )
                    attendees
                }
            }
            // 组织者
            val organizer = vevent.organizer?.value
            // Color.parseColor throws on an unparsable X-LEAF-COLOR, which propagates out of
            // parseEvents. A parsed value of 0 counts as no color. A fresh uniqueId is generated
            // on every parse, so importing the same file twice gives new ids.
            val event = EventBuilder(
                title = vevent.summary?.value,
                eventLocation = vevent.location?.value,
                description = vevent.description?.value,
                eventColor = (vevent.getProperty("X-LEAF-COLOR") as XProperty?)?.value?.let { Color.parseColor(it) }?.takeIf{it!=0},
                dateStart = default,
                dateEnd = defaultEndCal,
                eventTimezone = timezone.id,
                eventEndTimezone = endTimezone.id,
                duration = duration?.value,
                allDay = isAllDay,
                rRule = (vevent.getProperty(Property.RRULE) as RRule?)?.value,
                rDate = (vevent.getProperty(Property.RDATE) as RDate?)?.value,
                hasAttendeeData = true,
                availability = freeBusyValue,
                exRule = (vevent.getProperty(Property.EXRULE) as ExRule?)?.value,
                exDate = exDate,
                calendarDisplayName = calendarName,
                organizer = organizer,
                status = status,
                hasAlarm = vevent.alarms.isNotEmpty(),
                uniqueId = DeviceInfo.generateShortId()
            ).build().apply {
                this.reminders = reminderList
                this.attendees = attendeeList
            }

            // Each excluded date becomes a copy of the event starting at that date, lasting the
            // same length, pointing back through originalInstanceTime, with no recurrence or
            // duration and a cancelled status. For example, with a one-hour event, an EXDATE at
            // time T gives a copy from T to T + 3600000 ms.
            event.canceledEvents = exDates?.dates?.map { date ->
                EventBuilder.newBuilder(event)
                    .also { new ->
                        new.uniqueId = DeviceInfo.generateShortId()
                        val durationInMillis = new.durationInMillis
                        when (date) {
                            is DateTime -> {
                                // A DATE-TIME exclusion is placed in its own zone, or in UTC if it
                                // has none, and its zone id becomes the copy's eventTimezone.
                                val exDate = CalendarHelper.newCalendar(date.timeZone ?: CalendarUtils.utcZone)
                                exDate.timeInMillis = date.time
                                CalendarHelper.copyDateTime(
                                    new.dateStart,
                                    exDate
                                )
                                new.dateEnd.timeInMillis =
                                    new.dateStart.timeInMillis + durationInMillis
                                new.eventTimezone = exDate.timeZone.id
                                new.originalInstanceTime = date.time
                            }

                            else -> {
                                // Date-only exclusions use their millisecond value directly,
                                // marked as UTC.
                                date?.let { d ->
                                    new.dateStart.timeInMillis = d.time
                                    new.dateEnd.timeInMillis =
                                        d.time + durationInMillis
                                    new.eventTimezone = CalendarUtils.utcZone.id
                                    new.originalInstanceTime = d.time
                                }
                            }
                        }
                        new.rRule = null
                        new.duration = null
                        new.status = CalendarContract.Events.STATUS_CANCELED
                    }.build()
            }
            eventList.add(event)
        }
        return eventList
    }

    fun parseIcsFile(path: String): Pair<String, ArrayList<Event>> {
        // ical4j's CompatibilityHints are process-wide, so these hints stay enabled for every
        // later parse in the app.
        val hintsKey = "ical4j.compatibility.vcard"
        CompatibilityHints.setHintEnabled(hintsKey, true)
        CompatibilityHints.setHintEnabled("ical4j.parsing.relaxed", true)
        try {
            FileInputStream(File(path)).use { `is` ->
                val builder = CalendarBuilder(Wrapper(4))
                val calendar = builder.build(`is`)
                // Files without X-WR-CALNAME get a generated name with a random numeric suffix.
                val calendarName =
                    (calendar.properties.getProperty("X-WR-CALNAME") as XProperty?)?.value
                        ?: ("Calendar_" + abs(Random.nextInt()))
                return Pair(calendarName, parseEvents(calendar, calendarName))
            }
        } catch (e: Exception) {
            ErrorLogger.logError("解析ICS文件失败: ${e.message}")
            throw e
        }
    }
}
