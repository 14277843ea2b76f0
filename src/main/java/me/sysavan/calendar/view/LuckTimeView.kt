/*
 * Draws a row of up to twelve columns, one for each two-hour period in items. Each column stacks
 * the period's ganZhi characters, its start and end hour and its luck text, and the column equal
 * to selected gets a rounded frame. Text color comes from the current theme and switches to the
 * secondary color when luck is "凶". onMeasure sizes the view to six text lines so that the five
 * rows and the frame fit. Setting items redraws the view at once, while selected and the typeface
 * take effect on the next draw.
 */
package me.sysavan.calendar.view

import almanac.AlmanacCompanion
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import app.util2.CommonUtils
import app.calendar.widget.spToPx
import app.calendar.widget.toPixelsFloat
import text.spans.ContentHost
import theme.ThemeManager
import kotlin.math.max

class LuckTimeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle), ContentHost {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /** The day's twelve two-hour periods, from 子 on; AlmanacAdapter sets them from the AlmanacTime rows. */
    var items: List<AlmanacCompanion> = emptyList()
        set(value) {
            field = value
            invalidate()
        }
    private val rect = RectF()

    var selected: AlmanacCompanion? = null

    init {
        with(paint) {
            textAlign = Paint.Align.CENTER
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val theme = ThemeManager.currentTheme
        if (items.isNotEmpty()) {
            var start = paddingStart
            // Integer division gives each column an equal whole-pixel width, so 370 pixels of
            // content gives 30 each and leaves 10 unused at the end.
            val lineWidth = (width - paddingStart - paddingEnd) / 12
            paint.textSize = 12.spToPx()
            // Height of one 12sp text line, and each row's baseline sits at a multiple of this
            // height.
            val itemHeight = paint.descent() - paint.ascent()

            items.forEachIndexed { index, data ->
                if (index >= 12) return@forEachIndexed
                paint.apply {
                    color = if (data.luck == "凶") {
                        theme.secondaryColor()
                    } else {
                        theme.primaryColor()
                    }
                }

                // 绘制时辰名
                val x = start + lineWidth / 2f
                paint.textSize = 12.spToPx()
                paint.style = Paint.Style.FILL
                // Each character gets its own row, with baselines at itemHeight, then 2 *
                // itemHeight, and so on.
                data.ganZhi.forEachIndexed { index, c ->
                    canvas.drawText(c.toString(), x, itemHeight + index * itemHeight, paint)
                }

                // 绘制时间
                paint.textSize = 8.spToPx()
                paint.isFakeBoldText = true
                canvas.drawText(HOUR_LABELS[index], x, CommonUtils.offsetFloat(itemHeight * 3, 1), paint)
                // The end hour is the next period's start, wrapping with % 12, so index 11 shows
                // 21 to 23 and index 0 shows 23 to 01.
                canvas.drawText(HOUR_LABELS[(index + 1) % 12], x, itemHeight * 4, paint)

                paint.isFakeBoldText = false
                paint.textSize = 12.spToPx()
                canvas.drawText(data.luck.toString(), x, CommonUtils.offsetFloat(itemHeight * 5, 2), paint)

                // 绘制选中框
                if (selected == data) {
                    paint.style = Paint.Style.STROKE
                    paint.strokeWidth = 0.8.toPixelsFloat()
                    paint.color = theme.primaryColor()
                    rect.set(
                        CommonUtils.offsetFloat(x, -8),
                        1.toPixelsFloat(),
                        CommonUtils.offsetFloat(x, 8),
                        CommonUtils.offsetFloat(itemHeight * 5, 6)
                    )
                    canvas.drawRoundRect(rect, 2.toPixelsFloat(), 2.toPixelsFloat(), paint)
                }

                start += lineWidth
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val specSize = MeasureSpec.getSize(heightMeasureSpec)
        paint.textSize = 12.spToPx()
        // Truncates one line height to whole pixels and reserves six lines, then forces the larger
        // of this and the parent's height as an exact height.
        val height = (paint.descent() - paint.ascent()).toInt() * 6
        val fitHeight = max(height, specSize)
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(fitHeight, MeasureSpec.EXACTLY)
        )
    }

    override fun setTypeface(typeface: Typeface?) {
        paint.typeface = typeface
    }

    companion object {
        private val HOUR_LABELS = arrayOf("23", "01", "03", "05", "07", "09", "11", "13", "15", "17", "19", "21")
    }
}
