package analytics

import android.app.Activity
import android.content.Context

/**
 * An analytics service: pages, events and activity lifecycles are reported to it once it is
 * initialized.
 */
interface AnalyticsAgent {

    /** Called at start, before the user agreed to anything; nothing is reported yet. */
    fun preInit(context: Context)

    /** Starts reporting. */
    fun initialize(context: Context)

    fun onPageStart(pageName: String)

    fun onPageEnd(pageName: String)

    fun onEvent(context: Context, event_id: String)

    fun onEventLabel(context: Context, event_id: String, label: String)

    fun onEventMap(context: Context, event_id: String, eventLabel: MutableMap<String, String>)

    fun onEventValue(context: Context, eventId: String, eventLabel: MutableMap<String, String>, durationOnMillis: Int)

    fun onActivityResume(activity: Activity)

    fun onActivityPause(activity: Activity)
}
