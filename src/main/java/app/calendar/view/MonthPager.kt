/*
 * Drives month paging: each page is a MonthPage2 for one month counted from January 1900, and each
 * page spans context.rowCount scroll units, up to the month of 2100-12-31. setPosition turns a
 * page number into a date in that month and hands it to selectDate. selectDate moves or creates
 * the ring on the matching page and drops the rings on all other pages. onTap finds the tapped
 * cell on the current page and forwards it through selectDateKey. refreshMarks copies per-date
 * data into the cells.
 */
package app.calendar.view

import app.device.CalendarHelper

import animation.DateCellDrawable
import animation.RectPools
import animation.SelectionRing
import java.util.Calendar
import kotlin.math.min
import me.sysavan.scheduleview.view.ScheduleView
import schedule.view.CalendarLayout

class MonthPager(context: CalendarLayout, view: ScheduleView, dataSource: ScheduleView) : BasePageView(context, view, dataSource) {
    /** Number of pages, through 2100-12-31 */
    val dayCount = CalendarLayout.toMonthIndex(21001231) + 1


    override fun getWidth(context: CalendarLayout): Int = context.cellWidth

    override fun getHeight(context: CalendarLayout): Int = context.getContentHeight()


    override fun getScrollRange(): Int = context.rowCount * dayCount

    /**
     * index is a date key here; it is turned into its month index and scaled by the page width in
     * scroll units.
     */
    override fun getPageOffset(index: Int): Int = CalendarLayout.toMonthIndex(index) * context.rowCount


    override fun createPage(index: Int): CalendarConfig = MonthPage2(index, this)

    override fun setPosition(offsetX: Int, targetKey: Int) {
        pageIndex = targetKey
        // While the pager's selection is set, only pageIndex changes; selectDate sets it back to
        // null at its end.
        if (selection != null) return

        // Keep the selected day of the month when moving to another month.
        val day = context.selectedPosition % 100
        // Date keys are yyyymmdd:
        // year = date / 10000
        // month = (date % 10000) / 100, starting at 1
        // day = date % 100

        val total = 1900 * 12 + targetKey
        // For example, targetKey 1501 gives total 22800 + 1501 = 24301, which is year 2025 and
        // month 2.
        val year = total / 12
        val month = (total % 12) + 1
        val date = year * 10000 + month * 100

        val calendar = BasePageView.tempCalendar
        CalendarHelper.setDayOfMonth(calendar, 1)
        CalendarHelper.setMonthNumber(calendar, date % 10000 / 100)
        CalendarHelper.setYear(calendar, date / 10000)
        // The old day is clamped to the new month's length, so a selected day 31 becomes 28 in
        // February 2025.
        CalendarHelper.setDayOfMonth(calendar, min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)))

        val dateKey = CalendarHelper.toDateInt(calendar)

        pages.firstOrNull { it.pageIndex == targetKey }?.let {
            // The page is found by pageIndex, but selectDate receives its pagePosition.
            selectDate(it.pagePosition, dateKey)
        }
    }

    override fun selectDate(pageIndex: Int, targetDate: Int) {
        for (page in pages) {
            page as MonthPage2
            if (page.pagePosition == pageIndex) {
                // A page's existing ring is reused. If no cell has targetDate, the ring keeps its
                // earlier dayIndex and position.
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
                // Rings on other pages are emptied and their bounds handed back to RectPools.pool
                // before the ring is dropped.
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
                // A mark appears only when at least one event has showDateMark. Dates with no data
                // keep their previous mark and info.
                cell.showMark = !dayData.events.isNullOrEmpty() && dayData.events!!.any { it.showDateMark }
                cell.dayInfo = dayData.detail
            }
        }
    }

    override fun onTap(x: Float, y: Float) {
        val currentPage = pages.firstOrNull { it.pageIndex == pageIndex } as MonthPage2? ?: return
        var tapped: DateCellDrawable? = null
        for (cell in currentPage.days) {
            if (cell.bounds.contains(x, y)) {
                tapped = cell
                break
            }
        }
        if (tapped == null) return
        // Taps outside every cell, or on the day that is already ringed, are ignored.
        if (currentPage.selection != null && tapped.key == currentPage.selection!!.dayIndex) return
        selectDateKey(tapped.key, false)
    }
}
