/*
 * Builds and paints one week page of seven day cells under seven weekday labels. loadDays must run
 * before layoutCells and draw. It picks the week as calendarConfig.getMinTimeMillis plus pageIndex
 * weeks and creates each label and cell from the shared BasePageView.tempCalendar. It leaves that
 * calendar seven days past the week's start. Unlike the month page, draw has no scroll or stretch
 * path.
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

class WeekPage2(index: Int, pager: BasePageView) : CalendarConfig(index, pager) {

    var selection: SelectionRing? = null


    override fun layoutCells(calendarConfig: CalendarLayout) {
        val style = calendarConfig.style
        val header = style.headerHeight()
        val columnWidth = width / 7f
        for ((i, label) in weekdayLabels.withIndex()) {
            label.setBounds(i * columnWidth, 0f, (i + 1) * columnWidth, header)
        }

        val effectiveRows = (days.size - 1) / 7 + 1
        // Seven cells make a single row, so rowHeight here is all of weekRows below the header.
        val rowHeight = (calendarConfig.weekRows - header) / effectiveRows
        for ((i, cell) in days.withIndex()) {
            val col = i % 7
            val row = i / 7
            val top = header + row * rowHeight
            cell.setBounds(col * columnWidth, top, (col + 1) * columnWidth, top + style.dayRowHeight)
        }
    }

    override fun draw(canvas: Canvas, calendarConfig: CalendarLayout, paint: Paint) {
        val viewWidth = if (calendarConfig.invalidPosition != -1) calendarConfig.invalidPosition else calendarConfig.cellWidth
        val viewHeight = if (calendarConfig.selectedIndex != -1) calendarConfig.selectedIndex else calendarConfig.cellHeight
        val header = calendarConfig.style.headerHeight()

        for (label in weekdayLabels) {
            label.draw(canvas, calendarConfig, paint)
        }

        // Labels stay outside the clip, which starts 2 dp above the header. Cells, then events,
        // then the ring are painted inside the clip, and restoreToCount in finally removes it even
        // if a draw call throws.
        val clipTop = header.toInt() - AppUtils.dpToPx(2).toInt()
        val save = canvas.save()
        canvas.clipRect(0, clipTop, viewWidth, viewHeight)
        try {
            for (cell in days) {
                cell.draw(canvas, calendarConfig, paint)
            }
            for (event in events) {
                event.draw(canvas, calendarConfig, paint)
            }
            if (selection != null) {
                selection!!.draw(canvas, calendarConfig, paint)
            }
        } finally {
            canvas.restoreToCount(save)
        }
    }


    override fun loadDays(calendarConfig: CalendarLayout) {
        val firstWeekDay = calendarConfig.style.firstDayOfWeek
        val cal = BasePageView.tempCalendar
        cal.setFirstDayOfWeek(firstWeekDay)
        // Pages are 7-calendar-day steps from minTimeMillis. Example: key 3 adds 21 calendar days,
        // so daylight-saving changes do not shift the dates.
        val weekStart = calendarConfig.getMinTimeMillis()
        cal.setTimeInMillis(weekStart)
        cal.add(Calendar.DAY_OF_MONTH, pageIndex * 7)

        days.clear()
        weekdayLabels.clear()
        for (i in 0..6) {
            // Each label takes the weekday of its own date, so the column order follows the dates
            // counted from minTimeMillis; setFirstDayOfWeek does not reorder them.
            weekdayLabels.add(WeekdayLabel(this, CalendarHelper.getDayOfWeek(cal)))
            val cell = DateCellDrawable(this, cal.get(Calendar.YEAR), CalendarHelper.getMonthNumber(cal), cal.get(Calendar.DAY_OF_MONTH))
            cell.showBadge = true
            days.add(cell)
            cal.add(Calendar.DAY_OF_MONTH, 1)
        }
    }
}
