/*
 * A coach-mark view that paints a translucent mask over its whole area with a rounded hole around
 * rect. The hole grows from its centre as progress rises to 1, and tip is written next to it.
 * While progress is below 1 the view redraws itself after 4 ms on each draw. Once progress reaches
 * 1, a touch inside rect runs onRectTouch and is not handled here; all other touches are consumed.
 */
package me.sysavan.calendar.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.util4.ColorUtils2
import theme.ThemeManager
import util.CommonUtils
import kotlin.math.min

class TipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * The cached mask is rebuilt on each draw while it is null or progress is at most 1.04, and
     * reused after that.
     */
    var path: Path? = null

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = CommonUtils.toPixelsFloat(14)
        isFakeBoldText = true
        textAlign = Paint.Align.CENTER
    }
    var rect: RectF? = null

    var onRectTouch: () -> Unit = {}
    var tip = ""
    var radius = CommonUtils.toPixelsFloat(5)

    var progress = 0F

    private val invalidateRunnable = Runnable {
        invalidate()
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (path == null || progress <= 1.04F) {
            rect?.run {
                // rebuild the mask path while animating
                val path = Path().apply {
                    addRect(
                        0f, 0f, width.toFloat(),
                        height.toFloat(), Path.Direction.CCW
                    )
                }
                val oval = Path()
                val scale = min(progress, 1.0F)
                val scaleRect = RectF(this)

                // scale the rect at center
                scaleRect.offsetTo(-scaleRect.width() / 2F, -scaleRect.height() / 2F)
                scaleRect.top *= scale
                scaleRect.right *= scale
                scaleRect.left *= scale
                scaleRect.bottom *= scale
                val offsetX = this.left + this.width() / 2F - scaleRect.width() / 2F
                val offsetY = this.top + this.height() / 2F - scaleRect.height() / 2F
                scaleRect.offsetTo(offsetX, offsetY)

                oval.addRoundRect(scaleRect, radius, radius, Path.Direction.CCW)
                // Subtracting the rounded rect from the full-view rectangle leaves the hole, so
                // only the mask area is filled.
                path.op(oval, Path.Op.DIFFERENCE)
                this@TipView.path = path
            }
        }
        path?.run {
            paint.color = ColorUtils2.withAlpha(ThemeManager.currentTheme.maskColor(), 92)
            canvas.drawPath(this, paint)
        }

        // 绘制提示文字
        rect?.run {
            paint.color = ThemeManager.currentTheme.textColor()
            val measureText = paint.measureText(this@TipView.tip)
            var x = centerX()
            // Keeps the centred text from running off the left edge.
            if (x < measureText / 2) {
                x = measureText / 2
            }
            // height here is the view's height: a rect in the lower half gets the text 24 px below
            // its bottom, and any other rect gets it 20 px above its top.
            if (top > height / 2) {
                canvas.drawText(tip, x, bottom.toFloat() + 24, paint)
            } else {
                canvas.drawText(tip, x, top.toFloat() - 20, paint)
            }

        }
        // 动画未结束时继续刷新
        if (progress < 1F) {
            postDelayed(invalidateRunnable, 4)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Before progress reaches 1, every touch is consumed. After that, a touch inside rect
        // triggers onRectTouch and returns false, and only touches outside rect are consumed.
        if (progress >= 1F) {
            rect?.let {
                if (it.contains(event.x, event.y)) {
                    onRectTouch()

                    return false
                }
            }
        }
        return true
    }


}
