/*
 * Handles results from three pickers in one callback, with mode choosing the handler. In modes 0
 * and 1, p1 and p2 are the hour and minute from a time picker and are applied to the builder's
 * start or end. Any other mode treats p1 as an accept flag and p2 as a document Intent, and copies
 * the File in target into the chosen document. The fragment and target are cast for each mode:
 * EditEventFragment and View for 0 and 1, NoteImagePreviewFragment and File otherwise. Any other
 * pairing throws ClassCastException.
 */
package me.sysavan.calendar.ui.event

import android.content.Intent
import android.net.Uri
import android.view.View
import app.device.CalendarHelper
import me.sysavan.base.BaseFragment
import me.sysavan.calendar.R
import me.sysavan.calendar.ui.note.NoteImagePreviewFragment
import java.io.File
import java.io.OutputStream
import java.util.Calendar

class EventPickerLambda(
    private val fragment: BaseFragment<*, *>,
    private val target: Any,
    private val mode: Int
) : ((Any, Any?) -> Unit) {
    override fun invoke(p1: Any, p2: Any?) {
        when (mode) {
            0 -> { // start time picked
                val hourOfDay: Int = (p1 as Number).toInt()
                val minute: Int = (p2 as Number).toInt()
                val fragment: EditEventFragment = fragment as EditEventFragment
                // The duration is read before setHour and setMinute change dateStart, so it
                // reflects the span as it was before this pick.
                val durationInMillis: Long = fragment.eventBuilder.durationInMillis
                val calendar: Calendar = fragment.eventBuilder.dateStart
                CalendarHelper.setHour(calendar, hourOfDay)
                CalendarHelper.setMinute(calendar, minute)
                // A start that reaches or passes the end pushes the end out and keeps the span.
                // Example: with start 10:00 and end 11:00, a new start of 11:30 moves the end to
                // 12:30.
                if (calendar.timeInMillis >= fragment.eventBuilder.requireEnd) {
                    fragment.eventBuilder.dateEnd.timeInMillis =
                        calendar.timeInMillis + durationInMillis
                }
                fragment.updateDateText((target as View).context)
                Unit
            }

            1 -> { // end time picked
                val hourOfDay: Int = (p1 as Number).toInt()
                val minute: Int = (p2 as Number).toInt()
                val fragment: EditEventFragment = fragment as EditEventFragment
                val calendar: Calendar = fragment.eventBuilder.dateEnd
                CalendarHelper.setHour(calendar, hourOfDay)
                CalendarHelper.setMinute(calendar, minute)
                // Unlike the start case, an end at or before the start is clamped to the start,
                // leaving a zero-length event rather than keeping a duration.
                if (calendar.timeInMillis <= fragment.eventBuilder.dateStart.timeInMillis) {
                    calendar.timeInMillis = fragment.eventBuilder.dateStart.timeInMillis
                }
                fragment.updateDateText((target as View).context)
                Unit
            }

            else -> { // write the image file into the chosen document
                val acceptDocument: Boolean = p1 as Boolean
                val documentIntent: Intent? = p2 as Intent?

                fragment as NoteImagePreviewFragment
                // If the chooser was declined or returned no Intent, nothing happens and no toast
                // is shown.
                if (acceptDocument && documentIntent != null) {
                    // A result without a data Uri returns quietly, before any toast.
                    val targetUri: Uri = documentIntent.data ?: return
                    try {
                        val outputStream: OutputStream? = fragment
                            .requireActivity()
                            .contentResolver
                            .openOutputStream(targetUri)
                        // use closes both streams even if copyTo throws, and any exception in this
                        // block ends in the failure toast.
                        outputStream?.use { stream ->
                            target as File
                            target.inputStream().use {
                                it.copyTo(stream)
                            }
                        }
                        fragment.showToast(fragment.getString(R.string.savedSuccessfully))
                    } catch (exception: Exception) {
                        fragment.showToast(fragment.getString(R.string.noteDocumentSaveFailure))
                    }
                }
                Unit
            }
        }
    }
}
