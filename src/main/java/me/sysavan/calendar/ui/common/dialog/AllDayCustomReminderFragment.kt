/*
 * Lets the user build a reminder for an all-day event from a number of days and a time of day. The
 * calendar field holds the chosen time, which starts at 08:00 and is changed through the time
 * picker launched from the time label. On confirm, onReminderConfirmClick turns days and time into
 * one minute offset and passes it to the parent's CustomReminderListener.
 */
package me.sysavan.calendar.ui.common.dialog

import android.content.DialogInterface
import android.app.Dialog
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.text.format.DateFormat
import app.device.CalendarHelper
import app.dialog.CustomReminderListener
import app.dialog.showTimePickerFragment
import me.sysavan.base.BaseDialogFragment
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.DialogFragmentAllDayCustomReminderBinding
import theme.ThemeManager
import java.util.Calendar
import java.util.TimeZone
import kotlin.math.absoluteValue

class AllDayCustomReminderFragment : BaseDialogFragment() {

    companion object {
        // The confirm button (also MultiDialogClickListener's).
        @JvmStatic
        fun onReminderConfirmClick(binding: DialogFragmentAllDayCustomReminderBinding, fragment: AllDayCustomReminderFragment, dialog: DialogInterface, which: Int) = with(fragment) {
            // Minutes before the all-day event's start (midnight) at which the reminder fires
            val day = binding.etNum.text.toString().toIntOrNull()?.absoluteValue ?: 0
            // Worked example: 1 day at 08:00 gives 1440 - 480 = 960 minutes before midnight, which
            // is 08:00 the day before. 0 days gives -480, a negative offset meaning 08:00 on the
            // event's own day. Empty or non-numeric input counts as 0, and "-2" becomes 2 through
            // absoluteValue.
            val minuteOfDay = day * 24 * 60
            val alarmTime = CalendarHelper.getHour(calendar) * 60 + CalendarHelper.getMinute(calendar)
            val beforeMinuteOfDay = minuteOfDay - alarmTime
            callback.onCustomReminderCreated(beforeMinuteOfDay)
        }

        fun create() = AllDayCustomReminderFragment()
    }

    /**
     * Only the hour and minute of this Calendar are used; its date plays no part in the result.
     */
    var calendar: Calendar = Calendar.getInstance(TimeZone.getDefault()).apply {
        CalendarHelper.setHour(this, 8)
        CalendarHelper.setMinute(this, 0)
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
        // Tints the field's suffix text with the current theme's accent color.
        binding.layoutNum.setSuffixTextColor(ColorStateList.valueOf(ThemeManager.currentTheme.accentColor()))
        binding.tvTime.text = DateFormat.getTimeFormat(context).format(calendar.time)
        binding.tvTime.setOnClickListener {
            // The picker receives the current time packed as hour * 100 + minute, so 08:30 is
            // passed as 830.
            showTimePickerFragment(CalendarHelper.getHour(calendar) * 100 + CalendarHelper.getMinute(calendar)) { selectedHour, selectedMinute ->
                CalendarHelper.setHour(calendar, selectedHour as Int)
                CalendarHelper.setMinute(calendar, selectedMinute as Int)
                // The label is reformatted after each pick so it always matches calendar, which
                // the confirm handler reads.
                binding.tvTime.text = DateFormat.getTimeFormat(context).format(calendar.time)
            }
        }
        // The cancel button has no listener, so it only closes the dialog and sends nothing to the
        // parent.
        return createDialog(context)
            .setTitle(R.string.calendar_reminder_custom_title)
            .setView(binding.root)
            .setPositiveButton(R.string.confirm) { dialog, which -> onReminderConfirmClick(binding, this, dialog, which) }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }
}
