/*
 * A horizontal color bar that draws a gradient over a gray checkerboard, with triangle cursors
 * that the user drags to set ratio between 0 and 1. updateGradient builds the shader, the drawing
 * rect and both cursor paths from color, the edge alpha and darkness fields, and the current size.
 * onSizeChanged reruns it, and onDraw only reads its results. Setting those fields does not redraw
 * the bar, so callers set them, call updateGradient and then invalidate. A touch moves the cursors
 * and copies the ratio into the vcsAlpha bar of the listener's holder.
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
import app.colorpicker.ColorSliderListener
import app.colorpicker.HorizontalSeekBarListener

class HorizontalColorSeekBar : View {

    /**
     * Cursor position as a share of the track width, width - cursorSize. A value of 0 puts the
     * cursor at the left end.
     */
    var ratio = 0f

    // 选中光标的颜色
    var cursorColor = Color.GRAY

    // 选中光标的大小
    private var cursorSize = 20f

    // 左侧边缘透明度
    var leftAlpha = 1f

    // 右侧边缘透明度
    var rightAlpha = 1f

    // 左侧变黑的程度
    var leftDarkRatio = 0f

    // 右侧边缘变黑的程度
    var rightDarkRatio = 0f

    /**
     * Only updateGradient sets these two, so the shader check in onDraw also covers rect.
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

    // 上方的光标
    var topCursor: Path = Path()
    var bottomCursor: Path = Path()

    var listener: HorizontalSeekBarListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Attributes are read before any layout, so the first updateGradient already uses the
        // custom cursor size. recycle gives the TypedArray back.
        context.obtainStyledAttributes(attrs, R.styleable.HorizontalColorSeekBar).run {
            cursorColor = getColor(R.styleable.HorizontalColorSeekBar_hcs_cursorColor, cursorColor)
            cursorSize = getDimension(R.styleable.HorizontalColorSeekBar_hcs_cursorSize, 20f)
            recycle()
        }
    }

    // 计算渐变和光标位置
    fun updateGradient() {
        // blendARGB mixes in black by the dark ratio: 0.3 gives 70% color and 30% black. The alpha
        // byte is then replaced, so 1f gives 255 and 0.5f gives 127.
        val leftColor = ColorUtils.blendARGB(color, Color.BLACK, leftDarkRatio)
        val leftColorWithAlpha = ColorUtils.setAlphaComponent(leftColor, (leftAlpha * 255).toInt())
        val rightColor = ColorUtils.blendARGB(color, Color.BLACK, rightDarkRatio)
        val rightColorWithAlpha = ColorUtils.setAlphaComponent(rightColor, (rightAlpha * 255).toInt())

        // 从上一个颜色变化到下一个颜色，然后颠倒
        // 镜像
        val start = cursorSize / 2
        // The gradient spans exactly the inset rect, so MIRROR tiling never shows inside it.
        val end = width - start
        val middle = height / 2f
        shader = LinearGradient(start, middle, end, middle, leftColorWithAlpha, rightColorWithAlpha, Shader.TileMode.MIRROR)
        // With width 220, cursorSize 20 and ratio 0.55, the cursor spans x 110 to 130, with its
        // tip at (120, 20).
        val cursorLeft = (width - cursorSize) * ratio

        // There is no moveTo, so the path starts at the origin. The lead-in along y = 0 has no
        // area, so the fill covers only the downward triangle.
        val tempCursor = Path()
        tempCursor.lineTo(cursorLeft, 0f)
        tempCursor.lineTo(cursorLeft + start, cursorSize)
        tempCursor.lineTo(cursorSize + cursorLeft, 0f)
        tempCursor.lineTo(cursorLeft, 0f)
        topCursor = tempCursor

        updateBottomCursor(cursorLeft, start)

        rect = RectF(start, start, width - start, height - start)
    }

    /**
     * Same triangle turned upward from the bottom edge. The lead-in from the origin is retraced
     * when the fill closes the path.
     */
    fun updateBottomCursor(cursorLeft: Float, start: Float) {
        val tempCursor = Path()
        tempCursor.lineTo(cursorLeft, height.toFloat())
        tempCursor.lineTo(cursorLeft + start, height - cursorSize)
        tempCursor.lineTo(cursorSize + cursorLeft, height.toFloat())
        tempCursor.lineTo(cursorLeft, height.toFloat())
        bottomCursor = tempCursor
    }

    override fun onDraw(canvas: Canvas) {
        if (!this::shader.isInitialized) {
            updateGradient()
        }
        paint.shader = shader
        // 绘制颜色的透明效果
        val checkerRectSize = 10f
        // Each band is about a quarter of the rect height. Each band is a row of 10px squares
        // whose gray and empty cells swap from one band to the next, which makes a checkerboard.
        val rows = ((rect.height() - 1) / 4).toFloat()
        var row = rect.left
        checkerPaint.color = Color.GRAY
        var line = 0
        while (row <= rect.height()) {
            var column = rect.left
            var gap = line % 2
            while (column <= rect.right - checkerRectSize) {
                if (gap % 2 == 0) {
                    canvas.drawRect(column, row, column + checkerRectSize, row + rows, checkerPaint)
                }
                gap++
                column += checkerRectSize
            }
            line++
            row += rows
        }
        // The gradient is drawn over the squares, so its transparent parts let them show. The
        // cursors are drawn last, on top.
        canvas.drawRect(rect, paint)
        checkerPaint.color = cursorColor
        canvas.drawPath(topCursor, checkerPaint)
        canvas.drawPath(bottomCursor, checkerPaint)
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
        // 获取X轴坐标
        val x = event.x.coerceIn(start, width - start) - start
        ratio = x / (width - cursorSize)
        listener?.let {
            val colorPickerViewHolder = (it as ColorSliderListener).holder
            // The listener is used as a ColorSliderListener to reach the holder's binding.
            colorPickerViewHolder.binding.vcsAlpha.ratio = ratio
            colorPickerViewHolder.refreshPreview()
        }
        // The top cursor is rebuilt from x here without calling updateGradient, so the shader and
        // rect stay unchanged.
        val tempCursor = Path()
        tempCursor.lineTo(x, 0f)
        tempCursor.lineTo(x + start, cursorSize)
        tempCursor.lineTo(cursorSize + x, 0f)
        tempCursor.lineTo(x, 0f)
        topCursor = tempCursor

        updateBottomCursor(x, start)

        invalidate()
        return true
    }
}
