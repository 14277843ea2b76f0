/*
 * Builds the search result list for a query and hands it to the fragment's adapter. It gathers
 * calendar events, notes, anniversaries and vacation items in that order. A non-empty result gets
 * a leading Label that names the date span, and an empty result becomes a single Unit.
 */
package search.ui

import android.Manifest
import android.util.Log
import androidx.fragment.app.FragmentActivity
import calendar.AnniversaryUtils
import app.calendar.DateConstants.todayCalendar
import app.device.CalendarHelper.Companion.copyCalendar
import app.device.CalendarHelper.Companion.setYear
import app.util4.CommonUtils.Companion.formatDateInDefaultZone
import calendar.data.VacationData
import java.util.Calendar
import app.log.ErrorReporter
import me.sysavan.calendar.R
import me.sysavan.calendar.data.Event
import me.sysavan.calendar.data.Label
import me.sysavan.calendar.ui.search.SearchFragment

class SearchResultLoader(private val fragment: SearchFragment, private val query: String, private val activity: FragmentActivity) {
    suspend fun load() {
        // Without calendar read permission, or when the search throws, events fall back to an
        // empty list; an error is reported and logged rather than ending the search.
        val events: List<Event> = try {
            if (fragment.hasPermissions(Manifest.permission.READ_CALENDAR)) {
                fragment.eventRepository.searchEvents(query)
            } else {
                ArrayList()
            }
        } catch (e: Exception) {
            val message = e.message
            ErrorReporter.report("ERROR", "Log", message, e, Thread.currentThread())
            Log.e("Log", message, e)
            ArrayList()
        }
        val notes = fragment.noteRepository.searchNotes(query)
        // Matches case-insensitively on title, location, who or remark; a null field never
        // matches.
        val anniversaries = AnniversaryUtils.getAnniversaries().filter {
            it.title?.contains(query, true) == true
                    || it.location?.contains(query, true) == true
                    || it.who?.contains(query, true) == true
                    || it.remark?.contains(query, true) == true
        }
        // Only the first plan's items are searched; an empty PLANS list would make first() throw.
        val vacations = VacationData.PLANS.first().items.filter {
            it.n?.contains(query, true) == true
        }
        val models: List<Any> = events + notes + anniversaries + vacations
        if (models.isNotEmpty()) {
            // The span runs from five years before today to five years after: the year goes back
            // 5, then forward 10, so a current year Y gives Y-5 and Y+5.
            val calendar = copyCalendar(todayCalendar)
            setYear(calendar, calendar.get(Calendar.YEAR) - 5)
            val startDate = formatDateInDefaultZone(calendar.time, activity)
            setYear(calendar, calendar.get(Calendar.YEAR) + 10)
            val endDate = formatDateInDefaultZone(calendar.time, activity)
            val label = Label(fragment.getString(R.string.search_result_count, startDate, endDate))
            fragment.adapter.setModels(listOf(label) + models)
        } else {
            fragment.adapter.setModels(listOf(Unit))
        }
    }
}
