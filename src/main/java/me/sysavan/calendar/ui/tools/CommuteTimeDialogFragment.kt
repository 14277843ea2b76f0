/*
 * Lets the user set a work start time and end time, both stored in AppSettings as integers read as
 * hours times 100 plus minutes. The constructor turns each setting into a Date on a cleared
 * Calendar, and falls back to 9:00 or 18:00 when a setting is not positive. onCreateDialog shows
 * both times and opens a time picker for either row, passing a CommuteTimeSetter marked 0 for
 * start or 1 for end. OK writes both Dates back into the settings, and Reset stores -1 in both.
 */
package me.sysavan.calendar.ui.tools

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import calendar.AppSettings
import app.device.CalendarHelper
import app.dialog.DialogHelper
import me.sysavan.base.BaseDialogFragment
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.DialogFragmentCommuteTimeBinding
import app.util4.CommonUtils
import java.util.Calendar
import java.util.Date

class CommuteTimeDialogFragment : BaseDialogFragment() {

    /**
     * The constructor, both row clicks and the OK button all reuse this calendar, and each sets
     * its time before reading from it.
     */
    val calendar: Calendar
    val startDate: Date // 通勤开始时间
    val endDate: Date  // 通勤结束时间


    init {
        calendar = Calendar.getInstance().apply { clear() }
        calendar.clear()
        val settings = AppSettings.settings
        // Example: a stored 930 becomes hour 9, minute 30; zero or a negative value, including the
        // -1 that Reset writes, falls back to 9:00.
        val startTime = settings.workStartTime.takeIf { it > 0 } ?: 9_00
        CalendarHelper.setHour(calendar, startTime / 100)
        CalendarHelper.setMinute(calendar, startTime % 100)
        startDate = calendar.time

        // Cleared again so that the end Date, like the start Date, is built from a blank calendar
        // with only the hour and minute set.
        calendar.clear()
        val endTime = settings.workEndTime.takeIf { it > 0 } ?: 18_00
        CalendarHelper.setHour(calendar, endTime / 100)
        CalendarHelper.setMinute(calendar, endTime % 100)
        endDate = calendar.time
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val builder = createDialog(context)
        val binding = DialogFragmentCommuteTimeBinding.inflate(LayoutInflater.from(context))
        builder.setTitle(R.string.set_work_time)
            .setNegativeButton(R.string.button_cancel, null)
            .setNeutralButton(R.string.button_reset) { _, _ ->
                AppSettings.settings.run {
                    workStartTime = -1
                    workEndTime = -1
                }
            }
            .setPositiveButton(R.string.button_ok) { _, _ ->
                AppSettings.settings.run {
                    // Both Dates go through the shared calendar and are stored in the same
                    // settings that the constructor decodes.
                    calendar.time = startDate
                    workStartTime = CalendarHelper.getTimeInt(calendar)
                    calendar.time = endDate
                    workEndTime = CalendarHelper.getTimeInt(calendar)
                }
            }
            .setView(binding.root)
        binding.tvStartTime.text =
            CommonUtils.formatTimeInDefaultZone(startDate, context)
        binding.tvEndTime.text =
            CommonUtils.formatTimeInDefaultZone(endDate, context)
        // Each row opens a time picker that starts at that row's Date.
        binding.layoutStartTime.setOnClickListener {
            calendar.time = startDate
            DialogHelper.showTimePickerFragment(
                this@CommuteTimeDialogFragment,
                CalendarHelper.getTimeInt(calendar),
                CommuteTimeSetter(this@CommuteTimeDialogFragment, binding, context, 0)
            )
        }
        binding.layoutEndTime.setOnClickListener {
            calendar.time = endDate
            DialogHelper.showTimePickerFragment(
                this@CommuteTimeDialogFragment,
                CalendarHelper.getTimeInt(calendar),
                CommuteTimeSetter(this@CommuteTimeDialogFragment, binding, context, 1)
            )
        }
        return builder.create()
    }

    companion object
}
