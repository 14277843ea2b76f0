/*
 * A transition that animates a TextView from its old size and window position to its new ones.
 * Both captures record text size, window top and horizontal centre. createAnimator turns the
 * differences into a scale and two translations. These start so that the end view looks like the
 * start view, and they run together to their natural values of 1 and 0.
 */
package me.sysavan.calendar.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.ViewGroup
import android.widget.TextView
import androidx.transition.Transition
import androidx.transition.TransitionValues

class TextViewTransition : Transition() {

    companion object {
        private const val PROPNAME_TEXT_SIZE = "android:textview:transition:textsize"
        private const val PROPNAME_TOP_FROM_WINDOW = "android:textview:transition:top"
        private const val PROPNAME_CENTER_FROM_WINDOW = "android:textview:transition:center"

        /**
         * These companion helpers copy a ValueAnimator's current Float into translationX, both
         * scale axes or translationY; the public wrappers expose them outside the class.
         */
        private fun updateTranslationX(view: TextView, animator: ValueAnimator) {
            view.translationX = animator.animatedValue as Float
        }

        fun translateXUpdate(view: TextView, animator: ValueAnimator) {
            updateTranslationX(view, animator)
        }

        private fun updateScale(view: TextView, animator: ValueAnimator) {
            (animator.animatedValue as Float).apply {
                view.scaleX = this
                view.scaleY = this
            }
        }

        fun scaleUpdate(view: TextView, animator: ValueAnimator) {
            updateScale(view, animator)
        }

        private fun updateTranslationY(view: TextView, animator: ValueAnimator) {
            view.translationY = animator.animatedValue as Float
        }

        fun translateYUpdate(view: TextView, animator: ValueAnimator) {
            updateTranslationY(view, animator)
        }
    }

    /**
     * Text size is stored only for TextViews, while location is stored for any view as Int pixels
     * relative to the window.
     */
    private fun captureValues(values: TransitionValues) {
        val view = values.view
        if (view is TextView) {
            values.values[PROPNAME_TEXT_SIZE] = view.textSize
        }
        val location = IntArray(2)
        values.view.getLocationInWindow(location)
        values.values[PROPNAME_TOP_FROM_WINDOW] = location[1]
        // The horizontal centre is stored, so left 100 and width 80 give 140.
        values.values[PROPNAME_CENTER_FROM_WINDOW] = location[0] + view.width / 2
    }

    /**
     * Returns start minus end for an Int key, so both captures must hold that key.
     */
    private fun diffInt(
        startValues: TransitionValues,
        endValues: TransitionValues,
        key: String
    ): Int {
        return startValues.values[key] as Int - endValues.values[key] as Int
    }

    override fun captureEndValues(transitionValues: TransitionValues) {
        captureValues(transitionValues)
    }

    override fun captureStartValues(transitionValues: TransitionValues) {
        captureValues(transitionValues)
    }

    override fun createAnimator(
        sceneRoot: ViewGroup,
        startValues: TransitionValues?,
        endValues: TransitionValues?
    ): Animator? {
        // Returns no animator when the view is missing from either scene or either capture lacks a
        // text size, which is the case for non-TextViews.
        if (startValues == null || endValues == null) {
            return null
        }
        val startSize = startValues.values[PROPNAME_TEXT_SIZE] as? Float ?: return null
        val endSize = endValues.values[PROPNAME_TEXT_SIZE] as? Float ?: return null

        // only supports TextView now
        val horizontalDiff = diffInt(startValues, endValues, PROPNAME_CENTER_FROM_WINDOW)
        val verticalDiff = diffInt(startValues, endValues, PROPNAME_TOP_FROM_WINDOW)
        val end = endValues.view as TextView
        // A text size of 40 at the start and 20 at the end gives scale 2, which shrinks to 1.
        val scaleVal = startSize / endSize


        val animatorSet = AnimatorSet()
        val scaleAnimator = ValueAnimator.ofFloat(scaleVal, 1f)
        // 0: scale
        scaleAnimator.addUpdateListener(TextViewUpdateListener(end, 0))

        // A start centre of 300 and an end centre of 200 give 100, so the text begins 100 px right
        // of its final place and slides back to 0.
        val translateXAnimator = ValueAnimator.ofFloat(horizontalDiff.toFloat(), 0F)
        // 1: translationX
        translateXAnimator.addUpdateListener(TextViewUpdateListener(end, 1))

        val translateYAnimator = ValueAnimator.ofFloat(verticalDiff.toFloat(), 0F)
        // 2: translationY
        translateYAnimator.addUpdateListener(TextViewUpdateListener(end, 2))

        animatorSet.playTogether(scaleAnimator, translateXAnimator, translateYAnimator)

        return animatorSet
    }


}
