/*
 * Shows a horizontally paged calendar that draws month or week grids through pooled CalendarDrawer
 * pages, and collapses vertically between a full-month height and a single-week height. Page N is
 * laid out at x = N * width, so scrollX rounded to the nearest width gives the current page;
 * onScrollChanged keeps drawers for the current page and its two neighbours and, once data for all
 * three is loaded, resolves the selected day. Day data arrives through setData into month and week
 * maps keyed by index, which recycle trims after each settle. Touch handling picks either a
 * horizontal drag that moves scrollX and settles with a Scroller, or a vertical drag that changes
 * the height through setCurrentHeight while offering the movement to a nested-scrolling parent. A
 * plain tap is hit-tested into a day cell, and onResizeStart/onResizeFinish switch between month
 * and week mode and rebuild pages around the selected day.
 */
package me.sysavan.calendar.view.calendar

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Parcelable
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller

import androidx.core.util.Pools
import androidx.core.view.NestedScrollingChild3
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat

import app.calendar.render2.CalendarDrawer
import app.calendar.render2.CalendarSavedState
import app.calendar.render2.CalendarViewConfig
import app.calendar.render2.CalendarViewHost
import app.calendar.render2.GridPosition
import app.calendar.render2.HeightResizable

import calendar.loader.BaseLoader

import daygrid.CalendarDataRequester as DataRequester
import daygrid.DaySelectListener as DaySelectedListener
import daygrid.PageSelectedListener

import app.device.monthsBetween
import app.device.CalendarHelper.Companion.setDateInt as setIntToCalendar

import app.calendar.widget.toPixelsFloat
import me.sysavan.calendar.R
import me.sysavan.calendar.data.Day
import me.sysavan.calendar.data.MonthData
import me.sysavan.calendar.data.WeekData

import text.spans.ContentHost

import kotlin.math.abs
import kotlin.math.max

/**
 * Acts as the host that CalendarDrawer pages query for config, labels, paint, size factor and day
 * data, and as a nested-scrolling child whose vertical resize movement is offered to a parent.
 */
class CalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), CalendarViewHost, NestedScrollingChild3, HeightResizable, ContentHost {
    companion object {
        /**
         * Used as the lower bound, in milliseconds, of calculateTimeForScrolling, so short settles
         * never run faster than this.
         */
        private const val MAX_SCROLL_ON_FLING_DURATION = 100
        /**
         * Divided by the screen dpi to get milliseconds per pixel; at 400 dpi that is 0.0625 ms
         * per pixel.
         */
        private const val MILLISECONDS_PER_INCH = 25f
        /**
         * STATE_IDLE is required by findSelectedDay, so selection is only resolved once no drag or
         * settle is running.
         */
        private const val STATE_IDLE = 0
        private const val STATE_DRAGGING = 1
        private const val STATE_SETTLING = 2
        /**
         * Caps how far smoothScrollTo animates; a jump over many pages snaps to within this
         * distance of the target and animates only the remainder.
         */
        private const val TARGET_SEEK_SCROLL_DISTANCE_PX = 10000
        const val MODE_MONTH = 0
        const val MODE_WEEK = 1

        const val SELECT_DURATION = 150L

        const val TAG = "CalendarView"
    }

    /**
     * True while a vertical drag is resizing the view rather than paging it.
     */
    private var isBeingScaled = false
    /**
     * Read from the styleable attribute; when false, vertical drags are ignored, nested scrolling
     * never starts, drawers use the view's own height and scale is derived in onMeasure.
     */
    private val scaleAble: Boolean
    /**
     * Bounds that scrollX is clamped to during drags and settles.
     */
    private var minScroll = 0
    private val maxScroll = Integer.MAX_VALUE
    private var resizing = false
    /**
     * Previous selection, updated by doDayClick only when a different date is tapped.
     */
    private var lastSelected: Day? = null
    private var selectedDay: Day? = null
    private var mode = MODE_MONTH
    /**
     * Height override set while resizing; -1 means none, and onMeasure then chooses the month or
     * week height from the mode.
     */
    private var tempHeight = -1

    private var state = STATE_IDLE

    private var viewConfig: CalendarViewConfig = CalendarViewConfig()
    /**
     * Holds at most 10 drawers released by recycle or a mode switch, for ensurePages to reuse.
     */
    private val calendarPagePool = Pools.SimplePool<CalendarDrawer>(10)
    /**
     * Drawers currently in use, each drawn at x = width * pageIndex.
     */
    private val calendarPages = ArrayList<CalendarDrawer>()

    private var restLabel: String = ""
    private var workLabel: String = ""
    private var weekLabels: Array<String> = context.resources.getStringArray(R.array.ant)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Size factor exposed to drawers; it multiplies weekRowHeight in hit testing and clipping and
     * is below 1 only when the view is not scaleable and gets less height than getMaxHeight.
     */
    private var scale = 1f
    /**
     * Stays true until the first layout, which then places scrollX at currentPage * width; before
     * that, setCurrent and state restore cannot scroll because width is still 0.
     */
    private var firstLayout = true

    private var activePointerId = MotionEvent.INVALID_POINTER_ID
    /**
     * Page last dispatched through dispatchPageChanged; -1 until one is set.
     */
    private var currentPage = -1

    private val scroller = Scroller(context, DecelerateInterpolator())
    private var velocityTracker: VelocityTracker? = null

    private val childHelper = NestedScrollingChildHelper(this)
    /**
     * flingDistance and minimumVelocity decide in getTargetPage whether a release counts as a
     * fling.
     */
    private val flingDistance: Int
    private val minimumVelocity: Int
    private val maximumVelocity: Int
    private val touchSlop: Int

    /**
     * When true, the next ACTION_UP is not treated as a tap; ACTION_DOWN resets it.
     */
    private var longPressed = false

    private var sharing: Boolean = false

    // The host and resize interfaces are Java getters, so they are overridden as functions.
    override fun isResizing() = resizing
    override fun setResizing(resizing: Boolean) { this.resizing = resizing }
    override fun getLastSelectedDay() = lastSelected
    override fun setLastSelectedDay(day: Day?) { lastSelected = day }
    override fun getConfig() = viewConfig
    override fun getRestText() = restLabel
    override fun getWorkText() = workLabel
    override fun getWeekArray() = weekLabels
    override fun getPaint() = textPaint
    override fun getSizeFactor() = scale
    override fun getInShare() = sharing

    init {
        // The typed array must be recycled after reading, as done two lines below.
        val attr = context.obtainStyledAttributes(attrs, R.styleable.CalendarView, defStyleAttr, 0)
        scaleAble = attr.getBoolean(R.styleable.CalendarView_scaleable, true)
        attr.recycle()
        val factor = context.resources.displayMetrics.density
        // Converted from dp to pixels; at density 2 the fling needs 50 px of travel and 800 px/s.
        flingDistance = (25 * factor).toInt()
        minimumVelocity = (400 * factor).toInt()
        val vc = ViewConfiguration.get(context)
        maximumVelocity = vc.scaledMaximumFlingVelocity
        touchSlop = vc.scaledTouchSlop
        // Goes through the overridden setter, which also enables the childHelper.
        isNestedScrollingEnabled = true
    }

    /**
     * The milliseconds-per-pixel value is computed once on first use and cached.
     */
    private var hasCalculatedMillisPerPixel = false
    private var millisPerPixel = 0f

    private fun calculateSpeedPerPixel(metrics: DisplayMetrics): Float {
        return MILLISECONDS_PER_INCH / metrics.densityDpi
    }

    /**
     * Duration grows with distance, with a 100 ms floor. At 420 dpi, 25 / 420 ≈ 0.0595 ms per
     * pixel, so dx = 1080 gives ceil(64.3) = 65 ms, raised to 100; dx = 4000 gives 239 ms.
     */
    private fun calculateTimeForScrolling(dx: Int): Int {
        val speedPerPixel = getSpeedPerPixel()
        val returnValue = Math.ceil((abs(dx) * speedPerPixel).toDouble()).toInt()
        return if (returnValue < MAX_SCROLL_ON_FLING_DURATION) {
            MAX_SCROLL_ON_FLING_DURATION
        } else {
            returnValue
        }
    }

    /**
     * currentPage must be updated before tryRequestData, because findSelectedDay reads it.
     */
    private fun dispatchPageChanged(position: Int) {
        this.currentPage = position
        tryRequestData(position)
    }

    /**
     * Hit-tests a tap in content coordinates: adding scrollX finds the drawer whose span [width *
     * pageIndex, + width) contains it, then the cell is picked from 7 equal columns and rowCount
     * rows below the week header. For example, with width 700 a tap 350 px into the page falls in
     * column 3.
     */
    private fun doOnClick(event: MotionEvent) {
        val offsetX = event.x + scrollX
        val offsetY = event.y
        for (page in calendarPages) {
            page.apply {
                val left = pendingFrames.toFloat()
                if (left < offsetX && pendingFrames + width > offsetX) {
                    val inPageOffsetX = offsetX - left
                    // A drawer that has not been drawn yet has no config and is skipped.
                    val cof = config ?: return@apply
                    val weekRowHeight = cof.weekRowHeight * calendarView.sizeFactor
                    // Taps on the week-header row select nothing.
                    if (offsetY > weekRowHeight) {
                        val w = width / 7
                        val h = (height - weekRowHeight) / rowCount
                        val x = (inPageOffsetX / w).toInt()
                        val y = ((offsetY - weekRowHeight) / h).toInt()
                        // getOrNull ignores taps on rows or columns that the loaded data does not
                        // fill.
                        calendarView.getData(pageIndex)?.getOrNull(y)?.getOrNull(x)?.apply {
                            calendarView.doDayClick(this)
                        }
                    }
                }
            }
        }
    }

    /**
     * Makes sure drawers exist for pages it-1, it and it+1. A missing one is taken from the pool
     * first, else a new one is created while fewer than 10 are active, else the active drawer
     * farthest from the requested page is retargeted.
     */
    private fun ensurePages(it: Int) {
        for (e in it - 1..it + 1) {
            val find = calendarPages.find { it.pageIndex == e }
            if (find == null) {
                val avaliable = calendarPagePool.acquire()
                if (avaliable == null) {
                    if (calendarPages.size < 10) {
                        calendarPages.add(CalendarDrawer(this, isWeekMode(), e))
                    } else {
                        // reuse the page farthest from the requested one
                        val farthest = calendarPages.maxByOrNull { abs(it.pageIndex - e) }
                        // Only a drawer more than one page away is retargeted, so the drawers of
                        // the three neighbouring pages are never stolen; otherwise one more drawer
                        // is added.
                        if (farthest != null && abs(farthest.pageIndex - e) > 1) {
                            farthest.pageIndex = e
                            farthest.showAllDays = isWeekMode()
                        } else {
                            calendarPages.add(CalendarDrawer(this, isWeekMode(), e))
                        }
                    }
                } else {
                    avaliable.pageIndex = e
                    avaliable.showAllDays = isWeekMode()
                    calendarPages.add(avaliable)
                }
            }
        }
    }

    /**
     * Target set by select: row holds the page and column the date int; it is cleared once that
     * day is found on that page.
     */
    private var pendingSelected: GridPosition? = null
    /**
     * Picks the day to show as selected on the current page, only when idle. A pending select
     * target on this page wins; otherwise, with no selection it picks today, in week mode the same
     * weekday, and in month mode the same day of month inside the month (monthOffset 0).
     */
    private fun findSelectedDay() {
        if (state == STATE_IDLE) {
            val ps = pendingSelected
            val day = if (isWeekMode()) {
                val date = selectedDay?.dayOfWeek
                // Returns while this page's data is missing; tryRequestData and setData run it
                // again once data arrives.
                val days = weekDataMap[currentPage]?.day ?: return
                days.firstOrNull {
                    if (ps != null && ps.row == currentPage) {
                        if (ps.column == it.getDateInt()) {
                            pendingSelected = null
                            true
                        } else {
                            false
                        }
                    } else if (date == null) {
                        it.isToday
                    } else {
                        it.dayOfWeek == date
                    }
                }
            } else {
                val date = selectedDay?.dayOfMonth
                val data = monthDataMap[currentPage] ?: return
                var found: Day? = null
                // Every week is searched and the last match is kept, so in month mode a later week
                // overrides an earlier one.
                data.weeks.forEach { week ->
                    week.day.firstOrNull {
                        if (ps != null && ps.row == currentPage) {
                            if (ps.column == it.getDateInt()) {
                                pendingSelected = null
                                true
                            } else {
                                false
                            }
                        } else if (date == null) {
                            it.isToday
                        } else {
                            it.monthOffset == 0 && it.dayOfMonth == date
                        }
                    }?.let { found = it }
                }
                // fall back to the last day of the current month
                found ?: data.weeks.flatMap { it.day.asList() }.ifEmpty { null }?.last { it.monthOffset == 0 }
            }
            if (day != null) {
                this@CalendarView.selectedDay = day
                invalidate()
            }
        }
    }


    /**
     * Computes how far the days are shifted up while the view is shorter than its full height, so
     * the selected week stays in view. factor runs from 1 at maxHeight to 0 at weekRowHeight +
     * minSegment. Example: maxHeight 700, weekRowHeight 100, 5 weeks gives segment 120 and
     * minSegment 100; at height 200 with the selection in week 2, the result is 0 - 200 - 2.5 * 20
     * = -250. At full height it is 0.
     */
    private fun getCanvasOffsetY(): Float {
        val data = monthDataMap[currentPage] ?: return 0f
        val weekRowHeight = config.weekRowHeight
        val segment = (maxHeight - weekRowHeight) / data.weeks.size
        val minSegment = (maxHeight - weekRowHeight) / 6
        data.weeks.forEachIndexed { weekIndex, week ->
            week.day.forEach {
                if (isSelected(it)) {
                    val factor = (height - weekRowHeight - minSegment) / (maxHeight - weekRowHeight - minSegment)
                    val offset = weekIndex * minSegment
                    return offset * factor - offset - (1 - factor) * ((weekIndex + 0.5f) * (segment - minSegment))
                }
            }
        }
        // With no selected day on this page, no shift is applied.
        return 0f
    }

    /**
     * Rounds scrollX to the nearest page; with width 1000, scrollX 2600 gives 2 with remainder 600
     * ≥ 500, so page 3. Returns -1 before layout.
     */
    private fun getCurrentPage(): Int {
        val w = width
        if (w <= 0) return -1
        val page = scrollX / w
        return if (scrollX % w < w / 2) {
            page
        } else {
            page + 1
        }
    }

    private fun getSpeedPerPixel(): Float {
        if (!hasCalculatedMillisPerPixel) {
            val res = context.resources
            millisPerPixel = calculateSpeedPerPixel(res.displayMetrics)
            hasCalculatedMillisPerPixel = true
        }
        return millisPerPixel
    }

    /**
     * velocity is positive when moving toward later pages. A release that travelled more than
     * flingDistance and is faster than minimumVelocity goes to the next page forward or the floor
     * page backward; otherwise it rounds. With width 1000 and scrollX 2300, a fast forward fling
     * gives 3, a fast backward one 2, and a slow release 2.
     */
    private fun getTargetPage(velocity: Int, totalDelta: Int): Int {
        val nowPage = scrollX / width
        val nextPage = nowPage + 1
        return if (Math.abs(totalDelta) > flingDistance && abs(velocity) > minimumVelocity) {
            if (velocity > 0)
                nextPage
            else
                nowPage
        } else {
            if (scrollX % width < width / 2) {
                nowPage
            } else {
                nextPage
            }
        }
    }

    /**
     * Called after a settle. Drawers more than one page from currentPage go back to the pool once
     * more than 3 are active. The data maps are cut down to months within one of a reference
     * month, which in week mode is the month of the current week's first day.
     */
    private fun recycle() {
        if (calendarPages.size > 3)
            calendarPages.filter { it.pageIndex.run {
                Math.abs(it.pageIndex - currentPage) > 1
            } }.toSet().also {
                calendarPages.removeAll(it)
                it.forEach {
                    calendarPagePool.release(it)
                }
            }
        if (monthDataMap.size > 3) {
            val referencePage = if (isWeekMode()) {
                // Without week data for the current page, the data maps are left untrimmed.
                val firstDay = weekDataMap[currentPage]?.day?.takeIf { it.isNotEmpty() }?.get(0) ?: return
                firstDay.getDateInt().let { monthsBetween(it) }
            } else {
                currentPage
            }
            val newMonthDataMap = monthDataMap.filterKeys { abs(it - referencePage) <= 1 }.toMap()
            // Both maps are rebuilt from the kept months, so every week entry belongs to a month
            // still held.
            monthDataMap.clear()
            weekDataMap.clear()
            newMonthDataMap.values.forEach {
                monthDataMap[it.monthIndex] = it
                it.weeks.forEach { weekData ->
                    weekDataMap[weekData.weekIndex] = weekData
                }
            }
        }
    }

    /**
     * Animates to a page, starting at most TARGET_SEEK_SCROLL_DISTANCE_PX from it. Width 1000,
     * from page 2 to 30: the distance is min(28000, 10000), so it starts at 20000; (10 + 1) * 100
     * = 1100 ms is capped at 600.
     */
    private fun smoothScrollTo(page: Int) {
        val destX = page * width
        val pageDelta = Math.abs(page - currentPage)
        val scrollDistance = Math.min(width * pageDelta, TARGET_SEEK_SCROLL_DISTANCE_PX)
        val startX: Int
        if (page > currentPage) {
            startX = destX - scrollDistance
        } else {
            startX = destX + scrollDistance
        }
        val dx = destX - startX
        var duration = ((Math.abs(dx).toFloat() / width + 1) * 100).toInt()
        if (duration > 600) {
            duration = 600
        }
        scroller.startScroll(startX, 0, dx, 0, duration)
        state = STATE_SETTLING
        postInvalidateOnAnimation()
    }

    /**
     * Checks pages pos-1..pos+1 and returns at the first whose data is missing; only when all
     * three are loaded does it resolve the selected day.
     */
    private fun tryRequestData(pos: Int) {
        var shouldRequest: Boolean
        if (isWeekMode()) {
            for (e in pos - 1..pos + 1) {
                shouldRequest = !weekDataMap.containsKey(e)
                if (shouldRequest) {
                    return
                }
            }
        } else {
            for (e in pos - 1..pos + 1) {
                shouldRequest = !monthDataMap.containsKey(e)
                if (shouldRequest) {
                    return
                }
            }
        }
        findSelectedDay()
    }

    /**
     * After clearing, setData stores every month it is given again, since an absent key counts as
     * replaceable.
     */
    fun forceRefresh() {
        monthDataMap.clear()
        weekDataMap.clear()
    }

    /**
     * Steps the Scroller each frame and clamps x. When the animation has ended after a settle, it
     * recycles, then sets idle before findSelectedDay, which only works when idle.
     */
    override fun computeScroll() {
        super.computeScroll()
        if (!scroller.isFinished && scroller.computeScrollOffset()) {
            val x = scroller.currX
            val clampedX = x.coerceIn(minScroll, maxScroll)
            val y = scroller.currY
            scrollTo(clampedX, y)
            ViewCompat.postInvalidateOnAnimation(this)
        } else if (state == STATE_SETTLING) {
            recycle()
            state = STATE_IDLE
            findSelectedDay()
        }
    }

    /**
     * The nested-scrolling methods delegate to NestedScrollingChildHelper, which tracks the parent
     * per input type.
     */
    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY)
    }

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?, type: Int): Boolean {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)
    }

    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int
                                      , dxUnconsumed: Int, dyUnconsumed: Int
                                      , offsetInWindow: IntArray?, type: Int, consumed: IntArray) {
        childHelper.dispatchNestedScroll(dxConsumed, dyConsumed
            , dxUnconsumed, dyUnconsumed
            , offsetInWindow, type, consumed)
    }

    /**
     * Re-tapping the selected date leaves lastSelectedDay unchanged; a different date moves the
     * current selection into it before selecting.
     */
    override fun doDayClick(day: Day) {
        if (selectedDay == null || day.getDateInt() != selectedDay!!.getDateInt()) {
            lastSelectedDay = selectedDay
        }
        select(day.getDateInt())
    }

    /**
     * Full month height: header plus six rows of the larger of circle and text height, two margins
     * per row, and padding. With header 40, row 36 and margin 4 that is 40 + 216 + 48 = 304 plus
     * padding.
     */
    override fun getMaxHeight(): Int =
        (config.weekRowHeight +
                max(config.dateCircleSize, config.dateHeight) * 6 +
                config.dateMargin * 12 + paddingTop + paddingBottom
                ).toInt()

    /**
     * Single-week height: header, one row and its two margins plus top padding, e.g. 40 + 36 + 8 =
     * 84 plus paddingTop.
     */
    override fun getMinHeight(): Int =
        (config.weekRowHeight +
                max(config.dateCircleSize, config.dateHeight) +
                config.dateMargin * 2 + paddingTop
                ).toInt()

    /**
     * While resizing, the pending tempHeight is reported instead of the laid-out height.
     */
    override fun getCurrentHeight(): Int {
        return if (tempHeight > 0) tempHeight
        else height
    }

    /**
     * requestLayout makes onMeasure apply the new height, clamped to the min/max range.
     */
    override fun setCurrentHeight(value: Int) { tempHeight = value
        requestLayout()
    }

    var dataRequester: DataRequester?
        get() = null
        set(value) {}

    /**
     * Week mode returns a one-row grid; month mode returns one row per week. Returns null while
     * the page's data is not loaded.
     */
    override fun getData(index: Int): Array<Array<Day>>? {
        if (isWeekMode()) {
            return weekDataMap[index]?.run {
                arrayOf(this.day)
            }
        } else {
            return monthDataMap[index]?.weeks?.map { it.day }?.toTypedArray()
        }
    }

    var onDaySelectedListener: DaySelectedListener?
        get() = null
        set(value) {}
    var onPageSelectedListener: PageSelectedListener?
        get() = null
        set(value) {}

    /**
     * Week pages count whole weeks since BaseLoader.firstWeekStart; month pages come from
     * monthsBetween. Writes the date into the shared BaseLoader.calendar.
     */
    fun getPageByDate(dateInt: Int): Int {
        if (isWeekMode()) {
            val calendar = BaseLoader.calendar
            setIntToCalendar(calendar, dateInt)
            return ((calendar.timeInMillis - BaseLoader.firstWeekStart) / (1000L * 60 * 60 * 24) / 7).toInt()
        } else {
            return monthsBetween(dateInt)
        }
    }

    override fun getRes(): Resources = context.resources

    override fun hasNestedScrollingParent(type: Int): Boolean {
        return childHelper.hasNestedScrollingParent(type)
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return childHelper.isNestedScrollingEnabled
    }

    override fun isSelected(day: Day): Boolean {
        return selectedDay?.getDateInt() == day.getDateInt()
    }

    fun isWeekMode() = mode == MODE_WEEK

    /**
     * The first layout places scrollX on currentPage. After a width change it keeps the same whole
     * page: oldWidth 1000, scrollX 3000, new width 1200 gives 3600; any partial offset is dropped
     * by the integer division.
     */
    override fun layout(l: Int, t: Int, r: Int, b: Int) {
        val oldWidth = width
        super.layout(l, t, r, b)
        if (firstLayout) {
            // reset the current page position
            scrollX = currentPage * width
        }else if (oldWidth > 0 && oldWidth != width) {
            val widthWithMargin = width
            scrollX = (scrollX / oldWidth) * widthWithMargin
        }
        firstLayout = false;
    }

    /**
     * Month data keyed by monthIndex and week data keyed by weekIndex; weeks are only added from
     * months, in setData and recycle.
     */
    private val monthDataMap = HashMap<Int, MonthData<Day>>()
    private val weekDataMap = HashMap<Int, WeekData<Day>>()

    /**
     * Each drawer is sized, given the config and its x offset width * pageIndex, then draws
     * background, header and days translated by the collapse offset. Scaleable drawers always use
     * the full week or month height, and the view's bounds hide the part below its current height.
     */
    override fun onDraw(canvas: Canvas) {
        val height = height
        // At full height, or when not scaleable, no collapse offset is needed.
        val offsetY = if (height == maxHeight || !scaleAble) 0f else getCanvasOffsetY()

        calendarPages.forEach {
            it.apply {
                width = this@CalendarView.width
                if (scaleAble) {
                    if (showAllDays) {
                        this.height = minHeight
                    } else {
                        this.height = maxHeight
                    }
                } else {
                    this.height = height
                }
                config = this@CalendarView.config
                pendingFrames = width * pageIndex
                // Week pages show a single row and are never shifted.
                progress = if (isWeekMode()) 0f else offsetY
                val pageOffset = pendingFrames.toFloat()
                // save returns the count to restore to; the finally block restores it even if a
                // draw call throws.
                canvas.save().let {
                    canvas.translate(pageOffset, 0f)
                    try {
                        val cof = config
                        if (cof != null) {
                            if (hasBackground()) {
                                drawBackground(canvas, cof)
                            }
                            drawWeekHeader(canvas, cof)
                            val saveCount = canvas.saveCount
                            // keep the days below the week header
                            canvas.clipRect(0, (cof.weekRowHeight * calendarView.sizeFactor).toInt(), canvas.width, canvas.height)
                            // Applied after the clip, so days shifted up disappear under the week
                            // header instead of overlapping it.
                            canvas.translate(0f, progress)
                            drawDays(canvas)
                            canvas.restoreToCount(saveCount)
                        }
                    } finally {
                        canvas.restoreToCount(it)
                    }
                }
            }
        }
    }

    /**
     * Height is the clamped tempHeight, else minHeight in week mode and maxHeight in month mode.
     * Width always takes the spec size; the spec height is used only when width is AT_MOST and
     * height is not.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        val h = if (tempHeight > 0) {
             tempHeight.coerceIn(minHeight, maxHeight)
        } else if (isWeekMode()) {
            minHeight
        } else {
            maxHeight
        }

        if (widthMode == MeasureSpec.AT_MOST &&
            heightMode == MeasureSpec.AT_MOST
        ) {
            setMeasuredDimension(widthSize, h)
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, heightSize)
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, h)
        } else {
            setMeasuredDimension(widthSize, h)
        }
        if (!scaleAble) {
            // When not scaleable, the content is scaled to the available height, never above 1:
            // 300 px for a 400 px month gives 0.75.
            scale = (heightSize.toFloat() / maxHeight).let { if (it > 1) 1f else it }
        }
    }

    override fun onResizeFinish() {
        // Collapsing to within 2.toPixelsFloat() of minHeight switches to week mode. Pages are
        // rebuilt around the selected day's week only when a day is selected.
        if (Math.abs((if (tempHeight == -1) height else tempHeight) - minHeight) < 2.toPixelsFloat() && !isWeekMode()) {
            mode = MODE_WEEK
            selectedDay?.let {
                val calendar = BaseLoader.calendar
                setIntToCalendar(calendar, it.getDateInt())
                // Week page = whole days since BaseLoader.firstWeekStart divided by 7. For example, 15
                // days gives page 2.
                val thisWeekPage = ((calendar.timeInMillis - BaseLoader.firstWeekStart) / (1000L * 60 * 60 * 24) / 7).toInt()

                // Copied before releasing, since the list is cleared next and the drawers then
                // only live in the pool.
                val temp = calendarPages.toList()
                temp.forEach {
                    calendarPagePool.release(it)
                }
                calendarPages.clear()

                // currentPage is set before scrollTo, so onScrollChanged sees no page change and
                // does not dispatch again.
                currentPage = thisWeekPage
                ensurePages(currentPage)
                scrollTo(currentPage * width, 0)
            }
        }
    }

    /**
     * A resize starting in week mode returns to month mode and, if a day is selected, rebuilds the
     * three pages around that day's month.
     */
    override fun onResizeStart() {
        if (isWeekMode()) {
            mode = MODE_MONTH
            selectedDay?.let {
                val calendar = BaseLoader.calendar
                val firstDay = it.getDateInt()
                val thisMonthPage = monthsBetween(firstDay)

                val temp = calendarPages.toList()
                temp.forEach {
                    calendarPagePool.release(it)
                }
                calendarPages.clear()

                currentPage = thisMonthPage
                ensurePages(currentPage)
                scrollTo(currentPage * width, 0)
            }
        }
    }

    /**
     * Before the first layout, setCurrent builds the pages and layout applies the scroll;
     * afterwards the page is scrolled to directly. A negative saved page is ignored.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        super.onRestoreInstanceState(state)
        if (state is CalendarSavedState) {
            state.savedValue.let {
                if (it >= 0) {
                    if (firstLayout) {
                        setCurrent(it)
                    } else {
                        scrollX = it * width
                    }
                }
            }
        }
    }

    /**
     * Saves the rounded current page, which is -1 before layout.
     */
    override fun onSaveInstanceState(): Parcelable {
        return CalendarSavedState(super.onSaveInstanceState()).apply {
            savedValue = -1
            getCurrentPage().let {
                savedValue = it
            }
        }
    }

    /**
     * Any scroll that lands on a new page gets drawers for it and its neighbours and checks its
     * data.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (width > 0) {
            val page = getCurrentPage()
            if (page != currentPage) {
                ensurePages(page)
                dispatchPageChanged(page)
            }
        }
    }

    /**
     * Tracks one active pointer and turns movement into paging, resizing or a tap. Every handled
     * event returns true, so the gesture stays with this view.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }
        if (event.action == MotionEvent.ACTION_DOWN && event.edgeFlags != 0) {
            return false // Don't handle edge touches immediately -- they may actually belong to one of our
            // descendants.
        }
        // The tracker is created lazily and recycled on up or cancel.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
        velocityTracker?.addMovement(event)

        val action = event.action
        val pointerIndex: Int
        when (action and MotionEvent.ACTION_MASK) {
            // Records where the gesture starts; whether it drags or resizes is decided on the
            // first moves.
            MotionEvent.ACTION_DOWN -> {
                longPressed = false
                initialMotionX = event.x
                initialMotionY = event.y
                lastMotionX = initialMotionX
                lastMotionY = initialMotionY
                activePointerId = event.getPointerId(0)
            }
            MotionEvent.ACTION_MOVE -> {
                if ((!isBeingDragged) && (!isBeingScaled)) {
                    // Decide between a horizontal page drag and a vertical resize
                    pointerIndex = event.findPointerIndex(activePointerId);
                    if (pointerIndex == -1) {
                        return true;
                    }
                    val x = event.getX(pointerIndex)
                    val xDiff = Math.abs(x - lastMotionX)
                    val y = event.getY(pointerIndex)
                    val yDiff = Math.abs(y - lastMotionY)

                    // A horizontal drag needs to pass touchSlop and outrun the vertical movement.
                    // lastMotionX is set one slop from the start so scrolling begins without a
                    // jump: start 100, slop 16, finger at 130 gives 116, so the first move scrolls
                    // 14 px.
                    if (xDiff > touchSlop && xDiff > yDiff) {
                        isBeingDragged = true
                        val parent = parent
                        parent?.requestDisallowInterceptTouchEvent(true)
                        lastMotionX = if (x - initialMotionX > 0) (initialMotionX + touchSlop) else
                            (initialMotionX - touchSlop)
                        lastMotionY = y
                        state = STATE_DRAGGING
                        // Stops any settle in progress so the drag takes over from the current
                        // position.
                        scroller.abortAnimation()
                    } else if (scaleAble && yDiff > touchSlop && yDiff > xDiff) {
                        isBeingScaled = true
                        val parent = getParent()
                        parent?.requestDisallowInterceptTouchEvent(true)
                        lastMotionY = x
                        lastMotionY = if (y - initialMotionY > 0) (initialMotionY + touchSlop) else
                            (initialMotionY - touchSlop)
                        // Starts a vertical nested scroll so the parent can take part of each
                        // resize step.
                        startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
                    }
                }

                // deltaX = last - x, so moving the finger left gives a positive delta and scrolls
                // to later pages; the result is clamped to the scroll bounds.
                if (isBeingDragged) {
                    val activePointerIndex = event.findPointerIndex(activePointerId)
                    val x = event.getX(activePointerIndex)
                    val deltaX = lastMotionX - x
                    lastMotionX = x
                    val oldX = scrollX
                    var scrollX = (oldX + deltaX).toInt()
                    val lowerBound = minScroll
                    val upperBound = maxScroll
                    scrollX = scrollX.coerceIn(lowerBound, upperBound)
                    scrollTo(scrollX, scrollY)
                } else if (isBeingScaled) {
                    val activePointerIndex = event.findPointerIndex(activePointerId)
                    val y = event.getY(activePointerIndex)
                    var deltaY = (lastMotionY - y).toInt()
                    lastMotionY = y

                    val consumed = intArrayOf(0,0)
                    val offset = intArrayOf(0,0)
                    if (dispatchNestedPreScroll(0, deltaY, consumed, offset, ViewCompat.TYPE_TOUCH)) {
                        deltaY -= consumed[1]
                    }
                    if (deltaY != 0) {
                        // Height 300, min 100, deltaY 250: 50 clamps to 100, so 200 is consumed
                        // here and 50 is reported to the parent as unconsumed.
                        val newHeight = (height - deltaY).coerceIn(minHeight, maxHeight)
                        val du = height - newHeight
                        dispatchNestedScroll(0, du, 0, deltaY - du, offset, ViewCompat.TYPE_TOUCH, consumed)

                        // Sets tempHeight and requests layout through setCurrentHeight.
                        currentHeight = newHeight
                    }
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isBeingDragged) {
                    // If the active pointer is no longer in the event, the drag ends in place
                    // without settling.
                    pointerIndex = event.findPointerIndex(activePointerId)
                    if (pointerIndex == -1) {
                        isBeingDragged = false
                        state = STATE_IDLE;
                        velocityTracker?.recycle()
                        velocityTracker = null
                        return false
                    } else {
                        val lastX = event.getX(pointerIndex)
                        velocityTracker!!.computeCurrentVelocity(1000, maximumVelocity.toFloat())
                        // Velocity in pixels per second, capped at maximumVelocity and negated so
                        // that forward movement is positive, as getTargetPage expects.
                        val velocity = -velocityTracker!!.getXVelocity(activePointerId).toInt()
                        val targetPage = getTargetPage(velocity, (lastX - initialMotionX).toInt())
                        val dx = width * targetPage - scrollX
                        if (dx != 0) {
                            // A fling scales the per-pixel time by 1 / 0.3356; for dx 500 at 420
                            // dpi, 30 ms is raised to the 100 ms floor, giving 298 ms. Without
                            // velocity it uses (pages + 1) * 100 ms. Both are capped at 600.
                            val duration = if (Math.abs(velocity) > 0) {
                                Math.ceil(
                                    calculateTimeForScrolling(dx) / 0.3356
                                ).toInt()
                            } else {
                                ((Math.abs(dx).toFloat() / width + 1) * 100).toInt()
                            }.let {
                                if (it > 600) {
                                    600
                                } else {
                                    it
                                }
                            }
                            scroller.startScroll(scrollX, 0, dx, 0, duration)
                            ViewCompat.postInvalidateOnAnimation(this)
                        }
                        isBeingDragged = false
                        // STATE_SETTLING lets computeScroll recycle pages and resolve the
                        // selection once the animation ends.
                        state = STATE_SETTLING
                    }
                } else if (isBeingScaled) {
                    // Ends the resize and the nested scroll started for it.
                    isBeingScaled = false
                    stopNestedScroll()
                } else {
                    // Only a real ACTION_UP that was neither a drag nor a resize counts as a tap;
                    // a cancel selects nothing.
                    if (action == MotionEvent.ACTION_UP) {
                        if (!longPressed) {
                            doOnClick(event)
                        }
                    }
                }

                activePointerId = MotionEvent.INVALID_POINTER_ID
                velocityTracker?.recycle()
                velocityTracker = null
            }
            // If the active pointer lifts, tracking moves to the other of the first two pointers,
            // and the velocity history is cleared so the switch does not show up as a jump in
            // speed.
            MotionEvent.ACTION_POINTER_UP -> {
                pointerIndex = event.actionIndex
                val pointerId = event.getPointerId(pointerIndex)
                if (pointerId == activePointerId) {
                    val newPointerIndex = if (pointerIndex == 0) 1 else 0
                    lastMotionX = event.getX(newPointerIndex)
                    activePointerId = event.getPointerId(newPointerIndex);
                    velocityTracker?.apply {
                        clear()
                    }
                }
            }
            // A new pointer becomes the active one, and tracking continues from its position.
            MotionEvent.ACTION_POINTER_DOWN -> {
                pointerIndex = event.actionIndex
                lastMotionX = event.getX(pointerIndex)
                activePointerId = event.getPointerId(pointerIndex)
            }
        }
        return true
    }

    private var initialMotionX = 0f
    private var initialMotionY = 0f
    private var lastMotionX = 0f
    private var lastMotionY = 0f
    private var isBeingDragged = false

    /**
     * Records the target as pending, then resolves it at once if it is on the current page;
     * otherwise it animates there, and computeScroll resolves it when the settle ends.
     */
    fun select(dateInt: Int) {
        val page = dateInt.run { getPageByDate(this) }
        pendingSelected = GridPosition(page, dateInt)
        if (page == currentPage) {
            findSelectedDay()
        } else {
            smoothScrollTo(page)
        }
    }

    /**
     * Replaces all drawers with three new ones centred on page. Before the first layout, only
     * currentPage is set, and layout applies the scroll.
     */
    fun setCurrent(page: Int) {
        if (!firstLayout) {
            scrollX = page * width
        }
        calendarPages.clear()
        calendarPages.add(CalendarDrawer(this, isWeekMode(), page - 1))
        calendarPages.add(CalendarDrawer(this, isWeekMode(), page))
        calendarPages.add(CalendarDrawer(this, isWeekMode(), page + 1))
        if (currentPage != page) {
            dispatchPageChanged(page)
        }
    }

    /**
     * A month is stored if it is absent or the stored copy has simpleData true; a stored month
     * with simpleData false is kept. Its weeks are copied into the week map.
     */
    fun setData(monthDataList: List<MonthData<Day>>, findSelectedDay: Boolean) {
        monthDataList.forEach {
            if (monthDataMap[it.monthIndex]?.simpleData != false) {
                monthDataMap[it.monthIndex] = it
                it.weeks.forEach { week ->
                    weekDataMap[week.weekIndex] = week
                }
            }
        }

        if (findSelectedDay) {
            findSelectedDay()
        }

        invalidate()
    }

    /**
     * Sets both the view flag and the helper, which the nested-scroll calls consult.
     */
    override fun setNestedScrollingEnabled(enabled: Boolean) {
        super.setNestedScrollingEnabled(enabled)
        childHelper.isNestedScrollingEnabled = enabled
    }

    /**
     * Applies to the shared text paint returned by getPaint.
     */
    override fun setTypeface(typeFace: Typeface?) {
        paint.typeface = typeFace
    }

    /**
     * A view that is not scaleable never resizes, so it never starts a nested scroll.
     */
    override fun startNestedScroll(axes: Int, type: Int): Boolean {
        return if (!scaleAble) {
            false
        } else childHelper.startNestedScroll(axes, type)
    }

    override fun stopNestedScroll(type: Int) {
        childHelper.stopNestedScroll(type)
    }

    /**
     * Clears the height override so the new config's month or week height is measured and drawn.
     */
    fun updateConfig(config: CalendarViewConfig) {
        this.viewConfig = config
        this.tempHeight = -1
        this.requestLayout()
        this.invalidate()
    }

    fun updateWeekArray(array: Array<String>) {
        this.weekLabels = array
    }

    /**
     * These overloads without a type pass 0, which is ViewCompat.TYPE_TOUCH, to the typed
     * versions.
     */
    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?) = dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, 0)

    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?, type: Int): Boolean {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type)
    }

    override fun hasNestedScrollingParent() = hasNestedScrollingParent(0)

    override fun stopNestedScroll() = stopNestedScroll(0)

    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?): Boolean = childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)

    override fun startNestedScroll(axes: Int): Boolean = startNestedScroll(axes, 0)
}
