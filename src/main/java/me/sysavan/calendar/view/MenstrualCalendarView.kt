package me.sysavan.calendar.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.core.content.res.ResourcesCompat
import kotlin.jvm.JvmOverloads
import me.sysavan.calendar.R
import me.sysavan.calendar.view.calendar2.BaseCalendarView
import units.dp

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

    override fun drawDayExtra(
        day: CalendarDay,
        color: Int,
        x: Float,
        y: Float,
        top: Float,
        canvas: Canvas,
    ) {
        // Only KIND_4 days get the heart icon. Other kinds draw nothing extra here.
        if (day.kind == KIND_4) {
            val width = config.iconRadius()
            favoriteIcon?.apply {
                // The drawable is shared by every cell, so the tint is set again on each draw. It
                // falls back to the cell's colour when the day has no iconTint.
                setTint(day.iconTint ?: color)
                // A square 2 * iconRadius wide, centred on x and starting dp(4) below the cell
                // top.
                setBounds(
                    (x - width).toInt(),
                    (top + dp(4)).toInt(),
                    (x + width).toInt(),
                    (top + dp(4) + width * 2).toInt(),
                )
                draw(canvas)
            }
        }
    }

    override fun drawDayMarks(
        day: CalendarDay,
        canvas: Canvas,
        x: Float,
        y: Float,
        color: Int,
        markTop: Float,
    ) {
        super.drawDayMarks(day, canvas, x, y, color, markTop)
        // Shifting the centre down by half the mark size puts the circle's top edge at y.
        drawCircleMarker(day, canvas, x, y + config.markSize() / 2)
    }

    fun drawCircleMarker(day: CalendarDay, canvas: Canvas, x: Float, y: Float) {
        // A mark needs both a non-zero colour and a non-negative markIndex. A markIndex of -1
        // means no mark.
        if (day.markColor != 0 && day.markIndex >= 0) {
            paint.color = day.markColor
            paint.style = Paint.Style.FILL
            canvas.drawCircle(x, y, config.markSize() / 2, paint)
        }
    }
}
