/*
 * Drives week paging: each page is a WeekPage2 one week wide, counted by context.getWeekIndex up
 * to the week of 2100-12-31, and each page spans context.rowCount scroll units. setPosition shifts
 * the selected date by the number of pages moved and passes it to selectDate. selectDate places
 * the ring on the matching page and clears the rings elsewhere. Taps select the touched day
 * through selectDateKey, and refreshMarks copies per-date data into the cells.
 */
package app.calendar.view

import app.device.CalendarHelper

import animation.DateCellDrawable
import animation.RectPools
import animation.SelectionRing
import java.util.Calendar
import me.sysavan.scheduleview.view.ScheduleView
import schedule.view.CalendarLayout

class WeekPager(context: CalendarLayout, view: ScheduleView, dataSource: ScheduleView) : BasePageView(context, view, dataSource) {
    /** Number of pages, through 2100-12-31 */
    val dayCount = context.getWeekIndex(21001231) + 1


    override fun getScrollRange(): Int = context.rowCount * dayCount

    /**
     * Height is fixed at the header plus one day row, because a week page has a single row.
     */
    override fun getHeight(context: CalendarLayout): Int = (context.style.headerHeight() + context.style.dayRowHeight).toInt()

    override fun getWidth(context: CalendarLayout): Int = context.cellWidth

    override fun getPageOffset(index: Int): Int = context.getWeekIndex(index) * context.rowCount


    override fun createPage(index: Int): CalendarConfig = WeekPage2(index, this)

    override fun setPosition(startIndex: Int, targetKey: Int) {
        pageIndex = targetKey
        // While the pager's selection is set, only pageIndex changes; selectDate sets it back to
        // null.
        if (selection != null) return
        val pos = context.selectedPosition
        val calendar = BasePageView.tempCalendar
        CalendarHelper.setDateInt(calendar, pos)
        // Adding WEEK_OF_MONTH moves by whole weeks and keeps the weekday. For example, a selected
        // 20250115 with targetKey two above startIndex gives 20250129.
        calendar.add(Calendar.WEEK_OF_MONTH, targetKey - startIndex)
        pages.firstOrNull { it.pageIndex == targetKey }?.let {
            selectDate(it.pagePosition, CalendarHelper.toDateInt(calendar))
        }
    }

    override fun selectDate(pageIndex: Int, targetDate: Int) {
        for (page in pages) {
            page as WeekPage2
            // Only the page whose pagePosition equals pageIndex keeps a ring. Other pages return
            // their ring's bounds to RectPools.pool and drop the ring.
            if (page.pagePosition == pageIndex) {
                val ring = page.selection ?: SelectionRing(page)
                for (cell in page.days) {
                    if (cell.key == targetDate) {
                        ring.dayIndex = targetDate
                        val anim = ring.animateTo(cell, context.style.animateSelection)
                        if (anim != null) {
                            dataSource.putAnimation(anim)
                        }
                        break
                    }
                }
                page.selection = ring
            } else if (page.selection != null) {
                val ring = page.selection!!
                ring.bounds.setEmpty()
                RectPools.pool.release(ring.bounds)
                page.selection = null
            }
        }
        view.postInvalidateOnAnimation()
        dataSource.notifyDateSelected(targetDate)
        selection = null
    }


    override fun refreshMarks() {
        for (frame in pages) {
            for (cell in frame.days) {
                val dayData = dataSource.getDataByDate(cell.key) ?: continue
                // Any non-empty event list marks the day; showDateMark is not checked here.
                cell.showMark = !dayData.events.isNullOrEmpty()
                cell.dayInfo = dayData.detail
            }
        }
    }

    override fun onTap(x: Float, y: Float) {
        val currentPage = pages.firstOrNull { it.pageIndex == pageIndex } as WeekPage2? ?: return
        var tapped: DateCellDrawable? = null
        for (cell in currentPage.days) {
            if (cell.bounds.contains(x, y)) {
                tapped = cell
                break
            }
        }
        if (tapped == null) return
        // Taps outside every cell, or on the day that is already selected, do nothing.
        if (currentPage.selection != null && tapped.key == currentPage.selection!!.dayIndex) return
        selectDateKey(tapped.key, false)
    }
}
