/*
 * Shows one shift type of a duty roster on one date as a single-day CalendarEvent. The matching
 * shift is looked up once at construction and feeds the times, title and colour. Without a match,
 * the event is all-day with an empty title.
 */
package me.sysavan.calendar.data.schduleable

import android.graphics.RectF
import app.util.AppUtils
import app.util3.AlipayClient.Companion.getShiftInfosOrDefault
import me.sysavan.calendar.data.DutyInDay
import me.sysavan.calendar.data.DutyInfo
import me.sysavan.calendar.data.DutyShiftInfo
import schedule.view.CalendarEvent

class DutySchedulable(
    val dateInt: Int,
    val dutyInfo: DutyInfo,
    val type: Int
) : CalendarEvent {

    /**
     * Declared before the fields that read it, since Kotlin runs initializers in order. find keeps
     * the first shift whose type matches.
     */
    private val shiftInfo =
        dutyInfo.getShiftInfosOrDefault(
            AppUtils.context
        ).find { it.type == type }

    override val id: String = "duty_${dateInt}_${dutyInfo.id}_$type"

    override val startTime: Int = shiftInfo?.startTime ?: 0

    /**
     * With no end, the event lasts 60 past the start, e.g. a start of 900 gives 960.
     */
    override val endTime: Int = shiftInfo?.endTime ?: (startTime + 60)

    override val startDate: Int = dateInt

    override val endDate: Int = dateInt

    override val isAllDay: Boolean = shiftInfo?.startTime == null

    override val title: String = formatTitle()

    override val showDateMark: Boolean = false

    override fun ignoreLayout(): Boolean = false

    override val bounds: RectF = RectF()

    override val dayCount: Int = 1

    override val color: Int? = shiftInfo?.colorInt

    override val entity: Any = DutyInDay(dateInt, dutyInfo, setOf(type))

    /**
     * 格式化值班标题
     */
    private fun formatTitle(): String {
        return shiftInfo?.name ?: ""
    }

}
