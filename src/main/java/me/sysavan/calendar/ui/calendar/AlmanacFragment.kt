/*
 * Shows a day-per-page almanac in a ViewPager2, opening on the "date" argument and posting each
 * selected page as the "almanac" result. On entry it can grow out of fromRect with a clip reveal,
 * and any touch that reaches the root view closes it.
 */
package me.sysavan.calendar.ui.calendar

import android.animation.Animator
import android.graphics.Rect
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.viewpager2.widget.ViewPager2

import calendar.ClipRevealAnimations
import app.device.CalendarHelper
import me.sysavan.calendar.databinding.FragmentAlmanacBinding
import me.sysavan.calendar.ui.common.BackableFragment
import me.sysavan.calendar.ui.common.adapter.AlmanacAdapter
import app.recurrence.CalendarUtils

class AlmanacFragment : BackableFragment<FragmentAlmanacBinding>() {

    /**
     * Start area of the entry reveal; it is read when the enter animator is created, and null
     * falls back to the default animation.
     */
    var fromRect: Rect? = null

    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator? {
        if (enter && fromRect != null) {
            return ClipRevealAnimations.createClipRevealAnimator(
                fromRect!!,
                binding.viewPager
            )
        }
        return super.onCreateAnimator(transit, enter, nextAnim)
    }


    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentAlmanacBinding {
        return FragmentAlmanacBinding.inflate(inflater, container, false)
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        val adapter = AlmanacAdapter(this)
        binding.viewPager.adapter = adapter
        // Keeps three pages built on each side of the current one.
        binding.viewPager.offscreenPageLimit = 3
        val date = requireArguments().getInt("date")
        val calendar = CalendarHelper.newClearedCalendar(CalendarUtils.UTC)
        CalendarHelper.setYear(calendar, 1900)
        val minDate = calendar.timeInMillis
        CalendarHelper.setDateInt(calendar, date)
        // The page index is the number of days since the start of 1900
        val offset = calendar.timeInMillis - minDate
        // UTC has no daylight-saving shifts, so the difference divides evenly by a day: 2 Jan 1900
        // gives 86,400,000 ms and page 1.
        binding.viewPager.setCurrentItem((offset / DateUtils.DAY_IN_MILLIS).toInt(), false)
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageSelected(position: Int) {
                // calendar is the instance already moved to the argument date, not the 1900 start.
                setResult("almanac", ChipOrDateFunction(calendar, position, 0))
            }
        })
        interceptTouch = false
        binding.root.setOnTouchListener { v, event -> onRootTouch(this, v, event) }
    }

    companion object {
        @JvmStatic
        fun onRootTouch(fragment: AlmanacFragment, view: View, event: MotionEvent): Boolean {
            fragment.removeSelf()
            return true
        }
    }

}
