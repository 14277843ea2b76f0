/*
 * Picks a color from the bitmap shown in this image view as the user drags a marker that stays
 * inside a circle whose center and radius both come from half the width. A touch is clamped to
 * that circle, scaled to bitmap pixels and read with getPixel. The color then goes to three
 * sliders in the listener's holder, and the preview is refreshed. draw paints the marker at the
 * stored point in the picked color. initColor sends a given color to the same sliders and starts a
 * PickColorThread with it.
 */
package me.sysavan.colorpicker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import app.colorpicker.ColorRatioListener
import app.colorpicker.ColorSliderListener
import app.colorpicker.PixelSearchAction
import threads.PickColorThread
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

/**
 * 颜色滴管，可以选择加载到当前的图片上的任意一个颜色。
 */
class ColorPickerView : AppCompatImageView {

    /**
     * Marker center in view pixels. It stays at (0, 0) until the first touch, so the marker is
     * drawn in the top-left corner before then.
     */
    val point by lazy {
        PointF()
    }
    var pickColor = Color.WHITE

    var paint = Paint(Paint.ANTI_ALIAS_FLAG).also {
        it.strokeWidth = 3f
    }

    companion object {
        // 选择器圆圈半径
        const val CIRCLE_SIZE = 20f
    }

    var listener: ColorRatioListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * x and y must already be in bitmap pixels. The clamp catches the far edges: a 400px bitmap in
     * a 200px view turns a touch at x = 200 into 400, which becomes 399. Each slider needs
     * updateGradient before invalidate because its onDraw only builds the gradient once.
     */
    private fun pickupColor(x: Int, y: Int, bitmap: Bitmap) {
        val realX = x.coerceIn(0, bitmap.width - 1)
        val realY = y.coerceIn(0, bitmap.height - 1)
        pickColor = bitmap.getPixel(realX, realY)
        listener?.let {
            val holder = (it as ColorSliderListener).holder
            val binding = holder.binding
            binding.vcsDark.color = pickColor
            binding.vcsDark.updateGradient()
            binding.vcsDark.invalidate()
            binding.vcsAlpha.color = pickColor
            binding.vcsAlpha.updateGradient()
            binding.vcsAlpha.invalidate()
            binding.hcsAlpha.color = pickColor
            binding.hcsAlpha.updateGradient()
            binding.hcsAlpha.invalidate()
            holder.refreshPreview()
        }
    }

    override fun draw(canvas: Canvas) {
        // The image is drawn first. The marker goes on top as a filled disc in the picked color,
        // then a black 3px outline of the same radius.
        super.draw(canvas)
        paint.color = pickColor
        paint.style = Paint.Style.FILL
        canvas.drawCircle(point.x, point.y, CIRCLE_SIZE, paint)
        paint.color = Color.BLACK
        paint.style = Paint.Style.STROKE
        canvas.drawCircle(point.x, point.y, CIRCLE_SIZE, paint)
    }

    /**
     * 根据选定的颜色，初始化控件。
     */
    fun initColor(pickColor: Int) {
        // try to get bitmap
        val bitmap = (drawable as? BitmapDrawable)?.bitmap ?: return
        // When no bitmap is loaded, the early return means nothing changes, not even pickColor.
        this.pickColor = pickColor

        listener?.let {
            val holder = (it as ColorSliderListener).holder
            val binding = holder.binding
            binding.vcsDark.color = pickColor
            binding.vcsDark.updateGradient()
            binding.vcsDark.invalidate()
            binding.vcsAlpha.color = pickColor
            binding.vcsAlpha.updateGradient()
            binding.vcsAlpha.invalidate()
            binding.hcsAlpha.color = pickColor
            binding.hcsAlpha.updateGradient()
            binding.hcsAlpha.invalidate()
            holder.refreshPreview()
        }
        val action = PixelSearchAction(bitmap, pickColor, this)
        PickColorThread(action).start()
    }

    /**
     * 触摸选择器上的颜色区域，选取颜色
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }
        val middle = width / 2
        val angle: Float
        // The angle gives the touch direction from the center, between -90 and 90 degrees. The
        // absolute cos and sin give the circle's horizontal and vertical reach in that direction.
        angle = atan((event.y - middle) / (event.x - middle))

        // Each axis is clamped on the side where the touch lies, so a touch outside the circle
        // lands on its edge. With width 200, a touch at (250, 100) gives angle 0, x = min(250,
        // 200) = 200 and y = max(100, 100) = 100.
        val x = if (event.x > middle) {
            min(event.x, middle + middle * abs(cos(angle)))
        } else {
            max(event.x, middle - middle * abs(cos(angle)))
        }
        val y = if (event.y > middle) {
            min(event.y, middle + middle * abs(sin(angle)))
        } else {
            max(event.y, middle - middle * abs(sin(angle)))
        }
        point.set(x, y)

        // 将点坐标和图片尺寸进行换算
        (drawable as? BitmapDrawable)?.bitmap?.let { bitmap ->
            val drawableX = (bitmap.width.toFloat() / width * x).toInt()
            val drawableY = (bitmap.height.toFloat() / height * y).toInt()
            pickupColor(drawableX, drawableY, bitmap)
        }

        invalidate()
        return true
    }

}
