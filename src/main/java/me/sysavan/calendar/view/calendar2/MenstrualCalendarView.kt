package me.sysavan.calendar.view.calendar2

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.core.content.res.ResourcesCompat
import app.calendar.widget.CalendarUtils
import daygrid.CalendarCell
import kotlin.jvm.JvmOverloads
import me.sysavan.calendar.R

class MenstrualCalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCalendarView(context, attrs, defStyleAttr) {

    var favoriteIcon: Drawable? = null

    companion object {
        const val KIND_0 = 0
        const val KIND_1 = 1
        const val KIND_2 = 2
        const val KIND_3 = 3
        const val KIND_4 = 4
        const val KIND_5 = 5
    }

    init {
        favoriteIcon = ResourcesCompat.getDrawable(resources, R.drawable.ic_round_favorite_24, null)
    }

    /** Size of the period dot under a recorded or predicted day. */
    private fun markSize(): Float = CalendarUtils.toPixelsFloat(4)

    /** Half the width of the heart icon. */
    private fun iconRadius(): Float = config.dateBottomTextSize * sizeFactor / 2

    override fun drawDayBackground(cell: CalendarCell, canvas: Canvas, x: Float, y: Float, color: Int, alpha: Float) {
        // Period days are filled with their colour; other days have none (0).
        if (color != 0) {
            paint.color = color
            paint.style = Paint.Style.FILL
            paint.alpha = (paint.alpha * alpha).toInt()
            canvas.drawCircle(x, y, config.dateCircleSize * sizeFactor / 2, paint)
        }
    }

    override fun drawDayContent(cell: CalendarCell, cellTextColor: Int, textRect: RectF, textY: Float, canvas: Canvas) {
        val x = textRect.centerX()
        val top = textY
        // Only KIND_4 days get the heart icon. Other kinds draw nothing extra here.
        if (cell.type == KIND_4) {
            val width = iconRadius()
            favoriteIcon?.apply {
                // The drawable is shared by every cell, so the tint is set again on each draw. It
                // falls back to the cell's colour when the day has no text colour.
                setTint(cell.textColor ?: cellTextColor)
                // A square 2 * iconRadius wide, centred on x and starting dp(4) below the text.
                setBounds(
                    (x - width).toInt(),
                    (top + CalendarUtils.toPixelsFloat(4)).toInt(),
                    (x + width).toInt(),
                    (top + CalendarUtils.toPixelsFloat(4) + width * 2).toInt(),
                )
                draw(canvas)
            }
        }
        // Shifting the centre down by half the mark size puts the circle's top edge under the text.
        drawCircleMarker(cell, canvas, x, top + markSize())
    }

    fun drawCircleMarker(day: CalendarCell, canvas: Canvas, x: Float, y: Float) {
        // Only recorded and predicted period days carry an indicator colour; 0 means no mark.
        if (day.indicatorColor != 0) {
            paint.color = day.indicatorColor
            paint.style = Paint.Style.FILL
            canvas.drawCircle(x, y, markSize() / 2, paint)
        }
    }
}
