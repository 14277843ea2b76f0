/*
 * Builds and draws one page of the week view. A page holds seven consecutive days with header
 * labels, date cells and vertical divider lines. Its event drawables are split between a band
 * under the header and the area below it, and each part has its own vertical scroll. getItemOffset
 * reports the same vertical shift that draw applies to each group, so the two must change
 * together. When dayCount is 1, the labels and cells are laid out shifted left by the time column
 * and are not drawn by draw.
 */
package app.calendar.view

import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.graphics.withClip
import androidx.core.graphics.withTranslation
import animation.DateCellDrawable
import animation.DividerDrawable
import animation.EventDrawable
import animation.RectItem
import animation.WeekdayLabel
import app.device.CalendarHelper
import app.util.AppUtils
import java.util.Calendar
import schedule.view.CalendarLayout

/**
 * 周历页面视图
 */
class WeekPage(
    pageIndex: Int,
    val weekLayout: SchedulePageView
) : CalendarConfig(pageIndex, weekLayout) {

    /**
     * Events drawn in the band from the header bottom to allDayHeight below it. They scroll by
     * allDayScrollY and are pinned horizontally while the page scrolls.
     */
    val leftItems = HashSet<EventDrawable>()
    /**
     * Events drawn below that band, scrolled by hourScrollY.
     */
    val rightItems = HashSet<EventDrawable>()
    /**
     * One divider per day, placed at that day's right column edge.
     */
    val headerItems = ArrayList<DividerDrawable>()
    override fun loadDays(layout: CalendarLayout) {
        val firstDayOfWeek = layout.style.firstDayOfWeek
        val calendar = BasePageView.tempCalendar
        calendar.firstDayOfWeek = firstDayOfWeek
        // Pages are 7-calendar-day steps, so daylight-saving changes do not shift the dates.
        // Page 2 starts 14 days after getMinTimeMillis.
        calendar.timeInMillis = layout.getMinTimeMillis()
        calendar.add(Calendar.DATE, pageIndex * 7)
        days.clear()
        weekdayLabels.clear()
        headerItems.clear()
        for (i in 0..6) {
            // The start date comes only from the minimum time plus pageIndex weeks, so the first
            // label is whatever weekday that date falls on; setting firstDayOfWeek above does not
            // move it.
            weekdayLabels.add(WeekdayLabel(this, CalendarHelper.getDayOfWeek(BasePageView.tempCalendar)))
            val divider =
                DividerDrawable(this, CalendarHelper.toDateInt(BasePageView.tempCalendar))
            headerItems.add(divider)
            val day = DateCellDrawable(
                this,
                calendar.get(Calendar.YEAR),
                CalendarHelper.getMonthNumber(calendar),
                calendar.get(Calendar.DAY_OF_MONTH)
            )
            day.showBadge = true
            days.add(day)
            calendar.add(Calendar.DATE, 1)
        }
    }

    override fun layoutCells(layout: CalendarLayout) {
        val style = layout.style
        val headerHeight = style.getHeaderHeight()
        // This value holds the number of days shown, not a width.
        val cellWidth = weekLayout.dayCount
        val cellHeight = style.cellHeight
        if (cellWidth == 1) {
            for (i in weekdayLabels.indices) {
                val align = weekdayLabels[i]
                // With one day shown, each label and cell ends at its column's left edge and is
                // timeColumnWidth wide. A column width of 100 and a time column of 60 put day 1 at
                // 40 to 100.
                val left = getColumnWidth() * i
                align.setBounds(
                    left - weekLayout.timeColumnWidth,
                    0f,
                    left,
                    headerHeight
                )
            }
            for (i in days.indices) {
                val align = days[i]
                val left = getColumnWidth() * i
                align.setBounds(
                    left - weekLayout.timeColumnWidth,
                    headerHeight,
                    left,
                    headerHeight + cellHeight
                )
            }
        } else {
            for (i in weekdayLabels.indices) {
                val align = weekdayLabels[i]
                align.setBounds(
                    getColumnWidth() * i,
                    0f,
                    getColumnWidth() * (i + 1),
                    headerHeight
                )
            }
            for (i in days.indices) {
                val align = days[i]
                align.setBounds(
                    getColumnWidth() * i,
                    headerHeight,
                    getColumnWidth() * (i + 1),
                    headerHeight + cellHeight
                )
            }
        }
        for (i in headerItems.indices) {
            val line = headerItems[i]
            // Zero-width vertical lines at each column's right edge, running the full weekRows
            // height.
            val left = getColumnWidth() * (i + 1)
            line.setBounds(left, 0f, left, layout.weekRows.toFloat())
        }
    }

    override fun getAllItems(): ArrayList<RectItem> {
        // Weekday labels are included only for the page that is the layout's current page.
        return if (weekLayout.pageIndex == pageIndex) {
            (weekdayLabels + days + leftItems + rightItems + headerItems) as ArrayList<RectItem>
        }else{
            (days + leftItems + rightItems + headerItems) as ArrayList<RectItem>
        }
    }

    override fun getItemOffset(unit: RectItem): Float {
        // Matches the shifts in draw: band items move by the header height minus allDayScrollY,
        // lower items by the header height plus allDayHeight minus hourScrollY, and other items do
        // not move.
        val offset = if (weekLayout.multiDay) weekLayout.getHeaderHeight() else 0f
        if(unit in leftItems){
            return offset - weekLayout.allDayScrollY
        }else if(unit in rightItems){
            return offset + weekLayout.allDayHeight - weekLayout.hourScrollY
        }
        return 0f
    }

    override fun draw(canvas: Canvas, layout: CalendarLayout, paint: Paint) {
        // In single-day mode the labels and cells are not drawn here.
        if (weekLayout.dayCount != 1) {
            for (i in weekdayLabels) {
                i.draw(canvas, layout, paint)
            }
            for (i in days) {
                i.draw(canvas, layout, paint)
            }
        }
        // Without multiDay, the band starts at the top of the page.
        val headerHeight = if (weekLayout.multiDay) weekLayout.getHeaderHeight() else 0f
        val top = headerHeight
        val bottom = top + weekLayout.allDayHeight
        val totalHeight = layout.weekRows.toFloat()
        val totalWidth = weekLayout.pageWidth.toFloat()
        canvas.withClip(0f, headerHeight - AppUtils.dpToPx(2).toInt(), totalWidth, bottom) {
            val offset = -weekLayout.allDayScrollY + headerHeight
            canvas.withTranslation(y = offset) {
                for (i in leftItems) {
                    // 跨天事件的起点随滚动停留在可见区域内，但不超过事件右端
                    var currentX = weekLayout.scrollX.toFloat() - pagePosition
                    val maxValue = i.bounds.right - getColumnWidth()
                    // With scrollX - pagePosition at 350, a right edge of 400 and a column width
                    // of 100, offsetX becomes 300, one column width left of the event's right
                    // edge.
                    if (currentX > maxValue) {
                        currentX = maxValue
                    }
                    i.offsetX = currentX
                    i.draw(canvas, layout, paint)
                }
            }
        }
        canvas.withClip(0f, bottom, totalWidth, totalHeight) {
            // Dividers are drawn without the scroll shift, underneath the events.
            for (i in headerItems) {
                i.draw(canvas, layout, paint)
            }
            canvas.withTranslation(y = -weekLayout.hourScrollY + bottom) {
                for (i in rightItems) {
                    i.draw(canvas, layout, paint)
                }
            }
        }
    }

    fun getColumnWidth(): Float {
        // Page width split into seven equal columns, also in single-day mode.
        return width / 7f
    }

    override fun getContentWidth(): Int {
        // Adds the time column width to the base width, truncated to Int.
        return (super.getContentWidth() + weekLayout.timeColumnWidth).toInt()
    }
}
