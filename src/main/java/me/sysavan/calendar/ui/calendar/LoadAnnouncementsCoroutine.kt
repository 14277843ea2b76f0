/*
 * Fetches announcements from the API on the IO dispatcher and keeps the first one that reports
 * itself valid for the context. That item is serialized to JSON, or an empty string is used when
 * none is valid, and compared with the value stored in settings. The stored value is updated and
 * the calendar fragment reloaded only when the two differ. Any exception is reported and logged,
 * and the call then returns without changing anything.
 */
package me.sysavan.calendar.ui.calendar

import android.content.Context
import android.util.Log
import calendar.AppSettings
import app.recurrence.JsonUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.log.ErrorReporter
import me.sysavan.calendar.data.Announcement
import app.network.ApiClient

suspend fun loadAnnouncements(fragment: CalendarFragment, context: Context) {
    try {
        val result =
            withContext(Dispatchers.IO) { ApiClient.api().at().execute().body() }

        result as List<Announcement>?
        result?.also {
            val item = it.firstOrNull { announcement -> announcement.valid(context) }

            val settings = AppSettings.settings
            val currentAt = settings.currentAt

            val json: String = if (item !== null) {
                JsonUtil.gson.toJson(item)
            } else {
                ""
            }

            // Comparing the serialized forms avoids reloading when the same announcement arrives
            // again. A change from a valid item to none stores the empty string and still triggers
            // a reload.
            if (currentAt != json) {
                settings.currentAt = json
                fragment.reload()
            }

        }
    } catch (exception: Exception) {
        ErrorReporter.report("ERROR", "Log", exception.message, exception, Thread.currentThread())
        Log.e("Log", exception.message, exception)
        return
    }
}
