/*
 * Runs a clock tick once a second for fullscreen clock screens and leaves the drawing to
 * subclasses through four abstract hooks. onResume starts the tick. Each tick reads the current
 * time, calls onUpdateTime, calls onUpdateDate when the day of month changes, may shift the root
 * view against burn-in, and then posts itself again. onPause removes the pending post.
 * onViewCreated applies the saved typeface and color once per view.
 */
package me.sysavan.calendar.ui.tools.fullscreenclock

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import androidx.viewbinding.ViewBinding
import app.clock.ClockDimens
import calendar.AppSettings
import me.sysavan.base.BaseFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

abstract class BaseClockFragment<B : ViewBinding> : BaseFragment<FullscreenClockActivity, B>() {

    /**
     * -1 matches no day of month, so the first tick always runs the date update and records the
     * day.
     */
    private var dayOfMonth = -1

    /**
     * One shared instance, so removeCallbacks in onPause cancels exactly the post that updateTime
     * made.
     */
    private val runnable = Runnable { updateTime() }

    var is24Hour = false

    val formatEE = SimpleDateFormat("EEEE", Locale.getDefault())

    @SuppressLint("SetTextI18n")
    private fun updateDate() {
        onUpdateDate()
    }

    private fun updateTime() {
        val calendar = Calendar.getInstance()
        onUpdateTime(calendar)

        if (calendar.get(Calendar.DAY_OF_MONTH) != dayOfMonth) {
            updateDate()
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
        }

        if (AppSettings.settings.burnInScreen) {
            // Shift the clock by one pixel on every tick to avoid burn-in
            ClockDimens.burnInOffset += 1
            // With a range of 10, the offset cycles 0 to 9 and the view moves from -5 to +4,
            // centring the drift on the resting position.
            val range = ClockDimens.burnInRange
            ClockDimens.burnInOffset %= range
            binding.root.translationY = ClockDimens.burnInOffset - range / 2
        }

        // Schedule the next tick at the start of the next second
        activity?.takeIf { !it.isFinishing }?.apply {
            // This is reached only while an activity is attached and not finishing, so the loop
            // stops otherwise. At 12:00:00.250 the delay is 750 ms, which keeps ticks on second
            // boundaries instead of drifting.
            val delay = 1000L - calendar.get(Calendar.MILLISECOND)
            binding.root.postDelayed(runnable, delay)
        }
    }

    override fun onPause() {
        super.onPause()
        binding.root.removeCallbacks(runnable)
    }

    override fun onResume() {
        super.onResume()

        updateDate()
        updateTime()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before the base class's onViewCreated runs, so the value is already in place there.
        interceptTouch = false

        super.onViewCreated(view, savedInstanceState)

        // Read once per view creation, so a later change to the system 24-hour setting shows only
        // after the view is recreated.
        is24Hour = DateFormat.is24HourFormat(requireContext())

        updateTypeface()
        updateColor()

        if (AppSettings.settings.burnInScreen) {
            // The offset lives in ClockDimens, outside the fragment, so a recreated view resumes
            // the burn-in cycle where it left off.
            binding.root.translationY = ClockDimens.burnInOffset - ClockDimens.burnInRange / 2
        }
    }

    fun updateColor() {
        val settings = AppSettings.settings
        updateColor(settings.getFullscreenClockColor(Color.WHITE))
    }

    fun updateTypeface() {
        val settings = AppSettings.settings
        val name = settings.getFullscreenClockTypeface("Roboto-Num.ttf")
        val assets = requireContext().assets
        // If the saved name has no matching asset, createFromAsset throws and Roboto-Num.ttf is
        // loaded instead.
        val typeface = try {
            Typeface.createFromAsset(assets, "numberTypefaces/$name")
        } catch (e: Exception) {
            Typeface.createFromAsset(assets, "numberTypefaces/Roboto-Num.ttf")
        }
        updateTypeface(typeface)
    }

    abstract fun onUpdateDate()

    abstract fun onUpdateTime(calender: Calendar)

    abstract fun updateTypeface(typeface: Typeface)

    abstract fun updateColor(color: Int)
}
