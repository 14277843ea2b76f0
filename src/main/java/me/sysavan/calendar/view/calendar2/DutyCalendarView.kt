/*
 * Extends the base calendar view so that duty day cells get a small second line of text centred
 * under the day text, coloured by the cell or by the normal text colour.
 */
package me.sysavan.calendar.view.calendar2

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import app.calendar.widget.CalendarUtils
import daygrid.CalendarCell
import daygrid.DutyDayCell

class DutyCalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseCalendarView(context, attrs) {
    companion object {
        const val MODE_NORMAL = 0

        const val MODE_DUTY = 1

        const val MODE_REST = 2

        const val MODE_HOLIDAY = 3
    }

    override fun drawDayContent(cell: CalendarCell, cellTextColor: Int, textRect: RectF, textY: Float, canvas: Canvas) {
        // Cells of any other type get no extra text.
        val calendarDay = cell as? DutyDayCell ?: return
        val x = textRect.centerX()
        // The extra text's baseline sits 14dp below the day's text.
        val extraY = textY + CalendarUtils.toPixelsFloat(14)
        // Sets size and colour on the view's textPaint, which keeps them for whatever drawing uses
        // it next.
        textPaint.textSize = CalendarUtils.spToPx(8)
        val text = calendarDay.bottomText.toString()
        textPaint.color = calendarDay.bottomTextColor ?: normalTextColor
        canvas.drawText(text, x, extraY, textPaint)
    }

    override fun getTextOffset(): Float {
        return CalendarUtils.toPixelsFloat(-2)
    }
}
