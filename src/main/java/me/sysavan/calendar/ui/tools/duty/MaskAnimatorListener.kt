/*
 * Animator listener that controls the disable mask's visibility around an animation. The mask is
 * made visible before a showing animation runs, and it stays until a hiding animation has
 * finished.
 */
package me.sysavan.calendar.ui.tools.duty

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import me.sysavan.calendar.databinding.LayoutDuyDisableMaskBinding
import app.calendar.widget.setGone
import app.calendar.widget.setVisible
// mode 0 hides the mask when the animation ends, mode 1 shows it when the animation starts
class MaskAnimatorListener (
    private val binding: LayoutDuyDisableMaskBinding,
    private val mode: Int
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        when (mode) {
            // Making the mask visible at the start lets the animation play on a view that is
            // already on screen.
            1 -> binding.layoutMask.setVisible()
            else -> super.onAnimationStart(animation)
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            0 -> {
                super.onAnimationEnd(animation)
                // Gone rather than invisible, so the mask stops taking layout space and no longer
                // receives touches.
                binding.layoutMask.setGone()
            }
            else -> super.onAnimationEnd(animation)
        }
    }
}
