/*
 * Draws one calendar event as a rounded translucent block with its title, either as one clipped
 * line or wrapped through a StaticLayout. draw delegates to draw2, which draws nothing when
 * selectedColumn is 0 or 1. buildLayout caches its result in the layout field.
 */
package animation

import android.graphics.Canvas
import android.graphics.Paint
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import androidx.core.graphics.ColorUtils
import app.calendar.view.CalendarConfig
import app.util.AppUtils.dpToPx
import app.util.AppUtils.spToPx
import app.util4.CommonUtils
import me.sysavan.calendar.ui.note.NoteResourceUtils
import schedule.view.CalendarEvent
import schedule.view.CalendarLayout
import kotlin.math.roundToInt

class EventDrawable(calendarConfig: CalendarConfig, val event: CalendarEvent) : RectItem(calendarConfig) {
	override fun getLabel(): String = event.id
	var singleLine = true
	var layout: StaticLayout? = null
	/**
	 * A value strictly between the block's left and right edges moves its left edge to offsetX
	 * plus 1dp; otherwise the block is unchanged.
	 */
	var offsetX = -1f

	/**
	 * Returns the cached layout while its width equals the bounds width truncated to int; the text
	 * is not compared, so a new title at the same width reuses the old layout.
	 */
	fun buildLayout(text: String, paint: Paint): StaticLayout {
		var layout = this.layout
		val bounds = bounds

		if (layout != null) {
			if (layout.width != bounds.width().toInt()) {
				layout = null
			}
		}

		if (layout != null) {
			return layout
		}

		val textPaint = paint as? TextPaint ?: TextPaint(paint)
		val width = bounds.width().toInt()

		// API 23 and above build through NoteResourceUtils; older versions use the plain
		// constructor with normal alignment, spacing 1 and 0, and no font padding.
		if (Build.VERSION.SDK_INT >= 23) {
			layout = NoteResourceUtils
					.createStaticLayoutBuilder(text, text.length, textPaint, width)
					.build()
		} else {
			@Suppress("DEPRECATION")
			layout = StaticLayout(
					text,
					textPaint,
					width,
					Layout.Alignment.ALIGN_NORMAL,
					1f,
					0f,
					false
			)
		}
		// cache
		this.layout = layout
		return layout
	}

	private fun draw2(canvas: Canvas, context: CalendarLayout, paint: Paint) {
		if (context.selectedColumn == 1 || context.selectedColumn == 0) return
		val rc = RectItem.scratchRectA
		val bounds = bounds
		rc.set(bounds)
		val paddingH = dpToPx(1)
		val paddingV = dpToPx(1)
		rc.inset(paddingH, paddingV)

		paint.style = Paint.Style.FILL
		paint.color = event.color ?: context.style.eventColor
		// Alpha is forced to 153 (0.6 of 255), then the color is composited over
		// eventOverlayColor; scale and selection lower alpha further.
		paint.color = ColorUtils.setAlphaComponent(paint.color, (0.6f * 255).toInt())
		paint.color = ColorUtils.compositeColors(paint.color, context.style.eventOverlayColor)

		if (scale != 1f) {
			paint.alpha = (paint.alpha * scale).roundToInt()
		}

		if (selected) {
			paint.alpha /= 2
		}

		val rc2 = rc
		val offsetX = offsetX
		run {
			if (offsetX > rc2.left && offsetX < rc2.right) {
				rc2.left = offsetX + dpToPx(1)
			}
		}
		val radius = dpToPx(4)
		canvas.drawRoundRect(rc2, radius, radius, paint)

		paint.style = Paint.Style.FILL

		// Clipping keeps the title inside the block; restoreToCount in finally removes the clip
		// even if drawing throws.
		val restore = canvas.save()
		canvas.clipRect(rc2)
		try {
			paint.textSize = spToPx(10)
			paint.color = context.style.titleColor

			if (scale != 1f) {
				paint.alpha = (paint.alpha * scale).roundToInt()
			}
			paint.textAlign = Paint.Align.LEFT

			val title = event.title

			if (singleLine) {
				val bottom = CommonUtils.getTextCenterY(paint, bounds.centerY())
				canvas.drawText(title, rc2.left + dpToPx(2), bottom, paint)
			} else {
				val dx = rc2.left + dpToPx(2)
				val dy = rc2.top + dpToPx(2)

				val save = canvas.save()
				canvas.translate(dx.toFloat(), dy.toFloat())
				try {
					val layout = buildLayout(title, paint)
					layout.draw(canvas)
				} finally {
					canvas.restoreToCount(save)
				}
			}
		} finally {
			canvas.restoreToCount(restore)
		}
	}

	override fun draw(canvas: Canvas, context: CalendarLayout, paint: Paint) {
		draw2(canvas, context, paint)
	}
}
