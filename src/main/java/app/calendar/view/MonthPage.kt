/*
 * Builds and draws one month of the month view. loadDays creates the weekday header labels and a
 * whole number of weeks of date cells, including leading days from the previous month and trailing
 * days from the next. layoutCells then places these in a grid. MonthLayout fills events and
 * spanItems and sets selection. draw paints everything at full size, or, while the layout's drawn
 * height differs from weekRows and its cache is empty, row by row squeezed into that height with
 * faded events.
 */
package app.calendar.view

import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.graphics.withClip
import androidx.core.graphics.withTranslation
import animation.CountLabel
import animation.DateCellDrawable
import animation.SelectionRing
import animation.WeekdayLabel
import app.device.CalendarHelper
import app.util.AppUtils
import java.util.Calendar
import schedule.view.CalendarLayout

/**
 * 月历页面视图
 */
class MonthPage(pageIndex: Int, weekLayout: MonthLayout) :
    CalendarConfig(pageIndex, weekLayout) {

    /**
     * Ring for the selected date; MonthLayout.selectDate creates, moves or clears it.
     */
    var selection: SelectionRing? = null

    /**
     * Count labels that MonthLayout.layoutPages places alongside the events.
     */
    val spanItems = ArrayList<CountLabel>()


    override fun loadDays(layout: CalendarLayout) {
        val style = layout.style
        val weekHeaderStartDay = style.firstDayOfWeek
        weekdayLabels.clear()
        for (i in 0 until 7) {
            // Labels start at firstDayOfWeek and wrap around. With Calendar.MONDAY (2), i = 0
            // gives col 1 and value 2, and i = 6 gives col 0 and value 1.
            val col = (i + weekHeaderStartDay + 6) % 7
            val label = WeekdayLabel(this, col + 1)
            weekdayLabels.add(label)
        }
        val calendar = BasePageView.tempCalendar
        // The shared calendar keeps this firstDayOfWeek after the call.
        calendar.firstDayOfWeek = weekHeaderStartDay
        // Day 1 is set first so that setting month and year cannot overflow into another month.
        CalendarHelper.setDayOfMonth(calendar, 1)
        // 页码为自 1900 年起的月数
        val month = pageIndex % 12
        val year = (pageIndex - month) / 12 + 1900
        calendar.set(Calendar.MONTH, month)
        CalendarHelper.setYear(calendar, year)
        val monthKey = CalendarHelper.getYearMonthInt(calendar)
        // Number of days to step back so the grid begins on firstDayOfWeek. A month starting on
        // Wednesday (4), with Monday (2) first, gives (4 + 7 - 2) % 7 = 2.
        val deltaDay =
            (CalendarHelper.getDayOfWeek(calendar) + 7 - calendar.firstDayOfWeek) % 7
        if (deltaDay > 0) {
            calendar.add(Calendar.DAY_OF_MONTH, -deltaDay)
        }
        days.clear()
        var count = 0
        // tempCalendar and calendar are the same object. The loop adds the leading days and the
        // whole month, and stops at the first day whose year-month value is above monthKey.
        while (CalendarHelper.getYearMonthInt(BasePageView.tempCalendar) <= monthKey) {
            count++
            val day2 = DateCellDrawable(
                this,
                calendar.get(Calendar.YEAR),
                CalendarHelper.getMonthNumber(calendar),
                calendar.get(Calendar.DAY_OF_MONTH),
            )
            // dimmed is -1 for previous-month days, 0 for this month, and 1 for the trailing
            // padding days.
            day2.dimmed = if (CalendarHelper.getYearMonthInt(calendar) < monthKey) -1 else 0
            day2.showBadge = true
            days.add(day2)
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        // 补齐最后一周
        val deltaCount = (7 - count % 7) % 7
        for (i in 0 until deltaCount) {
            val day2 = DateCellDrawable(
                this,
                CalendarHelper.getYear(BasePageView.tempCalendar),
                CalendarHelper.getMonthNumber(BasePageView.tempCalendar),
                calendar.get(Calendar.DAY_OF_MONTH),
            )
            day2.dimmed = 1
            day2.showBadge = true
            days.add(day2)
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
    }

    override fun layoutCells(layout: CalendarLayout) {
        val style = layout.style
        val headerHeight = style.getHeaderHeight()
        val cellHeight = layout.cellHeight
        val mainHeight = cellHeight - headerHeight
        val cellWidth = width / 7f
        for (i in weekdayLabels.indices) {
            val align = weekdayLabels[i]
            align.setBounds(cellWidth * i, 0f, cellWidth * (i + 1), headerHeight)
        }
        // Row count is days.size / 7 rounded up, so 35 cells give 5 rows and 42 give 6.
        val rowNum = (days.size - 1) / 7 + 1
        val cellHeight2 = mainHeight / rowNum
        for (i in days.indices) {
            val align = days[i]
            val row = i / 7
            val col = i % 7
            val top = headerHeight + cellHeight2 * row
            // Each cell is style.cellHeight tall rather than the full row height.
            // MonthLayout.layoutPages fills the space between the cell bottom and the row bottom
            // with event rows.
            align.setBounds(
                cellWidth * col,
                top,
                cellWidth * (col + 1),
                top + style.cellHeight,
            )
        }
    }

    override fun draw(canvas: Canvas, layout: CalendarLayout, paint: Paint) {
        // -1 means unset: the clip width falls back to cellWidth and the drawn height falls back
        // to cellHeight.
        val width = layout.invalidPosition.let { if (it == -1) layout.cellWidth else it }
        val selectedPos = layout.selectedIndex.let { if (it == -1) layout.cellHeight else it }
        val mainHeight = layout.weekRows
        if (selectedPos != mainHeight && layout.cache.isEmpty()) {
            val headerHeight = layout.style.getHeaderHeight()
            val ph = selectedPos - headerHeight
            val rowNum = (days.size - 1) / 7 + 1
            val cellHeight = ph / rowNum.toFloat()
            val offsetY = layout.getContentHeight()
            // p runs from 0 at content height to 1 at weekRows. With contentHeight 200, weekRows
            // 600 and a drawn height of 400, p is 0.5 and alpha is 63.
            var p = (selectedPos - offsetY).toFloat() / (layout.weekRows - offsetY)
            p = AppUtils.clampFloat(p, 0f, 1f)
            val alpha = AppUtils.clampInt((p * p * 255).toInt(), 0, 255)
            for (i in weekdayLabels.indices) {
                val align = weekdayLabels[i]
                align.draw(canvas, layout, paint)
            }
            // Clip tops sit 2 dp above the header and row edges, so content reaching just past
            // those edges is not cut off.
            canvas.withClip(
                0,
                headerHeight.toInt() - AppUtils.dpToPx(2).toInt(),
                width,
                selectedPos
            ) {
                for (i in 0 until rowNum) {
                    val top = headerHeight + cellHeight * i
                    canvas.withClip(
                        0f,
                        top - AppUtils.dpToPx(2).toInt(),
                        width.toFloat(),
                        top + cellHeight
                    ) {
                        // 将完整高度下的行位置平移到当前收缩后的行位置
                        val cellHeight2 = (layout.cellHeight - headerHeight) / rowNum.toFloat()
                        val baseTop = headerHeight + cellHeight2 * i
                        // Cells and events keep their full-height bounds; shifting by top -
                        // baseTop draws them at the squeezed row position.
                        canvas.withTranslation(y = top - baseTop) {
                            val start = i * 7
                            val stop = start + 7
                            for (j in start until minOf(stop, days.size)) {
                                val align = days[j]
                                align.draw(canvas, layout, paint)
                            }
                            val endOffset = baseTop + cellHeight2
                            val p = alpha / 255f
                            for (j in events) {
                                val elem = j
                                val pos = elem.bounds.centerY()
                                // An event belongs to the row whose full-height band holds its
                                // vertical centre.
                                if (pos >= baseTop && pos < endOffset) {
                                    val alpha1 = elem.scale
                                    // The faded scale applies only to this draw and is then
                                    // restored, leaving the stored value unchanged.
                                    elem.scale = p
                                    elem.draw(canvas, layout, paint)
                                    elem.scale = alpha1
                                }
                            }
                            for (j in spanItems) {
                                val pos = j.bounds.centerY()
                                if (pos >= baseTop && pos < endOffset) {
                                    val alpha1 = j.scale
                                    j.scale = p
                                    j.draw(canvas, layout, paint)
                                    j.scale = alpha1
                                }
                            }
                            // The ring is drawn inside each row's clip and shift, so only the part
                            // within that row's band appears.
                            selection?.draw(canvas, layout, paint)
                        }
                    }
                }
            }
            return
        }
        // Full-size path: groups draw in this order, so events, count labels and the ring paint
        // over the date cells.
        for (i in weekdayLabels.indices) {
            val align = weekdayLabels[i]
            align.draw(canvas, layout, paint)
        }
        for (i in days.indices) {
            val align = days[i]
            align.draw(canvas, layout, paint)
        }
        for (i in events) {
            i.draw(canvas, layout, paint)
        }
        for (i in spanItems) {
            i.draw(canvas, layout, paint)
        }
        selection?.draw(canvas, layout, paint)
    }


}
