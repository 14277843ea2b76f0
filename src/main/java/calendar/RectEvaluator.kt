/*
 * Interpolates each Rect edge linearly and truncates the offset with toInt; for example, left
 * 0→100 at fraction 0.25 gives 25. The same tempRect is returned on every call, so each result is
 * overwritten by the next.
 */
package calendar

import android.animation.TypeEvaluator
import android.graphics.Rect

class RectEvaluator : TypeEvaluator<Rect> {
    val tempRect = Rect()
    override fun evaluate(fraction: Float, startValue: Rect, endValue: Rect): Rect {
        tempRect.set(
            startValue.left + ((endValue.left - startValue.left) * fraction).toInt(),
            startValue.top + ((endValue.top - startValue.top) * fraction).toInt(),
            startValue.right + ((endValue.right - startValue.right) * fraction).toInt(),
            startValue.bottom + ((endValue.bottom - startValue.bottom) * fraction).toInt()
        )
        return tempRect
    }
}
