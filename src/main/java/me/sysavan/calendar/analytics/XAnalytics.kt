/*
 * Fans analytics calls out to the registered AnalyticsAgent listeners, and every forwarding call
 * except preInit and initialize is gated on the enabled flag. The flag starts false and is set
 * only by initialize once the privacy policy has been agreed, so preInit or initialize must run
 * before any page or event reaches the listeners. When this object is first created, the shared
 * EventTracker gets it as its sender, so tracker events come back through sendEvent into
 * onEventLabel. Once the callbacks are registered on an activity, fragment resumes are turned into
 * page end and start pairs.
 */
package me.sysavan.calendar.analytics

import analytics.AnalyticsAgent
import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.util.AppUtils
import calendar.AppSettings
import config.BuildConfig
import log.XLog
import tracker.EventSender
import tracker.EventTracker

/**
 * 数据分析代理类
 */
object XAnalytics : AnalyticsAgent, EventSender {

    /**
     * 是否启用统计
     */
    private var enabled = false

    private const val TAG = "XAnalytics"
    /**
     * Agents are called in list order, and an empty list makes every call a no-op.
     */
    private val listeners = ArrayList<AnalyticsAgent>()

    /**
     * 追踪器，通过 [sendEvent] 将事件交由本类上报
     */
    val tracker: EventTracker

    init {
        val sensorTracker = EventTracker.getInstance()
        sensorTracker.setSender(this)
        tracker = sensorTracker
    }

    /**
     * Remembers the last resumed fragment so each new resume first ends the previous page. For
     * example, resuming B after A sends onPageEnd("A") and then onPageStart("B"). A single
     * lastPage is shared by every activity registered with this object.
     */
    private val fragmentLifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        private var lastPage: String? = null

        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            lastPage?.let { onPageEnd(it) }
            val currentPage = f.javaClass.simpleName
            onPageStart(currentPage)
            lastPage = currentPage
            if (BuildConfig.DEBUG) {
                XLog.v(TAG, "onFragmentResumed: $currentPage")
            }
        }
    }

    fun registerLifecycleCallbacks(activity: FragmentActivity) {
        // Passing true registers recursively, so child fragments' resumes also count as pages.
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
            fragmentLifecycleCallbacks,
            true
        )
    }

    fun unregisterLifecycleCallbacks(activity: FragmentActivity) {
        activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(
            fragmentLifecycleCallbacks
        )
    }

    override fun preInit(context: Context) {
        for (listener in this.listeners) {
            listener.preInit(context)
        }
        // Listeners get preInit even when the policy is not agreed, while initialize still checks
        // the agreement.
        initialize(context)
    }

    override fun onPageStart(pageName: String) {
        if (enabled) {
            for (listener in this.listeners) {
                listener.onPageStart(pageName)
            }
        }
    }

    override fun onEventMap(context: Context, event_id: String, eventLabel: MutableMap<String, String>) {
        if (enabled) {
            for (listener in this.listeners) {
                listener.onEventMap(context, event_id, eventLabel)
            }
        }
    }

    override fun onEventLabel(context: Context, event_id: String, label: String) {
        if (enabled) {
            for (listener in this.listeners) {
                listener.onEventLabel(context, event_id, label)
            }
        }
    }

    override fun onActivityResume(activity: Activity) {
        if (enabled) {
            for (listener in this.listeners) {
                listener.onActivityResume(activity)
            }
        }
    }

    override fun onEvent(context: Context, event_id: String) {
        if (enabled) {
            for (listener in this.listeners) {
                listener.onEvent(context, event_id)
            }
        }
    }

    override fun onActivityPause(activity: Activity) {
        if (enabled) {
            for (listener in this.listeners) {
                listener.onActivityPause(activity)
            }
        }
    }

    override fun initialize(context: Context) {
        val agree = AppSettings.settings.isAgreePrivacyPolicy
        // Without agreement no listener is initialized and enabled keeps its current value, and
        // nothing here ever sets it back to false.
        if (agree) {
            for (listener in this.listeners) {
                listener.initialize(context)
            }
            // 自动打开开关
            enabled = true
        }
    }

    override fun onPageEnd(pageName: String) {
        if (enabled) {
            for (listener in this.listeners) {
                listener.onPageEnd(pageName)
            }
        }
    }

    override fun onEventValue(
        context: Context,
        eventId: String,
        eventLabel: MutableMap<String, String>,
        durationOnMillis: Int
    ) {
        if (enabled) {
            for (listener in this.listeners) {
                listener.onEventValue(context, eventId, eventLabel, durationOnMillis)
            }
        }
    }

    override fun sendEvent(context: String?, eventId: String?) {
        if (enabled) {
            // The sender's context string becomes the event id and eventId becomes the label. A
            // null becomes the text "null" through toString, and the application context is passed
            // along.
            onEventLabel(AppUtils.application, context.toString(), eventId.toString())
        }
    }
}
