package me.sysavan.calendar.ui.common.dialog

import android.app.Dialog
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import datetime.formatDateTimeWithHyphen
import datetime.getCalendar
import datetime.hour
import datetime.minute
import app.dialog.CustomReminderListener
import dialogs.showTimePicker
import formatting.formatTime
import me.sysavan.base.BaseDialogFragment
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.DialogFragmentAllDayCustomReminderBinding
import theme.ThemeColors
import java.util.Calendar
import java.util.TimeZone
import kotlin.math.absoluteValue

class AllDayCustomReminderFragment : BaseDialogFragment() {

    companion object {
        fun create() = AllDayCustomReminderFragment()
    }

    /**
     * Defaults to 08:00 in the default time zone. Only the hour and minute are read when the
     * reminder is confirmed.
     */
    var calendar: Calendar = TimeZone.getDefault().getCalendar().apply {
        hour = 8
        minute = 0
    }

    /**
     * The parent fragment must implement CustomReminderListener, or this getter throws
     * UnknownError.
     */
    private val callback: CustomReminderListener
        get() = parentFragment as? CustomReminderListener ?: throw UnknownError()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val binding = DialogFragmentAllDayCustomReminderBinding.inflate(LayoutInflater.from(context))
        binding.layoutNum.setSuffixTextColor(ColorStateList.valueOf(ThemeColors.accentColor))
        binding.tvTime.text = calendar.time.formatTime(context)
        binding.tvTime.setOnClickListener {
            showTimePicker(this, calendar.formatDateTimeWithHyphen()) { selectedHour, selectedMinute ->
                calendar.hour = selectedHour
                calendar.minute = selectedMinute
                binding.tvTime.text = calendar.time.formatTime(context)
            }
        }
        return createDialog(context)
            .setTitle(R.string.calendar_reminder_custom_title)
            .setView(binding.root)
            .setPositiveButton(R.string.confirm) { _, _ ->
                // Minutes before the all-day event's start (midnight) at which the reminder fires
                val day = binding.etNum.text.toString().toIntOrNull()?.absoluteValue ?: 0
                // Counts whole days in minutes: 1 day is 1440.
                val minuteOfDay = day * 24 * 60
                val alarmTime = calendar.hour * 60 + calendar.minute
                // Example: 1 day at 08:00 gives 1440 - 480 = 960. With 0 days at 08:00 the result
                // is -480, so the value can be negative.
                val beforeMinuteOfDay = minuteOfDay - alarmTime
                callback.onCustomReminderCreated(beforeMinuteOfDay)
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }
}
