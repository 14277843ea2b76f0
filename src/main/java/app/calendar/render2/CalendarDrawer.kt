/*
 * Draws one page of a month grid onto a canvas. It draws the week header, then each day cell
 * through a shared DayCellRenderer. It also runs a 150 ms animation that carries the selection
 * circle from the previously selected day to the newly selected one. drawDays works out each
 * cell's rectangle from width, height and the scaled week row height, loads it into the renderer,
 * and picks colours for today, weekends and other days. When the view reports a last selected day,
 * drawDays builds a SelectionArc, starts the countdown and hands drawing to drawSelectionArc,
 * which subtracts elapsed frame time and requests further frames.
 */
package app.calendar.render2

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.os.SystemClock
import me.sysavan.calendar.view.calendar.CalendarView
import theme.ThemeManager

class CalendarDrawer(val calendarView: CalendarView, var showAllDays: Boolean, var pageIndex: Int) {
    /**
     * Read only by hasActiveAnimation; drawDays takes its settings from calendarView.getConfig()
     * instead.
     */
    var config: CalendarViewConfig? = null

    val cellRenderer = DayCellRenderer(calendarView)

    /**
     * Rows the page is laid out in: 1 when showAllDays is set, otherwise the number of weeks
     * returned for the page. drawDays rewrites it on each pass, and a value of 1 keeps every cell
     * at full alpha.
     */
    var rowCount: Int = 1

    private var selectionArc: SelectionArc? = null

    private val arcPath: Path = Path()
    private val arcBounds: RectF = RectF()

    /**
     * Milliseconds left in the selection animation. drawDays sets it to 150 and drawSelectionArc
     * subtracts elapsed time, so any value at or below zero means no animation is running.
     */
    private var animationRemaining: Long = -1

    /**
     * Uptime of the previous animation frame, or -1 before the first one, so that the first frame
     * subtracts nothing from animationRemaining.
     */
    private var lastFrameTime: Long = -1

    var width: Int = -1
    var height: Int = -1

    /** How far the days are moved down under the week header, in pixels. */
    var progress: Float = 0f

    fun drawDays(canvas: Canvas) {
        val config: CalendarViewConfig = this.calendarView.getConfig()
        // Nothing is drawn when the view has no data for this page.
        val monthDays = calendarView.getData(this.pageIndex) ?: return
        val weekRowHeight = config.getWeekRowHeight() * this.calendarView.getSizeFactor()
        // Integer division: a 720 px wide view gives 102 px cells and leaves 6 px unused at the
        // right.
        val cellWidth = this.width / 7
        val rowCount =
            (if (this.showAllDays) 1 else monthDays.size).also { this.rowCount = it }
        // Example: height 600, a week row of 60 and five weeks give 108 px per row.
        val cellHeight = (this.height - weekRowHeight) / rowCount
        for ((rowIndex, week) in monthDays.withIndex()) {
            for ((dayIndex, day) in week.withIndex()) {
                // Days of adjacent months (nonzero monthOffset) are skipped unless all days are
                // shown or config.replenish is set.
                if (!this.showAllDays && !config.replenish && day.monthOffset != 0) {
                    continue
                }
                // These are the left and top edges of the cell, not its centre; the cell's centre
                // is read back from bounds.
                val centerX = (dayIndex * cellWidth).toFloat()
                val centerY = (rowIndex * cellHeight) + weekRowHeight
                this.cellRenderer.bounds.set(centerX, centerY, centerX + cellWidth, centerY + cellHeight)
                // In multi-row layouts, adjacent-month days fade to 35% of their alpha.
                this.cellRenderer.alphaScale = if (this.rowCount == 1 || day.monthOffset == 0) 1.0f else 0.35f
                this.cellRenderer.showAllDays = this.showAllDays
                this.cellRenderer.day = day

                // A new selection highlight starts only while no animation is running. A selected
                // adjacent-month day counts only when all days are shown.
                if (!hasActiveAnimation() && this.calendarView.isSelected(day) && (day.monthOffset == 0 || this.showAllDays)) {
                    val lastSelectedDay = this.calendarView.getLastSelectedDay()
                    // With no previous selection, the selected day just gets a static outline
                    // circle, which is skipped while drawing into a shared image.
                    if (lastSelectedDay == null) {
                        if (!hasActiveAnimation() && !this.calendarView.getInShare()) {
                            val paint = this.calendarView.getPaint()
                            val drawConfig = this.calendarView.getConfig()
                            paint.color = cellRenderer.withAlpha(drawConfig.dateCircleColor)
                            paint.strokeWidth = 3.0f
                            paint.style = Paint.Style.STROKE
                            canvas.drawCircle(this.cellRenderer.bounds.centerX(), this.cellRenderer.bounds.centerY(), (drawConfig.dateCircleSize * this.calendarView.getSizeFactor()) / 2, paint)
                        }
                    } else {
                        // Scans the whole page for the previously selected day to find its cell
                        // centre. The arc runs from that centre to the centre of the cell being
                        // drawn.
                        for ((monthIndex, month) in monthDays.withIndex()) {
                            for ((selectedDaysIndex, selectedDay) in month.withIndex()) {
                                if (selectedDay.monthOffset != 0) {
                                    if (!showAllDays) {
                                        continue
                                    }
                                }
                                if (selectedDay.getDateInt() != lastSelectedDay.getDateInt()) {
                                    continue
                                }
                                val indexMonthCellWidth = (cellWidth * selectedDaysIndex) + (cellWidth / 2.0f)
                                val indexMonthCellHeight = (monthIndex * cellHeight) + (cellHeight / 2.0f) + weekRowHeight
                                val monthCellWidth = centerX + (cellWidth / 2.0f)
                                val monthCellHeight = centerY + (cellHeight / 2.0f)
                                val drawConfig = this.calendarView.getConfig()
                                val radius = (drawConfig.dateCircleSize * this.calendarView.getSizeFactor()) / 2
                                val deltaX = monthCellWidth - indexMonthCellWidth
                                val deltaY = monthCellHeight - indexMonthCellHeight
                                // baseAngle is the angle between the travel direction and the x
                                // axis, from 0 to π.
                                val baseAngle = kotlin.math.acos(deltaX / kotlin.math.sqrt(deltaY * deltaY + deltaX * deltaX))

                                // Restarts the 150 ms countdown; setting lastFrameTime to -1 keeps
                                // the first frame from subtracting stale time.
                                animationRemaining = 150L
                                lastFrameTime = -1

                                // 从上次选中日期指向当前日期的方向角
                                val angle = if (deltaY > 0) {
                                    Math.PI - baseAngle
                                } else {
                                    baseAngle + Math.PI
                                }
                                // The start point sits on the old circle a quarter turn from the
                                // travel direction, so the connecting line runs parallel to the
                                // line between the centres, one radius away. Example: moving
                                // straight right gives baseAngle 0 and angle π. The start point is
                                // then the top of the old circle, and the start angle is 90 - 180
                                // = -90 degrees, which Path.addArc also measures to the top.
                                val startX = indexMonthCellWidth + radius * kotlin.math.sin(angle).toFloat()
                                val startY = indexMonthCellHeight + radius * kotlin.math.cos(angle).toFloat()

                                selectionArc = SelectionArc(
                                    indexMonthCellWidth,
                                    indexMonthCellHeight,
                                    monthCellWidth,
                                    monthCellHeight,
                                    startX,
                                    startY,
                                    startX + deltaX,
                                    startY + deltaY,
                                    90 - (angle / Math.PI * 180)
                                )
                            }
                        }
                        // The first frame is drawn at once. Clearing the last selected day
                        // afterwards keeps this block from rebuilding the arc, and
                        // postInvalidateOnAnimation requests the next frame.
                        if (hasActiveAnimation()) {
                            drawSelectionArc(canvas, config)
                        }
                        this.calendarView.setLastSelectedDay(null)
                        this.calendarView.postInvalidateOnAnimation()
                    }
                }

                val todayDrawConfig = cellRenderer.calendarView.getConfig()
                val todayDrawPaint = cellRenderer.calendarView.getPaint()
                // Today gets a filled circle and today's text colour for all three colour
                // arguments. Weekends and other days differ only in the primary colour passed to
                // drawDayContent.
                if (cellRenderer.day.isToday && (cellRenderer.day.monthOffset == 0 || cellRenderer.showAllDays)) {
                    todayDrawPaint.color = todayDrawConfig.dateCircleColor
                    todayDrawPaint.style = Paint.Style.FILL
                    canvas.drawCircle(cellRenderer.bounds.centerX(), cellRenderer.bounds.centerY(),
                        (todayDrawConfig.dateCircleSize * cellRenderer.calendarView.getSizeFactor()) / 2, todayDrawPaint)
                    cellRenderer.drawDayContent(canvas, todayDrawPaint, todayDrawConfig,
                        todayDrawConfig.todayTextColor, todayDrawConfig.todayTextColor, todayDrawConfig.todayTextColor, true)
                } else if (cellRenderer.day.isWeekend()) {
                    cellRenderer.drawDayContent(canvas, todayDrawPaint, todayDrawConfig,
                        todayDrawConfig.weekendTextColor, todayDrawConfig.weekendTextColor, todayDrawConfig.holidayTextColor, false)
                } else {
                    cellRenderer.drawDayContent(canvas, todayDrawPaint, todayDrawConfig,
                        todayDrawConfig.dateTextColor, todayDrawConfig.weekendTextColor, todayDrawConfig.holidayTextColor, false)
                }
            }
        }
    }

    var pendingFrames = 0

    /** A page drawn into a shared image gets an opaque background; on screen it stays clear. */
    fun hasBackground(): Boolean = calendarView.getInShare()

    fun drawBackground(canvas: Canvas, config: CalendarViewConfig) {
        canvas.drawColor(ThemeManager.currentTheme.getBackgroundColor())
    }

    /**
     * Labels are rotated by config.firstDayOffset, so with offset 1 the first column shows label 1
     * and the last column wraps to label 0.
     */
    fun drawWeekHeader(canvas: Canvas, config: CalendarViewConfig) {
        val weekLabels = this.calendarView.getWeekArray()
        val paint = this.calendarView.getPaint()
        paint.textSize = config.weekTextSize * this.calendarView.getSizeFactor()
        paint.textAlign = Paint.Align.CENTER
        paint.style = Paint.Style.FILL
        paint.color = config.dateTextColor
        val cellWidth = (this.width / weekLabels.size).toFloat()
        var x = cellWidth / 2.0f
        // Moving the baseline down by half of ascent plus descent centres the glyphs in the week
        // row; for ascent -30 and descent 8, the baseline lands 11 px below the row's midline.
        val y = ((config.getWeekRowHeight() * this.calendarView.getSizeFactor()) / 2.0f) - ((paint.descent() + paint.ascent()) / 2.0f)
        for (weekIndex in weekLabels.indices) {
            canvas.drawText(weekLabels[(config.firstDayOffset + weekIndex) % weekLabels.size], x, y, paint)
            x += cellWidth
        }
    }

    /**
     * Builds the frame from animationRemaining. Above 75 ms, progress = (150 - remaining) / 75
     * runs from 0 to 1: the old circle's sweep goes from -360 to 0 degrees and the line grows from
     * the start point toward the end point. At 100 ms left, progress is 2/3 and the sweep is -120
     * degrees. At 75 ms or less, progress = (75 - remaining) / 75: the line shrinks toward the end
     * point while the new circle's sweep grows to 360 degrees.
     */
    fun drawSelectionArc(canvas: Canvas, config: CalendarViewConfig) {
        val selectionArc = this.selectionArc
        val path = this.arcPath
        val calendarView = this.calendarView

        if (selectionArc != null) {
            path.reset()
            val radius = (config.dateCircleSize * calendarView.getSizeFactor()) / 2
            // 前半段：旧选中圆逐渐收起，连线伸向新日期；后半段：连线收回，新选中圆逐渐画出
            if (animationRemaining > 75L) {
                val progress = (150L - animationRemaining) * 1.0f / 75.0f
                arcBounds.set(
                    selectionArc.centerX - radius,
                    selectionArc.centerY - radius,
                    selectionArc.centerX + radius,
                    selectionArc.centerY + radius
                )
                path.moveTo(selectionArc.startX, selectionArc.startY)
                path.addArc(arcBounds, selectionArc.startAngle.toFloat(), (progress - 1) * 360)
                path.moveTo(selectionArc.startX, selectionArc.startY)
                path.lineTo(
                    selectionArc.startX + (selectionArc.deltaX * progress),
                    selectionArc.startY + (selectionArc.deltaY * progress)
                )
            } else {
                val progress = (75.0f - animationRemaining) / 75.0f
                path.moveTo(selectionArc.endX, selectionArc.endY)
                path.lineTo(
                    selectionArc.startX + (selectionArc.deltaX * progress),
                    selectionArc.startY + (selectionArc.deltaY * progress)
                )
                arcBounds.set(
                    selectionArc.targetCenterX - radius,
                    selectionArc.targetCenterY - radius,
                    selectionArc.targetCenterX + radius,
                    selectionArc.targetCenterY + radius
                )
                path.addArc(arcBounds, selectionArc.startAngle.toFloat(), 360 * progress)
            }

            // Time is subtracted after the path is built, so each frame shows the state from
            // before its own elapsed time.
            if (lastFrameTime > 0) {
                animationRemaining -= SystemClock.uptimeMillis() - lastFrameTime
            }
            lastFrameTime = SystemClock.uptimeMillis()
        }

        val paint: Paint = calendarView.getPaint()
        paint.color = config.dateCircleColor
        paint.strokeWidth = 3.0f
        paint.style = Paint.Style.STROKE
        canvas.drawPath(path, paint)
        calendarView.postInvalidateOnAnimation()
    }

    /**
     * Always false while config is null; otherwise it needs useAnimation enabled and time left.
     */
    fun hasActiveAnimation(): Boolean {
        return this.config?.useAnimation == true && this.animationRemaining > 0
    }
}
