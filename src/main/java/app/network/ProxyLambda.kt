/*
 * Wraps one target object and a mode number as a function with no arguments. invoke() casts the
 * target to the type that mode expects and runs that mode's action. Some modes return values taken
 * from the target, such as certificate chains, view-model stores, parent fragments, a center point
 * or a year. Others change UI, settings or alarms and return Unit. Modes 11 and 15 invoke a nested
 * ProxyLambda to reach a ViewModelStoreOwner only when needed. A target of the wrong type throws
 * ClassCastException, and any unlisted mode runs the TipView progress step.
 */
package app.network

import android.graphics.PointF
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import app.analytics.AnalyticsDispatcher
import calendar.ShareUtils
import app.calendar.DateConstants
import calendar.AlarmHelper
import app.recurrence.ErrorLogger
import calendar.AppSettings.settings as ThemeSettings
import app.util3.AlipayClient
import app.util4.ColorUtils2
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import me.sysavan.base.extension.isAtLeastStarted
import me.sysavan.calendar.CalendarApplication
import me.sysavan.calendar.R
import me.sysavan.calendar.ui.MainFragment
import me.sysavan.calendar.ui.common.fragments.TipFragment
import me.sysavan.calendar.ui.countdown.anniversary.GroupManageFragment
import me.sysavan.calendar.ui.event.EditEventFragment
import me.sysavan.calendar.ui.p.PFragment
import me.sysavan.calendar.ui.settings.ImportCalendarsCoroutine
import me.sysavan.calendar.ui.settings.ImportPreviewFragment
import me.sysavan.calendar.ui.settings.ItemBinderAdapter
import me.sysavan.calendar.ui.settings.calendarmanage.CalendarAccountsFragment
import me.sysavan.calendar.ui.tools.ZodiacFragment
import me.sysavan.calendar.ui.tools.duty.AddDutyInfoFragment
import me.sysavan.calendar.ui.tools.duty.EditDutyDayDialogFragment
import me.sysavan.calendar.ui.tools.duty.InfoFragmentAction
import me.sysavan.calendar.ui.tools.duty.PageCallbackProvider
import me.sysavan.calendar.view.TipView
import me.sysavan.calendar.wxapi.WXPayEntryActivity
import me.sysavan.colorpicker.ColorPickerView
import net.fortuna.ical4j.model.property.Attendee
import okhttp3.Connection
import java.security.cert.X509Certificate

/** Function object whose body is chosen by [mode]. */
class ProxyLambda(
    val target: Any,
    val mode: Int
) : () -> Any? {
    override fun invoke(): Any? = when (mode) {
        // The peer certificates are mapped to X509Certificate, so a certificate of another type
        // throws ClassCastException.
        0 -> {
            // The handshake must be non-null here.
            val chain = (target as Connection).handshake()!!.peerCertificates
            chain.map { it as X509Certificate }
        }

        1 -> {
            // Mode 1 returns the target only after checking that it is an Attendee, while mode 3
            // returns it with no check.
            target as Attendee
        }

        2 -> {
            try {
                // A failed signature check is not rethrown. Its message is sent to
                // AnalyticsDispatcher under the mcheck key, and the mode still returns Unit.
                ShareUtils.checkAppSignature(target as ShareUtils)
            } catch (t: Throwable) {
                AnalyticsDispatcher.applyConfig(
                    "mcheck", mapOf(
                        "check_type" to "checkM error: ${t.message}"
                    )
                )
            }
            Unit
        }

        3 -> {
            target
        }

        4 -> {
            val fragment = target as MainFragment
            // The tab is switched first, then the event editor opens for the millisecond value of
            // utcTodayCalendar.
            fragment.navigationView.setSelectedItemId(R.id.navigation_eve)
            val today = DateConstants.utcTodayCalendar.timeInMillis
            EditEventFragment.newInstance(today)
                .show(fragment.activityFragmentManager)
            Unit
        }

        // Creates the SDK API object bound to this activity and the app id string, and returns it
        // to the caller.
        5 -> {
            // WeChat app id
            WXAPIFactory.createWXAPI(target as WXPayEntryActivity, "YOUR_WECHAT_APP_ID")
        }

        6 -> {
            // Center point of the view
            val view = target as ColorPickerView
            // For a 300 by 200 view this gives PointF(150.0, 100.0). Float division keeps odd
            // sizes exact, so a width of 301 gives 150.5.
            PointF(view.width / 2.0f, view.height / 2.0f)
        }

        7 -> {
            val fragment = target as TipFragment
            // The fragment is removed only when isAtLeastStarted() is true; otherwise the call
            // does nothing.
            if (fragment.isAtLeastStarted()) {
                fragment.removeSelf()
            }
            Unit
        }

        8 -> {
            target as GroupManageFragment
            target.addCountdownGroup()
            Unit
        }

        9 -> {
            val fragment = target as ImportPreviewFragment
            // The import runs in the fragment's lifecycleScope on the main dispatcher, so it is
            // cancelled once that lifecycle is destroyed.
            fragment.lifecycleScope.launch(Dispatchers.Main) { ImportCalendarsCoroutine(fragment).run() }
            Unit
        }

        10 -> {
            (target as ZodiacFragment).year
        }

        // The inner lambda is invoked first, and its result must be a ViewModelStoreOwner or a
        // ClassCastException follows.
        11 -> {
            ((target as ProxyLambda).invoke() as ViewModelStoreOwner).viewModelStore
        }

        // requireParentFragment throws IllegalStateException when the fragment has no parent
        // fragment.
        12 -> {
            (target as AddDutyInfoFragment).requireParentFragment()
        }

        13 -> {
            (target as PageCallbackProvider).fragment.viewModelStore
        }

        14 -> {
            ((target as InfoFragmentAction).invoke() as ViewModelStoreOwner).viewModelStore
        }

        15 -> {
            ((target as ProxyLambda).invoke() as ViewModelStoreOwner).viewModelStore
        }

        16 -> {
            (target as EditDutyDayDialogFragment).requireParentFragment()
        }

        17 -> {
            AlipayClient.refreshAllWidgets((target as ItemBinderAdapter).context)
            Unit
        }

        18 -> {
            // Teenager mode is switched off first, so updateModels runs after the setting has
            // changed.
            ThemeSettings.setTeenagerMode(false)
            (target as PFragment).updateModels()
            Unit
        }

        19 -> {
            (target as CalendarAccountsFragment).reload()
            Unit
        }

        20 -> {
            val application = target as CalendarApplication

            // The calendar observer is registered only when READ_CALENDAR is granted; otherwise an
            // error is logged, and alarms are refreshed either way.
            if (ColorUtils2.hasPermissions(application, arrayOf("android.permission.READ_CALENDAR"))) {
                AlarmHelper.registerCalendarObserver()
            } else {
                ErrorLogger.logError("registerContentObserver no permissions")
            }
            AlarmHelper.refreshAlarms(application)
            Unit
        }

        21 -> {
            // Only the List type is checked at runtime, not the type of its elements.
            target as List<Any?>
        }

        else -> {
            // Advance the progress and redraw
            target as TipView
            // Each call adds 0.08, so starting from 0 the progress reaches 0.96 after 12 calls and
            // passes 1.0 on the 13th.
            target.progress += 0.08f
            target.invalidate()
            Unit
        }
    }
}
