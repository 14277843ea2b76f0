/*
 * Draws a horizontally scrollable line chart with several series, a value axis fixed at the left,
 * a dashed-line tap selection and a legend along the bottom. Callers set the x keys with
 * setAbscissa and the series maps with setData, then set colors, titles and maxValue. onDraw
 * measures the axis label width and the column spacing lazily, once each, and then scrolls to the
 * far right. An OverScroller driven by a ChartGestureListener moves scrollX through computeScroll,
 * and onTouchEvent clears the selection when the finger lifts. The colors, titles and lastY arrays
 * are indexed by series position.
 */
package me.sysavan.calendar.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.OverScroller
import androidx.annotation.ColorInt
import androidx.core.view.ViewCompat
import app.util2.CommonUtils
import app.calendar.widget.spToPx
import app.calendar.widget.toPixelsFloat
import app.gesture.ChartGestureListener
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.roundToInt

class LineChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val abscissa = ArrayList<Int>()
    /**
     * Each map is one series keyed by abscissa values, and a key missing from a map is drawn as 0.
     */
    private val datas = ArrayList<Map<Int, Float>>()
    /**
     * Width of one column in pixels, where -1 means not yet computed, so the next onDraw derives
     * it from the view width.
     */
    private var pointSpacing = -1f
    /**
     * Turns an abscissa key into the label drawn under its column.
     */
    var format: (Int) -> String = { it.toString() }

    @ColorInt
    var textColor: Int = Color.GRAY

    @ColorInt
    var lineColor: Int = Color.GRAY

    var step: Float = 1f
    var unit: String? = ""
    var maxValue: Float = 20f
        set(value) {
            // Picks a gridline step that aims at about 15 lines: 40 gives round(2.67) = 3, and a
            // step above 100 is trimmed to whole hundreds, so 2000 gives 133 and then 100.
            step = if (value > 15) {
                (value / 15).roundToInt().toFloat()
            } else 1f
            if (step > 100) {
                step = (step.toInt() / 100 * 100).toFloat()
            }
            // The widest axis label depends on maxValue, so the label column width must be
            // measured again.
            offsetX = -1f
            // Rounds up past the next whole step to leave headroom: 40 with step 3 becomes
            // floor(13.33 + 2) * 3 = 45, and 10 with step 1 becomes 12.
            field = floor(value / step + 2) * step
        }
    /**
     * Width of the left axis label column, where -1 means it is measured on the next draw.
     */
    private var offsetX = -1f
    private val dashEffect = DashPathEffect(
        floatArrayOf(2.toPixelsFloat(), 2.toPixelsFloat()),
        2.toPixelsFloat()
    )
    val scroller = OverScroller(context)
    private val gestureDetector =
        GestureDetector(context, ChartGestureListener(this, 2))
    private var lastY: FloatArray = FloatArray(0)
    private var colors: IntArray = intArrayOf()
    private var titles: Array<out String> = arrayOf()
    /**
     * X position of a touch, compared in onDraw with column centers, where -1 means no column is
     * selected.
     */
    var touchX = -1

    val maxScrollX: Int
        get() {
            // Adds the columns to the axis column, and the result goes negative when the content
            // is narrower than the view.
            val totalWidth = pointSpacing * abscissa.size + offsetX
            return (totalWidth - width).toInt()
        }

    override fun computeScroll() {
        scroller.run {
            if (computeScrollOffset()) {
                // Applies each animated scroll position and asks for another frame until the
                // scroller finishes.
                scrollTo(currX, currY)
                ViewCompat.postInvalidateOnAnimation(this@LineChartView)
            }
        }
    }

    init {
        with(paint) {
            textAlign = Paint.Align.CENTER
            style = Paint.Style.FILL
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val contentDescent = CommonUtils.offsetFloat(canvas.height.toFloat(), -50)
        val paint = paint
        paint.color = lineColor

        paint.textAlign = Paint.Align.RIGHT
        paint.textSize = 8.toPixelsFloat()
        // The order matters here: offsetX feeds pointSpacing, and both feed the maxScrollX used by
        // the initial scroll below.
        val offsetMeasured = offsetX == -1f
        if (offsetMeasured) {
            offsetX = CommonUtils.offsetFloat(paint.measureText(maxValue.toString() + unit), 4)
        }
        // 计算点间距
        if (pointSpacing == -1f) {
            // Divides the width right of the axis among the columns but never goes below
            // 60.toPixelsFloat(): a width of 1000 with offsetX 40 and 12 keys gives 80 each, and
            // wider content is reached by scrolling.
            pointSpacing = if (abscissa.isEmpty()) {
                0f
            } else {
                ((canvas.width - offsetX) / abscissa.size).coerceAtLeast(60.toPixelsFloat())
            }
            // Requests another frame so the chart is drawn again with the spacing now fixed.
            ViewCompat.postInvalidateOnAnimation(this)
        }
        // Runs only on a draw where offsetX was just measured, that is, the first draw or the
        // first draw after a maxValue change.
        if (offsetMeasured) {
            // 初始滚动到最右侧
            scroller.startScroll(scrollX, 0, maxScrollX - scrollX, 0)
        }
        // Adding scrollX pins the axis to the left edge of the visible area while the canvas
        // scrolls, and contentFloat is likewise the visible right edge.
        val content = scrollX + offsetX
        val contentFloat = canvas.width + content - offsetX

        // 绘制纵轴 和 横坐标左侧的值
        paint.color = textColor
        canvas.drawLine(content, 0f, content, contentDescent, paint)
        var tmp = 0f
        while (tmp <= maxValue) {
            // Maps 0 to the bottom of the plot at contentDescent and maxValue to the top at 0.
            val y = contentDescent - (tmp / maxValue) * contentDescent
            paint.color = lineColor
            canvas.drawLine(content, y, contentFloat, y, paint)
            paint.color = textColor
            canvas.drawLine(content - 2.toPixelsFloat(), y, content, y, paint)
            canvas.drawText(tmp.toInt().toString() + unit, CommonUtils.offsetFloat(content, -3), y, paint)
            tmp += step
        }

        paint.textAlign = Paint.Align.CENTER
        val dy = canvas.height.toFloat()
        val save = canvas.save()
        // Clips to the area right of the axis so that scrolled columns never cover the axis
        // labels, and the finally block restores the clip.
        canvas.clipRect(content, 0f, contentFloat, dy)
        try {
            paint.color = textColor
            // 绘制点和值
            lastY.fill(-1f)
            paint.strokeWidth = 1.toPixelsFloat()
            abscissa.forEachIndexed { index, x ->
                val label = format(x)
                // Finds the middle of the column: with spacing 80 and offsetX 40, index 2 gives
                // 160 + 40 + 40 = 240.
                val center = index * pointSpacing + offsetX + pointSpacing / 2
                paint.color = textColor
                paint.textSize = if (label.length > 4) {
                    12.spToPx()
                } else {
                    14.spToPx()
                }
                canvas.drawText(label, center, canvas.height - 34.toPixelsFloat(), paint)
                // Selects the column whose center lies within half a spacing of touchX, so touchX
                // must be in the same scrolled content coordinates as center.
                val isSelected = touchX > 0 && abs(touchX - center) < pointSpacing / 2
                if (isSelected) {
                    paint.pathEffect = dashEffect
                    paint.color = lineColor
                    canvas.drawLine(center, 0f, center, contentDescent, paint)
                    paint.pathEffect = null
                }
                // Series are drawn last to first so the first series ends on top, and datas.size -
                // 1 - dataIndex recovers the original index into colors and lastY, which must both
                // be at least as long as datas.
                datas.asReversed().forEachIndexed { dataIndex, data ->
                    paint.color = colors[datas.size - 1 - dataIndex]
                    val value = data[x] ?: 0f
                    val y = contentDescent - (value / maxValue) * contentDescent
                    val lastYOri = lastY[datas.size - 1 - dataIndex]
                    canvas.drawCircle(center, y, 2.toPixelsFloat(), paint)
                    if (isSelected) {
                        paint.textSize = 8.spToPx()
                        // The value label is shifted right by its own width so it sits beside the
                        // dot instead of over it.
                        val text = value.toString() + "h"
                        canvas.drawText(
                            text,
                            center + paint.measureText(text),
                            y - 2.toPixelsFloat(),
                            paint
                        )
                    }
                    if (lastYOri >= 0) {
                        // Joins this point to the same series' point one column to the left.
                        canvas.drawLine(center - pointSpacing, lastYOri, center, y, paint)
                    }
                    lastY[datas.size - 1 - dataIndex] = y
                }
            }
        } finally {
            canvas.restoreToCount(save)
        }
        // 绘制图例
        if (titles.isNotEmpty()) {
            val titleDescent = CommonUtils.offsetFloat(canvas.width.toFloat(), -40)
            // Splits the reduced width evenly among the legend entries.
            val xSpace = titleDescent / titles.size
            titles.forEachIndexed { index, title ->
                paint.textAlign = Paint.Align.LEFT
                // colors must have an entry for each title as well as for each series.
                paint.color = colors[index]
                // Adding scrollX keeps the legend fixed on screen while the chart scrolls.
                val x = index * xSpace + (20.toPixelsFloat() + scrollX)
                val y = CommonUtils.offsetFloat(canvas.height.toFloat(), -4)
                paint.textSize = 12.toPixelsFloat()
                val textWidth = paint.measureText(title)
                canvas.drawText(title, x, y, paint)

                // Each legend entry is the title followed by a short sample line with a dot, drawn
                // in the series color.
                val beginX = CommonUtils.offsetFloat(x + textWidth, 2)

                val endX = CommonUtils.offsetFloat(beginX, 20)
                canvas.drawLine(
                    beginX,
                    CommonUtils.offsetFloat(y, -6),
                    endX,
                    CommonUtils.offsetFloat(y, -6),
                    paint
                )
                canvas.drawCircle(
                    (beginX + endX) / 2,
                    CommonUtils.offsetFloat(y, -6),
                    2.toPixelsFloat(),
                    paint
                )
            }
        }
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) return false
        // Lifting or cancelling the touch clears the selection and redraws, and every event, these
        // included, still goes to the gesture detector, whose result is returned.
        if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
            touchX = -1
            postInvalidate()
        }
        return gestureDetector.onTouchEvent(ev)
    }

    fun setAbscissa(abscissa: List<Int>) {
        with(this.abscissa) {
            clear()
            addAll(abscissa)
        }
        // The spacing is recomputed on the next onDraw, and this call does not redraw by itself.
        pointSpacing = -1f
    }

    fun setData(vararg data: Map<Int, Float>) {
        with(datas) {
            clear()
            addAll(data)
        }
        // Holds one previous-y slot per series, matching datas.
        lastY = FloatArray(data.size) { -1f }
    }

    fun setDataColors(vararg colors: Int) {
        this.colors = colors
    }

    fun setDataTitles(vararg titles: String) {
        // Stored as a copy, so later changes to a caller's array do not reach the legend.
        this.titles = titles.copyOf()
    }
}
