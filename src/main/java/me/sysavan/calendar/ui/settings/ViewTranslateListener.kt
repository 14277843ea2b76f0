/*
 * Slides view by fraction times (dx, dy) and otherView the opposite way, plus 20.toPixelsFloat()
 * scaled by 1 - fraction. At fraction 0.5 otherView sits at -dx/2 plus half that offset.
 */
package me.sysavan.calendar.ui.settings

import android.animation.ValueAnimator
import android.view.View
import app.calendar.widget.toPixelsFloat

class ViewTranslateListener(
    private val view: View,
    private val otherView: View,
    private val dx: Float,
    private val dy: Float
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val fraction = animation.animatedValue as Float
        view.translationX = fraction * dx
        view.translationY = fraction * dy
        otherView.translationX = -fraction * dx + 20.toPixelsFloat() * (1 - fraction)
        otherView.translationY = -fraction * dy + 20.toPixelsFloat() * (1 - fraction)
    }
}
