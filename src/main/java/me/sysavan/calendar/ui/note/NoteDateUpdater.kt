/*
 * Lets the user pick a new date for the open note through a date picker seeded with its current
 * date, then persists the change, refreshes the screen and notifies the rest of the app.
 */
package me.sysavan.calendar.ui.note

import app.device.CalendarHelper
import app.dialog.showDatePicker
import pay.PaymentEvent
import app.util3.AlipayClient
import java.util.Calendar
import org.greenrobot.eventbus.EventBus

class NoteDateUpdater(private val fragment: NoteDetailsFragment) {

    suspend fun update() {

        val calendar = CalendarHelper.createDefaultCalendar()
        CalendarHelper.setDateInt(calendar, fragment.note.dateInt)

        val date = showDatePicker(fragment, calendar.timeInMillis, false)
        // A null result skips every update below.
        if (date != null) {
            calendar.timeInMillis = date

            fragment.note.dateInt = CalendarHelper.toDateInt(calendar)
            // 如果原来有则更新
            if (fragment.note.id != null) {
                fragment.noteRepository.saveNote(fragment.note)
            }
            // Storing the note back in the arguments keeps the new date if the fragment is
            // recreated.
            fragment.arguments?.putParcelable("note", fragment.note)
            fragment.updateDateText()
            fragment.trySaveCheckYear(calendar.get(Calendar.YEAR))
            // 日期更新了，发送事件并刷新widget
            EventBus.getDefault().post(PaymentEvent())
            AlipayClient.refreshAllWidgets(fragment.requireContext())
        }
    }
}
