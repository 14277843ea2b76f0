/*
 * Draws one weekday name, centred in its bounds, in the style's weekday colour and size and faded
 * by scale; index picks both the name and the key "week_<index>".
 */
package animation

import android.graphics.Canvas
import android.graphics.Paint
import app.calendar.view.CalendarConfig
import app.util4.CommonUtils
import schedule.view.CalendarLayout
import kotlin.math.roundToInt

/**
 * 星期标签
 */
class WeekdayLabel(parent: CalendarConfig, index: Int) :
    RectItem(parent) {

    override fun getLabel(): String = key

    val key: String = "week_$index"

    val dayOfWeek: Int = index

    override fun draw(canvas: Canvas, context: CalendarLayout, paint: Paint) {
        // Index 1..7 maps to name slots 0..6, so index 7 gives slot 6 and index 8 wraps to slot 0.
        val text = context.weekDayNames[(dayOfWeek - 1) % 7]
        val style = context.style
        paint.style = Paint.Style.FILL
        paint.textAlign = Paint.Align.CENTER
        paint.color = style.weekdayColor
        if (scale != 1f) {
            paint.alpha = (paint.alpha * scale).roundToInt()
        }
        paint.textSize = style.weekdayTextSize
        canvas.drawText(text, bounds.centerX(), CommonUtils.getTextCenterY(paint, bounds.centerY()), paint)
    }

}
