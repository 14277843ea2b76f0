/*
 * Sends first-open analytics with a fixed channel value; a code of 0 marks a new user and adds a
 * separate new_user event first.
 */
package mainscreen

import app.analytics.AnalyticsDispatcher
import android.util.Log
import app.log.ErrorReporter

internal suspend fun trackFirstOpen(newUserCode: Int) {
    try {
        val channel = "qq_group"

        if (newUserCode == 0) {
            AnalyticsDispatcher.applyConfig("new_user", mapOf("channel" to channel))
        }
        AnalyticsDispatcher.applyConfig(
            "first_open",
            mapOf(
                "new_user" to (newUserCode == 0),
                "channel" to channel
            )
        )
    } catch (e: Exception) {
        // An Exception from either analytics call is reported and logged here instead of reaching
        // the caller.
        val msg = e.message
        ErrorReporter.reportError("ERROR", "Log", msg, e, Thread.currentThread())
        Log.e("Log", msg, e)
    }
}
