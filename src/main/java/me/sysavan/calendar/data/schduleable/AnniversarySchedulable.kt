/*
 * Wraps one Anniversary as an all-day CalendarEvent covering only dateInt, spanning times 0 to
 * 2400 with no date mark, and hands the anniversary back as entity.
 */
package me.sysavan.calendar.data.schduleable

import android.graphics.Color
import android.graphics.RectF
import app.util.AppUtils
import calendar.AnniversaryUtils
import me.sysavan.calendar.data.Anniversary
import schedule.view.CalendarEvent

class AnniversarySchedulable(val anniversary: Anniversary, val dateInt: Int) : CalendarEvent {

    /**
     * Falls back to the numeric id as text when uniqueId is null.
     */
    override val id: String = anniversary.uniqueId ?: anniversary.id.toString()

    override val startTime: Int = 0

    override val endTime: Int = 2400

    override val startDate: Int = dateInt

    override val endDate: Int = dateInt

    override val isAllDay: Boolean = true

    override val title: String =
        AnniversaryUtils.displayTitle(anniversary, AppUtils.context) ?: ""

    override val showDateMark: Boolean = false

    override val bounds: RectF = RectF()

    override val dayCount: Int = 1

    /**
     * A transparent colour becomes null, so the event carries no colour of its own.
     */
    override val color: Int? = anniversary.colorInt.takeIf { it != Color.TRANSPARENT }

    override fun ignoreLayout(): Boolean = false

    override val entity: Any = anniversary

}
