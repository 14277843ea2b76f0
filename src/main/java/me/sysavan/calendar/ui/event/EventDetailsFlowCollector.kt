/*
 * Takes each list emitted by a reminder flow (mode 0) or an attendee flow (any other mode). It
 * appends the list to the fragment's reminders or attendees. Once the fragment is at least
 * created, it sorts the list, formats one line per entry and joins the lines with newlines. The
 * joined text goes to fragment.setText with the matching layout and text view. Because entries are
 * appended, a flow that emits several times accumulates entries in the fragment's list, while the
 * shown text reflects only the latest emission.
 */
package me.sysavan.calendar.ui.event

import android.content.Context
import android.provider.CalendarContract
import app.util3.AlipayClient.Companion.formatReminderText
import kotlinx.coroutines.flow.FlowCollector
import me.sysavan.base.extension.isAtLeastCreated
import me.sysavan.calendar.R
import me.sysavan.calendar.data.Attendees
import me.sysavan.calendar.data.Reminder

class EventDetailsFlowCollector(
    val fragment: EventDetailsFragment,
    val context: Context,
    val mode: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                val reminders = value as List<Reminder>
                fragment.reminders.addAll(reminders)
                // The list is stored even before the fragment is created; only the text update
                // waits for that state.
                if (fragment.isAtLeastCreated) {
                    // reduceOrNull gives null for an empty list, so setText receives null when
                    // there are no reminders; two reminders A and B give "A\nB".
                    val reminderText = reminders.sortedWith(ReminderTextComparator()).map {
                        it.formatReminderText(
                            context, fragment.event.allDay == true, fragment.event.begin
                        )
                    }.reduceOrNull { acc, s -> "$acc\n$s" }
                    fragment.setText(fragment.binding.layoutReminder, fragment.binding.tvReminder, reminderText)
                }
            }

            else -> {
                val attendees = value as List<Attendees>
                fragment.attendees.addAll(attendees)
                if (fragment.isAtLeastCreated) {
                    val attendeesText =
                        attendees.sortedWith(AttendeesTextComparator()).map { attendees ->
                            val name = attendees.nameText ?: context.getString(R.string.event_unknown_name)

                            // Statuses other than accepted, declined or tentative give empty text,
                            // and tentative is shown with the invited string.
                            val statusText = when (attendees.attendeeStatus) {
                                CalendarContract.Attendees.ATTENDEE_STATUS_ACCEPTED -> context.getString(R.string.event_status_accepted)
                                CalendarContract.Attendees.ATTENDEE_STATUS_DECLINED -> context.getString(R.string.event_status_declined)
                                CalendarContract.Attendees.ATTENDEE_STATUS_TENTATIVE -> context.getString(R.string.event_status_invited)
                                else -> ""
                            }

                            val delimiter = context.getString(R.string.event_detail_text_view_separator)
                            var allText = statusText
                            // For an organizer the status is dropped and replaced by the organizer
                            // label. For a performer or speaker the label is put before the status
                            // with the separator. Other relationships keep only the status.
                            when (attendees.relationship) {
                                CalendarContract.Attendees.RELATIONSHIP_ORGANIZER -> allText = context.getString(R.string.organizer)
                                CalendarContract.Attendees.RELATIONSHIP_PERFORMER -> allText =
                                    context.getString(R.string.performer) + delimiter + allText

                                CalendarContract.Attendees.RELATIONSHIP_SPEAKER -> allText =
                                    context.getString(R.string.speaker) + delimiter + allText
                            }

                            // Blank text adds no parentheses, so an attendee with an unknown
                            // status and an ordinary relationship shows just the name; an accepted
                            // performer shows the name followed by the performer label, separator
                            // and accepted label in parentheses.
                            val extra = allText.takeIf { !it.isBlank() }?.let { "($it)" } ?: ""
                            return@map "$name$extra"
                        }.reduceOrNull { acc, s -> "$acc\n$s" }
                    fragment.setText(fragment.binding.layoutAttendees, fragment.binding.tvAttendees, attendeesText)
                }
            }
        }
    }
}
