/*
 * Draws a span's drawable clipped to a rounded rectangle whose corner radius is given at
 * construction. The drawable's bottom edge sits on the line's bottom.
 */
package me.sysavan.calendar.ui.note

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.Drawable
import androidx.core.graphics.withTranslation

class RoundedImageSpan(
    drawable: Drawable,
    url: String,
    private val cornerRadius: Int
) : UrlImageSpan(url, drawable) {

    /**
     * Reused for every draw and reset each time, so drawing allocates no new Path.
     */
    private val clipPath = Path()

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val drawable = drawable ?: return
        val bounds = drawable.bounds
        // Shifting by bottom minus the bounds' bottom puts the image's lower edge on the line
        // bottom. withTranslation restores the canvas afterwards, which also undoes the clip.
        canvas.withTranslation(x, (bottom - bounds.bottom).toFloat()) {
            clipPath.apply {
                reset()
                // The clip starts at 0,0, which matches the bounds that NoteImageWatcher sets on
                // these drawables.
                addRoundRect(
                    0f,
                    0f,
                    bounds.width().toFloat(),
                    bounds.height().toFloat(),
                    cornerRadius.toFloat(),
                    cornerRadius.toFloat(),
                    Path.Direction.CW
                )
            }
            canvas.clipPath(clipPath)
            drawable.draw(canvas)
        }
    }
}
