/*
 * Draws the content of one day cell inside bounds: the day number, a bottom line of text shrunk to
 * fit, an event mark, an anniversary icon and a rest or work badge. CalendarDrawer sets bounds,
 * day, alphaScale and showAllDays before each call, so one instance serves every cell in turn. day
 * must be set before drawDayContent runs. The caller's Paint is reused and keeps whatever size,
 * colour and alpha the last step gave it.
 */
package app.calendar.render2

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import app.calendar.render.MarkShapeDrawer
import app.calendar.widget.CalendarUtils
import me.sysavan.calendar.R
import me.sysavan.calendar.data.Day
import me.sysavan.calendar.view.calendar.CalendarView
import kotlin.math.max

class DayCellRenderer(val calendarView: CalendarView) {

    lateinit var day: Day

    val bounds: RectF = RectF()

    /**
     * Scales the colour's own alpha by alphaScale: an opaque colour at scale 0.35 ends up with
     * alpha 89.
     */
    fun withAlpha(color: Int): Int {
        return ColorUtils.setAlphaComponent(color, (Color.alpha(color) * this.alphaScale).toInt())
    }

    var alphaScale: Float = 1.0f

    fun drawDayContent(
        canvas: Canvas,
        paint: Paint,
        config: CalendarViewConfig,
        primaryColor: Int,
        weekendColor: Int,
        holidayColor: Int,
        isToday: Boolean
    ) {
        val calendarViewHost: CalendarViewHost = this.calendarView
        val sizeFactor = calendarViewHost.getSizeFactor()
        val dateTextSize = config.dateTextSize
        paint.setTextSize(dateTextSize * sizeFactor)
        paint.color = withAlpha(primaryColor)
        paint.style = Paint.Style.FILL
        val text = day.dayOfMonth.toString()
        val x = bounds.centerX()
        var y = bounds.centerY()
        // The number's baseline sits at the cell's vertical centre, so the digits fill the upper
        // half.
        canvas.drawText(text, x, y, paint)
        val sizeFactor2 = calendarViewHost.getSizeFactor()
        val bottomTextSize = config.dateBottomTextSize
        paint.setTextSize(bottomTextSize * sizeFactor2)
        var text2 = day.bottomText(
            showWeekNum = config.showWeekNumber,
            showObservance = false,
            showAnniversary = false
        )
        if (text2 == null) {
            text2 = ""
        }
        val sizeFactor3 = calendarViewHost.getSizeFactor() * config.dateCircleSize
        // Bottom text longer than three characters is scaled down when it is wider than the larger
        // of two thirds of the circle diameter and half the cell width. For example, 120 px of
        // text against an 80 px limit at size 30 drops to size 20, and the size never goes below
        // 5.
        if (text2.length > 3) {
            val bottomTextWidth = paint.measureText(text2)
            val maxTextWidth = max(
                sizeFactor3 / 3 * 2,
                bounds.width() / 2
            )
            if (bottomTextWidth > maxTextWidth) {
                val adjustedTextSize = (maxTextWidth / bottomTextWidth) * (bottomTextSize * sizeFactor2)
                paint.setTextSize(if (adjustedTextSize < 5.0f) 5.0f else adjustedTextSize)
            }
        }
        // These alphas replace the colour's own alpha instead of scaling it, though alphaScale
        // still applies. Today's text keeps the alpha set by withAlpha.
        if (day.bottomSpecial) {
            paint.color = weekendColor
            paint.setAlpha((this.alphaScale * 183.6f).toInt())
        } else if (!isToday) {
            paint.setAlpha((this.alphaScale * 137.70001f).toInt())
        }
        // This baseline puts the top of the text at the cell centre. If that lands below the
        // circle's bottom edge it is used as is; otherwise the text moves halfway toward that
        // edge.
        val bottomTextBaseline = bounds.centerY() - paint.ascent()
        val upperLimit = bounds.centerY() + (sizeFactor3 / 2.0f)
        val bottomTextY =
            if (bottomTextBaseline > upperLimit) bottomTextBaseline else (bottomTextBaseline + upperLimit) / 2.0f
        canvas.drawText(text2, bounds.centerX(), bottomTextY, paint)
        val extrasWithoutAnniversary = day.hasExtrasWithOutAnniversary()
        if (extrasWithoutAnniversary) {
            paint.color = withAlpha(holidayColor)
            val markSize = config.eventRectSize * calendarViewHost.getSizeFactor()
            MarkShapeDrawer.drawMark(
                canvas,
                paint,
                (dateTextSize / 2.0f) + (bounds.centerX() + ((bounds.width() / 2) / 3.0f) + (markSize / 2.0f)) -
                    CalendarUtils.toPixelsFloat(9),
                bounds.centerY() + (markSize / 2.0f),
                markSize,
                config.markType,
                true
            )
        }
        if (day.hasAnniversary()) {
            val anniversaryIcon: Drawable? = ResourcesCompat.getDrawable(
                calendarViewHost.getRes(),
                R.drawable.ic_anniversary,
                null
            )
            // A missing icon returns early, so the rest or work badge below is not drawn for that
            // day.
            if (anniversaryIcon == null) {
                return
            }
            val iconLeft = bounds.centerX().toInt()
            val iconTop = bounds.centerY().toInt()
            // The icon is a square the size of the circle's diameter, centred in the cell.
            val iconHalf = (sizeFactor3 / 2.0f).toInt()
            anniversaryIcon.setBounds(iconLeft - iconHalf, iconTop - iconHalf, iconLeft + iconHalf, iconTop + iconHalf)
            anniversaryIcon.draw(canvas)
        }
        if (day.isRest) {
            val textX = bounds.centerX() + (bounds.width() / 4.0f)
            val holidayTextSize = config.holidayTextSize
            val existingPrimaryColor = config.dateCircleColor
            // Euclidean RGB distance from the circle colour to pure red. Example: colour (244, 67,
            // 54) gives differences of -11, 67 and 54, a distance near 87, which is below 188, so
            // the badge turns green.
            val distanceToRed = (Color.red(existingPrimaryColor) - Color.red(Color.RED))
            val distanceToGreen = (Color.green(existingPrimaryColor) - Color.green(Color.RED))
            val distanceToBlue = (Color.blue(existingPrimaryColor) - Color.blue(Color.RED))
            val hypotenuse = kotlin.math.sqrt((distanceToRed * distanceToRed + distanceToGreen * distanceToGreen + distanceToBlue * distanceToBlue).toDouble())
            // 选中圆颜色接近红色时，休息日标记改用绿色以便区分
            if (hypotenuse < 188.0) {
                paint.color = withAlpha(Color.parseColor("#8bc34a"))
            } else {
                paint.color = withAlpha(existingPrimaryColor)
            }
            // The badge text size is not multiplied by the size factor, unlike the date texts.
            paint.setTextSize(holidayTextSize)
            val textY = bounds.centerY() - (calendarViewHost.getSizeFactor() * dateTextSize / 2.0f) - (holidayTextSize / 2.0f)
            canvas.drawCircle(textX, textY, (holidayTextSize * 3) / 4.0f, paint)
            paint.color = withAlpha(config.workTextColor)
            // FONT_METRICS is one shared object, filled again on each use. Subtracting half of
            // ascent plus descent centres the badge text on the badge circle.
            FONT_METRICS.also { metrics ->
                paint.getFontMetrics(metrics)
                val baselineY = textY - ((metrics.descent + metrics.ascent) / 2.0f)
                val isFakeBoldText = paint.isFakeBoldText
                // Fake bold is forced for the badge text and then restored to the paint's previous
                // setting.
                paint.setFakeBoldText(true)
                DayTextLambda(canvas, this, textX, baselineY, paint, 0).invoke(paint)
                paint.setFakeBoldText(isFakeBoldText)
            }
        } else if (day.isWorkday) {
            // Workdays always get a red badge, whatever the circle colour; kind 1 makes
            // DayTextLambda draw the work text instead of the rest text.
            val textX = bounds.centerX() + (bounds.width() / 4.0f)
            val holidayTextSize = config.holidayTextSize
            paint.color = withAlpha(Color.RED)
            paint.setTextSize(holidayTextSize)
            val textY = bounds.centerY() - (calendarViewHost.getSizeFactor() * dateTextSize / 2.0f) - (holidayTextSize / 2.0f)
            canvas.drawCircle(textX, textY, (holidayTextSize * 3) / 4.0f, paint)
            paint.color = withAlpha(config.workTextColor)
            FONT_METRICS.also { metrics ->
                paint.getFontMetrics(metrics)
                val baselineY = textY - ((metrics.descent + metrics.ascent) / 2.0f)
                val isFakeBoldText = paint.isFakeBoldText
                paint.setFakeBoldText(true)
                DayTextLambda(canvas, this, textX, baselineY, paint, 1).invoke(paint)
                paint.setFakeBoldText(isFakeBoldText)
            }
        }
    }

    var showAllDays: Boolean = false

    companion object {
        private val FONT_METRICS = Paint.FontMetrics()
    }
}
