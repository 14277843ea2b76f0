package me.sysavan.calendar.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import utils.DisplayUtils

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

    override fun drawDayExtras(calendarDay: BaseCalendarView.CalendarDay, day: Int, x: Float, y: Float, canvas: Canvas) {
        val top = y
        // The extra text's baseline sits 14dp below the day's y.
        val extraY = top + DisplayUtils.dpToPx(14)
        // Size and color are set on every call because textPaint is shared and other drawing may
        // have changed them.
        textPaint.textSize = DisplayUtils.spToPx(8)
        val text = calendarDay.bottomText.toString()
        // A null bottomTextColor falls back to normalTextColor.
        textPaint.color = calendarDay.bottomTextColor ?: normalTextColor
        canvas.drawText(text, x, extraY, textPaint)
    }

    override fun getTextOffset(): Float {
        return DisplayUtils.dpToPx(-2)
    }
}
