/*
 * A vertical color bar whose gradient runs from top to bottom over a gray checkerboard, with
 * triangle cursors on the left and right edges that point inward. updateGradient derives the
 * shader, rect and both cursor paths from color, the edge alpha and darkness fields, and the size.
 * onSizeChanged reruns it, and onDraw builds it only when no shader exists yet. Callers that
 * change color or the edge fields must call updateGradient and then invalidate. A drag sets ratio
 * from the touch height and reports it through onAlphaChanged.
 */
package me.sysavan.colorpicker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.graphics.ColorUtils
import app.colorpicker.AlphaChangeListener

class VerticalColorSeekBar : View {

    /**
     * Share of the track height, height - cursorSize. A value of 0 puts the cursor at the top.
     */
    var ratio = 0f

    // 选中光标的颜色
    var cursorColor = Color.GRAY

    // 选中光标的大小
    private var cursorSize = 20f

    // 上方边缘透明度
    var topAlpha = 1f

    // 下方边缘透明度
    var bottomAlpha = 1f

    // 上方变黑的程度
    var topDarkRatio = 0f

    // 下方变黑的程度
    var bottomDarkRatio = 0f

    /**
     * Set together in updateGradient, so onDraw's shader check also guarantees rect.
     */
    lateinit var rect: RectF
    lateinit var shader: Shader

    // 绘制颜色条的透明效果
    private val checkerPaint: Paint = Paint().apply {
        // 设置颜色
        color = Color.GRAY
    }

    // 颜色
    var color = Color.WHITE

    val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    // 左侧的光标
    var leftCursor: Path = Path()
    var rightCursor: Path = Path()

    var listener: AlphaChangeListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The custom cursor color and size are read here. Without attributes they stay gray and
        // 20px.
        context.obtainStyledAttributes(attrs, R.styleable.VerticalColorSeekBar).run {
            cursorColor = getColor(R.styleable.VerticalColorSeekBar_vcs_cursorColor, cursorColor)
            cursorSize = getDimension(R.styleable.VerticalColorSeekBar_vcs_cursorSize, 20f)
            recycle()
        }
    }

    // 计算渐变和光标位置
    fun updateGradient() {
        // Black is mixed in by the dark ratio, then alpha is replaced by the edge fraction times
        // 255. A top color with topDarkRatio 0.5 and topAlpha 0.5 ends half-darkened at alpha 127.
        val topColor = ColorUtils.blendARGB(color, Color.BLACK, topDarkRatio)
        val topColorWithAlpha = ColorUtils.setAlphaComponent(topColor, (topAlpha * 255).toInt())

        val bottomColor = ColorUtils.blendARGB(color, Color.BLACK, bottomDarkRatio)
        val bottomColorWithAlpha = ColorUtils.setAlphaComponent(bottomColor, (bottomAlpha * 255).toInt())
        // 从上一个颜色变化到下一个颜色，然后颠倒
        // 镜像
        val start = cursorSize / 2
        val end = height - start
        val middle = width / 2f
        // Runs vertically through the center column, from start to height - start, which matches
        // rect's top and bottom.
        shader = LinearGradient(middle, start, middle, end, topColorWithAlpha, bottomColorWithAlpha, Shader.TileMode.MIRROR)
        // With height 220, cursorSize 20 and ratio 0.25, the cursor spans y 50 to 70, with its tip
        // at (20, 60).
        val cursorTop = (height - cursorSize) * ratio

        // The path starts at the origin because there is no moveTo. The lead-in down x = 0 has no
        // area, so only the triangle pointing right is filled.
        val tempCursor = Path()
        tempCursor.lineTo(0f, cursorTop)
        tempCursor.lineTo(cursorSize, cursorTop + start)
        tempCursor.lineTo(0f, cursorSize + cursorTop)
        tempCursor.lineTo(0f, cursorTop)
        leftCursor = tempCursor

        updateRightCursor(cursorTop, start)

        rect = RectF(start, start, width - start, height - start)
    }

    /**
     * Mirror image against the right edge, with its tip at width - cursorSize.
     */
    fun updateRightCursor(cursorTop: Float, start: Float) {
        val tempCursor = Path()
        tempCursor.lineTo(width.toFloat(), cursorTop)
        tempCursor.lineTo(width - cursorSize, cursorTop + start)
        tempCursor.lineTo(width.toFloat(), cursorSize + cursorTop)
        tempCursor.lineTo(width.toFloat(), cursorTop)
        rightCursor = tempCursor
    }

    override fun onDraw(canvas: Canvas) {
        if (!this::shader.isInitialized) {
            updateGradient()
        }
        paint.shader = shader
        // 绘制颜色的透明效果
        val checkerRectSize = 10f
        // Each column is about a quarter of the rect width and holds a stack of 10px squares. The
        // filled cells alternate between neighboring columns.
        val columns = ((rect.width() - 1) / 4).toFloat()
        var column = rect.left
        checkerPaint.color = Color.GRAY
        var line = 0
        while (column <= rect.width()) {
            var row = rect.top
            var gap = line % 2
            while (row <= rect.bottom - checkerRectSize) {
                if (gap % 2 == 0) {
                    canvas.drawRect(column, row, column + columns, row + checkerRectSize, checkerPaint)
                }
                gap++
                row += checkerRectSize
            }
            line++
            column += columns
        }
        // The gradient goes over the checkerboard, and the cursors are drawn over both.
        canvas.drawRect(rect, paint)
        checkerPaint.color = cursorColor
        canvas.drawPath(leftCursor, checkerPaint)
        canvas.drawPath(rightCursor, checkerPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateGradient()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }
        val start = cursorSize / 2
        // 获取Y轴坐标
        val y = event.y.coerceIn(start, height - start) - start
        ratio = y / (height - cursorSize)
        // The listener gets the new ratio before the cursors are rebuilt.
        listener?.onAlphaChanged(ratio)
        // Cursors are rebuilt from y, so the shader and rect keep their last values.
        val tempCursor = Path()
        tempCursor.lineTo(0f, y)
        tempCursor.lineTo(cursorSize, y + start)
        tempCursor.lineTo(0f, cursorSize + y)
        tempCursor.lineTo(0f, y)
        leftCursor = tempCursor

        updateRightCursor(y, start)

        invalidate()
        return true
    }
}
