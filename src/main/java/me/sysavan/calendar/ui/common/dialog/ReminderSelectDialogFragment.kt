/*
 * Lets the user tick reminder offsets in minutes, from presets merged with the reminders passed
 * in, and reports the ticked ones to the parent fragment. One sorted value list indexes the
 * labels, the selected flags and the confirm step alike. The multi-choice listener writes into
 * selected, and onConfirmReminders reads it back. The neutral button hands off to the parent's
 * custom reminder entry with the all-day flag.
 */
package me.sysavan.calendar.ui.common.dialog

import android.content.DialogInterface
import android.app.Dialog
import app.dialog.ReminderSelectDialogFactory
import android.os.Bundle
import app.device.setDayOfMonth
import app.device.CalendarHelper
import app.device.setYear
import app.dialog.ReminderSelectListener
import app.recurrence.CalendarUtils
import app.util3.AlipayClient.Companion.formatReminderText
import me.sysavan.base.BaseDialogFragment
import me.sysavan.calendar.R
import me.sysavan.calendar.data.Reminder
import java.util.Calendar

class ReminderSelectDialogFragment : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val bundle = requireArguments()
        val allDay = bundle.getBoolean("all_day")
        // all_day defaults to false when absent. getReminderValues returns a fresh mutable set on
        // each call.
        val allDayReminderSet = getReminderValues(allDay)
        val reminderArray = bundle.getIntArray("reminders") ?: IntArray(0)
        // Duplicates collapse here, and an absent array leaves only the presets.
        val reminders: Set<Int> = if (reminderArray.isEmpty()) {
            emptySet()
        } else if (reminderArray.size == 1) {
            setOf(reminderArray[0])
        } else {
            reminderArray.mapTo(linkedSetOf()) { it }
        }
        allDayReminderSet.addAll(reminders)

        val utcZone = CalendarUtils.utcZone
        val utc = Calendar.getInstance()
        utc.setTimeZone(utcZone)
        val year = utc.get(Calendar.YEAR)
        val month = utc.get(Calendar.MONTH)
        val day = utc.get(Calendar.DATE)
        // clear() drops every field, time of day included, so eventTime holds only today's UTC
        // date, the reference time used to format each label.
        utc.clear()
        utc.setYear(year)
        CalendarHelper.setMonthIndex(utc, month)
        utc.setDayOfMonth(day)
        val eventTime = utc.time

        // 顺序不能乱
        val sortedReminderValues = allDayReminderSet.sorted()
        // For a timed event with reminders [15, 30], the list is [5, 10, 15, 30, 60, 1440, 2880,
        // 10080] and selected is true only at positions 2 and 3. Positions here must line up with
        // the labels and selected, which is how the confirm step maps ticks back to minutes.
        val reminderDescriptions = sortedReminderValues
            .map { minutes ->
                val reminder = Reminder(0L, 0L, minutes)
                return@map reminder.formatReminderText(context, allDay, eventTime.time)
            }
            .toTypedArray()

        val selected = sortedReminderValues.map { reminders.contains(it) }.toBooleanArray()

        return createDialog(context)
            .setTitle(R.string.reminder)
            .setMultiChoiceItems(reminderDescriptions, selected) { _, which, isChecked ->
                selected[which] = isChecked
            }
            .setNegativeButton(R.string.cancel, null)
            .setNeutralButton(R.string.custom) { _, _ ->
                callback.showCustomReminder(allDay)
            }
            .setPositiveButton(R.string.confirm) { dialogInterface, which -> onConfirmReminders(sortedReminderValues, this, selected, dialogInterface, which) }
            .create()
    }

    /**
     * 全天事件与非全天事件的提醒选项不同
     */
    private fun getReminderValues(allDay: Boolean): MutableSet<Int> {
        return if (allDay) {
            mutableSetOf(
                -8 * 60,
                16 * 60,
                40 * 60,
                64 * 60,
                160 * 60
            )
        } else {
            mutableSetOf(5, 10, 30, 60, 24 * 60, 2 * 24 * 60, 7 * 24 * 60)
        }
    }

    /**
     * Only the parent fragment is consulted. Without a ReminderSelectListener there, pressing the
     * neutral or confirm button throws UnknownError.
     */
    private val callback: ReminderSelectListener
        get() {
            val p = parentFragment
            if (p is ReminderSelectListener) {
                return p
            }
            throw UnknownError()
        }

    companion object {
        // The confirm button (also DialogClickDispatchListener's).
        @JvmStatic
        fun onConfirmReminders(sortedReminderValues: List<Int>, fragment: ReminderSelectDialogFragment, selected: BooleanArray, dialogInterface: DialogInterface, which: Int) = with(fragment) {
            // The listener gets the ticked values in ascending order, or an empty list when none
            // is ticked.
            val selectedValues = sortedReminderValues.filterIndexed { index, _ -> selected[index] }
            callback.onReminderSelected(selectedValues)
            dismissAllowingStateLoss()
        }

        @JvmStatic
        fun newInstance(reminders: IntArray, allDay: Boolean): ReminderSelectDialogFragment =
            ReminderSelectDialogFactory.createReminderSelectDialog(reminders, allDay)
    }
}
