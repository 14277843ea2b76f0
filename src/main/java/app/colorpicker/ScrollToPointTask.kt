/*
 * Converts a bitmap pixel position into view coordinates and animates the picker's point there
 * over 200 ms with ease-in-out, using PointAnimationUpdater for each frame.
 */
package app.colorpicker

import android.animation.ValueAnimator
import android.graphics.drawable.BitmapDrawable
import android.view.animation.AccelerateDecelerateInterpolator
import me.sysavan.colorpicker.ColorPickerView

internal class ScrollToPointTask : Runnable {

    val view: ColorPickerView

    val targetX: Int

    val targetY: Int

    constructor(view: ColorPickerView, targetX: Int, targetY: Int) : super() {
        this.view = view
        this.targetX = targetX
        this.targetY = targetY
    }

    override fun run() {
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 200L
        }
        val viewCenterX = view.width / 2
        val viewCenterY = view.height / 2
        val viewWidth = view.width.toFloat()
        // The cast throws ClassCastException if the view's drawable is not a BitmapDrawable.
        val bitmapWidth = (view.drawable as BitmapDrawable).bitmap.width.toFloat()
        // The scale comes from widths only and is applied to y as well, e.g. a 500 px wide bitmap
        // in a 1000 px view gives scale 2.
        val scale = viewWidth / bitmapWidth
        // Offsets are measured from the view center, because the animation starts there. With
        // target x 100, scale 2 and a 1000 px view, cx = 200 - 500 = -300.
        val cx = targetX * scale - viewCenterX
        val cy = targetY * scale - viewCenterY

        animator.apply {
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener(PointAnimationUpdater(
                view,
                viewCenterX,
                cx,
                viewCenterY,
                cy
            ))
        }.start()
    }
}
