package schedule.view

import android.graphics.RectF

/**
 * An item the schedule view lays out and draws on its days: events, notes, anniversaries, duty
 * and work time. Dates are yyyyMMdd ints, times HHmm ints.
 */
interface CalendarEvent {
    val id: String
    val title: String
    val color: Int?
    val startDate: Int
    val endDate: Int
    val startTime: Int
    val endTime: Int
    val isAllDay: Boolean
    val dayCount: Int
    val showDateMark: Boolean
    val bounds: RectF
    val entity: Any

    fun ignoreLayout(): Boolean
}
