/*
 * Turns a reminder into its display text through formatReminderText. The builder's all-day flag is
 * read on each call, and timeMillis is fixed when the object is built.
 */
package me.sysavan.calendar.ui.event

import android.content.Context
import me.sysavan.calendar.data.Reminder
import app.util3.AlipayClient.Companion.formatReminderText

class ReminderSelectLambda(
    private val context: Context,
    private val fragment: EditEventFragment,
    private val timeMillis: Long
) : (Reminder) -> String? {
    override fun invoke(reminder: Reminder): String? {
        return reminder.formatReminderText(
            context,
            fragment.eventBuilder.isAllDay,
            timeMillis
        )
    }
}
