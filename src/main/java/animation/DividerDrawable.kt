/*
 * Draws a vertical line along the left edge of its bounds in the style's divider color; the label
 * carries the divider's index.
 */
package animation

import android.graphics.Canvas
import android.graphics.Paint
import app.calendar.view.WeekPage
import schedule.view.CalendarLayout

class DividerDrawable(
	weekPage: WeekPage,
	private val index: Int
) : RectItem(weekPage) {
	override fun getLabel(): String = "div_$index"

	override fun draw(canvas: Canvas, context: CalendarLayout, paint: Paint) {
		paint.color = context.style.dividerColor
		paint.style = Paint.Style.FILL
		val rc = bounds
		val left = rc.left
		canvas.drawLine(left, rc.top, left, rc.bottom, paint)
	}
}
