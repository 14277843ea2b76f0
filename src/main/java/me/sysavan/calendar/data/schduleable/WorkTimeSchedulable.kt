/*
 * Shows a day's work or overtime hours as an all-day, single-day CalendarEvent. The title is built
 * during construction from the trimmed hours and the spaced unit label. The overtime or work-time
 * format string is chosen by isOvertime.
 */
package me.sysavan.calendar.data.schduleable

import android.graphics.RectF
import app.device.CalendarHelper
import app.util.AppUtils
import me.sysavan.calendar.R
import me.sysavan.calendar.data.DailyWorkTime
import schedule.view.CalendarEvent

class WorkTimeSchedulable(val dailyWorkTime: DailyWorkTime) : CalendarEvent {

    /**
     * Uses the hash code when id is null, so entries without an id still get a date- and
     * type-specific id.
     */
    override val id: String =
        "worktime_${dailyWorkTime.dateInt}_${dailyWorkTime.type}_${dailyWorkTime.id ?: dailyWorkTime.hashCode()}"

    override val startTime: Int = 0

    override val endTime: Int = 2400

    override val startDate: Int = dailyWorkTime.dateInt

    override val endDate: Int = dailyWorkTime.dateInt

    override val isAllDay: Boolean = true

    override val title: String = formatTitle()

    override val showDateMark: Boolean = false

    override val bounds: RectF = RectF()

    override val dayCount: Int = 1

    override fun ignoreLayout(): Boolean = false

    override val color: Int? = null

    override val entity: Any = dailyWorkTime

    /**
     * 格式化工作时长标题
     */
    private fun formatTitle(): String {
        // A null hour is shown as 0.
        val hour = formatHour(dailyWorkTime.hour ?: 0f)
        val unit = formatUnit(
            CalendarHelper.getUnitLabel(
                AppUtils.context,
                dailyWorkTime.unitNonNull
            )
        )
        return if (dailyWorkTime.isOvertime) {
            AppUtils.context.getString(R.string.overtime_label_format, hour, unit)
        } else {
            AppUtils.context.getString(R.string.worktime_label_format, hour, unit)
        }
    }

    /**
     * 格式化时长，整数不显示小数位
     */
    private fun formatHour(hour: Float?): String {
        if (hour == null) {
            return "0"
        }
        // Whole values drop the decimal, e.g. 8.0 gives "8". Others keep one decimal in the
        // default locale, e.g. 7.5 gives "7.5".
        if (hour % 1f == 0f) {
            return hour.toInt().toString()
        }
        return String.format("%.1f", hour)
    }

    /**
     * Labels of two or more characters that are all letters get a leading space, e.g. "hrs"
     * becomes " hrs". A single character such as "h", or any label with a non-letter, is left as
     * is. Char.isLetter also counts CJK characters.
     */
    private fun formatUnit(rawUnit: String): String {
        var unit = rawUnit
        // 若为2个字母以上，则需要在两个单词中间添加空格
        if (unit.length > 1) {
            var flag = true
            for (char in unit) {
                if (!char.isLetter()) {
                    // 非字母
                    flag = false
                    break
                }
            }
            if (flag) {
                unit = " $unit"
            }
        }
        return unit
    }

}
