package app.calendar.view

import android.graphics.Canvas
import android.graphics.Paint
import animation.DateCellDrawable
import animation.EventDrawable
import animation.RectItem
import animation.WeekdayLabel
import schedule.view.CalendarLayout

/**
 * One page of a [BasePageView]: a month or a week, numbered by [pageIndex] (months or weeks since
 * 1900) and placed at [pagePosition] px on the pager's horizontal strip. Subclasses fill [days]
 * and [weekdayLabels] in [loadDays], place them in [layoutCells] and draw them.
 */
abstract class CalendarConfig(val pageIndex: Int, val pager: BasePageView) {
    val days = ArrayList<DateCellDrawable>()
    val weekdayLabels = ArrayList<WeekdayLabel>()
    val events = ArrayList<EventDrawable>()

    /** Left edge of the page on the pager's strip, in px. */
    val pagePosition: Int get() = pageIndex * pager.pageWidth
    val width: Int get() = pager.getWidth(pager.context)
    val height: Int get() = pager.getHeight(pager.context)

    abstract fun loadDays(layout: CalendarLayout)

    abstract fun layoutCells(layout: CalendarLayout)

    abstract fun draw(canvas: Canvas, layout: CalendarLayout, paint: Paint)

    /** Every item of the page, for the mode-change animation that matches items by label. */
    open fun getAllItems(): List<RectItem> = weekdayLabels + days + events

    /** Vertical shift the page applies to [unit] when it draws it. */
    open fun getItemOffset(unit: RectItem): Float = 0f

    open fun getContentWidth(): Int = width

    /** Where the page starts on screen. */
    fun getOffsetX(): Float = (pagePosition - pager.scrollX).toFloat()

    fun getOffsetY(unit: RectItem): Float = getItemOffset(unit)

    /** Whether the page covers any of the strip from [start] to [end]. */
    fun overlaps(start: Int, end: Int): Boolean = pagePosition < end && pagePosition + getContentWidth() > start
}
