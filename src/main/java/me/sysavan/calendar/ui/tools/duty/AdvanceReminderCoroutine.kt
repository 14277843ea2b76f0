/*
 * Lets the user choose which advance-reminder offsets apply to duty alarms. It reads the stored
 * comma-separated minute list and preselects the matching entries in a multi-choice dialog built
 * from a fixed set of offsets. On confirmation it writes the chosen minutes back to settings and
 * asks the alarm helper to refresh. run() suspends while the dialog is open, so it must be called
 * from a coroutine.
 */
package me.sysavan.calendar.ui.tools.duty

import android.content.Context
import calendar.AlarmHelper
import calendar.AppSettings
import app.dialog.DialogHelper
import me.sysavan.calendar.R

class AdvanceReminderCoroutine(
    private val context: Context,
    private val fragment: DutyAssistantFragment,
) {
    suspend fun run() {
        val reminderSettingUnsplit = AppSettings.settings.dutyAdvanceReminder
        val initialSelectedMinutes = if (reminderSettingUnsplit != null) {
            // Non-numeric pieces are dropped, so "5,x,30" yields [5, 30]; an empty stored string
            // yields an empty list, and nothing is preselected.
            reminderSettingUnsplit.split(",").mapNotNull { it.toIntOrNull() }
        } else {
            // The 10-minute default applies only when the setting is missing entirely.
            listOf(10)
        }

        val intervalsMinutes = intArrayOf(0, 5, 10, 15, 30, 60, 120)

        val displayOptions = buildList<CharSequence> {
            for (intervalMinutes in intervalsMinutes) {
                // Zero minutes gets the "now" label instead of the plural minutes string.
                val option = if (intervalMinutes == 0) {
                    fragment.getString( R.string.option_now)
                } else {
                    fragment.resources.getQuantityString(
                        R.plurals.notification_advance_minutes,
                        intervalMinutes,
                        intervalMinutes
                    )
                }
                add(option)
            }
        }.toTypedArray()


        // 是否默认选中，第一个是 0
        val initialCheckedItems = BooleanArray(intervalsMinutes.size)
        for (i in intervalsMinutes.indices) {
            val minute = intervalsMinutes[i]
            // A stored value not in intervalsMinutes, such as 45, is never shown, and it is
            // dropped once the user confirms.
            val isChecked = minute in initialSelectedMinutes
            initialCheckedItems[i] = isChecked
        }

        val selectedIntervals = DialogHelper.showMultiChoiceDialog(
            context,
            fragment.getString(R.string.nav_advance_reminder),
            displayOptions,
            initialCheckedItems
        )

        // A null result means the dialog was dismissed, and settings and alarms stay untouched.
        if (selectedIntervals != null) {
            val selected = mutableListOf<Int>()
            for (index in selectedIntervals) {
                // The dialog returns indices into intervalsMinutes, so index 3 maps to 15 minutes.
                val minutes = intervalsMinutes[index]
                selected.add(minutes)
            }

            // Confirming with nothing checked stores an empty string, which reads back as no
            // reminders.
            AppSettings.settings.dutyAdvanceReminder = selected.joinToString(",")

            AlarmHelper.refreshAsync()
        }
    }
}
