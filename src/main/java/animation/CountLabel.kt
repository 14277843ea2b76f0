/*
 * Draws the value of count as "+N" text at the centre of its bounds, using the style's text colour
 * at 8sp and fading with the item's scale.
 */
package animation

import android.graphics.Canvas
import android.graphics.Paint
import app.calendar.view.CalendarConfig
import app.util.AppUtils
import schedule.view.CalendarLayout
import kotlin.math.roundToInt

/**
 * 文本标签
 */
class CountLabel(parent: CalendarConfig) : RectItem(parent) {

    var count: Int = 0

    override fun draw(canvas: Canvas, context: CalendarLayout, paint: Paint) {
        paint.color = context.style.textColor
        paint.textSize = AppUtils.spToPx(8).toFloat()
        if (scale != 1f) {
            // Alpha is multiplied by scale and rounded: 255 at scale 0.5 gives 128, and at scale 1
            // the paint's alpha is left as is.
            paint.alpha = (paint.alpha * scale).roundToInt()
        }
        canvas.drawText("+${count}", bounds.centerX(), bounds.centerY(), paint)
    }
}
