/*
 * Asks the user to pick a target calendar, runs the fragment's import off the main thread, then
 * tells the rest of the app which data changed. The calendar list is loaded on the IO dispatcher,
 * and the coroutine suspends until the single-choice dialog resolves to a row or to -1. While
 * importData runs, fragment.importing is true and the busy indicator is shown. Afterwards, the
 * table names that importData returns decide which EventBus events are posted and whether alarms
 * and widgets are refreshed. The fragment is only touched at the end if it is still at least
 * created.
 */
package me.sysavan.calendar.ui.settings

import app.calendar.sync.CalendarRepository
import app.dialog.createBaseBuilder
import event.DutyPlanChangedEvent
import pay.GroupStatusChangedEvent
import calendar.AlarmHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.sysavan.base.extension.isAtLeastCreated
import me.sysavan.calendar.R
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ImportCalendarsCoroutine(
    private val fragment: ImportPreviewFragment
) {
    suspend fun run() {
        val calendars = withContext(Dispatchers.IO) {
            CalendarRepository().loadCalendars()
        }
        val items = ArrayList<CharSequence>()
        // Row 0 is the "no calendar" option, so every calendar row sits one below its index in
        // calendars.
        items.add(fragment.getString(R.string.import_no_calendar_option))
        items.addAll(calendars.map { it.displayName ?: "" })

        // -1 when the dialog is cancelled, otherwise the chosen row
        val choice = suspendCoroutine<Int> { continuation ->
            val builder = createBaseBuilder(fragment.requireContext())
                .setTitle(fragment.getString(R.string.import_choose_calendar_title))
                .setSingleChoiceItems(items.toTypedArray(), 0) { dialog, which ->
                    dialog.dismiss()
                    continuation.resume(which)
                }
                .setOnCancelListener {
                    continuation.resume(-1)
                }
                .setNegativeButton(R.string.cancel) { _, _ ->
                    continuation.resume(-1)
                }
            builder.show()
        }
        if (choice == -1) return
        // Example: picking row 3 selects calendars[2], while row 0 gives null, which importData
        // receives as "no calendar".
        val calendarInfo = if (choice == 0) null else calendars[choice - 1]

        // The application context is taken now, while the fragment is attached, because the widget
        // refresh below may run after the fragment is gone.
        val ctx = fragment.requireContext().applicationContext
        fragment.binding.indicator.show()
        fragment.importing = true
        val importedTables = try {
            withContext(Dispatchers.IO) {
                fragment.importData(calendarInfo)
            }
        } catch (e: Throwable) {
            // On failure, the flag and the indicator are reset before the error is rethrown, so
            // nothing after the try runs.
            fragment.importing = false
            if (fragment.isAtLeastCreated) fragment.binding.indicator.hide()
            throw e
        }
        // The result is a collection of imported table names, and each group of tables triggers
        // only its own refresh.
        if (importedTables.contains("countdown_groups")) {
            EventBus.getDefault().post(GroupStatusChangedEvent())
        }
        val hasDutyData = importedTables.contains("duty_plans") ||
            importedTables.contains("duty_single_days") ||
            importedTables.contains("duty_settings")
        if (hasDutyData) {
            EventBus.getDefault().post(DutyPlanChangedEvent())
            AlarmHelper.refreshAsync()
            withContext(Dispatchers.IO) {
                initCacheWidgets(ctx)
            }
        }
        fragment.importing = false
        if (fragment.isAtLeastCreated) {
            fragment.binding.indicator.hide()
            fragment.showToast(fragment.getString(R.string.import_success))
            fragment.removeSelf()
        }
    }
}
