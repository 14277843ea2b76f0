/*
 * Calls gone() on the mask layout once its animation ends, after DutyInfoFragment has faded it to
 * zero alpha.
 */
package me.sysavan.calendar.ui.tools

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import app.calendar.widget.gone
import me.sysavan.calendar.databinding.LayoutDuyDisableMaskBinding

class MaskAnimatorListener(private val binding: LayoutDuyDisableMaskBinding) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        binding.layoutMask.gone()
    }
}
