/*
 * Shows one of several paged calendar layouts and forwards touches, data and drawing to whichever
 * BasePageView layout holds. selectMode builds that page view from the mode number and the shared
 * CalendarLayout state, applySizes sizes it, and requestVisibleData asks the loader for day keys
 * the pages hold that are neither loaded nor loading; appendData stores them later on the main
 * thread. Horizontal drags and flings move the pages through scrollContentTo and an OverScroller
 * driven by computeScroll, while nested vertical scrolls fold or unfold the month through
 * consumeScroll. onDraw steps the queued Animation2 objects and runs deferred actions once none
 * remain.
 */
package me.sysavan.scheduleview.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.TextPaint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.OverScroller
import animation.EventDrawable
import animation.RectItem
import app.animation.Animation2
import app.calendar.view.BasePageView
import app.calendar.view.MonthLayout
import app.calendar.view.MonthPager
import app.calendar.view.SchedulePageView
import app.calendar.view.WeekPager
import me.sysavan.scheduleview.ScheduleLayout
import schedule.view.CalendarConfig
import schedule.view.CalendarEvent
import schedule.view.CalendarLayout
import schedule.view.DayData
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * The calendar of the calendar tab. It pages horizontally through the page view of its mode:
 * 0 a month that collapses to a week strip (1) as the card list under it scrolls up (see
 * ScheduleLayout), 2 a month with event bars, 3, 4 and 5 a timeline of one, three or seven days.
 * Landscape has no mode 0/1 and shows mode 2 instead. Days are loaded through the data loader
 * by date range and handed back with [appendData].
 */
class ScheduleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    val calendarContext = CalendarLayout(context)
    private val paint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
    /**
     * Keys are year * 10000 + month * 100 + day with a 1-based month, as goToNextDay decodes them;
     * only reload clears this map.
     */
    private val days = HashMap<Int, DayData>()
    /**
     * Keys stay here after their data arrives, until reload, so no key is requested twice.
     */
    private val loading = HashSet<Int>()
    private val animations = ArrayList<Animation2>()
    /**
     * Actions waiting for all animations to end; runAfter handles an Animation2, a Runnable or a
     * Function0 and ignores anything else.
     */
    private val afterAnimations = ArrayList<Any>()
    private val scroller = OverScroller(context)
    /**
     * Page scroll at the last down, so settle can pass the drag distance to computeSnapOffset.
     */
    private var downScrollX = 0

    var currentMode = 0
        private set
    var isLandMode = false
        private set
    lateinit var layout: BasePageView
        private set
    private var shownLayout: BasePageView? = null

    private var onModeChanged: ((Int) -> Unit)? = null
    private var onDateSelected: ((DayData) -> Unit)? = null
    private var onSchedulableClick: ((CalendarEvent) -> Unit)? = null
    private var dataLoader: ((IntRange) -> Unit)? = null

    /** Nested scrolling with the card list below is on only in mode 0/1. */
    val nestScrollEnabled: Boolean get() = currentMode <= 1
    /**
     * True while the fold tween of doFling runs; cleared when it finishes or by
     * doStopNestedScroll.
     */
    var isFlingByAnimator = false
        private set
    val visibleLeft: Int get() = 0
    /**
     * selectedIndex holds the shown fold height in px, with -1 meaning no fold, so the whole
     * measured height.
     */
    val visibleBottom: Int get() = if (calendarContext.selectedIndex == -1) measuredHeight else calendarContext.selectedIndex
    /** The smallest size the view shrinks to: one week row in mode 0/1. */
    val minWidth: Int get() = 0
    /**
     * In mode 0/1 the month can fold down to dayPadding px, the same floor consumeScroll clamps
     * to.
     */
    val minHeight: Int get() = if (nestScrollEnabled) calendarContext.dayPadding else measuredHeight

    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            // A new touch stops any settle scroll; the page view's mode is 1 while a finger is
            // down, 2 during settle and 0 at rest.
            scroller.forceFinished(true)
            layout.abortScroll()
            layout.mode = 1
            downScrollX = layout.scrollX
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            layout.onTap(e.x + 0f, e.y)
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dx: Float, dy: Float): Boolean {
            // The dominant axis decides: a horizontal drag pages, a vertical one scrolls only the
            // timeline of modes 3 to 5.
            if (abs(dx) >= abs(dy)) {
                scrollContentTo(layout.scrollX + dx.toInt())
            } else if (layout is SchedulePageView) {
                (layout as SchedulePageView).scrollBy(e2.y, dy)
            }
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, vx: Float, vy: Float): Boolean {
            // Mostly vertical flings are left unhandled; the velocity is negated because the
            // scroll offset grows as the finger moves left.
            if (abs(vx) < abs(vy)) return false
            settle(-vx.toInt())
            return true
        }
    })

    init {
        calendarContext.selectedIndex = -1
        selectMode(0)
    }

    fun updateConfig(style: CalendarConfig) {
        calendarContext.style = style
        // The start offset and range are recomputed before the pages are rebuilt, and the selected
        // date is then reselected so it lands on the new pages.
        calendarContext.startOffset = calendarContext.getStartPosition()
        calendarContext.updateRange()
        applySizes()
        layout.update(style, true)
        if (calendarContext.selectedPosition > 0) selectDateInt(calendarContext.selectedPosition, false)
        requestLayout()
        invalidate()
    }

    fun setLandMode(land: Boolean) {
        isLandMode = land
        if (land && currentMode <= 1) selectMode(2)
    }

    fun setOnModeChanged(listener: (Int) -> Unit) {
        onModeChanged = listener
    }

    fun setWorkAndRestText(work: String, rest: String) {
        calendarContext.labelText = work
        calendarContext.hintText = rest
    }

    fun setWeekArray(names: Array<String>) {
        calendarContext.weekDayNames = names
    }

    fun setOnDateSelected(listener: (DayData) -> Unit) {
        onDateSelected = listener
    }

    fun setOnSchedulableClick(listener: (CalendarEvent) -> Unit) {
        onSchedulableClick = listener
    }

    fun setDataLoader(loader: (IntRange) -> Unit) {
        dataLoader = loader
    }

    fun selectMode(mode: Int) {
        // Landscape has no fold, so a request for 0 or 1 becomes 2 here as well as in setLandMode.
        val target = if (isLandMode && mode <= 1) 2 else mode
        val selected = calendarContext.selectedPosition
        val old = shownLayout
        layout = when (target) {
            0, 1 -> if (target == 0) MonthPager(calendarContext, this, this) else WeekPager(calendarContext, this, this)
            2 -> MonthLayout(calendarContext, this, this)
            3 -> SchedulePageView(1, calendarContext, this, this)
            4 -> SchedulePageView(3, calendarContext, this, this)
            else -> SchedulePageView(7, calendarContext, this, this)
        }
        shownLayout = layout
        currentMode = target
        calendarContext.displayMode = target
        if (old != null) onModeChanged?.invoke(target)
        applySizes()
        // With width 0 the pages cannot be built yet; onSizeChanged builds them once the view is
        // laid out.
        if (width > 0) layout.update(calendarContext.style, true)
        if (selected > 0) selectDateInt(selected, false)
        (parent as? ScheduleLayout)?.requestLayout()
        invalidate()
    }

    fun selectDateInt(dateInt: Int, animate: Boolean) {
        calendarContext.selectedPosition = dateInt
        // Before layout only the position is stored; onSizeChanged reselects it once the view has
        // a width.
        if (width == 0) return
        layout.selectDateKey(dateInt, animate)
        requestVisibleData()
        invalidate()
    }

    fun goToNextDay() {
        val c = BasePageView.tempCalendar
        c.clear()
        val key = calendarContext.selectedPosition
        // Calendar months are 0-based, hence the -1 here and the +1 below; adding a day through
        // Calendar carries over month and year ends, so the last day of a month gives day 1 of the
        // next.
        c.set(key / 10000, key / 100 % 100 - 1, key % 100)
        c.add(java.util.Calendar.DAY_OF_MONTH, 1)
        selectDateInt(c.get(java.util.Calendar.YEAR) * 10000 + (c.get(java.util.Calendar.MONTH) + 1) * 100 +
                c.get(java.util.Calendar.DAY_OF_MONTH), true)
    }

    /** Drops the loaded days and loads the pages in view again. */
    fun reload() {
        days.clear()
        loading.clear()
        requestVisibleData()
        invalidate()
    }

    fun forceRefresh() {
        layout.update(calendarContext.style, true)
        reload()
    }

    /** Takes the days a loader produced; called from the loader's thread or the main thread. */
    fun appendData(data: Map<Int, DayData>) {
        // Posted so the map and the page view are touched only on the main thread, whatever thread
        // the loader calls from.
        post {
            days.putAll(data)
            layout.layoutPages()
            layout.refreshMarks()
            val selected = days[calendarContext.selectedPosition]
            if (selected != null) onDateSelected?.invoke(selected)
            invalidate()
        }
    }

    fun getDataByDate(dateInt: Int): DayData? = days[dateInt]

    fun notifyDateSelected(dateInt: Int) {
        calendarContext.selectedPosition = dateInt
        val day = days[dateInt]
        // An unloaded day triggers a load instead; the listener then fires from appendData when
        // that day arrives.
        if (day != null) onDateSelected?.invoke(day) else requestVisibleData()
    }

    fun doOnClick(item: RectItem) {
        val event = (item as? EventDrawable)?.event ?: return
        onSchedulableClick?.invoke(event)
    }

    fun putAnimation(animation: Animation2) {
        animations.removeAll { it.id == animation.id }
        animations.add(animation)
        postInvalidateOnAnimation()
    }

    fun doOnAnimationFinished(action: Any) {
        if (animations.isEmpty()) runAfter(action) else afterAnimations.add(action)
    }

    private fun runAfter(action: Any) {
        when (action) {
            is Animation2 -> putAnimation(action)
            is Runnable -> action.run()
            is Function0<*> -> action.invoke()
        }
    }

    /** Scrolls the card list side: takes what the collapsing month can absorb and returns it. */
    fun consumeScroll(dy: Int, type: Int): Int {
        if (!nestScrollEnabled) return 0
        val full = calendarContext.weekRows
        val current = if (calendarContext.selectedIndex == -1) full else calendarContext.selectedIndex
        // The fold height moves by -dy and is clamped to [dayPadding, full]. With full 800,
        // dayPadding 120: current 800 and dy 100 give 700, consuming 100; current 150 and dy 100
        // clamp to 120, consuming only 30, and the parent keeps the rest.
        val next = min(full, max(calendarContext.dayPadding, current - dy))
        val consumed = current - next
        if (consumed != 0) {
            calendarContext.selectedIndex = next
            val collapsed = next == calendarContext.dayPadding
            // Reaching the floor swaps in the week pager, and leaving it swaps the month pager
            // back.
            if (collapsed && currentMode == 0) selectMode(1) else if (!collapsed && currentMode == 1) selectMode(0)
            (parent as? ScheduleLayout)?.transformWhenLayout()
            postInvalidateOnAnimation()
        }
        return consumed
    }

    fun doFling(velocityY: Float): Boolean {
        if (!nestScrollEnabled) return false
        val full = calendarContext.weekRows
        val current = if (calendarContext.selectedIndex == -1) full else calendarContext.selectedIndex
        val target = if (velocityY > 0) calendarContext.dayPadding else full
        if (target == current) return false
        isFlingByAnimator = true
        // Each frame passes the gap between the current fold height and the tweened value to
        // consumeScroll, so the fold follows the tween and the mode switch happens at the floor as
        // in a drag.
        putAnimation(object : app.animation.FloatTween("fold", current.toFloat(), target.toFloat(), {
            consumeScroll((if (calendarContext.selectedIndex == -1) full else calendarContext.selectedIndex) - it.toInt(), 1)
        }) {
            override fun onFinished() {
                isFlingByAnimator = false
            }
        })
        return true
    }

    fun doStopNestedScroll() {
        isFlingByAnimator = false
    }

    private fun scrollContentTo(x: Int) {
        // Clamped to [0, scroll range minus one page]; a range shorter than a page pins the scroll
        // at 0.
        val clamped = min(max(0, x), max(0, layout.getScrollRange() - layout.pageWidth))
        layout.onScrollSettled(clamped)
        requestVisibleData()
        postInvalidateOnAnimation()
    }

    private fun settle(velocityX: Int) {
        val start = layout.scrollX
        val target = min(max(0, layout.computeSnapOffset(velocityX, start - downScrollX)), max(0, layout.getScrollRange() - layout.pageWidth))
        layout.mode = 2
        scroller.startScroll(start, 0, target - start, 0, 250)
        postInvalidateOnAnimation()
    }

    /**
     * Sizes of the pages: in mode 0/1 a month as tall as the view, of which
     * [CalendarLayout.selectedIndex] px are shown above the card list (set once the view has its
     * height, not from the size guessed before layout); in the other modes the whole view.
     */
    private fun applySizes() {
        val w = width
        val h = height
        calendarContext.rowCount = w
        calendarContext.cellWidth = w
        if (nestScrollEnabled) {
            // Before layout h is 0, so the content height stands in for the full month height.
            val full = if (h > 0) h else calendarContext.getContentHeight()
            calendarContext.weekRows = full
            calendarContext.cellHeight = full
            // Mode 1 is the collapsed week strip, mode 0 the whole month.
            if (h > 0 && (calendarContext.selectedIndex == -1 || calendarContext.selectedIndex > full)) {
                calendarContext.selectedIndex = if (currentMode == 1) calendarContext.dayPadding else full
            }
        } else {
            calendarContext.weekRows = h
            calendarContext.cellHeight = h
            calendarContext.selectedIndex = -1
        }
    }

    /** Asks the loader for every day of the pages held that is not loaded or loading. */
    private fun requestVisibleData() {
        val loader = dataLoader ?: return
        val keys = layout.pages.flatMap { page -> page.days.map { it.key } }
        val missing = keys.filter { it !in days && it !in loading }
        if (missing.isEmpty()) return
        loading.addAll(missing)
        // One range from the smallest to the largest missing key is requested, so it may span keys
        // already loaded in between.
        loader(missing.min()..missing.max())
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        applySizes()
        layout.update(calendarContext.style, true)
        if (calendarContext.selectedPosition > 0) selectDateInt(calendarContext.selectedPosition, false)
        (parent as? ScheduleLayout)?.transformWhenLayout()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val handled = gestures.onTouchEvent(event)
        // A fling starts the scroller during the detector call above, so this snap with zero
        // velocity runs only when the finger lifts without a fling.
        if (event.actionMasked == MotionEvent.ACTION_UP && scroller.isFinished) {
            layout.mode = 0
            settle(0)
        }
        return handled || super.onTouchEvent(event)
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollContentTo(scroller.currX)
            if (scroller.isFinished) {
                layout.mode = 0
                layout.onAnimationEnd()
            }
        }
        // Runs every frame, whether or not a settle scroll is going.
        layout.computeScroll()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val time = System.currentTimeMillis()
        // Animations whose update returns true for this time are dropped.
        val finished = animations.filter { it.update(time) }
        animations.removeAll(finished)
        layout.onDraw(canvas, paint)
        if (animations.isNotEmpty()) {
            postInvalidateOnAnimation()
        } else if (afterAnimations.isNotEmpty()) {
            // Copied and cleared first, so actions queued while these run wait for the next idle
            // frame instead of changing the list being iterated.
            val pending = ArrayList(afterAnimations)
            afterAnimations.clear()
            pending.forEach(::runAfter)
            layout.onAnimationEnd()
        }
    }

    /** What the view shows now, drawn into a bitmap of its size (shared as an image). */
    fun toBitmap(): Bitmap {
        // Bitmap.createBitmap rejects a zero size, so an unlaid view still gets a 1 by 1 bitmap.
        val bitmap = Bitmap.createBitmap(max(width, 1), max(height, 1), Bitmap.Config.ARGB_8888)
        draw(Canvas(bitmap))
        return bitmap
    }
}
