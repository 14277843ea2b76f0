/*
 * Adapts a no-argument callback to one of several fragment methods, picking the receiver's type
 * and method from the kind given at construction. Each branch casts the untyped receiver to the
 * class it expects, so a mismatched kind and receiver fails with a ClassCastException. Branches
 * that produce a value return it directly. Those that only act fall through to return Unit.
 */
package me.sysavan.calendar.ui.calendar

import app.analytics.AnalyticsDispatcher
import calendar.AppSettings
import me.sysavan.calendar.CalendarApplication
import me.sysavan.calendar.ui.countdown.AnniversaryFragment
import me.sysavan.calendar.ui.p.PFragment
import me.sysavan.calendar.ui.search.SearchFragment
import me.sysavan.calendar.ui.settings.CustomBackgroundFragment
import me.sysavan.calendar.ui.tools.ToolsFragment
import app.util2.CommonUtils

/**
 * Kinds 2, 3, 4 and 6 to 8 return the receiver's result (a bitmap, the edit-mode state or the
 * search text). All other kinds return Unit.
 */
class FragmentActionFunction(val kind: Int, private val receiver: Any) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                (receiver as ManageCardFragment).editRecentCountdown()
            }
            1 -> {
                (receiver as AnniversaryFragment).showCountdownTip()
            }
            2 -> {
                return (receiver as CustomBackgroundFragment).createDarkBitmap()
            }
            3 -> {
                return (receiver as CustomBackgroundFragment).createLightBitmap()
            }
            4 -> {
                return (receiver as ToolsFragment).isEditMode()
            }
            5 -> {
                (receiver as PFragment).toFree()
            }
            // Kinds 6, 7 and 8 behave the same, each returning the SearchFragment's current search
            // text.
            6 -> {
                return (receiver as SearchFragment).getSearchText()
            }
            7 -> {
                return (receiver as SearchFragment).getSearchText()
            }
            8 -> {
                return (receiver as SearchFragment).getSearchText()
            }
            else -> {
                // The bare cast only checks that the receiver is the application. It then marks
                // the app as crashed in settings and reports an uncaught_exception event.
                receiver as CalendarApplication
                AppSettings.settings.crashed = true
                CommonUtils.reportEvent("type", "uncaught_exception", AnalyticsDispatcher, "app_error")
            }
        }
        return Unit
    }
}
