/*
 * Maps an import preview item to display text, with index choosing both the field and the expected
 * item type. Indexes 0 and 1 read a CountdownGroupStatus, 2 to 5 read duty plan or single-day
 * data, and 6 and 7 read DutyBackupSettings. Any other index does not return text: it toggles the
 * item's selection through the fragment's callback. A cast fails with ClassCastException if the
 * item type does not match the index.
 */
package me.sysavan.calendar.ui.settings

import app.util4.formatDateWithLayout
import app.device.CalendarHelper
import me.sysavan.calendar.data.CountdownGroupStatus
import me.sysavan.calendar.data.DutyBackupSettings
import me.sysavan.calendar.data.DutySingleDay
import me.sysavan.calendar.data.DutySyncModel
import app.recurrence.CalendarUtils
import java.util.Date
import me.sysavan.calendar.R

class ImportPreviewLabelFunction constructor(
    @JvmField val fragment: ImportPreviewItemFragment,
    @JvmField val index: Int,
) : (Any) -> Any {
    override fun invoke(item: Any): Any {
        return when (index) {
            0 -> {
                item as CountdownGroupStatus
                fragment.groupName(item.name)
            }

            1 -> {
                item as CountdownGroupStatus
                val parent = item.parent
                // A parent label is shown only when a parent exists and is not the "@NO_PARENT@"
                // marker; otherwise the label is an empty string.
                if (parent != null && parent != "@NO_PARENT@") {
                    fragment.getString(R.string.import_group_label, fragment.groupName(parent))
                } else {
                    ""
                }
            }

            2 -> {
                item as DutySyncModel
                // startDate is passed straight to Date, so it is read as epoch milliseconds, and
                // it is formatted in UTC.
                val date = item.dutyInfo.startDate
                Date(date).formatDateWithLayout(
                    fragment.requireContext(),
                    CalendarUtils.UTC_TIME_ZONE
                )
            }

            3 -> {
                item as DutySyncModel
                fragment.getString(R.string.import_duty_plan_cycle, item.dutyInfo.cycle)
            }

            4 -> {
                item as DutySingleDay
                // When dateInt is null the row shows the import_no_date text instead of a date.
                item.dateInt?.let { dateInt ->
                    val intValue = dateInt.toInt()
                    // The date is built through a calendar from CalendarHelper rather than parsed,
                    // and the result is then formatted in UTC, the same as index 2.
                    val calendar = CalendarHelper.createDefaultCalendar()
                    CalendarHelper.setDateInt(calendar, intValue)
                    val date = calendar.time
                    date.formatDateWithLayout(
                        fragment.requireContext(),
                        CalendarUtils.UTC_TIME_ZONE
                    )
                } ?: fragment.getString(R.string.import_no_date)
            }

            5 -> {
                item as DutySingleDay
                fragment.getString(R.string.import_duty_single_days)
            }

            6 -> {
                item as DutyBackupSettings
                fragment.getString(R.string.import_duty_settings)
            }

            7 -> {
                item as DutyBackupSettings
                fragment.getString(
                    R.string.import_duty_settings_summary,
                    fragment.getString(if (item.showInCalendar) R.string.on else R.string.off),
                    fragment.getString(if (item.alarmReminder) R.string.on else R.string.off)
                )
            }

            else -> {
                // The selection toggle returns Unit, not text, for every index above 7 and for any
                // negative index.
                fragment.getCallback().toggleSelected(item)
                Unit
            }
        }
    }
}
