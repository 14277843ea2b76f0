/*
 * Draws each day's recorded hours under its date text and builds the work-time and day-count
 * summary strings. drawDayContent only handles DayCell cells: it sizes and colours the shared
 * textPaint, reads that paint's metrics into the view's fontMetrics, then centres one line of
 * hours below the date. The companion formatters take their wording from string resources, and
 * getWorkTimeDays returns the DayCell entries of days.
 */
package me.sysavan.calendar.view.calendar2

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import app.calendar.widget.CalendarUtils
import app.widget.CalendarWidgetUtils
import daygrid.CalendarCell
import daygrid.DayCell
import kotlin.jvm.JvmOverloads
import me.sysavan.calendar.R

class WorkTimeCalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseCalendarView(context, attrs) {

    companion object {

        fun formatWorkTimeSummary(
            context: Context,
            workTime: Float?,
            overTime: Float?,
        ): String {
            // A missing value and zero count the same, so both absent gives "0h".
            if ((workTime == null || workTime == 0F) && (overTime == null || overTime == 0F)) {
                return "0h"
            }
            if (overTime == null || overTime == 0F) {
                // Here workTime is non-zero, so for example 7.5 becomes "7.5h".
                return String.format("%.1fh", workTime)
            }
            val overTimeString =
                context.getString(R.string.over_time_format, overTime)
            if (workTime == null || workTime == 0F) {
                return overTimeString
            }
            // Both present, for example 8 and 2, gives "8.0h" followed by the overtime resource
            // text for 2.
            return String.format("%.1fh $overTimeString", workTime)
        }

        fun formatDayCount(context: Context, dayCount: Int, overTimeDayCount: Int): String {
            // With both counts zero, the result is the plain day-count text for 0.
            if (dayCount == 0 && overTimeDayCount == 0) {
                return context.getString(R.string.xx_days, dayCount)
            }
            val daysString = context.getString(R.string.xx_days, dayCount)
            if (overTimeDayCount == 0) {
                return daysString
            }
            val overTimeDaysString =
                context.getString(R.string.over_day_format, overTimeDayCount)
            if (dayCount == 0) {
                return overTimeDaysString
            }
            val daysStringSingle = context.getString(R.string.xx_days, dayCount)
            return "$daysString $overTimeDaysString"
        }

    }

    /** Size of the gap between the day's text and the work amount. */
    private fun markSize(): Float = CalendarUtils.toPixelsFloat(4)

    /** Text size of the work amount. */
    private fun subTextSize(): Float = config.dateBottomTextSize * sizeFactor

    override fun drawDayContent(cell: CalendarCell, cellTextColor: Int, textRect: RectF, textY: Float, canvas: Canvas) {
        val day = cell
        val x = textRect.centerX()
        val y = textY
        if (day is DayCell) {
            val bottom = y + markSize()
            val workTimes = day.workTimes
            textPaint.apply {
                this.textSize = subTextSize()
                this.color = day.textColor ?: normalTextColor
                // The metrics must be read after textSize is set, because the baseline below
                // depends on them.
                this.getFontMetrics(this@WorkTimeCalendarView.fontMetrics)
            }
            // The line is centred half a text height below the gap, so its top sits markSize below
            // textY.
            val baseline = CalendarWidgetUtils.centerTextBaseline(
                fontMetrics,
                bottom + subTextSize() / 2
            )
            if (workTimes.isNullOrEmpty()) {
                canvas.drawText("0h", x, baseline, textPaint)
            } else {
                // Only the first regular entry and the first overtime entry are used, and a
                // missing regular entry counts as 0. For example, entries of 8 regular and 2
                // overtime give "8+2", with no "h" suffix.
                val workTime =
                    workTimes.firstOrNull { !it.isOvertime }?.hour ?: 0F
                val overtime =
                    workTimes.firstOrNull { it.isOvertime }?.hour
                val workTimeStr = if (overtime == null) {
                    formatHours(workTime) + "h"
                } else {
                    formatHours(workTime) + "+" + formatHours(overtime)
                }
                canvas.drawText(workTimeStr, x, baseline, textPaint)
            }
        }
    }

    /**
     * Whole numbers lose their decimal, so 8.0 gives "8" while 7.5 gives "7.5".
     */
    fun formatHours(num: Float) = if (num % 1 == 0F) {
        num.toInt().toString()
    } else {
        String.format("%.1f", num)
    }

    /**
     * Days that are not DayCell are skipped.
     */
    fun getWorkTimeDays(): List<DayCell> {
        // Keeps the order of days.
        return days.filterIsInstance<DayCell>()
    }

}
