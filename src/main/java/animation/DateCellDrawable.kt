/*
 * Draws one calendar day cell: the day number, an optional secondary line chosen from dayInfo, a
 * selection circle, an optional icon, a corner label or hint bubble, and a mark. All steps share
 * one Paint and change its color, alpha, size and alignment in turn, so their order matters.
 * showBadge, showMark, dayInfo and dimmed are set by the caller before draw.
 */
package animation

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import app.calendar.render.MarkShapeDrawer
import app.calendar.view.CalendarConfig
import app.util.AppUtils.dpToPx
import app.util4.CommonUtils
import me.sysavan.scheduleview.R
import schedule.view.CalendarLayout
import schedule.view.DayDetail
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.sqrt

class DateCellDrawable(calendarConfig: CalendarConfig, year: Int, month: Int, val day: Int) : RectItem(calendarConfig) {
	/**
	 * Packs the date into one decimal number with two digits each for month and day: year 1, month
	 * 2, day 3 gives 10203.
	 */
	val key = year * 10000 + month * 100 + day
	override fun getLabel(): String = "date_$key"
	var showBadge = false
	var showMark = false
	var dayInfo: DayDetail? = null
	/**
	 * Any nonzero value dims the text to 30 percent of its alpha.
	 */
	var dimmed = 0

	override fun draw(canvas: Canvas, context: CalendarLayout, paint: Paint) {
		// 显示农历或 text2
		val style = context.style
		val dynamicDayText = day.toString()
		val dynamicSpan: String?
		// 1. 定义标题字符串，并按优先级赋值
		val info = this.dayInfo // 缓存一下引用，方便使用
		// The first match wins: text1 only when selectedColumn is 0 or 1, then non-blank text2 to
		// text6, then the week number string if both the day and the style ask for it, then
		// lunarMonth when lunarDay is "初一", else lunarDay; the result is null without dayInfo.
		dynamicSpan = when {
			info == null -> null

			// 最高优先级: text1 (并且需要特定条件)
			info.text1?.isNotBlank() == true && (context.selectedColumn == 1 || context.selectedColumn == 0) -> info.text1

			// 次优先级: text2
			info.text2?.isNotBlank() == true -> info.text2

			// 次优先级: text3
			info.text3?.isNotBlank() == true -> info.text3

			// 次优先级: text4
			info.text4?.isNotBlank() == true -> info.text4

			// 次优先级: text5
			info.text5?.isNotBlank() == true -> info.text5

			// 次优先级: text6
			info.text6?.isNotBlank() == true -> info.text6

			// 周数 (需要一个 Context 来获取字符串资源)
			info.showWeekNumber && style.showWeekNumber -> {
				(context.contextRef.get() as Context?)?.getString(R.string.week_num_xx, info.weekNumber)
			}

			// 默认值 (如果以上所有条件都不满足)
			"初一".equals(info.lunarDay) -> info.lunarMonth
			else -> info.lunarDay
		}

		val isSelected = info?.isSelected == true
		val isToday = info?.isToday == true

		// 绘制背景
		val rc = bounds

		// A selected day gets a filled accent circle of diameter circleSize at the cell center,
		// drawn before the text.
		@Suppress("KotlinConstantConditions")
		if (isSelected) {
			paint.style = Paint.Style.FILL
			paint.color = style.accentColor
			if (scale != 1f) paint.alpha = (paint.alpha * scale).roundToInt()
			canvas.drawCircle(rc.centerX(), rc.centerY(), (style.circleSize / 2).toFloat(), paint)

			// Assigning color also resets alpha, so the circle's scaled alpha does not carry over
			// to the text.
			paint.color = style.selectedTextColor
		} else if (isToday) {
			paint.color = style.todayTextColor
		} else {
			paint.color = style.textColor
		}

		// 绘制图标
		if (info?.showIcon == true) {
			context.circleDrawable?.let { circleDrawable ->
				val radius = (style.circleSize / 2).toInt()

				val cx = rc.centerX().toInt()
				val cy = rc.centerY().toInt()

				circleDrawable.setBounds(cx - radius, cy - radius, cx + radius, cy + radius)
				circleDrawable.draw(canvas)
			}
		}

		// Alpha factors multiply: 255 dimmed gives 76, then scale 0.5 gives 38.
		if (dimmed != 0) {
			paint.alpha = (paint.alpha * 0.3f).toInt()
		}
		if (scale != 1f) paint.alpha = (paint.alpha * scale).roundToInt()
		paint.style = Paint.Style.FILL
		// 绘制日期
		paint.textAlign = Paint.Align.CENTER
		paint.textSize = style.dayTextSize
		val top = if (dynamicSpan?.isNotBlank() == true) {
			CommonUtils.getTextCenterY(paint, rc.top + rc.height() / 3)
		} else {
			CommonUtils.getTextCenterY(paint, rc.centerY())
		}
		val centerX = rc.centerX()
		// ascent is negative, so this is the y of the top of the day number; the corner bubble
		// hangs from it.
		val bottom = top + paint.ascent()
		val dayTextWidth = paint.measureText(dynamicDayText)
		canvas.drawText(dynamicDayText, centerX, top, paint)
		val boundWidth: Float
		// 绘制副文本
		if (dynamicSpan != null && !dynamicSpan.isBlank()) {
			// Any non-null text1 to text6, even a blank one, picks todayTextColor; dim and scale
			// are applied again because assigning the color reset alpha.
			paint.color = if (isSelected) style.selectedTextColor else if (isToday) style.todayTextColor else if (info?.text1 != null || info?.text2 != null || info?.text3 != null || info?.text4 != null || info?.text5 != null || info?.text6 != null) style.todayTextColor else style.textColor
			if (dimmed != 0) {
				paint.alpha = (paint.alpha * 0.3f).toInt()
			}
			if (scale != 1f) paint.alpha = (paint.alpha * scale).roundToInt()

			val dayTextBottom = top + paint.descent()
			paint.textSize = style.subTextSize
			val newTop = dayTextBottom + (paint.descent() - paint.ascent()) / 2
			canvas.drawText(dynamicSpan, centerX, CommonUtils.getTextCenterY(paint, newTop + dpToPx(2)), paint)
			val subTextWidth = paint.measureText(dynamicSpan)
			boundWidth = max(subTextWidth, dayTextWidth)
		} else {
			boundWidth = dayTextWidth
		}
		// 绘制右上角 label, hint
		val labelTextColor = style.onAccentColor
		val labelBgColor = style.accentColor
		val labelSize = style.labelSize
		// hasLabel wins over hasHint; both bubbles have a radius of three quarters of labelSize
		// and are centered right of the day number by half its width, plus the radius, plus 1dp.
		if (info?.hasLabel == true) {
			val radius = labelSize * 3 / 4
			val labelCX = rc.centerX() + dayTextWidth / 2f + radius + dpToPx(1)
			val labelCY = bottom + radius - dpToPx(1)

			run {
				// Euclidean RGB distance from pure red: an accent of (200,30,30) is about 69.5
				// away, under 188, so the label is drawn in a fixed green instead.
				val rRGB = Color.red(labelBgColor) - Color.red(Color.RED)
				val gRGB = Color.green(labelBgColor) - Color.green(Color.RED)
				val bRGB = Color.blue(labelBgColor) - Color.blue(Color.RED)
				val color = if (sqrt(rRGB * rRGB + gRGB * gRGB + bRGB * bRGB.toDouble()) < 188.0) {
					Color.parseColor("#8bc34a")
				} else {
					labelBgColor
				}
				paint.color = color
			}

			paint.textSize = labelSize

			if (scale != 1f) {
				paint.alpha = (paint.alpha * scale).roundToInt()
			}
			canvas.drawCircle(labelCX, labelCY, radius.toFloat(), paint)

			paint.color = labelTextColor
			// Subtracting the midpoint of ascent and descent centers the text vertically on
			// labelCY.
			val baseline = labelCY - (paint.descent() + paint.ascent()) / 2f
			val fakeBold = paint.isFakeBoldText
			paint.isFakeBoldText = true

			if (scale != 1f) {
				paint.alpha = (paint.alpha * scale).roundToInt()
			}
			canvas.drawText(context.labelText, labelCX, baseline, paint)
			paint.isFakeBoldText = fakeBold
		} else if (info?.hasHint == true) {
			val radius = labelSize * 3 / 4
			val labelCX = rc.centerX() + dayTextWidth / 2f + radius + dpToPx(1)
			val labelCY = bottom + radius - dpToPx(1)

			val color = Color.RED
			paint.color = color
			paint.textSize = labelSize

			if (scale != 1f) {
				paint.alpha = (paint.alpha * scale).roundToInt()
			}
			canvas.drawCircle(labelCX, labelCY, radius.toFloat(), paint)

			paint.color = labelTextColor
			val baseline = labelCY - (paint.descent() + paint.ascent()) / 2f
			val fakeBold = paint.isFakeBoldText
			paint.isFakeBoldText = true

			if (scale != 1f) {
				paint.alpha = (paint.alpha * scale).roundToInt()
			}
			canvas.drawText(context.hintText, labelCX, baseline, paint)
			paint.isFakeBoldText = fakeBold
		}

		// 绘制标记
		if (showBadge && showMark) {
			paint.color = if (isSelected) style.selectedTextColor else labelBgColor
			if (scale != 1f) {
				paint.alpha = (paint.alpha * scale).roundToInt()
			}
			val radius = (style.markSize / 2).toFloat()
			val cx = rc.centerX() + max(dayTextWidth, boundWidth) / 2f + dpToPx(2) + radius
			val cy = rc.centerY() + radius
			paint.color = if (isSelected) style.selectedTextColor else labelBgColor
			if (scale != 1f) {
				paint.alpha = (paint.alpha * scale).roundToInt()
			}
			MarkShapeDrawer.drawMark(canvas, paint, cx, cy, style.markSize, style.markShape, true)
		}
	}
}
