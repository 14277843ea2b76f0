/*
 * Builds and paints one month page: loadDays fills the weekday labels and a whole number of weeks
 * of day cells, layoutCells places them on a seven-column grid, and draw paints them. loadDays and
 * layoutCells must run before draw, because draw only reads the days, weekdayLabels and events
 * lists and the bounds already set on them. When the cache is empty, draw chooses a path by
 * comparing the view height with calendarConfig.weekRows. A shorter view scrolls the selected week
 * upward, and a taller one spreads the rows apart. Otherwise the grid is drawn as laid out.
 */
package app.calendar.view

import app.device.CalendarHelper

import android.graphics.Canvas
import android.graphics.Paint
import animation.DateCellDrawable
import animation.SelectionRing
import animation.WeekdayLabel
import app.util.AppUtils
import java.util.Calendar
import schedule.view.CalendarLayout

class MonthPage2(index: Int, pager: BasePageView) : CalendarConfig(index, pager) {

    /**
     * Ring drawn over the selected day; its dayIndex holds the date key it marks, and null means
     * no day is selected on this page.
     */
    var selection: SelectionRing? = null


    override fun layoutCells(calendarConfig: CalendarLayout) {
        val style = calendarConfig.style
        val header = style.headerHeight()
        val columnWidth = width / 7f
        for ((i, label) in weekdayLabels.withIndex()) {
            label.setBounds(i * columnWidth, 0f, (i + 1) * columnWidth, header)
        }

        // Rows come from the cell count: 35 cells give 34 / 7 + 1 = 5 rows, so the space below the
        // header is split five ways.
        val effectiveRows = (days.size - 1) / 7 + 1
        val rowHeight = (calendarConfig.weekRows - header) / effectiveRows
        for ((i, cell) in days.withIndex()) {
            val col = i % 7
            val row = i / 7
            val top = header + row * rowHeight
            // Rows are spaced by rowHeight, but each cell is only style.dayRowHeight tall.
            cell.setBounds(col * columnWidth, top, (col + 1) * columnWidth, top + style.dayRowHeight)
        }
    }

    override fun draw(canvas: Canvas, calendarConfig: CalendarLayout, paint: Paint) {
        // A value of -1 in invalidPosition or selectedIndex means unset, and the cell width or
        // height is used instead.
        val viewWidth = if (calendarConfig.invalidPosition != -1) calendarConfig.invalidPosition else calendarConfig.cellWidth
        val viewHeight = if (calendarConfig.selectedIndex != -1) calendarConfig.selectedIndex else calendarConfig.cellHeight
        val header = calendarConfig.style.headerHeight()

        var scrollY = 0f
        // Collapsing case, where ratio grows from 0 toward 1 as the view shrinks. With weekRows
        // 600, dayPadding 100 and viewHeight 350, ratio is 250 / 500 = 0.5. If the selected day
        // sits in row 3 of 6 under a 60 header, rowHeight is 540 / 6 = 90 and scrollY is 3 * 90 *
        // 0.5 = 135, so that week slides up toward the header. If the selected date is not on this
        // page, scrollY stays 0.
        if (calendarConfig.cache.isEmpty() && viewHeight < calendarConfig.weekRows) {
            val ratio = AppUtils.clampFloat(
                (calendarConfig.weekRows - viewHeight.toFloat()) / (calendarConfig.weekRows - calendarConfig.dayPadding),
                0f,
                1f
            )
            val pos = calendarConfig.selectedPosition
            val targetIdx = days.indexOfFirst { it.key == pos }
            if (targetIdx != -1) {
                val targetRow = targetIdx / 7
                val totalWeeks = if (days.isEmpty()) 6 else (days.size - 1) / 7 + 1
                val rowHeight = (calendarConfig.weekRows - header) / totalWeeks
                scrollY = targetRow * rowHeight * ratio
            }
        } else if (calendarConfig.cache.isEmpty() && viewHeight > calendarConfig.weekRows) {
            // Expanding case, where the extra height is shared among the gaps between rows. With
            // 100 extra pixels and 5 rows, each row sits 25 lower than the row above it, and the
            // last row lands 100 lower. A single row gets no stretch.
            val boost = (viewHeight - calendarConfig.weekRows).toFloat()
            val rows = if (days.isEmpty()) 6 else (days.size - 1) / 7 + 1
            val stretch = if (rows > 1) boost / (rows - 1) else 0f
            for (label in weekdayLabels) {
                label.draw(canvas, calendarConfig, paint)
            }
            // The clip starts 2 dp above the header line so that cell content just over the edge
            // is not cut. The labels are drawn before the clip and are not affected by it.
            val clipTop = header.toInt() - AppUtils.dpToPx(2).toInt()
            var layerSave = canvas.save()
            canvas.clipRect(0, clipTop, viewWidth, viewHeight)
            try {
                for (row in 0 until rows) {
                    val offset = row * stretch
                    // Each row gets its own save and translate so the offset does not add up from
                    // row to row.
                    var rowSave = canvas.save()
                    canvas.translate(0f, offset)
                    try {
                        val start = row * 7
                        val end = minOf(start + 7, days.size)
                        for (i in start until end) {
                            val cell = days[i]
                            cell.draw(canvas, calendarConfig, paint)
                            val sel = selection
                            // The ring is drawn right after its own cell, inside that row's
                            // translation, so it moves with the stretched row. Events are not
                            // drawn on this path.
                            if (sel != null && sel.dayIndex == cell.key) {
                                sel.draw(canvas, calendarConfig, paint)
                            }
                        }
                    } finally {
                        // restoreToCount in the finally blocks keeps the canvas save stack
                        // balanced even if a draw call throws.
                        canvas.restoreToCount(rowSave)
                    }
                }
            } finally {
                canvas.restoreToCount(layerSave)
            }
            // Returning here skips the path below, which would otherwise paint the labels and
            // cells a second time.
            return
        }

        for (label in weekdayLabels) {
            label.draw(canvas, calendarConfig, paint)
        }

        val clipTop = header.toInt() - AppUtils.dpToPx(2).toInt()
        var save = canvas.save()
        canvas.clipRect(0, clipTop, viewWidth, viewHeight)
        try {
            val moveSave = canvas.save()
            // scrollY is 0 unless the collapsing case found the selected week on this page.
            canvas.translate(0f, -scrollY)
            try {
                for (cell in days) {
                    cell.draw(canvas, calendarConfig, paint)
                }
                // Events are drawn over the cells, and the ring is drawn last, over both.
                for (event in events) {
                    event.draw(canvas, calendarConfig, paint)
                }
                if (selection != null) {
                    selection!!.draw(canvas, calendarConfig, paint)
                }
            } finally {
                canvas.restoreToCount(moveSave)
            }
        } finally {
            canvas.restoreToCount(save)
        }
    }


    override fun loadDays(calendarConfig: CalendarLayout) {
        val firstWeekDay = calendarConfig.style.firstDayOfWeek
        val cal = BasePageView.tempCalendar

        weekdayLabels.clear()
        for (i in 0..6) {
            // Labels start at firstWeekDay and wrap within Calendar's day numbers 1 to 7. With
            // firstWeekDay 2, i = 0 gives 2 and i = 6 gives (6 + 1) % 7 + 1 = 1.
            weekdayLabels.add(WeekdayLabel(this, (i + firstWeekDay - 1) % 7 + 1))
        }

        cal.setFirstDayOfWeek(firstWeekDay)
        // Day 1 is set before the month and year change so that a current day such as 31 cannot
        // roll into the following month.
        CalendarHelper.setDayOfMonth(cal, 1)
        // pageIndex counts months from January 1900, with the month zero-based as Calendar.MONTH
        // expects. For example, pageIndex 1500 gives month 0 and year 1900 + 1500 / 12 = 2025.
        val month = pageIndex % 12
        val year = 1900 + (pageIndex - month) / 12
        cal.set(Calendar.MONTH, month)
        CalendarHelper.setYear(cal, year)
        val lastDay = CalendarHelper.getYearMonthInt(cal)
        val firstWeekday = CalendarHelper.getDayOfWeek(cal)
        // Leading cells come from the previous month. A month starting on a Wednesday (4) with
        // Sunday (1) first gives (7 + 4 - 1) % 7 = 3 leading cells, and the calendar steps back 3
        // days.
        val leading = (7 + firstWeekday - cal.getFirstDayOfWeek()) % 7
        if (leading > 0) {
            cal.add(Calendar.DAY_OF_MONTH, -leading)
        }

        days.clear()
        var cellCount = 0
        // cal and BasePageView.tempCalendar are the same shared object, and this loop advances it.
        // Cells get dimmed -1 while lastDayKey() is below the value taken at day 1, and 0 when it
        // is equal. The loop stops once lastDayKey() is above that value.
        while (CalendarHelper.getYearMonthInt(BasePageView.tempCalendar) <= lastDay) {
            val day = BasePageView.tempCalendar
            cellCount++
            val cell = DateCellDrawable(this, day.get(Calendar.YEAR), CalendarHelper.getMonthNumber(day), day.get(Calendar.DAY_OF_MONTH))
            cell.dimmed = if (CalendarHelper.getYearMonthInt(day) < lastDay) -1 else 0
            cell.showBadge = true
            days.add(cell)
            day.add(Calendar.DAY_OF_MONTH, 1)
        }
        // Next-month cells fill out the last week. For example, 3 leading cells plus 31 days make
        // 34 cells, so (7 - 6) % 7 = 1 more is added for 35 in all; a count already divisible by 7
        // adds none.
        val trailingEmpty = (7 - cellCount % 7) % 7
        for (i in 0 until trailingEmpty) {
            val day = BasePageView.tempCalendar
            val cell = DateCellDrawable(this, CalendarHelper.getYear(day), CalendarHelper.getMonthNumber(day), day.get(Calendar.DAY_OF_MONTH))
            // Trailing cells get dimmed 1 and continue from the date where the while loop left
            // tempCalendar.
            cell.dimmed = 1
            cell.showBadge = true
            days.add(cell)
            day.add(Calendar.DAY_OF_MONTH, 1)
        }
    }
}
