package me.sysavan.calendar.view.calendar2

import daygrid.CalendarCell
import daygrid.CalendarDataRequester
import daygrid.CalendarPage
import daygrid.DaySelectListener
import daygrid.PageLayoutRunnable
import daygrid.PageSelectedListener
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.ViewCompat
import app.calendar.render2.CalendarDayInfo
import app.calendar.render2.CalendarViewConfig
import app.calendar.render2.GridPosition
import app.calendar.widget.CalendarUtils
import app.device.DeviceInfo
import app.widget.CalendarWidgetUtils
import calendar.loader.BaseLoader
import java.util.Calendar
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import me.sysavan.calendar.R
import me.sysavan.calendar.data.MonthData
import text.spans.ContentHost

abstract class BaseCalendarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle), ContentHost {

    // =========================================================================
    // Scroller & Scroll State
    // =========================================================================

    // Drag state
    internal var lastTouchX = 0f
    internal var lastTouchY = 0f
    private var downX = 0f
    internal var activePointerId = MotionEvent.INVALID_POINTER_ID
    internal var isDragging = false

    /* Upper bound for scrollX */
    private val maxScrollX: Int = Int.MAX_VALUE

    /*Scroller*/
    private val scroller: Scroller = Scroller(context, DecelerateInterpolator())

    private var defaultSpeedPerPixel: Float = 0f
    private var isSpeedCalculated = false

    /**
     * Scroll duration factor per pixel, computed once from the screen density
     */
    private fun getSpeedPerPixel(): Float {
        if (!isSpeedCalculated) {
            val displayMetrics = context.resources.displayMetrics
            // Duration factor in ms per pixel. At densityDpi 480 this is about 0.052.
            defaultSpeedPerPixel = 25f / displayMetrics.densityDpi
            isSpeedCalculated = true
        }
        return defaultSpeedPerPixel
    }

    private fun getCurrentPage(): Int {
        val width = width
        // Rounds to the nearest page, and exactly half a page rounds up. With width 1080 and
        // scrollX 2700, 2700 % 1080 = 540 is not < 540, so this returns 3. It divides by width, so
        // callers must ensure width > 0.
        return scrollX / width + if (scrollX % width < width / 2) 0 else 1
    }

    /**
     * Idle, dragging or settling
     */
    internal var scrollState = SCROLL_STATE_IDLE

    companion object {
        const val SCROLL_STATE_IDLE: Int = 0
        const val SCROLL_STATE_DRAGGING: Int = 1
        const val SCROLL_STATE_SETTLING: Int = 2
    }

    // =========================================================================
    // Selection & Scroll State
    // =========================================================================

    /**
     * Selected day
     */
    internal var selectedDay: CalendarCell? = null

    /**
     * Scale applied to text sizes so the month fits the view height
     */
    var sizeFactor: Float = 1f

    /**
     * Fraction of the available height used by this view
     */
    var weight: Float

    /**
     * Normal day string color
     */
    var normalTextColor: Int = 0

    /**
     * Compact layout flag from the view attributes
     */
    val compactMode: Boolean

    /**
     * Notified when the selected day changes
     */
    var listener: DaySelectListener? = null

    /**
     * Data requester for getting data around and the first entry of view.
     */
    var dataRequester: CalendarDataRequester? = null

    /**
     * Week's array
     */
    var weekArray: Array<String>

    /**
     * Paint object
     */
    val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    val textPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    /**
     * The day cell's width.
     */
    var dateWidth = 1

    val days: ArrayList<CalendarCell> = ArrayList()
    val fontMetrics: Paint.FontMetrics = Paint.FontMetrics()

    // =========================================================================
    // Config & State
    // =========================================================================

    /**
     * Drawing configuration
     */
    var config = CalendarViewConfig()
    val workText: String
    val restText: String

    /**
     * Month data cache: Map<monthIndex, MonthData>
     * Once more than 3 months are cached, computeScroll drops the months
     * more than one month away from the current one.
     */
    protected val monthDataMap = HashMap<Int, MonthData<CalendarCell>>()

    /** Pages being drawn; once there are 10, a far page is reused. */
    private val pages = ArrayList<CalendarPage>()

    /** True until the first measurement has applied scrollX for the current month. */
    private var needsInitialScroll = true

    /** Day to select once its month is the current one. */
    internal var pendingTarget: GridPosition? = null

    /** The minimum fling velocity to respond to (pixels per second) */
    private val minFlingVelocity: Int

    /** The maximum fling velocity to respond to (pixels per second) */
    private val maxFlingVelocity: Int

    /** Minimum swipe distance in pixels to trigger snap on fast swipes */
    private val minSwipeDistance: Int

    /** Touch slop — minimum distance before a touch is treated as a drag. */
    private val touchSlop: Int

    /** Tracks finger velocity for fling detection in [onTouchEvent]. */
    private var velocityTracker: VelocityTracker? = null

    /**
     * Current month index in the infinite list
     * Used to calculate scrollX position: scrollX = currentMonthIndex * width
     */
    protected var currentMonthIndex = 0

    /**
     * First day of week
     */
    var firstDayOfWeek = 0

    /**
     * First day offset
     */
    var firstDayOffset = 0

    /**
     * Selected circle color
     */
    var selectedColor = 0

    // =========================================================================
    // Calendar layout config
    // =========================================================================

    /**
     * Day cell height
     */
    var dateHeight: Float = 0f

    /**
     * Day cell margin
     */
    val dateMargin: Float

    val todayTextColor: Int

    init {
        val attributes =
            context.obtainStyledAttributes(attrs, R.styleable.BaseCalendarView)
        dateHeight = attributes.getDimensionPixelSize(
            R.styleable.BaseCalendarView_dateHeight, 0
        ).toFloat()
        dateMargin = attributes.getDimensionPixelSize(
            R.styleable.BaseCalendarView_dateMargin, 0
        ).toFloat()
        todayTextColor = attributes.getColor(
            R.styleable.BaseCalendarView_todayTextColor, -0x1
        )
        // Default 0.5 means the view takes half of the measured height.
        weight = attributes.getFloat(R.styleable.BaseCalendarView_weight, 0.5f)
        compactMode = attributes.getBoolean(R.styleable.BaseCalendarView_compactMode, false)
        attributes.recycle()

        paint.setStrokeWidth(CalendarUtils.toPixelsFloat(1.5))

        val density = context.resources.displayMetrics.density
        // 25dp — minimum horizontal distance to confirm intentional swipe
        minSwipeDistance = (25 * density).toInt()
        // 400dp/s — minimum fling velocity for a page snap
        minFlingVelocity = (400 * density).toInt()

        val viewConfiguration = ViewConfiguration.get(context)
        maxFlingVelocity = viewConfiguration.scaledMaximumFlingVelocity
        touchSlop = viewConfiguration.scaledTouchSlop
        weekArray = context.resources.getStringArray(R.array.week)

        workText = context.getString(R.string.work)
        restText = context.getString(R.string.rest)
    }

    /**
     * Height of one day row.
     */
    protected open fun getRowHeight(): Float {
        return (max(
            config.dateCircleSize.toDouble(), config.dateHeight.toDouble()
        )).toFloat()
    }

    /**
     * Horizontal offset for text drawing; 0 by default.
     *
     * @return positive = shift right, negative = shift left
     */
    open fun getTextOffset(): Float = 0f

    /** Page selection listener; it is not stored. */
    var onPageSelectedListener: PageSelectedListener?
        get() = null
        set(value) {}

    final override fun computeScroll() {
        super.computeScroll()
        // While the scroller runs, each frame moves scrollX and returns early. Trimming and the
        // idle transition happen only on the first pass after it finishes.
        if (!scroller.isFinished && scroller.computeScrollOffset()) {
            scrollTo(scroller.currX.coerceIn(0, maxScrollX), scroller.currY)
            ViewCompat.postInvalidateOnAnimation(this)
            return
        }
        if (scrollState == SCROLL_STATE_SETTLING) {
            // Drop pages and month data away from the current month once scrolling ends
            if (pages.size > 3) {
                // Pages are trimmed only when more than three exist, keeping those within one
                // month of the current one.
                val farPages = pages.filter { abs(it.monthIndex - currentMonthIndex) > 1 }.toSet()
                pages.removeAll(farPages)
            }
            if (monthDataMap.size > 3) {
                // Only the current month and its two neighbours survive. The map is rebuilt keyed
                // by each MonthData's own monthIndex.
                val kept = monthDataMap.filter { abs(it.key - currentMonthIndex) <= 1 }.toMap()
                monthDataMap.clear()
                for (monthData in kept.values) {
                    monthDataMap[monthData.monthIndex] = monthData
                }
            }
            scrollState = SCROLL_STATE_IDLE
            updateSelectedDay()
        }
    }

    public final override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (page in pages) {
            page.width = width
            page.height = height
            page.config = config
            // Matches scrollX = monthIndex * width, so each page is drawn at its own scroll
            // position.
            page.offsetX = width * page.monthIndex
            val b1 = canvas.save()
            canvas.translate(page.offsetX.toFloat(), 0f)
            try {
                val cfg = page.config
                if (cfg != null) {
                    page.drawDays( canvas, cfg)
                    page.drawForeground( canvas)
                }
            } finally {
                // Restored in finally so a failing page does not leave later pages translated.
                canvas.restoreToCount(b1)
            }
        }
    }

    public final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val monthHeight = (heightSize * weight).toInt()
        setMeasuredDimension(widthSize, monthHeight)
        // Integer division. A width of 1080 gives 154, so up to 6 px stay unused.
        dateWidth = measuredWidth / 7
        // Apply the scroll position of the current month on the first measurement
        if (needsInitialScroll) {
            // Before the first measurement width is 0, so setCurrent cannot place scrollX itself.
            // This applies currentMonthIndex * width once; later measurements keep the scroll
            // position.
            setScrollX(measuredWidth * currentMonthIndex)
        }
        needsInitialScroll = false
        val weekRowHeight = config.getWeekRowHeight()
        val totalHeight = 12 * config.dateMargin + (getRowHeight() * 6 + weekRowHeight) + paddingTop + paddingBottom
        // Only shrinks, never enlarges. With monthHeight 1000 and totalHeight 1250, sizeFactor is
        // 0.8; when totalHeight is smaller, the factor stays 1. The 12 margins, six day rows and
        // one week row make up the full month height.
        sizeFactor = (monthHeight.toFloat() / totalHeight.toInt()).let { if (it > 1f) 1f else it }
    }

    /**
     * Initialize scroll position and pages for the current and adjacent months.
     */
    fun setCurrent(currentMonthList: Int) {
        // Skipped until the first measurement, which applies the scroll from currentMonthIndex
        // instead.
        if (!needsInitialScroll) {
            setScrollX(width * currentMonthList)
        }
        val pages = pages
        pages.clear()
        pages.add(CalendarPage(this, currentMonthList - 1))
        pages.add(CalendarPage(this, currentMonthList))
        pages.add(CalendarPage(this, currentMonthList + 1))
        // Data is requested only when the month changes, so calling again with the current month
        // just rebuilds the three pages.
        if (this.currentMonthIndex != currentMonthList) {
            requestDataAround(currentMonthList)
        }
    }

    /**
     * Hook for drawing behind a day cell.
     */
    open fun drawDayBackground(
        cell: CalendarCell,
        canvas: Canvas,
        x: Float,
        y: Float,
        color: Int,
        alpha: Float
    ) {
    }

    abstract fun drawDayContent(
        cell: CalendarCell,
        cellTextColor: Int,
        textRect: RectF,
        textY: Float,
        canvas: Canvas
    )

    /**
     * Draw a day cell: day number, bottom text, holidays word, and content hook.
     */
    fun drawDay(
        canvas: Canvas,
        cell: CalendarCell,
        config: CalendarViewConfig,
        textRect: RectF,
        centerY: Float,
        primaryColor: Int,
        holidayColor: Int,
        alternativeColor: Int,
        cellTextColor: Int,
        inCurrentMonth: Boolean,
        cellAlpha: Float
    ) {
        val centerX = textRect.centerX()
        textPaint.textAlign = Paint.Align.CENTER
        // Compute scaled sizes
        val scaledDateSize = config.dateTextSize * sizeFactor
        // ── Date number ──
        textPaint.setTextSize(scaledDateSize)
        textPaint.setColor(cell.textColor ?: primaryColor)
        // setColor resets the alpha from the color, so the cell alpha must be multiplied in after
        // it. The same order applies to every color and alpha pair below.
        textPaint.setAlpha((textPaint.getAlpha() * cellAlpha).toInt())
        textPaint.setStyle(Paint.Style.FILL)
        textPaint.getFontMetrics(fontMetrics)
        // Centered in the upper portion of the day cell
        val dateTextHeight: Float = config.dateCircleSize * sizeFactor
        val scaledDateBottomSize = config.dateBottomTextSize * sizeFactor
        // The baseline center is the average of half the circle height and half the size gap
        // between date and bottom text. With circle 40, date 16, bottom 10 and sizeFactor 1: (20 +
        // 3) / 2 = 11.5 below textRect.top.
        val dateCenterOffset =
            (dateTextHeight / 2.0f + (scaledDateSize - scaledDateBottomSize) / 2.0f) / 2.0f + textRect.top
        var dateTextY = CalendarWidgetUtils.centerTextBaseline(fontMetrics, dateCenterOffset)
        canvas.drawText(cell.day.toString(), centerX, dateTextY, textPaint)
        // ── Bottom text (lunar / festival / period) ──
        textPaint.setTextSize(scaledDateBottomSize)

        val dayInfo: CalendarDayInfo? = cell.dayInfo
        val bottomText: String = dayInfo?.bottomText(config.showWeekNumber, false, false)
            ?: cell.lunarText ?: ""

        // Auto-shrink when text too long for cell width
        val bottomMaxLen = 3
        var bottomTextSize = scaledDateBottomSize
        if (bottomText.length > bottomMaxLen) {
            val tw = textPaint.measureText(bottomText)
            // Allowed width is the larger of 2/3 of the circle height and half the cell width. The
            // text size scales down by that ratio, never below 5 px. Example: width 60 against 40
            // at size 12 gives 8.
            val maxWidth: Float = maxOf(dateTextHeight / 3 * 2, dateWidth / 2f)
            if (tw > maxWidth) {
                val shrunk: Float = scaledDateBottomSize * (maxWidth / tw)
                bottomTextSize = if (shrunk < 5f) 5f else shrunk
                textPaint.setTextSize(bottomTextSize)
            }
        }

        // Inline bottom text color (season name, period, etc.)
        if (dayInfo != null && dayInfo.bottomSpecial) {
            textPaint.setColor(holidayColor)
            textPaint.setAlpha((255 * 0.72f * cellAlpha).toInt())
        } else if (!inCurrentMonth) {
            // Replaces the alpha rather than multiplying it, so out-of-month bottom text is at 54%
            // of 255 times cellAlpha.
            textPaint.setAlpha((255 * 0.54f * cellAlpha).toInt())
        }

        // Draw bottom text below the date number
        if (!bottomText.isBlank()) {
            // Uses the date number's descent, read before the size change, so the bottom text's
            // ascent starts right under the date number. Ascent is negative, so subtracting it
            // moves down.
            val descentY = dateTextY + fontMetrics.descent
            textPaint.setTextSize(bottomTextSize)
            textPaint.getFontMetrics(fontMetrics)
            dateTextY = descentY - fontMetrics.ascent
            canvas.drawText(bottomText, centerX, dateTextY, textPaint)
        }

        // ── Holiday rest / workday indicator ──
        val holidaySize = config.holidayTextSize
        if (dayInfo != null && dayInfo.isRest) {
            // The indicator sits a quarter cell right of center and above the date number, with a
            // radius of 3/4 of the holiday text size.
            val holidayCenterX = centerX + dateWidth / 4
            val holidayCenterY = centerY - scaledDateSize / 2.0f
            paint.setColor(alternativeColor)
            paint.setStyle(Paint.Style.FILL)
            paint.setAlpha((paint.getAlpha() * cellAlpha).toInt())
            val radius = 3 * holidaySize / 4
            canvas.drawCircle(holidayCenterX, holidayCenterY - holidaySize / 2.0f, radius, paint)
            textPaint.setTextSize(holidaySize)
            textPaint.setColor(cellTextColor)
            textPaint.setAlpha((textPaint.getAlpha() * cellAlpha).toInt())
            canvas.drawText(this.restText, holidayCenterX, holidayCenterY, textPaint)
        } else if (dayInfo != null && dayInfo.isWorkday) {
            val holidayCenterX = centerX + dateWidth / 4
            textPaint.setTextSize(holidaySize)
            val holidayCenterY = centerY - scaledDateSize / 2.0f - holidaySize / 2.0f
            paint.setColor(Color.RED)
            paint.setStyle(Paint.Style.FILL)
            paint.setAlpha((paint.getAlpha() * cellAlpha).toInt())
            canvas.drawCircle(holidayCenterX, holidayCenterY, holidaySize * 3 / 4, paint)
            textPaint.setColor(config.workTextColor)
            textPaint.setAlpha((textPaint.getAlpha() * cellAlpha).toInt())
            textPaint.getFontMetrics(fontMetrics)
            canvas.drawText(
                this.workText,
                holidayCenterX,
                CalendarWidgetUtils.centerTextBaseline(fontMetrics, holidayCenterY),
                textPaint
            )
        }

        // ── Extension hook — draw subclass-specific day content ──
        drawDayContent(cell, primaryColor, textRect, dateTextY, canvas)
    }

    /**
     * Alpha for a day cell. Out-of-month cells are dimmed.
     */
    open fun getDayAlpha(cell: CalendarCell): Float {
        return if (cell.monthOffset == 0) {
            1.0f
        } else {
            0.35f
        }
    }

    /**
     * Make the month current; request data if it or a neighbouring month is missing,
     * otherwise update the selected day.
     */
    private fun requestDataAround(currentMonthList: Int) {
        currentMonthIndex = currentMonthList
        val startInt = currentMonthList - 1
        val endInt = currentMonthList + 1
        for (it in startInt..endInt) {
            // The first missing month triggers one request centred on the current month, and the
            // selection is not updated. It is updated only when all three months are cached.
            val needRequest = !monthDataMap.containsKey(it)
            if (needRequest) {
                dataRequester?.requestData(this, currentMonthList)
                return
            }
        }
        updateSelectedDay()
    }

    /** Reload data for the current month. */
    fun reloadData() {
        monthDataMap.clear()
        dataRequester?.requestData(this, currentMonthIndex)
    }

    /** Days of the current month, without the cells of neighbouring months. */
    fun getCurrentMonthDays(): List<CalendarCell> {
        val monthData = monthDataMap[currentMonthIndex] ?: return ArrayList()
        val result = ArrayList<CalendarCell>()
        for (week in monthData.weeks) {
            for (cell in week.day) {
                if (cell.monthOffset == 0) {
                    result.add(cell)
                }
            }
        }
        return result
    }

    /** Day cells of a month, one array per week; null when the month is not loaded. */
    fun getMonthDays(monthIndex: Int): Array<Array<CalendarCell>>? {
        val monthData = monthDataMap[monthIndex] ?: return null
        return monthData.weeks.map { it.day }.toTypedArray()
    }

    internal fun updateSelectedDay() {
        // No-op while dragging or settling; computeScroll calls this again once scrolling stops.
        if (scrollState != SCROLL_STATE_IDLE) return
        val target = pendingTarget
        val date = selectedDay?.day
        val monthData = monthDataMap[currentMonthIndex]
        if (monthData != null) {
            var thisDay: CalendarCell? = null
            // Find the pending target cell, else the cell with the previously selected date number.
            for (week in monthData.weeks) {
                for (dc in week.day) {
                    // A pending target in this month is matched by day index only.
                    if (target != null && target.row == currentMonthIndex) {
                        if (target.column == dc.dayIndex()) {
                            thisDay = dc
                            pendingTarget = null
                            break
                        }
                        continue
                    }
                    if (date == null) {
                        if (dc.isToday) {// for today
                            thisDay = dc
                            break
                        }
                    } else if (dc.monthOffset == 0 && dc.day == date) {
                        thisDay = dc
                        break
                    }
                }
            }

            // Fallback — previously selected day not found in new month, pick last in-month day.
            if (thisDay == null) {
                // The last in-month cell is chosen. For example, moving from a selected 31st into
                // a 30-day month selects the 30th.
                thisDay = monthData.weeks
                    .flatMap { it.day.asList() }
                    .takeIf { it.isNotEmpty() }
                    ?.last { it.monthOffset == 0 }
            }

            if (thisDay != null) {
                // The listener fires only when the cell changes, but the view is redrawn every
                // time.
                if (selectedDay != thisDay) {
                    listener?.onDaySelected(thisDay)
                }
                selectedDay = thisDay
                invalidate()
            }
        }
    }

    public final override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (width <= 0) return
        // Detect current page position based on scroll.
        val newPage = getCurrentPage()
        if (newPage != currentMonthIndex) {
            for (index in newPage - 1..newPage + 1) {
                val pages = pages
                val page = pages.find { it.monthIndex == index }
                if (page == null) {
                    // Up to 10 pages are created; after that, the page farthest from the index is
                    // reused if it is more than one month away. Otherwise a page is still added,
                    // so the list can grow past 10.
                    if (pages.size < 10) {
                        pages.add(CalendarPage(this, index))
                    } else {
                        // Reuse slot farthest from target
                        val farthest = pages.maxByOrNull { abs(it.monthIndex - index) }
                        if (farthest != null && abs(farthest.monthIndex - index) > 1) {
                            farthest.monthIndex = index
                        } else {
                            pages.add(CalendarPage(this, index))
                        }
                    }
                }
            }
            requestDataAround(newPage)
        }
    }

    /**
     * Select the day with the given index, scrolling to its month if needed.
     */
    fun scrollToPage(pageIndex: Int) {
        val currentMonth: Calendar = BaseLoader.calendar
        val targetPage = DeviceInfo.monthsBetween(pageIndex)
        // ── Remember the day to select once its month is current ──
        pendingTarget = GridPosition(targetPage, pageIndex)
        if (targetPage == currentMonthIndex) { // same month — just recalculate selection
            updateSelectedDay()
            return
        }

        // Not laid out yet: defer until the next draw.
        if (width == 0) {
            // Layout has not happened, so the scroll is computed after the first pre-draw.
            OneShotPreDrawListener.add(
                this,
                PageLayoutRunnable(this, this, targetPage)
            )
            return
        }

        // Animate from a start position near the target, computed from currentMonthIndex.
        val settleScrollTarget = width * targetPage
        // Distance proportional to page distance from current to target (capped at 10000 px).
        val pageDist: Int = abs(targetPage - currentMonthIndex)
        // The animation starts at most 10000 px from the target rather than at the current
        // scrollX, so a jump of many months does not scroll through every page. With width 1080
        // and 12 months away, 12960 is capped to 10000 and the view jumps to target - 10000 first.
        val animDistance: Int = min(width * pageDist, 10000)
        val settleStartX =
            if (targetPage > currentMonthIndex) settleScrollTarget - animDistance else settleScrollTarget + animDistance
        val delta: Int = settleScrollTarget - settleStartX
        // Duration is 100 ms per page of animated distance plus 100 ms, capped at 600. With width
        // 1080 and one page, (1 + 1) * 100 = 200 ms; with the 10000 px cap, 10000 / 1080 + 1 ≈
        // 10.26, so 1025 is cut to 600.
        val duration: Int = ((abs(delta).toFloat() / width + 1) * 100).toInt()
            .let { if (it > 600) 600 else it }
        scroller.startScroll(settleStartX, 0, delta, 0, duration)
        scrollState = SCROLL_STATE_SETTLING
        postInvalidateOnAnimation()
    }

    /**
     * Bulk-load data for multiple months.
     * @param forceSync When true, update the selected day right away.
     */
    fun setMonthDataList(monthDataList: List<MonthData<CalendarCell>>, forceSync: Boolean) {
        for (monthData in monthDataList) {
            // An existing month is replaced by the newer data for the same index.
            monthDataMap[monthData.monthIndex] = monthData
        }
        if (forceSync) {
            updateSelectedDay()
        }
        invalidate()
    }

    override fun setTypeface(typeface: Typeface?) {
        textPaint.typeface = typeface
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        recycleVelocityTracker()
    }

    private fun recycleVelocityTracker() {
        velocityTracker?.recycle()
        velocityTracker = null
    }

    public final override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return false
        // A down event with edge flags is refused, so the rest of that gesture is not delivered
        // here.
        if (event.action == MotionEvent.ACTION_DOWN && event.edgeFlags != 0) return false
        // Velocity tracker for fling detection
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain()
        velocityTracker?.addMovement(event)

        val action = event.action and MotionEvent.ACTION_MASK
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                lastTouchX = downX
                lastTouchY = event.y
                activePointerId = event.getPointerId(0)
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                val idx = event.actionIndex
                lastTouchX = event.getX(idx)
                activePointerId = event.getPointerId(idx)
            }

            MotionEvent.ACTION_POINTER_UP -> {
                val idx = event.actionIndex
                if (event.getPointerId(idx) == activePointerId) {
                    // When the tracked pointer lifts, tracking moves to the other of the first two
                    // pointers. Velocity is cleared so the lifted pointer's motion does not feed
                    // the fling.
                    val newIdx = if (idx == 0) 1 else 0
                    lastTouchX = event.getX(newIdx)
                    activePointerId = event.getPointerId(newIdx)
                    velocityTracker?.clear()
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (!isDragging) {
                    val idx = event.findPointerIndex(activePointerId)
                    if (idx == -1) return true
                    val x = event.getX(idx)
                    val xDiff = abs(x - lastTouchX)
                    val y = event.getY(idx)
                    val yDiff = abs(y - lastTouchY)
                    if (xDiff > touchSlop && xDiff > yDiff) {
                        isDragging = true
                        // Intercept parent scroll when horizontal drag starts
                        parent?.requestDisallowInterceptTouchEvent(true)
                        // The anchor moves to the slop boundary, so the first scroll below covers
                        // only the distance past the slop and the page does not jump. With downX
                        // 100, slop 16 and x 130, lastTouchX becomes 116 and the first dx is -14.
                        lastTouchX = if (x - downX > 0) downX + touchSlop else downX - touchSlop
                        lastTouchY = y
                        scrollState = SCROLL_STATE_DRAGGING
                        scroller.abortAnimation()
                    }
                }
                if (isDragging) {
                    val idx = event.findPointerIndex(activePointerId)
                    val x = event.getX(idx)
                    val dx = lastTouchX - x
                    lastTouchX = x
                    // scrollX never drops below 0, so dragging cannot reach a negative month
                    // index.
                    scrollTo((scrollX + dx).toInt().coerceIn(0, maxScrollX), scrollY)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isDragging) {
                    val idx = event.findPointerIndex(activePointerId)
                    if (idx == -1) {
                        isDragging = false
                        scrollState = SCROLL_STATE_IDLE
                        recycleVelocityTracker()
                        return false
                    } else {
                        val x = event.getX(idx)
                        // Compute velocity
                        velocityTracker!!.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                        // Negated, so a finger moving left gives a positive value, meaning a move
                        // toward the next page and a larger scrollX.
                        val initialVelocityX = -velocityTracker!!.getXVelocity(activePointerId).toInt()
                        val totalDelta = (x - downX).toInt()
                        // Floor division, so the candidate pages are only startPage and startPage
                        // + 1. With scrollX 2500 and width 1080, startPage is 2: a fling toward
                        // lower scrollX or a slow release (2500 % 1080 = 340 < 540) settles on
                        // page 2, while a fast left fling settles on page 3.
                        val startPage = scrollX / width
                        // A long, fast swipe follows the fling direction; otherwise snap to the nearer page.
                        val nextPage =
                            if (abs(totalDelta) > minSwipeDistance && abs(initialVelocityX) > minFlingVelocity)
                                initialVelocityX > 0
                            else
                                scrollX % width >= width / 2
                        val page = startPage + if (nextPage) 1 else 0
                        val startX = scrollX
                        val finalX = page * width
                        val delta = finalX - startX
                        if (delta != 0) {
                            // A fling derives its time from the distance and screen density, with
                            // a 100 ms floor divided by 0.3356, which gives at least 298 ms and at
                            // most 600. Example at densityDpi 480: 1080 px * (25 / 480) = 56.25,
                            // ceil 57, raised to 100, then 100 / 0.3356 gives 298 ms. A release
                            // with no velocity uses the per-page formula from scrollToPage.
                            val duration: Int = if (abs(initialVelocityX) > 0) {
                                ((Math.ceil((abs(delta) * getSpeedPerPixel()).toDouble()).toInt()
                                    .let { if (it < 100) 100 else it })
                                    .let { Math.ceil(it / 0.3356).toInt() }
                                ).let { if (it > 600) 600 else it }
                            } else {
                                ((abs(delta).toFloat() / width + 1) * 100).toInt()
                                    .let { if (it > 600) 600 else it }
                            }
                            scroller.startScroll(startX, 0, delta, 0, duration)
                            ViewCompat.postInvalidateOnAnimation(this)
                        }
                        isDragging = false
                        scrollState = SCROLL_STATE_SETTLING
                    }
                } else if (action == MotionEvent.ACTION_UP) {
                    // Single tap — hit-test every page whose content spans the tap X
                    val x = event.x + scrollX // content x
                    val y = event.y
                    for (page in pages) {
                        val ph = page.offsetX
                        // Uses offsetX and width as set in onDraw, so taps only hit pages drawn at
                        // least once. Edges are excluded by the strict comparisons.
                        if (ph < x && ph + page.width > x) {
                            val localX = x - ph
                            val cfg = page.config ?: continue
                            val weekRowHeight = cfg.getWeekRowHeight()
                            val f = weekRowHeight * page.view.sizeFactor
                            if (y > f) {
                                val cellWidth = page.width / 7
                                val rowHeight = (page.height - f) / page.rowCount
                                // The integer cell width can make col reach 7 near the right edge;
                                // getOrNull then skips the tap.
                                val col = (localX / cellWidth).toInt()
                                val row = ((y - f) / rowHeight).toInt()
                                val days = page.view.getMonthDays(page.monthIndex) ?: continue
                                val week = days.getOrNull(row)
                                if (week != null) {
                                    val cell = week.getOrNull(col) ?: continue
                                    // A tap on a cell of a neighbouring month scrolls to that
                                    // month and selects the cell there.
                                    page.view.scrollToPage(cell.dayIndex())
                                }
                            }
                        }
                    }
                }
                activePointerId = MotionEvent.INVALID_POINTER_ID
                recycleVelocityTracker()
            }
        }
        return true
    }

}
