/*
 * On each animation frame, moves the ColorPickerView's pick point from the view center toward
 * center plus the offset (cx, cy) in proportion to the animated fraction, then redraws.
 */
package app.colorpicker

import android.animation.ValueAnimator
import me.sysavan.colorpicker.ColorPickerView

internal class PointAnimationUpdater : ValueAnimator.AnimatorUpdateListener {

    val view: ColorPickerView

    val centerX: Int

    val cx: Float

    val centerY: Int

    val cy: Float

    constructor(
        view: ColorPickerView,
        centerX: Int,
        cx: Float,
        centerY: Int,
        cy: Float
    ) : super() {
        this.view = view
        this.centerX = centerX
        this.cx = cx
        this.centerY = centerY
        this.cy = cy
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // At fraction 0 the point sits at the center, and at 1 it sits at center plus the offset,
        // e.g. centerX 100 with cx 50 moves x from 100 to 150.
        view.point.set(
            centerX + animation.animatedFraction * cx,
            centerY + animation.animatedFraction * cy
        )
        view.invalidate()
    }
}
