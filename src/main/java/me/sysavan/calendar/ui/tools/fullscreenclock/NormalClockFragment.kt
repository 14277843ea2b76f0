/*
 * Shows a full-screen digital clock made of a date line and an HH:mm:ss time line. The base class
 * calls onUpdateDate and onUpdateTime to refresh the two text views, and calls updateColor and
 * updateTypeface to restyle them. updateTypeface also sizes the time text from the screen height
 * and then shrinks it to fit the screen width.
 */
package me.sysavan.calendar.ui.tools.fullscreenclock

import app.calendar.widget.getScreenWidth
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import util.CommonUtils
import app.device.CalendarHelper
import app.calendar.widget.CalendarUtils
import me.sysavan.calendar.databinding.FragmentNormalClockBinding
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class NormalClockFragment : BaseClockFragment<FragmentNormalClockBinding>() {
    override fun setupUI(savedInstanceState: Bundle?) {

    }

    override fun onUpdateDate() {
        val date = Date()
        val timeZone = TimeZone.getDefault()
        // The date text is the layout-formatted date in the default time zone with formatEE's
        // output appended directly, with no separator between them.
        binding.tvDate.text = CommonUtils.formatDateWithLayout(date, requireContext(), timeZone) + formatEE.format(date)
    }

    override fun onUpdateTime(calendar: Calendar) {
        val tvTime = binding.tvTime
        // In 12-hour mode Calendar.HOUR runs from 0 to 11, so midnight and noon read 0 and are
        // shown as 12. For example, 13:05 gives HOUR 1, shown as "01:05:..".
        val hour: Int = if (is24Hour) {
            CalendarHelper.getHour(calendar)
        } else {
            val hour12 = calendar[Calendar.HOUR]
            if (hour12 == 0) 12 else hour12
        }
        val minute = CalendarHelper.getMinute(calendar)
        val second = calendar[Calendar.SECOND]
        // Every field is zero-padded to two digits, so 9:5:3 becomes "09:05:03", which keeps the
        // text width stable for the measurement in updateTypeface.
        tvTime.text = String.format("%02d:%02d:%02d", hour, minute, second)
    }

    override fun updateColor(color: Int) {
        binding.tvTime.setTextColor(color)
        binding.tvDate.setTextColor(color)
    }

    override fun updateTypeface(typeface: Typeface) {
        binding.tvTime.typeface = typeface
        val screenHeight = CalendarUtils.getScreenHeight(requireContext())
        val screenWidth = requireContext().getScreenWidth()
        // 2.7分之一屏幕高度
        val timeTextSize: Float = screenHeight.toFloat() / 2.7f
        binding.tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize)
        // shrink the text when "00:00:00" is wider than the available width
        val tvTimeWidth = binding.tvTime.paint.measureText("00:00:00")
        val suitableWidth = app.util2.CommonUtils.offsetFloat(screenWidth.toFloat(), -160)
        if (tvTimeWidth > suitableWidth) {
            // The scale is proportional. If "00:00:00" measures 1200 and the allowed width is 900,
            // the size becomes 0.75 × timeTextSize. The text is only ever shrunk, never enlarged.
            binding.tvTime.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                timeTextSize * suitableWidth / tvTimeWidth
            )
        }
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentNormalClockBinding {
        return FragmentNormalClockBinding.inflate(inflater, container, false)
    }

    companion object {
        @JvmStatic
        fun newInstance(arguments: Bundle): NormalClockFragment = NormalClockFragment().also { it.arguments = arguments }
    }
}
