/*
 * Animates a FrameLayout's relative padding. On every frame, each of the four sides is
 * interpolated linearly between its start and end value by the animator's current Float and then
 * applied.
 */
package app.calendar

import android.animation.ValueAnimator
import android.widget.FrameLayout

class PaddingAnimatorListener(
	val view: FrameLayout,
	val startPaddingStart: Int,
	val endPaddingStart: Int,
	val startPaddingTop: Int,
	val endPaddingTop: Int,
	val startPaddingEnd: Int,
	val endPaddingEnd: Int,
	val startPaddingBottom: Int,
	val endPaddingBottom: Int
) : ValueAnimator.AnimatorUpdateListener {
	override fun onAnimationUpdate(animator: ValueAnimator) {
		val animatedValue = animator.animatedValue as Float
		// toInt truncates: a value of 0.25 going from 0 to 10 gives 2, and 0.5 going from 10 to 30
		// gives 20.
		val paddingStart = (animatedValue * (endPaddingStart - startPaddingStart) + startPaddingStart).toInt()
		val paddingTop = (animatedValue * (endPaddingTop - startPaddingTop) + startPaddingTop).toInt()
		val paddingEnd = (animatedValue * (endPaddingEnd - startPaddingEnd) + startPaddingEnd).toInt()
		val paddingBottom = (animatedValue * (endPaddingBottom - startPaddingBottom) + startPaddingBottom).toInt()
		view.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom)
	}
}
