/*
 * Draws one month as a grid of seven columns under a week header and turns taps into day
 * selections. The owner supplies the year, month, day list, labels, colours and sizes through
 * chained setters. The drawn height is either the full grid or a dragged height in currentHeight,
 * clamped between one row and every row. As the grid shrinks, onDraw and dayAt shift the rows by
 * the same amount, so the selected row stays right under the header. Height and selection changes
 * animate through ValueAnimators and report a 0..1 scale to the listener.
 */
package me.sysavan.calendar.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.annotation.ArrayRes
import java.util.Calendar
import kotlin.math.abs
import kotlin.math.max

/**
 * One month as a grid of seven columns under a week header. The month page (MonthViewFragment)
 * sets its days, colours and sizes; the enclosing CalendarLinearLayout drags its height between
 * the selected week alone (collapsed) and every week (expanded).
 */
class CalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * One day of the month: what the grid draws, and what the month page fills in once loaded
     * (rest or make-up work day, the almanac entry, the day's events). Named as Day names them.
     */
    interface DayInfo {
        val dayOfMonth: Int
        val isToday: Boolean
        /**
         * When isRest is true it wins over isWorkday, both for the label and for the number colour
         * in drawDay.
         */
        var isRest: Boolean
        var isWorkday: Boolean
        var info: Any?
        var extras: List<Any?>?
        val bottomText: String?
    }

    /**
     * Receives the tapped day after the view has already selected it.
     */
    interface OnDayClickListener {
        fun onDayClick(day: DayInfo)
    }

    interface OnScaleChangeListener {
        /** [scale] is 0 when collapsed to one week and 1 when every week shows. */
        fun onScaleChange(scale: Float)
    }

    /**
     * Multiplies dp values into pixels for the default sizes and the ring stroke.
     */
    private val density = context.resources.displayMetrics.density
    /**
     * One paint is shared by every draw step, and each step sets its own style, size and colour
     * first. Centre alignment lets each x be a cell's centre.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    /**
     * year stays 0 until setDays; leadingCells and the replenished cells treat 0 as no month.
     */
    private var year = 0
    /**
     * month is 1-based; every Calendar call below subtracts one.
     */
    private var month = 0
    private var days: List<DayInfo> = emptyList()
    private var weekArray: Array<String> = emptyArray()
    private var restText = ""
    private var workText = ""

    private var dateTextColor = Color.BLACK
    private var holidayColor = Color.RED
    private var workdayColor = Color.DKGRAY
    private var circleColor = Color.LTGRAY
    private var selectedColor = Color.BLUE
    private var emptyColor = Color.WHITE

    private var dateCircleSize = (36 * density).toInt()
    private var dateTextSize = 16 * density
    private var dateBottomTextSize = 9 * density
    private var weekTextSize = 12 * density
    private var holidayTextSize = 8 * density
    /**
     * Shifts which weekday starts a row. leadingCells gives 0..6 only when this offset is within
     * 0..6.
     */
    private var firstDayOffset = 0
    /**
     * When true, the blank cells before and after the month show the neighbouring months' day
     * numbers, dimmed.
     */
    private var replenish = false
    private var useAnimation = true

    /** Day of month, or -1 for none. */
    private var selectedDay = -1
    /**
     * Fraction of the full radius the selection ring is drawn at; 1 when no animation is running.
     */
    private var selectProgress = 1f
    private var selectAnimator: ValueAnimator? = null

    /** The height the grid is dragged to; -1 until the first move, meaning fully expanded. */
    private var currentHeight = -1
    private var heightAnimator: ValueAnimator? = null

    private var onDayClickListener: OnDayClickListener? = null
    private var onScaleChangeListener: OnScaleChangeListener? = null

    /**
     * A press and release that both move less than this on each axis count as a tap.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f

    private val weekRowHeight get() = weekTextSize * 2.5f
    /**
     * A row fits the larger of the circle and the number plus bottom text, plus an 8dp gap.
     */
    private val rowHeight get() = max(dateCircleSize.toFloat(), dateTextSize + dateBottomTextSize) + 8 * density

    /** Blank cells before the 1st, from the weekday of the 1st and the first day of the week. */
    private fun leadingCells(): Int {
        if (year == 0) return 0
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(year, month - 1, 1)
        // DAY_OF_WEEK runs 1 for Sunday to 7 for Saturday. For a month whose 1st is Wednesday (4)
        // with offset 1, (4 - 1 - 1 + 7) % 7 = 2 blank cells; with offset 0 it gives 3.
        return (calendar.get(Calendar.DAY_OF_WEEK) - 1 - firstDayOffset + 7) % 7
    }

    private fun daysInPreviousMonth(): Int {
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(year, month - 1, 1)
        // For January this moves to December of the previous year.
        calendar.add(Calendar.MONTH, -1)
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    /**
     * Rounds the cell count up to whole rows, with at least one row. For example, 2 leading cells
     * + 31 days = 33, and (33 + 6) / 7 = 5 rows.
     */
    private fun rowCount(): Int = max(1, (leadingCells() + days.size + 6) / 7)

    private fun maxHeight(): Int = (weekRowHeight + rowHeight * rowCount()).toInt() + paddingTop + paddingBottom

    private fun minHeight(): Int = (weekRowHeight + rowHeight).toInt() + paddingTop + paddingBottom

    /** Row of the selected day, or of the first row when nothing is selected. */
    private fun selectedRow(): Int = if (selectedDay > 0) (leadingCells() + selectedDay - 1) / 7 else 0

    fun setDays(year: Int, month: Int, days: List<DayInfo>) {
        this.year = year
        this.month = month
        this.days = days
        requestLayout()
        invalidate()
    }

    /** Replaces the days of the month already set, e.g. once their events have loaded. */
    fun setFullData(days: List<DayInfo>) {
        // Triggers no layout or redraw; call notifyDataChanged afterwards.
        this.days = days
    }

    fun notifyDataChanged() {
        requestLayout()
        invalidate()
    }

    fun setWeekArray(@ArrayRes array: Int): CalendarView {
        weekArray = resources.getStringArray(array)
        return this
    }

    fun setLabels(restText: String, workText: String): CalendarView {
        this.restText = restText
        this.workText = workText
        return this
    }

    fun setDateTextColor(color: Int): CalendarView = apply { dateTextColor = color }
    fun setHolidayColor(color: Int): CalendarView = apply { holidayColor = color }
    fun setWorkdayColor(color: Int): CalendarView = apply { workdayColor = color }
    fun setCircleColor(color: Int): CalendarView = apply { circleColor = color }
    fun setSelectedColor(color: Int): CalendarView = apply { selectedColor = color }
    fun setEmptyColor(color: Int): CalendarView = apply { emptyColor = color }

    fun setDateCircleSize(size: Int): CalendarView = apply { dateCircleSize = size; requestLayout() }
    fun setDateTextSize(size: Float): CalendarView = apply { dateTextSize = size; requestLayout() }
    fun setDateBottomTextSize(size: Float): CalendarView = apply { dateBottomTextSize = size; requestLayout() }
    fun setWeekTextSize(size: Float): CalendarView = apply { weekTextSize = size; requestLayout() }
    fun setHolidayTextSize(size: Float): CalendarView = apply { holidayTextSize = size }
    fun setFirstDayOffset(offset: Int): CalendarView = apply { firstDayOffset = offset; requestLayout() }
    fun setReplenish(replenish: Boolean): CalendarView = apply { this.replenish = replenish }
    fun setAnimation(animation: Boolean): CalendarView = apply { useAnimation = animation }

    fun setOnDaySelectedListener(listener: OnDayClickListener?) {
        onDayClickListener = listener
    }

    fun setOnScaleChangeListener(listener: OnScaleChangeListener?) {
        onScaleChangeListener = listener
    }

    /** Selects a day of this month, animating the ring when animation is on. */
    fun selectDay(day: Int) {
        // Re-selecting the same day does nothing, so the ring does not replay.
        if (day == selectedDay) return
        selectedDay = day
        selectAnimator?.cancel()
        if (useAnimation) {
            // Grows the ring's radius from 0 to full over 150ms, redrawing on each frame.
            selectAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 150
                addUpdateListener {
                    selectProgress = it.animatedValue as Float
                    invalidate()
                }
                start()
            }
        } else {
            selectProgress = 1f
        }
        invalidate()
    }

    /** -1 clears the selection. */
    fun setSelectedDay(day: Int) {
        // Unlike selectDay, this always applies and never animates.
        selectAnimator?.cancel()
        selectedDay = day
        selectProgress = 1f
        invalidate()
    }

    /**
     * -1 means no drag has happened yet, which counts as fully expanded.
     */
    fun isExpanded(): Boolean = currentHeight < 0 || currentHeight >= maxHeight()

    /** Shrinks the grid by [distance] pixels, or grows it when negative. */
    fun moveBy(distance: Float) {
        heightAnimator?.cancel()
        // Before the first move the start is the full height. For example, with maxHeight 500, a
        // distance of 40 gives 460.
        val from = if (currentHeight < 0) maxHeight() else currentHeight
        updateHeight((from - distance).toInt())
    }

    /** Animates to collapsed when [collapse] is true, else to expanded. */
    fun fling(collapse: Boolean) {
        animateHeightTo(if (collapse) minHeight() else maxHeight())
    }

    /** Animates to whichever of collapsed or expanded is nearer. */
    fun settle() {
        val current = if (currentHeight < 0) maxHeight() else currentHeight
        // Collapses only when strictly nearer the collapsed height; a tie expands. For example,
        // with min 120, max 500 and current 300, 180 < 200, so it collapses.
        fling(current - minHeight() < maxHeight() - current)
    }

    private fun animateHeightTo(target: Int) {
        heightAnimator?.cancel()
        val from = if (currentHeight < 0) maxHeight() else currentHeight
        // Skips the animator when already at the target, so no frame or scale callback fires.
        if (from == target) return
        heightAnimator = ValueAnimator.ofInt(from, target).apply {
            duration = 200
            addUpdateListener { updateHeight(it.animatedValue as Int) }
            start()
        }
    }

    private fun updateHeight(height: Int) {
        val min = minHeight()
        val max = maxHeight()
        // Clamped so a drag can never go past one row or every row.
        currentHeight = height.coerceIn(min, max)
        // For example, with min 120, max 500 and height 310, the scale is 190 / 380 = 0.5. A
        // one-row month, where max equals min, always reports 1.
        onScaleChangeListener?.onScaleChange(if (max == min) 1f else (currentHeight - min).toFloat() / (max - min))
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Re-clamped because rowCount, and with it the limits, can change after setDays, leaving
        // an older height outside the new range.
        val height = if (currentHeight < 0) maxHeight() else currentHeight.coerceIn(minHeight(), maxHeight())
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cellWidth = (width - paddingLeft - paddingRight) / 7f
        val top = paddingTop.toFloat()
        // week header
        paint.style = Paint.Style.FILL
        paint.textSize = weekTextSize
        paint.color = dateTextColor
        paint.isFakeBoldText = false
        if (weekArray.isNotEmpty()) {
            for (column in 0 until 7) {
                // Column 0 shows the label at index firstDayOffset, wrapping round the array, so
                // the header lines up with the leadingCells count.
                val label = weekArray[(firstDayOffset + column) % weekArray.size]
                // Subtracting half of descent + ascent puts the text's vertical centre on the
                // row's centre.
                canvas.drawText(label, paddingLeft + cellWidth * (column + 0.5f),
                    top + weekRowHeight / 2 - (paint.descent() + paint.ascent()) / 2, paint)
            }
        }

        // While collapsing, the rows slide up so the selected row ends right under the header.
        val max = maxHeight()
        val min = minHeight()
        // Uses the measured height, so the shift follows what the parent actually gave the view.
        val fraction = if (max == min || currentHeight < 0) 1f else (height - min).toFloat() / (max - min)
        // For example, fully collapsed (fraction 0) with the selected row 3 and rowHeight 50
        // shifts the rows up by 150, leaving row 3 under the header.
        val shift = (1 - fraction) * selectedRow() * rowHeight
        canvas.save()
        // The clip keeps shifted rows from drawing over the header.
        canvas.clipRect(0f, top + weekRowHeight, width.toFloat(), height.toFloat())
        canvas.translate(0f, -shift)
        val leading = leadingCells()
        if (replenish && year != 0) {
            val previousDays = daysInPreviousMonth()
            for (cell in 0 until leading) {
                // For example, with 30 days in the previous month and 2 leading cells, the blanks
                // show 29 and 30.
                drawDayNumber(canvas, cell, previousDays - leading + cell + 1, cellWidth, top, 0x66)
            }
            // Fills the last row out to seven cells, numbering from 1.
            val trailing = rowCount() * 7 - leading - days.size
            for (cell in 0 until trailing) {
                drawDayNumber(canvas, leading + days.size + cell, cell + 1, cellWidth, top, 0x66)
            }
        }
        days.forEachIndexed { index, day ->
            drawDay(canvas, day, leading + index, cellWidth, top)
        }
        canvas.restore()
    }

    private fun cellCenterX(cell: Int, cellWidth: Float) = paddingLeft + cellWidth * (cell % 7 + 0.5f)

    private fun cellCenterY(cell: Int, top: Float) = top + weekRowHeight + rowHeight * (cell / 7 + 0.5f)

    private fun drawDayNumber(canvas: Canvas, cell: Int, number: Int, cellWidth: Float, top: Float, alpha: Int) {
        paint.style = Paint.Style.FILL
        paint.textSize = dateTextSize
        paint.color = dateTextColor
        paint.alpha = alpha
        canvas.drawText(number.toString(), cellCenterX(cell, cellWidth),
            cellCenterY(cell, top) - (paint.descent() + paint.ascent()) / 2, paint)
        // Restores full alpha because the next step reuses the same paint.
        paint.alpha = 0xff
    }

    private fun drawDay(canvas: Canvas, day: DayInfo, cell: Int, cellWidth: Float, top: Float) {
        val cx = cellCenterX(cell, cellWidth)
        val cy = cellCenterY(cell, top)
        val radius = dateCircleSize / 2f
        var numberColor = if (day.isRest) holidayColor else dateTextColor
        // Today is a filled circle, with its number in emptyColor, whether or not it is a rest
        // day.
        if (day.isToday) {
            paint.style = Paint.Style.FILL
            paint.color = circleColor
            canvas.drawCircle(cx, cy, radius, paint)
            numberColor = emptyColor
        }
        if (day.dayOfMonth == selectedDay) {
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = 1.5f * density
            paint.color = selectedColor
            // The ring grows with selectProgress while the select animation runs.
            canvas.drawCircle(cx, cy, radius * selectProgress, paint)
        }
        paint.style = Paint.Style.FILL
        val bottomText = day.bottomText
        paint.textSize = dateTextSize
        paint.color = numberColor
        // With no bottom text the number is centred in the cell; otherwise its baseline sits on
        // the centre and the bottom text goes below it.
        val numberY = if (bottomText.isNullOrEmpty()) cy - (paint.descent() + paint.ascent()) / 2 else cy
        canvas.drawText(day.dayOfMonth.toString(), cx, numberY, paint)
        if (!bottomText.isNullOrEmpty()) {
            paint.textSize = dateBottomTextSize
            paint.color = numberColor
            canvas.drawText(bottomText, cx, cy - paint.ascent() + density, paint)
        }
        // rest / make-up work label at the cell's top right
        val label = when {
            day.isRest -> restText
            day.isWorkday -> workText
            else -> ""
        }
        if (label.isNotEmpty()) {
            paint.textSize = holidayTextSize
            paint.color = if (day.isRest) holidayColor else workdayColor
            // Placed at the circle's top-right corner, half a text height below its top edge.
            canvas.drawText(label, cx + radius, cy - radius - paint.ascent() / 2, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                // Returning true on the press is needed for the release to arrive here.
                return true
            }
            MotionEvent.ACTION_UP -> {
                if (abs(event.x - downX) < touchSlop && abs(event.y - downY) < touchSlop) {
                    dayAt(event.x, event.y)?.let {
                        // Selection happens before the listener runs, so the listener already sees
                        // this day selected.
                        selectDay(it.dayOfMonth)
                        onDayClickListener?.onDayClick(it)
                    }
                }
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    private fun dayAt(x: Float, y: Float): DayInfo? {
        val cellWidth = (width - paddingLeft - paddingRight) / 7f
        val max = maxHeight()
        val min = minHeight()
        val fraction = if (max == min || currentHeight < 0) 1f else (height - min).toFloat() / (max - min)
        // Adds back the same shift onDraw applies, so the y position maps to the row the user
        // actually sees.
        val contentY = y - paddingTop - weekRowHeight + (1 - fraction) * selectedRow() * rowHeight
        if (contentY < 0 || cellWidth <= 0) return null
        val column = ((x - paddingLeft) / cellWidth).toInt()
        if (column !in 0..6) return null
        val cell = (contentY / rowHeight).toInt() * 7 + column
        // Cells before the 1st or after the last day have no entry in days, so they give null.
        return days.getOrNull(cell - leadingCells())
    }
}
