package me.sysavan.calendar.view

import android.animation.ValueAnimator
import android.widget.TextView

/**
 * Applies one of TextViewTransition's float animators to [view]: kind 0 scales, 1 moves along x,
 * any other kind moves along y.
 */
class TextViewUpdateListener(
    private val view: TextView,
    private val kind: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> TextViewTransition.scaleUpdate(view, animation)
            1 -> TextViewTransition.translateXUpdate(view, animation)
            else -> TextViewTransition.translateYUpdate(view, animation)
        }
    }
}
