/*
 * Hides milestone views when an animation ends. Type 0 hides the fragment's milestone list and
 * clears its lunarCache. Type 1 and every other type hide only the milestone tip text.
 */
package me.sysavan.calendar.ui.countdown.anniversary

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import app.calendar.widget.gone

/**
 * 里程碑相关动画结束监听
 */
class AnniversaryAnimationEndListener(
    @JvmField val fragment: AnniversaryDetailsFragment,
    @JvmField val type: Int,
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        when (type) {
            0 -> {
                fragment.binding.listMilestone.gone()
                fragment.lunarCache.clear()
            }
            1 -> {
                fragment.binding.tvMilestoneTip.gone()
            }
            else -> {
                fragment.binding.tvMilestoneTip.gone()
            }
        }
    }
}
