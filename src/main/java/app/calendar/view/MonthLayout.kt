/*
 * Drives the month grid pages: it maps scroll positions to month pages, lays out each page's
 * events into weekly rows, and moves the selection ring when a date is chosen or tapped.
 * setPosition turns a page position into a date key and passes it to selectDate. selectDate puts
 * the ring on the matching page and drops the rings on all other pages. layoutPages reads the day
 * cells' bounds, so those bounds must already be set, as MonthPage.layoutCells does.
 * BasePageView.tempCalendar is shared scratch state used both here and by the pages.
 */
package app.calendar.view

import android.util.Log
import animation.CountLabel
import animation.EventDrawable
import animation.RectItem
import animation.RectPools
import animation.SelectionRing
import app.calendar.render.WeekEventLayout
import app.device.CalendarHelper
import me.sysavan.scheduleview.view.ScheduleView
import java.util.Calendar
import kotlin.math.min
import schedule.view.CalendarLayout

/**
 * 月历视图
 */
class MonthLayout(
    context: CalendarLayout,
    view: ScheduleView,
    scrollHelper: ScheduleView
) : BasePageView(context, view, scrollHelper) {

    val pageCount = CalendarLayout.toMonthIndex(21001231) + 1
    /**
     * Total scroll distance is one rowCount span for each month page.
     */
    override fun getScrollRange(): Int = context.rowCount * pageCount


    override fun getHeight(layout: CalendarLayout) = layout.cellHeight

    override fun getWidth(layout: CalendarLayout) = layout.cellWidth

    /**
     * Pages are spaced rowCount apart, so a page's offset is its month index times rowCount.
     */
    override fun getPageOffset(pageIndex: Int): Int = CalendarLayout.toMonthIndex(pageIndex) * context.rowCount

    override fun createPage(pageIndex: Int): MonthPage = MonthPage(pageIndex, this)


    override fun setPosition(page: Int, pos: Int) {
        pageIndex = pos

        // The selection is snapped only when none is pending; selectDate clears the field at its
        // end.
        if(selection == null){
            // Keeps the current selection's day of month, read from the last two decimal digits of
            // selectedPosition.
            val dayOfMonth = context.selectedPosition % 100
            // 页码为自 1900 年起的月数
            val index = pos + 1900 * 12
            // For pos 1490, index is 24290, year is 2024, month is 24290 % 12 + 1 = 3, and value
            // is 20240300.
            val year = index / 12
            val month = index % 12 + 1
            val value = year * 10000 + month * 100
            val calendar = tempCalendar
            // Day 1 is set before month and year so that a day such as 31 cannot roll the calendar
            // into the following month while it is being switched.
            CalendarHelper.setDayOfMonth(calendar, 1)
            CalendarHelper.setMonthNumber(calendar, value % 10000 / 100)
            CalendarHelper.setYear(calendar, value / 10000)
            // Clamps the kept day to the target month's length, so 31 becomes 30 when landing on
            // April.
            CalendarHelper.setDayOfMonth(
                calendar,
                min(dayOfMonth, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
            )
            val key = CalendarHelper.toDateInt(calendar)
            val item = pages.firstOrNull { it.pageIndex == pos }
            // Nothing is selected if no loaded page has this position.
            if(item != null){
                selectDate(item.pagePosition, key)
            }
        }
    }


    override fun layoutPages() {
        for (i in pages.filterIsInstance<MonthPage>()) {
            val cells = i.days
            val weekCount = cells.size / 7
            val mainHeight = context.cellHeight - context.style.getHeaderHeight()
            val cellHeight = mainHeight / weekCount
            // dt is the height left in a week row below the date cell, which event rows fill.
            val dt = cellHeight - cells.last().bounds.height()
            val capacity = context.headerPadding
            // With dt 100 and capacity 30, rowCount is 3 and delta is 10, so gap is 10 / 3 + 30,
            // about 33.3.
            var rowCount = (dt / capacity).toInt()
            val delta = dt - rowCount * capacity
            // 剩余空间足够时多放一行，否则把剩余空间均分给各行
            val gap: Float
            // With dt 115 and capacity 30, delta is 25, which is above 24, so rowCount becomes 4
            // and gap is 28.75.
            if (delta > capacity * 0.8) {
                rowCount++
                gap = dt / rowCount
            } else {
                gap = delta / rowCount + capacity
            }
            val cellWidth = context.cellWidth / 7f
            val layouter = WeekEventLayout(i, gap, cellWidth, rowCount)
            val eventList = i.events
            val spanList = i.spanItems
            eventList.clear()
            spanList.clear()
            var weekIndex = 0
            while (weekIndex < weekCount) {
                // Each week is laid out from scratch, so placements do not carry over from the
                // previous week.
                layouter.resetLayouts()
                var weekday = 0
                while (weekday < 7) {
                    val j = cells[weekIndex * 7 + weekday]
                    val data = dataSource.getDataByDate(j.key)
                    // dayInfo becomes null for dates without data.
                    j.dayInfo = data?.detail
                    if (data != null) {
                        data.events?.let {
                            // Events flagged ignoreLayout are left out, and the rest are placed in
                            // WeekEventLayout.comparator order.
                            val models = it.filterTo(ArrayList()) { !it.ignoreLayout() }
                                .toMutableList()
                            models.sortWith(WeekEventLayout.comparator)
                            layouter.layoutEvents(weekday, j, models, j.bounds.bottom)
                        }
                    }
                    weekday++
                }
                // Collects this week's output: event drawables go to events and count labels go to
                // spanItems.
                for (j in layouter.dateLayouts) j?.let { dateLayout ->
                    for (k in dateLayout.value as Array<RectItem?>) k?.let {
                        when (it) {
                            is EventDrawable -> eventList.add(it)
                            is CountLabel -> spanList.add(it)
                            else -> Log.e("Log", "unknown model", null)
                        }
                    }
                }
                weekIndex++
            }
        }
    }

    override fun selectDate(page: Int, dateKey: Int) {
        for (i in pages.filterIsInstance<MonthPage>()) {
            if (i.pagePosition == page) {
                // Reuses the page's ring or makes a new one. The ring is stored even when no cell
                // matches dateKey, and in that case it is not moved.
                val selection2 = i.selection ?: SelectionRing(i)
                for (j in i.days) {
                    if (j.key != dateKey) continue
                    selection2.dayIndex = dateKey
                    val animator = selection2.animateTo(j, context.style.animateSelection)
                    // An animator is queued only when animateTo returns one.
                    if (animator != null) dataSource.putAnimation(animator)
                    break
                }
                i.selection = selection2
                continue
            }
            val selection2 = i.selection
            if (selection2 != null) {
                // Rings on other pages are removed, and their bounds rects are handed back to
                // RectPools.
                selection2.bounds.setEmpty()
                RectPools.pool.release(selection2.bounds)
                i.selection = null
            }
        }
        view.postInvalidateOnAnimation()
        dataSource.notifyDateSelected(dateKey)
        // Clearing selection lets later setPosition calls snap the selection again.
        selection = null
    }

    override fun onTap(x: Float, y: Float) {
        // Only the loaded page whose pageIndex equals the current one handles taps; if there is
        // none, the tap is ignored.
        val pageView = pages.firstOrNull { it.pageIndex == pageIndex } as MonthPage? ?: return
        val model = pageView.days.firstOrNull { it.bounds.contains(x, y) }
        if (model != null) {
            val selection = pageView.selection
            val key = model.key
            // Tapping the day that is already selected does nothing.
            if (selection != null && key == selection.dayIndex) return
            selectDateKey(key, false)
            return
        }
        // An event is clicked only when no day cell contains the point.
        val event = pageView.events.firstOrNull { it.bounds.contains(x, y) }
        if (event != null) dataSource.doOnClick(event)
    }

}
