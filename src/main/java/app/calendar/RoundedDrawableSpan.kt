/*
 * Draws a Markwon image span clipped to rounded corners, with the image's bottom on the line's
 * bottom. Before each draw it feeds the current canvas width and text size to the drawable, which
 * is how ScaledImageSizeResolver learns the width it can use. Until the image has loaded, drawing
 * falls back to the base span, and the corner radius is the shared cornerRadius value.
 */
package app.calendar

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import androidx.core.graphics.withSave
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.image.AsyncDrawable
import io.noties.markwon.image.AsyncDrawableSpan
import io.noties.markwon.utils.SpanUtils

    class RoundedDrawableSpan(
        theme: MarkwonTheme,
        drawable: AsyncDrawable,
        alignment: Int,
        replacementTextIsLink: Boolean

    ) : AsyncDrawableSpan(theme, drawable, alignment, replacementTextIsLink) {

        override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            val drawable = getDrawable().apply {
                // Runs on every draw, so the drawable's known canvas width follows the view's
                // current width.
                initWithKnownDimensions(
                    SpanUtils.width(
                        canvas,
                        text
                    ), paint.textSize
                )
            }
            if (!drawable.hasResult()) {
                // No loaded image yet, so the base span draws its placeholder.
                super.draw(canvas, text, start, end, x, top, y, bottom, paint)
                return
            }
            val drawRect = drawable.bounds
            // 图片底部对齐到 bottom，并按圆角裁剪
            canvas.withSave {
                // Shifts the origin so the image's bottom meets the line bottom: bottom 300 with
                // bounds bottom 200 moves it down by 100.
                translate(x, (bottom - drawRect.bottom).toFloat())
                // The clip rectangle starts at 0,0 and takes the bounds' size, which matches
                // bounds of the form Rect(0, 0, w, h); withSave restores the canvas so neither the
                // shift nor the clip reaches later text.
                clipPath(Path().apply {
                    addRoundRect(
                        0f,
                        0f,
                        drawRect.width().toFloat(),
                        drawRect.height().toFloat(),
                        cornerRadius.toFloat(),
                        cornerRadius.toFloat(),
                        Path.Direction.CW
                    )
                })
                drawable.draw(this)
            }
        }
    }
