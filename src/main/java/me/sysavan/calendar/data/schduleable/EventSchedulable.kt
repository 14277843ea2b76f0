/*
 * Turns a stored Event into a CalendarEvent. The init block derives its start and end dates and
 * times from the begin and requireEnd instants. All-day events are read in the default calendar,
 * and timed ones in the event's own time zone. The event itself is the entity. Events whose index
 * is above zero ask to be left out of layout.
 */
package me.sysavan.calendar.data.schduleable

import android.graphics.Color
import android.graphics.RectF
import app.device.CalendarHelper
import me.sysavan.calendar.data.Event
import schedule.view.CalendarEvent
import java.util.TimeZone

class EventSchedulable(val event: Event) : CalendarEvent {

    override val id: String = "event_${event.uniqueId ?: event.id}"

    /**
     * Declared above the init block, which reads it to pick the all-day or timed branch.
     */
    override val isAllDay: Boolean = event.isAllDay

    override val title: String = event.title.toString()

    override val showDateMark: Boolean = true

    override val startDate: Int
    override val endDate: Int
    override val startTime: Int
    override val endTime: Int

    init {
        // 生成日程时间
        if (isAllDay) {
            // 全天日程不需要参照时间信息
            val calendar = CalendarHelper.createDefaultCalendar()
            calendar.timeInMillis = event.begin
            startDate = CalendarHelper.toDateInt(calendar)
            calendar.timeInMillis = event.requireEnd
            endDate = CalendarHelper.toDateInt(calendar)
            startTime = 0
            endTime = 2400
        } else {
            // 固定时间的日程需要考虑系统设置的时区和日程自身的时区
            val eventTimeZone = if (event.eventTimezone == null) {
                TimeZone.getDefault()
            } else {
                TimeZone.getTimeZone(event.eventTimezone)
            }

            val currentCalendar = CalendarHelper.newCalendar(eventTimeZone)
            currentCalendar.timeInMillis = event.begin
            startDate = CalendarHelper.toDateInt(currentCalendar)
            // Date and time are both read from the same calendar, so a late start near midnight
            // lands on the event zone's date, not the device's.
            startTime = CalendarHelper.getTimeInt(currentCalendar)
            currentCalendar.timeInMillis = event.requireEnd
            endDate = CalendarHelper.toDateInt(currentCalendar)
            endTime = CalendarHelper.getTimeInt(currentCalendar)
        }
    }

    override val bounds = RectF()

    override val dayCount: Int = event.dateCount

    override val color: Int? = event.displayColor.takeIf { it != Color.TRANSPARENT }

    override fun ignoreLayout(): Boolean {
        return event.index > 0
    }

    override val entity: Any = event

}
