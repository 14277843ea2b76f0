/*
 * Draws a scrollable day or week schedule page and handles its touches: a fixed hour column on the
 * left, an all-day band at the top, and a timed-event grid below. layoutPages sorts each date's
 * events into band items (leftItems) and grid items (rightItems). updateAllDayHeight then sizes
 * the band from leftItems and animates the change. onDraw paints the hour lines and labels itself,
 * then hands the paged columns to the base class, shifted right by the time column. Vertical
 * position is kept in hourScrollY and allDayScrollY, moved by scrollBy or by the two Scrollers in
 * computeScroll. Horizontal position comes from the base class's scrollX; onTap maps touches back
 * through the same offsets.
 */
package app.calendar.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import android.util.Log
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.core.graphics.ColorUtils
import app.util.clampFloat
import app.util.dpToPx
import app.util.spToPx
import me.sysavan.scheduleview.view.ScheduleView
import time.julian.JulianDay
import schedule.view.CalendarEvent
import schedule.view.CalendarLayout
import app.animation.FloatTween
import app.animation.Tween
import animation.DateCellDrawable
import animation.EventDrawable
import animation.RectItem
import animation.WeekdayLabel
import app.calendar.render.EventLayout
import app.calendar.render.WeekEventLayout
import app.device.CalendarHelper
import app.util4.CommonUtils
import java.util.Calendar
import java.util.Stack
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max

class SchedulePageView(
    val dayCount: Int,
    private val layout: CalendarLayout,
    private val scheduleView: ScheduleView,
    secondaryView: ScheduleView
) : BasePageView(layout, scheduleView, secondaryView), Scrollable, DateSelectable {

    /**
     * One more than the week index of this compact date, so getScrollRange covers every week up to
     * and including it.
     */
    private val pageCount = layout.getWeekIndex(21001231) + 1
    /**
     * Pixels the hour grid is scrolled down, kept within 0..getMaxHourScroll() by scrollBy.
     */
    var hourScrollY = 0f
    var allDayScrollY = 0f
    var hourScroller: Scroller? = null
    var allDayScroller: Scroller? = null
    var hourHeight = DEFAULT_HOUR_HEIGHT
    /**
     * -1 means not yet measured: the first updateAllDayHeight assigns the height directly instead
     * of animating from -1.
     */
    var allDayHeight = -1f
    var allDayContentHeight = -1f
    /**
     * Caps the band at headerPadding * allDayMaxRows; a tap in the time column toggles it between
     * 3 and 12.
     */
    var allDayMaxRows = 3
    val multiDay = dayCount > 1
    /**
     * Floored so the column offsets used in drawing and hit-testing are whole pixels.
     */
    val timeColumnWidth = floor(dpToPx(50).toDouble()).toFloat()
    private val interpolator = DecelerateInterpolator()
    private var lastOffset = -1f

    fun getHeaderHeight(): Float = (layout.style.headerTextHeight() +
            layout.style.headerBottomPadding)

    /**
     * pageWidth is a multiple of 7, so this division is exact, e.g. 924 / 7 = 132.
     */
    private fun getDayWidthPx(): Int = pageWidth / 7

    /**
     * Content height is 24.5 hours of grid plus the band, plus the header when more than one day
     * is shown, minus the visible height weekRows. Example: hourHeight 50, band 60, header 40,
     * weekRows 1000 gives 1225 + 60 + 40 - 1000 = 325. Clamped at 0 so short content cannot
     * scroll.
     */
    private fun getMaxHourScroll(): Float = max(
            0f, hourHeight * 24.5f - layout.weekRows + allDayHeight +
                    if (dayCount == 1) 0f else getHeaderHeight()
    )

    /**
     * dx picks the region, measured against the band bounds: below allDayTop nothing moves, past
     * the band's bottom dy scrolls the hour grid, otherwise it scrolls the band.
     */
    fun scrollBy(dx: Float, dy: Float) {
        val allDayTop = if (multiDay) getHeaderHeight() else 0f
        if (dx < allDayTop) {
            return
        }
        val allDayBottom = allDayTop + allDayHeight
        if (dx > allDayBottom) {
            hourScrollY = clampFloat(hourScrollY + dy, 0f, getMaxHourScroll())
        } else {
            allDayScrollY = clampFloat(allDayScrollY + dy, 0f, allDayContentHeight - allDayHeight)
        }
        scheduleView.postInvalidateOnAnimation()
    }

    override fun getDayWidth(layout: CalendarLayout): Int = layout.cellHeight

    override fun getDayHeight(layout: CalendarLayout): Int = layout.cellWidth

    /**
     * Zeroes both scroll offsets and enlarges layout.weekRows to the whole content height (band,
     * header if multiDay, 25 hours), so onDraw renders the full day. It then puts all three values
     * back.
     */
    override fun drawToBitmap(paint: TextPaint): Bitmap {
        val backupAllDayScrollY = allDayScrollY
        val backupHourScrollY = hourScrollY
        val backupWeekRows = layout.weekRows
        allDayScrollY = 0f
        hourScrollY = 0f
        layout.weekRows = (allDayHeight + (if (multiDay) getHeaderHeight() else 0f) +
                hourHeight * 25).toInt()
        // layout.rowCount serves as the width and the enlarged weekRows as the height, matching
        // what onDraw reads.
        val bitmap = Bitmap.createBitmap(layout.rowCount, layout.weekRows, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        onDraw(canvas, paint)
        allDayScrollY = backupAllDayScrollY
        hourScrollY = backupHourScrollY
        layout.weekRows = backupWeekRows
        return bitmap
    }

    override fun onAnimationEnd() {
        super.onAnimationEnd()
        // Selects the column at the left edge: scrollX 250 with 100px columns selects offset 2.
        selectDay(scrollX / getDayWidthPx())
    }

    override fun onDateSelected(type: Int, date: Int) {
        dataSource.notifyDateSelected(date)
        selection = null
    }

    override fun getScrollRange(): Int = pageWidth * pageCount

    override val pageWidth: Int
        /** Rounded down to a multiple of 7 */
        get() = ((layout.rowCount - timeColumnWidth) / dayCount).toInt() * 7

    /**
     * Week mode scrolls whole pages, so the week index is multiplied by pageWidth. Other modes
     * count days from layout.startOffset and multiply by one column: 10 days with 100px columns
     * gives 1000.
     */
    override fun getPageOffset(time: Int): Int {
        val offset: Int
        val daysPerPage: Int
        if (dayCount == 7) {
            offset = layout.getWeekIndex(time)
            daysPerPage = pageWidth
        } else {
            offset = JulianDay.fromCompactDate(time) - layout.startOffset
            daysPerPage = getDayWidthPx()
        }
        return daysPerPage * offset
    }

    /**
     * A fast, long fling snaps by a full screen of dayCount columns, one screen further when
     * velocityX is positive. Any other release snaps to the nearest column: with 100px columns,
     * scrollX 349 gives 300 (remainder 49 < 50) and 350 gives 400.
     */
    override fun computeSnapOffset(velocityX: Int, offset: Int): Int {
        if (abs(velocityX) > layout.touchSlop && abs(offset) > layout.maxFlingDistance) {
            val fullScreen = getDayWidthPx() * dayCount
            return (scrollX / fullScreen + (if (velocityX > 0) 1 else 0)) * fullScreen
        }
        val singleCol = getDayWidthPx()
        val dayOffset = scrollX / singleCol
        val dayPart = scrollX % singleCol
        return (dayOffset + (if (dayPart >= singleCol / 2) 1 else 0)) * singleCol
    }

    override fun createPage(offset: Int): CalendarConfig = WeekPage(offset, this)

    /**
     * Rebuilds leftItems (band) and rightItems (grid) of every page from the data source; the band
     * height is then recomputed from the new items.
     */
    override fun layoutPages() {
        for (page in pages) {
            val weekPage = page as WeekPage
            val eventLayout = WeekEventLayout(weekPage, layout.headerPadding.toFloat(),
                    weekPage.getColumnWidth(), -1)
            eventLayout.resetLayouts()

            weekPage.leftItems.clear()
            weekPage.rightItems.clear()

            var dateIndex = 0
            for (dateCell in weekPage.days) {
                val drawable = dateCell as DateCellDrawable
                val dayItem = dataSource.getDataByDate(drawable.key)
                if (dayItem != null) {
                    drawable.dayInfo = dayItem.detail
                    if (dayItem.events != null) {
                        val allDayEvents = ArrayList<CalendarEvent>()
                        val dayEvents = ArrayList<CalendarEvent>()
                        for (event in dayItem.events!!) {
                            // Events flagged by ignoreLayout are left out of both lists.
                            if (event.ignoreLayout()) {
                                continue
                            }
                            if (event.isAllDay) {
                                allDayEvents.add(event)
                            } else if (event.dayCount > 2) {
                                allDayEvents.add(event)
                            } else {
                                dayEvents.add(event)
                            }
                        }

                        allDayEvents.sortWith(WeekEventLayout.comparator)
                        // Band events are placed in column dateIndex; the resulting drawables are
                        // collected from dateLayouts after all dates are done.
                        eventLayout.layoutEvents(dateIndex, drawable, allDayEvents, 0f)

                        // Left x of this column inside the page: column 3 with 120px columns gives
                        // 360.
                        val width = weekPage.getColumnWidth() * dateIndex
                        val eventWidth = weekPage.getColumnWidth()
                        val height = weekPage.weekLayout.hourHeight * 24

                        if (!dayEvents.isEmpty()) {
                            dayEvents.sortWith(EventLayout.SORT_CHAIN)
                            // The sorted timed events are swept into clusters whose times overlap,
                            // directly or through a chain. Each cluster is laid out together so
                            // overlapping events share the column width. lastEnd is the latest end
                            // minute in the current cluster.
                            var lastEnd = 0
                            val overlaps = Stack<CalendarEvent>()
                            val models = ArrayList<RectItem>()
                            val key = drawable.key
                            for (curEvent in dayEvents) {
                                // An event that ends on a later day runs to minute 1440, and one
                                // that began on an earlier day starts at 0. Example: 9:00–10:00
                                // and 9:30–11:00 share a cluster (lastEnd 600 > 570). 11:00–12:00
                                // starts at 660, which is not below lastEnd 660, so the cluster is
                                // laid out and a new one begins.
                                val end = if (curEvent.endDate == key)
                                    EventLayout.timeToMinutes(curEvent.endTime)
                                else
                                    1440
                                if (overlaps.isEmpty()) {
                                    overlaps.push(curEvent)
                                } else if (lastEnd > (if (curEvent.startDate == key)
                                        EventLayout.timeToMinutes(curEvent.startTime)
                                    else
                                        0)
                                ) {
                                    overlaps.push(curEvent)
                                } else {
                                    EventLayout.layoutEvents(weekPage, models, overlaps, key, width,
                                            eventWidth, height)
                                    overlaps.clear()
                                    overlaps.push(curEvent)
                                }
                                lastEnd = max(lastEnd.toDouble(), end.toDouble()).toInt()
                            }
                            // Lays out the last open cluster, which the loop never flushes.
                            if (!overlaps.isEmpty()) {
                                EventLayout.layoutEvents(weekPage, models, overlaps, key, width,
                                        eventWidth, height)
                            }
                            // Only EventDrawable models become tappable grid items.
                            weekPage.rightItems.addAll(models.filterIsInstance<EventDrawable>())
                        }
                    }
                }
                ++dateIndex
            }

            // Gathers the band drawables from each date's array; entries of any other type are
            // logged and not added.
            for (frame in eventLayout.dateLayouts) {
                if (frame != null) {
                    for (model in frame.value as Array<RectItem?>) {
                        if (model != null) {
                            if (model is EventDrawable) {
                                weekPage.leftItems.add(model)
                            } else {
                                Log.e("Log", "unknown model")
                            }
                        }
                    }
                }
            }
        }
        updateAllDayHeight()
    }

    override fun computeScroll() {
        super.computeScroll()

        // hourScroller takes priority, so only one scroller advances per frame. A finished
        // scroller stays assigned until abortScroll clears it.
        val scroller = if (hourScroller != null) hourScroller else allDayScroller
        if (scroller == null) {
            return
        }
        if (!scroller.isFinished && scroller.computeScrollOffset()) {
            val y = scroller.currY.toFloat()
            if (hourScroller != null) {
                hourScrollY = y
            } else {
                allDayScrollY = y
            }
            scheduleView.postInvalidateOnAnimation()
        }
    }

    override fun onDraw(canvas: Canvas, paint: Paint) {
        val style = layout.style
        // paddingTop is the top edge of the hour grid: header (multi-day only) plus band.
        var paddingTop = if (multiDay) getHeaderHeight() else 0f
        paddingTop += allDayHeight

        val width = layout.rowCount.toFloat()
        val bottom = layout.weekRows.toFloat()
        val secondColumnX = timeColumnWidth
        paint.textSize = spToPx(12).toFloat()
        // Draw vertical divider
        paint.style = Paint.Style.FILL
        paint.textAlign = Paint.Align.CENTER
        paint.color = style.gridColor
        // Full-height divider at the time column's right edge, then a horizontal line on the
        // grid's top edge.
        canvas.drawLine(secondColumnX, 0f, secondColumnX, canvas.height.toFloat(), paint)
        canvas.drawLine(secondColumnX, paddingTop, width, paddingTop, paint)
        // Draw time line
        val timeLineSave = canvas.save()
        // The clip starts 1dp above the grid so the hour-0 line at paddingTop stays visible when
        // hourScrollY is 0.
        canvas.clipRect(0f, paddingTop - dpToPx(1), width, bottom)
        try {
            var hour = 0
            // 25 lines close off the last hour; hour 0 gets a line but no label.
            while (hour < 25) {
                // Example: hour 3, hourHeight 50, paddingTop 100, hourScrollY 40 gives y = 210.
                val lineY = hour * hourHeight + paddingTop - hourScrollY
                paint.color = style.gridColor
                canvas.drawLine(
                        secondColumnX - dpToPx(HOUR_TEXT_MARGIN_WRAP), lineY, width, lineY,
                        paint
                )
                if (hour > 0) {
                    paint.color = ColorUtils.setAlphaComponent(style.hourLabelColor,
                            (50 / 100f * 255).toInt())
                    val textY = CommonUtils.getTextCenterY(paint, lineY)
                    canvas.drawText(hour.toString(), secondColumnX / 2, textY, paint)
                }
                ++hour
            }
        } finally {
            canvas.restoreToCount(timeLineSave)
        }
        // The paged content is clipped to the right of the time column and shifted so the base
        // class draws from x = 0.
        val contentClipSave = canvas.save()
        canvas.clipRect(secondColumnX, 0f, width, bottom)
        try {
            val contentTranslateSave = canvas.save()
            canvas.translate(secondColumnX, 0f)
            try {
                super.onDraw(canvas, paint)
            } finally {
                canvas.restoreToCount(contentTranslateSave)
            }
        } finally {
            canvas.restoreToCount(contentClipSave)
        }
        // Draw day labels and date cells
        if (dayCount == 1) {
            val startX = scrollX
            val endX = scrollX + layout.rowCount
            val singleCol = getDayWidthPx().toFloat()
            for (page in pages) {
                val weekPage = page as WeekPage
                if (!weekPage.overlaps(startX, endX)) {
                    continue
                }
                for (column in 0 until 7) {
                    // Screen offset of this column from the content's left edge; 0 for the fully
                    // shown day.
                    val dx = weekPage.pagePosition.toFloat() - scrollX + singleCol * column
                    // Only draw the day's entry in the center of the screen
                    if (dx > -singleCol && dx < singleCol) {
                        val clipSave = canvas.save()
                        canvas.clipRect(0, 0, secondColumnX.toInt(), layout.weekRows)
                        try {
                            val pageSave = canvas.save()
                            canvas.translate(weekPage.pagePosition.toFloat() - scrollX + secondColumnX,
                                    0f)
                            try {
                                val columnSave = canvas.save()
                                // With the page translation, this scales the column's offset by
                                // secondColumnX / singleCol. So a full column of swipe moves the
                                // label only one time-column width. Example: singleCol 900, time
                                // column 150, dx 450 puts the column at 150 + 75 = 225.
                                canvas.translate(dx / singleCol * secondColumnX - dx, 0f)
                                try {
                                    val dayLabel = weekPage.weekdayLabels.getOrNull(column) as WeekdayLabel?
                                    dayLabel?.draw(canvas, layout, paint)
                                    val dateCell = weekPage.days.getOrNull(column) as DateCellDrawable?
                                    dateCell?.draw(canvas, layout, paint)
                                } finally {
                                    canvas.restoreToCount(columnSave)
                                }
                            } finally {
                                canvas.restoreToCount(pageSave)
                            }
                        } finally {
                            canvas.restoreToCount(clipSave)
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears both scrollers so computeScroll stops moving either offset.
     */
    override fun abortScroll() {
        hourScroller?.abortAnimation()
        hourScroller = null
        allDayScroller?.abortAnimation()
        allDayScroller = null
    }

    override fun onTap(x: Float, y: Float) {
        val allDayTop = if (multiDay) getHeaderHeight() else 0f
        val screenX = x - timeColumnWidth
        // A tap anywhere in the time column toggles the band cap, then returns on the next check.
        if (x < timeColumnWidth) {
            allDayMaxRows = if (allDayMaxRows == 3) 12 else 3
            updateAllDayHeight()
        }
        if (y < allDayTop || x < timeColumnWidth) {
            return
        }

        for (page in pages) {
            val weekPage = page as WeekPage
            // Page edges in the same screen space as screenX, which already excludes the time
            // column.
            val left = weekPage.pagePosition - scrollX
            val right = weekPage.pagePosition + weekPage.width - scrollX
            if (left > screenX || right < screenX) {
                continue
            }
            if (y < allDayTop + allDayHeight) {
                // Handle all-day events
                val screenY = y - allDayTop + allDayScrollY
                for (drawable in weekPage.leftItems) {
                    val bounds = drawable.bounds
                    if (bounds.left + left <= screenX && bounds.right + left >= screenX &&
                        bounds.top <= screenY && bounds.bottom >= screenY) {
                        dataSource.doOnClick(drawable)
                        return
                    }
                }
            } else {
                val screenY = y - (allDayTop + allDayHeight) + hourScrollY
                for (drawable in weekPage.rightItems) {
                    val bounds = drawable.bounds
                    if (bounds.left + left <= screenX && bounds.right + left >= screenX &&
                        bounds.top <= screenY && bounds.bottom >= screenY) {
                        dataSource.doOnClick(drawable)
                        return
                    }
                }
            }
        }
        scheduleView.postInvalidateOnAnimation()
    }

    /**
     * Column position and remainder are read from scrollX before the base call. In mode 1, when
     * the settle stays within one column and the remainder crosses the midpoint in either
     * direction, that column is selected. With 100px columns, 30 → 70 selects and 30 → 45 does
     * not.
     */
    override fun onScrollSettled(newScrollX: Int) {
        val startPart = scrollX % getDayWidthPx()
        val startOffset = scrollX / getDayWidthPx()
        val endPart = newScrollX % getDayWidthPx()
        val endOffset = newScrollX / getDayWidthPx()
        super.onScrollSettled(newScrollX)
        if (mode != 1 || endOffset != startOffset) {
            return
        }
        if (endPart > startPart) {
            if (startPart <= getDayWidthPx() / 2 && getDayWidthPx() / 2 < endPart) {
                selectDay(endOffset)
            }
        } else {
            if (endPart <= getDayWidthPx() / 2 && getDayWidthPx() / 2 < startPart) {
                selectDay(endOffset)
            }
        }
    }

    /**
     * Refreshes the band height, then reports the date offset days after
     * layout.getMinTimeMillis(), only while selection is null.
     */
    private fun selectDay(offset: Int) {
        updateAllDayHeight()
        if (selection == null) {
            // offset counts calendar days after minTimeMillis, so daylight-saving changes do not
            // shift the date.
            val calendar = tempCalendar
            calendar.timeInMillis = layout.getMinTimeMillis()
            calendar.add(Calendar.DATE, offset)
            onDateSelected(scrollX, CalendarHelper.toDateInt(calendar))
        }
    }

    fun updateAllDayHeight() {
        val newAllDayContentHeight: Float
        // This local scrollX shadows the property and counts whole columns, rounded to the
        // nearest: 260 with 100px columns gives 3. Pixel values below use this.scrollX.
        val scrollX = if (scrollX % getDayWidthPx() > getDayWidthPx() / 2)
            (scrollX / getDayWidthPx()) + 1
        else
            (scrollX / getDayWidthPx())
        // Julian day range of the visible columns, used to keep only band events that overlap it.
        val startJulianDay = layout.startOffset + scrollX
        val endJulianDay = startJulianDay + dayCount - 1
        val startX = this.scrollX
        val endX = this.scrollX + layout.rowCount - ceil(timeColumnWidth.toDouble()).toInt()
        var maxAllDayHeight = 0f
        for (page in pages) {
            val weekPage = page as WeekPage
            // Only pages within one of the current page and which overlap the visible
            // range count.
            if (weekPage.pageIndex != pageIndex &&
                    weekPage.pageIndex != pageIndex - 1 &&
                    weekPage.pageIndex != pageIndex + 1 ||
                    !weekPage.overlaps(startX, endX)) {
                continue
            }
            for (drawable in weekPage.leftItems) {
                val eventDrawable = drawable as EventDrawable
                val event = eventDrawable.event
                val startDate = JulianDay.fromCompactDate(event.startDate)
                var endDate: Int = if (event.isAllDay) {
                    // All-day end dates are treated as exclusive, so one day is subtracted, but
                    // never before the start date.
                    val displayedEndDate = JulianDay.fromCompactDate(event.endDate) - 1
                    displayedEndDate.coerceAtLeast(startDate)
                } else {
                    JulianDay.fromCompactDate(event.endDate)
                }
                if (startDate <= endJulianDay && startJulianDay <= endDate) {
                    // The band is tall enough for the lowest visible band item.
                    maxAllDayHeight = max(maxAllDayHeight, drawable.bounds.bottom)
                }
            }
        }
        // Make sure the view is at least as tall as a single all-day event. Make sure the view is
        // not too big.
        val headerPadding = layout.headerPadding
        // Minimum band height: the header height in single-day mode, otherwise one headerPadding.
        newAllDayContentHeight = if (dayCount == 1)
            getHeaderHeight()
        else
            headerPadding.toFloat()
        if (maxAllDayHeight < newAllDayContentHeight) {
            maxAllDayHeight = newAllDayContentHeight
        }
        // The uncapped height is kept as the band's scroll extent; the visible height is then
        // capped, e.g. headerPadding 40 and 3 rows give 120.
        allDayContentHeight = maxAllDayHeight
        if (maxAllDayHeight > headerPadding * allDayMaxRows) {
            maxAllDayHeight = headerPadding * allDayMaxRows.toFloat()
        }
        if (allDayHeight < 0f) {
            allDayHeight = maxAllDayHeight
        } else {
            // After the first measurement, height changes animate over 120 ms through the data
            // source instead of jumping.
            val newHeightAnimation: Tween = FloatTween("allDayHeight", allDayHeight,
                    maxAllDayHeight) { allDayHeight = it.toFloat() }
            newHeightAnimation.duration = 120
            dataSource.putAnimation(newHeightAnimation)
        }
        scheduleView.postInvalidateOnAnimation()
    }

    companion object {
        /**
         * dp by which each hour line reaches left into the time column.
         */
        private const val HOUR_TEXT_MARGIN_WRAP = 5
        val DEFAULT_HOUR_HEIGHT = dpToPx(50)
        val MIN_HOUR_HEIGHT = dpToPx(30)
        val MAX_HOUR_HEIGHT = dpToPx(150)
    }
}
