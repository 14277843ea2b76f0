/*
 * Draws a rounded swatch of color inside the padding, and when isSelected adds a translucent halo
 * of the same color over the full canvas behind it. Changing color does not invalidate, so callers
 * must redraw afterwards.
 */
package me.sysavan.calendar.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.calendar.widget.toPixelsFloat
/**
 * 画板预览颜色的View
 */
class ColorPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val cornerRadius = 8.toPixelsFloat().toFloat()
    private val innerRadius = 5.toPixelsFloat().toFloat()

    var color: Int = 0

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        paint.color = color

        if (isSelected) {
            // Halo alpha is 100 of 255, about 39% opacity; it replaces the alpha that assigning
            // color just copied in.
            paint.alpha = 100

            canvas.drawRoundRect(
                0f,
                0f,
                canvas.width.toFloat(),
                canvas.height.toFloat(),
                cornerRadius,
                cornerRadius,
                paint
            )
        }

        // Reset to opaque for the inner swatch, so any alpha carried in color itself is ignored
        // here.
        paint.alpha = 255
        canvas.drawRoundRect(
            paddingStart.toFloat(),
            paddingTop.toFloat(),
            canvas.width.toFloat() - paddingEnd,
            canvas.height.toFloat() - paddingBottom,
            innerRadius,
            innerRadius,
            paint
        )
    }
}
