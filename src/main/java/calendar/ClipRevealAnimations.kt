/*
 * Builds a 300 ms accelerating animator that grows a ViewGroup's clip from a given rect to the
 * full screen size, using ClipBoundsProperty and RectEvaluator. Children are hidden first.
 * MultiAnimatorEndListener type 0 then clears the clip and fades them back in.
 */
package calendar

import android.animation.ObjectAnimator
import android.graphics.Rect
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import androidx.core.view.children
import app.calendar.widget.getScreenSize

object ClipRevealAnimations {
    val ACCELERATE_INTERPOLATOR = AccelerateInterpolator()
    val CLIP_BOUNDS_PROPERTY = ClipBoundsProperty(Rect::class.java, "clipBounds")

    fun createClipRevealAnimator(initClipBounds: Rect, targetView: ViewGroup): ObjectAnimator {
        val size = targetView.context.getScreenSize()
        val finalClipBounds = Rect(0, 0, size.x, size.y)
        // The starting clip is applied at once, so the view is already clipped before the animator
        // starts.
        targetView.clipBounds = initClipBounds
        // RectEvaluator (自定义), 不是 RectFEvaluator
        val animator = ObjectAnimator.ofObject(
            targetView, CLIP_BOUNDS_PROPERTY, RectEvaluator(),
            initClipBounds, finalClipBounds
        )
        animator.interpolator = ACCELERATE_INTERPOLATOR
        animator.duration = 300
        targetView.children.forEach { it.alpha = 0f }
        animator.addListener(MultiAnimatorEndListener(targetView, 0))
        return animator
    }
}
