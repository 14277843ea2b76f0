package me.sysavan.calendar.sync

import app.analytics.EventReporter
import app.network.ApiClient
import me.sysavan.calendar.data.StatisticEvent
import me.sysavan.calendar.data.SystemProps
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Sends one analytics event to the backend, on EventReporter's single thread. A session ends after
 * an hour without events; the next event starts a new one. A failed send is tried again until
 * [tries] sends were made, then dropped.
 */
class SyncTask(
    private val eventName: String,
    private val props: SystemProps,
    private val map: Map<String, Any?>?,
    private val tries: Int
) : Runnable {

    override fun run() {
        val now = Date()
        if (now.time - EventReporter.startTime.time > EventReporter.ONE_HOUR_MILLIS) {
            EventReporter.sessionId = UUID.randomUUID()
        }
        EventReporter.startTime = now
        val timestamp = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.ROOT).format(now)
        @Suppress("UNCHECKED_CAST")
        val event = StatisticEvent(
            timestamp, EventReporter.sessionId.toString(), eventName, props,
            map?.filterValues { it != null } as Map<String, Any>?
        )
        for (i in 0 until tries) {
            try {
                if (ApiClient.api.trackEvent(EVENT_URL, APP_KEY, event).execute().isSuccessful) return
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        const val EVENT_URL = "https://service.example/api/pub/statistic/event"
        const val APP_KEY = "calendar"
    }
}
