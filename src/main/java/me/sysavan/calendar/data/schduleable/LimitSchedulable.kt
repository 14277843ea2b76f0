/*
 * Turns one day's car limit data into an all-day, single-day CalendarEvent titled with its text,
 * with no colour and no date mark.
 */
package me.sysavan.calendar.data.schduleable

import android.graphics.RectF
import me.sysavan.calendar.data.CarLimitAssistantData
import schedule.view.CalendarEvent

class LimitSchedulable(limitData: CarLimitAssistantData, private val dateInt: Int) : CalendarEvent {

    /**
     * Built only from the date, so two entries for the same date share one id.
     */
    override val id: String = "limit_${dateInt}"

    override val startTime: Int = 0

    override val endTime: Int = 2400

    override val startDate: Int = dateInt

    override val endDate: Int = dateInt

    override val isAllDay: Boolean = true

    override val title: String = limitData.text

    override val showDateMark: Boolean = false

    override val bounds: RectF = RectF()

    override val dayCount: Int = 1

    override fun ignoreLayout(): Boolean = false

    override val color: Int? = null

    override val entity: Any = limitData

}
