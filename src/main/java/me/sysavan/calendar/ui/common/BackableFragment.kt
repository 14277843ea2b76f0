/*
 * Base class for fragments that leave by removing themselves: the system back, the toolbar
 * navigation icon and ClickDispatcher's handler all end in onBack, which subclasses may override.
 * Its back callback is registered with this fragment as lifecycle owner, so it is active only
 * while the fragment is started and is dropped on destroy. When analyticsViewTime is true, each
 * pause reports the time since the last resume as a coarse bucket.
 */
package me.sysavan.calendar.ui.common

import app.analytics.AnalyticsDispatcher
import android.os.Bundle
import android.view.View
import androidx.activity.BackEventCompat
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import me.sysavan.base.common.PermissionFragment
import me.sysavan.calendar.MainActivity
import me.sysavan.calendar.R
import util.CommonUtils

/**
 * 可以返回的 fragment
 */
abstract class BackableFragment<D : ViewBinding> : PermissionFragment<MainActivity, D>() {
    /**
     * Public so callers can toggle isEnabled; back cancel and back progress are forwarded to the
     * hooks of the same names.
     */
    val backCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackCancelled() {
                this@BackableFragment.onBackCancelled()
            }

            override fun handleOnBackPressed() {
                onBack()
            }

            override fun handleOnBackProgressed(backEvent: BackEventCompat) {
                onBackProgressed(backEvent)
            }
        }

    /**
     * 是的话才会上报 onResume 和 onPause 之间的时长
     */
    open val analyticsViewTime: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
    }

    /**
     * Reset on every resume, so a fragment resumed several times reports each visible span
     * separately.
     */
    private var startTime = 0L

    override fun onResume() {
        super.onResume()
        startTime = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        if (analyticsViewTime) {
            val endTime = System.currentTimeMillis()
            // Integer division floors the value: 14999 ms becomes 14 s, which falls in the "5-15s"
            // bucket.
            val seconds = (endTime - startTime) / 1000
            val cost = when {
                seconds < 5L -> "<5s"
                seconds < 15L -> "5-15s"
                seconds < 30L -> "15-30s"
                seconds < 60L -> "30-60s"
                seconds < 120L -> "60-120s"
                seconds < 240L -> "120-240s"
                else -> ">240s"
            }
            AnalyticsDispatcher.reportEvent(
                "every_page_cost",
                mapOf(javaClass.simpleName to cost)
            )
            // The same bucket is reported a second time, under the "page_cost" name and keyed by
            // class name.
            CommonUtils.reportEvent(cost, javaClass.simpleName, AnalyticsDispatcher, "page_cost")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A layout without a Toolbar under that id is skipped by the safe cast, so the navigation
        // hook is optional for subclasses.
        view.findViewById<View>(R.id.toolbar)
            .let { it as? Toolbar }
            ?.setNavigationOnClickListener { onBack() }
    }

    open fun onBack() {
        removeSelf()
    }

    companion object {
        // ClickDispatcher's toolbar navigation handler.
        @JvmStatic
        fun handleNavigationClick(fragment: BackableFragment<*>, view: View) = fragment.onBack()
    }
}
