package app.calendar.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import animation.RectItem
import me.sysavan.scheduleview.view.ScheduleView
import schedule.view.CalendarLayout
import java.util.Calendar
import kotlin.math.abs
import kotlin.math.max

/**
 * The pages of one display mode of a [ScheduleView], side by side on a horizontal strip that
 * scrolls by [scrollX]. Only the page at [pageIndex] and its two neighbours are held in [pages];
 * [view] is redrawn on changes and [dataSource] holds the loaded days.
 */
abstract class BasePageView(val context: CalendarLayout, val view: ScheduleView, val dataSource: ScheduleView) {
    val pages = ArrayList<CalendarConfig>()
    var scrollX = 0

    /** The page the strip rests on. */
    var pageIndex = 0

    /** A date waiting to be selected; while it is set, moving to another page picks no day. */
    var selection: Int? = null

    /** 0 at rest, 1 while dragged, 2 while settling. */
    var mode = 0

    open val pageWidth: Int get() = context.rowCount

    abstract fun getScrollRange(): Int

    open fun getWidth(layout: CalendarLayout): Int = pageWidth

    open fun getHeight(layout: CalendarLayout): Int = layout.cellHeight

    /** Where on the strip the page holding the yyyyMMdd [date] starts. */
    abstract fun getPageOffset(date: Int): Int

    abstract fun createPage(pageIndex: Int): CalendarConfig

    /** The strip came to rest on page [pos], coming from page [page]. */
    open fun setPosition(page: Int, pos: Int) {
        pageIndex = pos
    }

    /** Selects [dateKey] on the page at [page] (its pagePosition). */
    open fun selectDate(page: Int, dateKey: Int) {
        view.postInvalidateOnAnimation()
        dataSource.notifyDateSelected(dateKey)
        selection = null
    }

    open fun onTap(x: Float, y: Float) {}

    open fun refreshMarks() {}

    /** Places the loaded days' items on the pages held. */
    open fun layoutPages() {}

    open fun computeSnapOffset(velocityX: Int, offset: Int): Int {
        val width = pageWidth
        if (width <= 0) return scrollX
        var page = scrollX / width
        if (abs(velocityX) > context.touchSlop && abs(offset) > context.touchSlop) {
            if (velocityX > 0) page++
        } else if (scrollX % width >= width / 2) {
            page++
        }
        return page * width
    }

    open fun abortScroll() {}

    /** The strip moved to [newScrollX]. */
    open fun onScrollSettled(newScrollX: Int) {
        scrollX = newScrollX
        ensurePages(nearestPage())
        if (mode == 0) settlePage()
    }

    /** A scroll or settle animation ended. */
    open fun onAnimationEnd() {
        settlePage()
    }

    open fun computeScroll() {}

    open fun onDraw(canvas: Canvas, paint: Paint) {
        val right = scrollX + context.rowCount
        for (page in pages) {
            if (!page.overlaps(scrollX, right)) continue
            val save = canvas.save()
            canvas.translate((page.pagePosition - scrollX).toFloat(), 0f)
            try {
                page.draw(canvas, context, paint)
            } finally {
                canvas.restoreToCount(save)
            }
        }
    }

    open fun drawToBitmap(paint: TextPaint): Bitmap {
        val bitmap = Bitmap.createBitmap(max(1, context.rowCount), max(1, context.weekRows), Bitmap.Config.ARGB_8888)
        onDraw(Canvas(bitmap), paint)
        return bitmap
    }

    /** Builds the pages again for new sizes or a new style. */
    fun update(style: schedule.view.CalendarConfig, force: Boolean) {
        context.style = style
        if (force || pages.isNotEmpty()) pages.clear()
        ensurePages(nearestPage())
    }

    /** Scrolls to the page of the yyyyMMdd [key] and selects it there. */
    fun selectDateKey(key: Int, animate: Boolean) {
        selection = key
        val target = max(0, getPageOffset(key))
        if (target != scrollX) {
            scrollX = target
            ensurePages(nearestPage())
        }
        val width = pageWidth
        val index = if (width > 0) target / width else pageIndex
        if (index != pageIndex) setPosition(pageIndex, index)
        val page = pages.firstOrNull { it.pageIndex == index }
        if (page != null) selectDate(page.pagePosition, key)
    }

    /** Every item of the pages held, by label. */
    fun getItems(): Map<String, RectItem> {
        val items = HashMap<String, RectItem>()
        for (page in pages) {
            for (item in page.getAllItems()) items[item.getLabel()] = item
        }
        return items
    }

    private fun nearestPage(): Int {
        val width = pageWidth
        return if (width > 0) (scrollX + width / 2) / width else 0
    }

    private fun settlePage() {
        val index = nearestPage()
        if (index != pageIndex) setPosition(pageIndex, index)
    }

    private fun ensurePages(center: Int) {
        if (context.rowCount <= 0) return
        pages.removeAll { abs(it.pageIndex - center) > 1 }
        var added = false
        for (index in max(0, center - 1)..center + 1) {
            if (pages.any { it.pageIndex == index }) continue
            val page = createPage(index)
            page.loadDays(context)
            page.layoutCells(context)
            pages.add(page)
            added = true
        }
        if (added) {
            layoutPages()
            refreshMarks()
        }
    }

    companion object {
        /** Shared by the pages while they build their days; used on the main thread only. */
        val tempCalendar: Calendar = Calendar.getInstance()
    }
}
