/*
 * A Drawable that draws nothing but takes its size from the wrapped drawable and passes alpha and
 * the color filter to it. Each time its bounds change, it calls boundsCallback with the new
 * rectangle.
 */
package text.spans

import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import app.ui.ActionLambda

class ForwardingDrawable(
    private val drawable: Drawable?,
    private val boundsCallback: ActionLambda
) : Drawable() {

    private val bounds = android.graphics.Rect()

    override fun draw(canvas: android.graphics.Canvas) {
        // no-op
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun setAlpha(alpha: Int) {
        drawable?.setAlpha(alpha)
    }

    override fun setColorFilter(colorFilter: android.graphics.ColorFilter?) {
        drawable?.colorFilter = colorFilter
    }

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        // Unchanged bounds return early, so the callback runs only on a real change. Since the
        // stored Rect starts at zero, setting (0,0,0,0) first fires nothing, and the same Rect
        // object is passed on each call.
        if (bounds.left == left
            && bounds.top == top
            && bounds.right == right
            && bounds.bottom == bottom
        ) {
            return
        }
        super.setBounds(left, top, right, bottom)
        bounds.set(left, top, right, bottom)
        boundsCallback.invoke(bounds)
    }

    override fun getIntrinsicWidth(): Int = drawable?.intrinsicWidth ?: 0

    override fun getIntrinsicHeight(): Int = drawable?.intrinsicHeight ?: 0

    override fun setBounds(bounds: android.graphics.Rect) {
        setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom)
    }
}
