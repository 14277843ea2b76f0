package app.calendar.view

import animation.DateCellDrawable
import animation.RectPools
import animation.SelectionRing
import app.util4.dayKeyOf
import app.util4.setDate
import app.util4.setMonth
import app.device.setYear
import java.util.Calendar
import kotlin.math.min
import me.sysavan.scheduleview.view.ScheduleView
import schedule.view.CalendarLayout

class MonthPager(context: CalendarLayout, hostView: ScheduleView, cacheView: ScheduleView) : BasePageView(context, hostView, cacheView) {
    /** Number of pages, through 2100-12-31 */
    val dayCount = CalendarLayout.toMonthIndex(21001231) + 1


    override fun getItemWidth(context: CalendarLayout): Int = context.cellWidth

    override fun getItemHeight(context: CalendarLayout): Int = context.contentHeight


    override val contentWidth: Int get() = context.rowCount * dayCount

    override fun getPageOffset(index: Int): Int = CalendarLayout.toMonthIndex(index) * context.rowCount


    override fun createPage(index: Int): CalendarConfig = MonthPage2(index, this)

    override fun setPosition(offsetX: Int, targetKey: Int) {
        currentKey = targetKey
        // While a pending selection is set, moving between pages does not pick a new day.
        if (selection != null) return

        // Keep the selected day of the month when moving to another month.
        val day = context.selectedPosition % 100
        // Date keys are yyyymmdd:
        // year = date / 10000
        // month = (date % 10000) / 100, starting at 1
        // day = date % 100

        val total = 1900 * 12 + targetKey
        // Example: targetKey 1489 gives total 24289, so the year is 2024, the month is 24289 % 12
        // + 1 = 2, and the date is 20240200.
        val year = total / 12
        val month = (total % 12) + 1
        val date = year * 10000 + month * 100

        val calendar = BasePageView.calendar
        // Setting the day to 1 first keeps the month change from overflowing. The old day is then
        // clamped to the new month's length, so 31 selected in January becomes 29 in February
        // 2024.
        calendar.setDate(1)
        calendar.setMonth(date % 10000 / 100)
        calendar.setYear(date / 10000)
        calendar.setDate(min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)))

        val dateKey = calendar.dayKeyOf()

        pages.firstOrNull { it.key == targetKey }?.let {
            selectDate(it.index, dateKey)
        }
    }

    override fun selectDate(pageIndex: Int, targetDate: Int) {
        for (page in pages) {
            page as MonthPage2
            if (page.index == pageIndex) {
                // The existing ring is reused if there is one. The ring is stored even when no
                // cell matches targetDate, and in that case it is neither moved nor animated.
                val ring = page.selection ?: SelectionRing(page)
                for (cell in page.dayCells) {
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
                // Rings on other pages return their Rect to the pool and are then dropped. This
                // way a Rect that has been released is never drawn through an old ring.
                val ring = page.selection!!
                ring.bounds.setEmpty()
                RectPools.pool.release(ring.bounds)
                page.selection = null
            }
        }
        hostView.postInvalidateOnAnimation()
        dataSource.notifyDateSelected(targetDate)
        selection = null
    }


    override fun refreshMarks() {
        for (frame in pages) {
            for (cell in frame.dayCells) {
                // Days that have no data keep whatever mark and info they had before.
                val dayData = dataSource.getDataByDate(cell.key) ?: continue
                // Only events with showDateMark set put a mark on the day.
                cell.showMark = !dayData.events.isNullOrEmpty() && dayData.events!!.any { it.showDateMark }
                cell.dayInfo = dayData.detail
            }
        }
    }

    override fun onTap(x: Float, y: Float) {
        val currentPage = pages.firstOrNull { it.key == currentKey } as MonthPage2? ?: return
        var tapped: DateCellDrawable? = null
        for (cell in currentPage.dayCells) {
            if (cell.bounds.contains(x, y)) {
                tapped = cell
                break
            }
        }
        if (tapped == null) return
        // A tap on the day that is already selected does nothing.
        if (currentPage.selection != null && tapped.key == currentPage.selection!!.dayIndex) return
        goToDate(tapped.key, false)
    }
}
