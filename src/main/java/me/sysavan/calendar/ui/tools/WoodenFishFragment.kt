/*
 * Tap-counter screen: each accepted tap on the image plays a sound, pulses the image, launches a
 * bubble on the text view and adds one to both today's and the all-time merit stored in
 * AppSettings. setupUI must run first, since it creates the media player and the animator that
 * doBeat uses, and onDestroy releases the player. Today's count is reset whenever the stored day
 * differs from today's date.
 */
package me.sysavan.calendar.ui.tools

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import me.sysavan.calendar.view.Bubble
import calendar.AppSettings
import app.calendar.DateConstants
import app.device.CalendarHelper
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.FragmentWoodenFishBinding
import me.sysavan.calendar.ui.common.BackableFragment

class WoodenFishFragment : BackableFragment<FragmentWoodenFishBinding>() {

    override val analyticsViewTime = true

    private lateinit var animator: Animator

    private var mediaPlayer: MediaPlayer? = null

    /**
     * Uptime of the last accepted tap; -1 lets the first tap through.
     */
    private var lastTime = -1L

    private fun doBeat() {
        // Taps closer than 200 ms to the last accepted one are ignored, e.g. of taps at 1000 and
        // 1150 ms only the first counts. lastTime moves only on accepted taps, so a rapid burst
        // can't push the window forward.
        if (SystemClock.uptimeMillis() - lastTime < 200) {
            return
        }
        with(binding) {
            btv.run {
                bubbles.add(Bubble())
                ViewCompat.postInvalidateOnAnimation(this)
            }
            mediaPlayer?.start()
            animator.start()
        }
        lastTime = SystemClock.uptimeMillis()
        // The day check runs before incrementing, so the first tap of a new day counts from 0, and
        // lastMeritDay is then set to today.
        checkMerit()
        AppSettings.settings.run {
            todayMerit += 1
            totalMerit += 1
            refreshMerit()
            lastMeritDay = CalendarHelper.toDateInt(DateConstants.todayCalendar)
        }
    }

    private fun checkMerit() {
        val dateInt = CalendarHelper.toDateInt(DateConstants.todayCalendar)
        AppSettings.settings.run {
            if (lastMeritDay != dateInt) {
                todayMerit = 0
            }
        }
    }

    private fun refreshMerit() {
        binding.tvTodayMerit.text = SpannableStringBuilder(getString(R.string.merit_label_today))
            .append(AppSettings.settings.todayMerit.toString(), BoldMonospaceSpan(), 17)
        binding.tvTotalMerit.text = SpannableStringBuilder(getString(R.string.merit_label_total))
            .append(AppSettings.settings.totalMerit.toString(), BoldMonospaceSpan(), 17)
    }

    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer?.run {
            stop()
            release()
        }
        mediaPlayer = null
    }

    override fun createViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentWoodenFishBinding {
        return FragmentWoodenFishBinding.inflate(inflater, container, false)
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        // Releases any player left from an earlier view before creating a new one; create can
        // return null, hence the safe calls.
        mediaPlayer?.release()
        mediaPlayer = MediaPlayer.create(requireContext(), R.raw.audio_tap)
        // Both axes scale 1 → 1.05 → 1 over 100 ms, a short pulse per tap.
        animator = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(binding.ivWoodenFish, "scaleX", 1f, 1.05f, 1f),
                ObjectAnimator.ofFloat(binding.ivWoodenFish, "scaleY", 1f, 1.05f, 1f),
            )
            duration = 100L
        }
        with(binding) {
            btv.text = getString(R.string.wooden_fish_sutra)
            btv.setTextColor(Color.WHITE)
            ivWoodenFish.setOnClickListener { doBeat() }
        }
        checkMerit()
        refreshMerit()
    }

    companion object {
        @JvmStatic
        fun onFishClick(fragment: WoodenFishFragment, view: View) = fragment.doBeat()
    }
}
