/*
 * Draws one month page of the calendar view in two passes: drawDays paints the weekday names, then
 * each day's background, selection circle and text, and drawForeground then strokes a ring around
 * today unless today is selected. Both passes read the month's week rows from the view and use the
 * same geometry: a weekday row scaled by sizeFactor, seven integer-wide columns and equal day rows
 * filling the rest of the height.
 */
package daygrid

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import app.calendar.render2.CalendarViewConfig
import app.widget.CalendarWidgetUtils
import me.sysavan.calendar.view.calendar2.BaseCalendarView

/**
 * One month page of [view]: the weekday row and the day rows of month [monthIndex], drawn at
 * [offsetX] (monthIndex * width) of the view's scroll content.
 */
class CalendarPage(val view: BaseCalendarView, var monthIndex: Int) {
    var width = 0
    var height = 0
    var offsetX = 0
    /**
     * Only drawForeground reads this; drawDays takes its config as a parameter.
     */
    var config: CalendarViewConfig? = null

    /**
     * One rectangle reused for every cell, so drawing allocates nothing per cell.
     */
    private val rect = RectF()

    /** Rows of the month grid; 6 until the month's data is loaded. */
    val rowCount: Int
        get() = view.getMonthDays(monthIndex)?.size?.takeIf { it > 0 } ?: 6

    fun drawDays(canvas: Canvas, config: CalendarViewConfig) {
        val weeks = view.getMonthDays(monthIndex) ?: return
        if (weeks.isEmpty()) return
        val sizeFactor = view.sizeFactor
        val weekRowHeight = config.getWeekRowHeight() * sizeFactor
        // Same integer cell width as the tap test in onTouchEvent.
        val cellWidth = (width / 7).toFloat()
        val textPaint = view.textPaint
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.textSize = config.weekTextSize * sizeFactor
        textPaint.color = view.normalTextColor
        // The weekday names are drawn at 54% opacity: 255 * 0.54 = 137.7, truncated to 137.
        textPaint.alpha = (255 * 0.54f).toInt()
        textPaint.getFontMetrics(view.fontMetrics)
        val weekBaseline = CalendarWidgetUtils.centerTextBaseline(view.fontMetrics, weekRowHeight / 2)
        // The labels come from the first week's cells, so each column's name matches its weekday
        // whatever day starts the week; for example, weekDay 1 (Sunday) gives index 0 and weekDay
        // 7 gives index 6.
        weeks[0].forEachIndexed { column, cell ->
            // weekDay is Calendar.DAY_OF_WEEK (1 = Sunday) and the week names start on Sunday.
            val name = view.weekArray.getOrNull((cell.weekDay + 6) % 7) ?: return@forEachIndexed
            canvas.drawText(name, cellWidth * column + cellWidth / 2, weekBaseline, textPaint)
        }

        // Day rows share the height left under the weekday row: a height of 900 px, a 60 px
        // weekday row and 6 weeks give rows of 140 px.
        val rowHeight = (height - weekRowHeight) / weeks.size
        val circleRadius = config.dateCircleSize * sizeFactor / 2
        val paint = view.paint
        weeks.forEachIndexed { row, week ->
            week.forEachIndexed { column, cell ->
                val left = cellWidth * column
                // The rect is inset by dateMargin at top and bottom; the day circle hangs from its
                // top, with its centre one radius below it.
                val top = weekRowHeight + rowHeight * row + config.dateMargin
                rect.set(left, top, left + cellWidth, top + rowHeight - 2 * config.dateMargin)
                val centerX = rect.centerX()
                val centerY = top + circleRadius
                val alpha = view.getDayAlpha(cell)
                view.drawDayBackground(cell, canvas, centerX, centerY, cell.backgroundColor, alpha)
                // Compared by reference, so only the very cell object the view holds as selected
                // gets the circle.
                val selected = cell === view.selectedDay
                if (selected) {
                    paint.color = view.selectedColor
                    paint.style = Paint.Style.FILL
                    // Scales the selected colour's own alpha by the day's alpha, so faded days
                    // fade their circle too.
                    paint.alpha = (paint.alpha * alpha).toInt()
                    canvas.drawCircle(centerX, centerY, circleRadius, paint)
                }
                val textColor = if (selected) view.todayTextColor else view.normalTextColor
                // The boolean tells drawDay whether the cell belongs to this page's month
                // (monthOffset 0).
                view.drawDay(
                    canvas, cell, config, rect, centerY, textColor, config.holidayTextColor,
                    config.holidayTextColor, view.todayTextColor, cell.monthOffset == 0, alpha
                )
            }
        }
    }

    /** The ring around today, over the day cells. */
    fun drawForeground(canvas: Canvas) {
        // Draws nothing until config is set.
        val config = config ?: return
        val weeks = view.getMonthDays(monthIndex) ?: return
        if (weeks.isEmpty()) return
        val sizeFactor = view.sizeFactor
        val weekRowHeight = config.getWeekRowHeight() * sizeFactor
        val cellWidth = (width / 7).toFloat()
        val rowHeight = (height - weekRowHeight) / weeks.size
        val circleRadius = config.dateCircleSize * sizeFactor / 2
        weeks.forEachIndexed { row, week ->
            week.forEachIndexed { column, cell ->
                if (cell.isToday && cell.monthOffset == 0 && cell !== view.selectedDay) {
                    val paint = view.paint
                    paint.color = view.selectedColor
                    // The paint is shared, and drawDays sets FILL for the selection circle, so the
                    // style is set again on each use.
                    paint.style = Paint.Style.STROKE
                    val top = weekRowHeight + rowHeight * row + config.dateMargin
                    // Same centre as the day circle in drawDays, so the ring surrounds it exactly.
                    canvas.drawCircle(cellWidth * column + cellWidth / 2, top + circleRadius, circleRadius, paint)
                }
            }
        }
    }
}
