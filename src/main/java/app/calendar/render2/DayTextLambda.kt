/*
 * Draws the rest label for kind 0 and the work label for any other kind at a fixed point, using
 * the paint given at construction; the paint passed to invoke is ignored.
 */
package app.calendar.render2

import android.graphics.Canvas
import android.graphics.Paint

class DayTextLambda(private val canvas: Canvas, private val renderer: DayCellRenderer, private val x: Float, private val y: Float, private val paint: Paint, private val kind: Int) :
    (Paint) -> Unit {

    override fun invoke(paint: Paint) {
        when (kind) {
            0 -> {
                val text = renderer.calendarView.getRestText()
                this.canvas.drawText(text, x, y, this.paint)
            }

            else -> {
                val workText = renderer.calendarView.getWorkText()
                this.canvas.drawText(workText, x, y, this.paint)
            }
        }
    }
}
