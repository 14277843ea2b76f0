/*
 * Collects a reminder offset as days, hours and minutes and reports it to the parent fragment as a
 * total in minutes. The "date" argument seeds a calendar for ReminderTextUpdater. The updater runs
 * after every edit of the three fields and once before the dialog is shown. OK parses each field
 * with intVal, sums the fields into minutes and hands the result to the parent's Callback.
 */
package me.sysavan.calendar.ui.common.dialog

import android.content.DialogInterface
import android.app.Dialog
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.EditText

import androidx.core.widget.doAfterTextChanged

import app.device.CalendarHelper
import app.dialog.ReminderTextUpdater

import me.sysavan.base.BaseDialogFragment
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.DialogFragmentTimeCustomReminderBinding

import theme.ThemeManager

import java.util.TimeZone

import kotlin.math.absoluteValue

/**
 * 用于设置自定义的提醒时间，由天、时、分三个输入框组成。
 */
class TimeCustomReminderFragment : BaseDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val layoutInflater = LayoutInflater.from(context)
        // 绑定视图
        val binding = DialogFragmentTimeCustomReminderBinding.inflate(layoutInflater)
        val colorStateList = ColorStateList.valueOf(ThemeManager.currentTheme.secondaryTextColor())
        binding.layoutDay.setSuffixTextColor(colorStateList)
        binding.layoutHour.setSuffixTextColor(colorStateList)
        binding.layoutMinute.setSuffixTextColor(colorStateList)
        // A missing "date" argument reads as 0 here instead of failing.
        val timeInMillis = requireArguments().getLong("date")
        val calendar = CalendarHelper.newClearedCalendar(TimeZone.getDefault()).apply { this.timeInMillis = timeInMillis }
        // 输入内容变化时刷新显示
        val updater = ReminderTextUpdater(this, binding, calendar, timeInMillis, context)
        binding.etDay.doAfterTextChanged { updater.invoke() }
        binding.etHour.doAfterTextChanged { updater.invoke() }
        binding.etMinute.doAfterTextChanged { updater.invoke() }
        // This first call puts the updater's output in place before the user types anything.
        updater.invoke()
        val builder = createDialog(context)
            .setTitle(R.string.custom_reminder)
            .setView(binding.root)
            .setPositiveButton(R.string.ok) { dialog, which -> onConfirmClick(this, binding, dialog, which) }
            .setNegativeButton(R.string.cancel, null)
        return builder.create()
    }

    /**
     * Empty or non-numeric text gives 0, and a minus sign is dropped, so "-5" counts as 5.
     */
    fun EditText.intVal(): Int {
        return (text.toString().toIntOrNull()?.absoluteValue ?: 0)
    }

    /**
     * The dialog must be shown by a parent fragment that implements Callback; otherwise pressing
     * OK throws UnknownError.
     */
    private fun getCallback(): Callback {
        return when (parentFragment) {
            is Callback -> parentFragment as Callback
            else -> throw UnknownError()
        }
    }

    interface Callback {
        fun onCustomReminderCreated(minutes: Int)
    }

    companion object {
        // The OK button (also MultiDialogClickListener's).
        @JvmStatic
        fun onConfirmClick(fragment: TimeCustomReminderFragment, binding: DialogFragmentTimeCustomReminderBinding, dialog: DialogInterface, which: Int) = with(fragment) {
            // 用户确认后返回设置的提醒时间（分钟）
            val day = binding.etDay.intVal()
            val hour = binding.etHour.intVal()
            val minute = binding.etMinute.intVal()
            // Example: 1 day, 2 hours and 30 minutes give 1440 + 120 + 30 = 1590 minutes.
            val reminderMinutes = day * 24 * 60 + hour * 60 + minute
            getCallback().onCustomReminderCreated(reminderMinutes)
        }
    }
}
