/*
 * Handles actions sent from the app's home-screen widgets, picking the work by the intent's action
 * string. Both onCreate and onNewIntent pass their intent to parseIntent, so a reused instance
 * handles new clicks the same way as a fresh one. Month-navigation and refresh actions write to
 * AppSettings.behaviorSettings or TrialSet, redraw the widgets and finish the task straight away.
 * Edit actions apply the theme and then show a settings dialog or fragment over the activity. The
 * colorful-widget editor alone also needs a custom inflater factory, which must be installed
 * before the base class creates the activity.
 */
package me.sysavan.calendar.ui.common

import app.analytics.AnalyticsDispatcher
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import calendar.AppSettings
import app.calendar.DateConstants
import app.device.CalendarHelper
import me.sysavan.base.BaseActivity
import me.sysavan.calendar.R
import me.sysavan.calendar.data.TrialSet
import me.sysavan.calendar.ui.common.dialog.EditWidgetTipDialogFragment
import me.sysavan.calendar.ui.tools.EditMenstrualFragment
import me.sysavan.calendar.widget.almanac.AlmanacSettingsDialogFragment
import me.sysavan.calendar.widget.anniversarylist.AnniversarySettingsDialogFragment
import me.sysavan.calendar.widget.colorful.ColorfulSettingsFragment
import me.sysavan.calendar.widget.duty.DutySettingsDialogFragment
import me.sysavan.calendar.widget.eventlist.EventListSettingsDialogFragment
import me.sysavan.calendar.widget.menstrual.MenstrualSettingsDialogFragment
import me.sysavan.calendar.widget.transparent.TransparentSettingsDialogFragment
import me.sysavan.calendar.widget.white.WhiteSettingsDialogFragment
import app.util3.AlipayClient
import app.util.AppUtils
import theme.ThemeManager
import me.sysavan.calendar.widget.colorful.ColorfulWidget
import java.util.Calendar

/**
 * AppWidget 事件委派给这里 处理
 */
class ActionActivity : BaseActivity() {

    /**
     * trySetFactory has to run before super.onCreate so the factory is in place before the base
     * class first uses the inflater; LayoutInflater accepts a factory only once and throws if one
     * is already set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        trySetFactory()
        super.onCreate(savedInstanceState)
        AppUtils.setTransparentSystemBars(window)
        parseIntent(intent)
    }

    /**
     * Reads the activity's launch intent, so it checks only the first action; an intent arriving
     * later through onNewIntent cannot change the factory.
     */
    private fun trySetFactory() {
        if (intent.action == ACTION_EDIT_COLORFUL_WIDGET) {
            // the factory creates no views itself, so the inflater falls back to its default
            layoutInflater.factory = ActivityViewFactory()
        }
    }

    /**
     * Called when an existing instance gets a new intent; the new intent is passed on directly,
     * since the activity's own intent property still holds the original one.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        parseIntent(intent)
    }

    /**
     * Returns without doing anything, and leaves the activity open, when the intent or its action
     * is null; an action not named below falls through the when the same way.
     */
    private fun parseIntent(intent: Intent?) {
        val action = intent?.action
        if (intent == null || action == null) {
            return
        }

        when (action) {
            ACTION_PREV_MONTH -> {
                // 点击日历 widget 上的上一月按钮
                val widgetType = intent.getIntExtra(WIDGET_TYPE, -1)
                // report prev month
                AnalyticsDispatcher.reportEvent(
                    "widget_interact",
                    mapOf(
                        "widget_type" to widgetType.toString(),
                        "action" to "prev_month"
                    )
                )
                // The event is reported for every widget type, but only type 6 changes state;
                // other types stop after the report.
                when (widgetType) {
                    // colorful widget
                    6 -> {
                        // A missing extra gives AppWidgetManager.INVALID_APPWIDGET_ID, and its
                        // string form is still used as the settings key below.
                        val widgetId = intent.getIntExtra(
                            WIDGET_ID,
                            AppWidgetManager.INVALID_APPWIDGET_ID
                        )
                        // 默认显示当前月份
                        val currentYearMonthInt =
                            intent.getIntExtra(CURRENT_MONTH, CalendarHelper.getYearMonthInt(DateConstants.today))

                        // get(Calendar.MONTH) is zero-based (January = 0), so from January this
                        // passes -1 to setMonthIndex; whether that rolls back to the previous
                        // December is up to CalendarHelper.
                        val temp = CalendarHelper.newClearedCalendar(null).apply {
                            CalendarHelper.setYearMonth(this, currentYearMonthInt)
                            CalendarHelper.setMonthIndex(this, get(Calendar.MONTH) - 1)
                        }

                        // The stored year-month is keyed by the widget id, so each colorful widget
                        // instance keeps its own displayed month; updateWidget then redraws only
                        // that id.
                        AppSettings.behaviorSettings
                            .setColorfulCurrentMonth(
                                widgetId.toString(),
                                CalendarHelper.getYearMonthInt(temp)
                            )
                        val appWidgetManager = AppWidgetManager.getInstance(this)
                        ColorfulWidget.updateWidget(
                            this,
                            appWidgetManager,
                            widgetId
                        )
                        // Removes the activity and its task from recents, so a widget click leaves
                        // no visible screen behind.
                        finishAndRemoveTask()
                    }
                }
            }
            ACTION_NEXT_MONTH -> {
                // 点击日历 widget 上的下一月按钮
                val widgetType = intent.getIntExtra(WIDGET_TYPE, -1)
                // report next month
                AnalyticsDispatcher.reportEvent(
                    "widget_interact",
                    mapOf(
                        "widget_type" to widgetType.toString(),
                        "action" to "next_month"
                    )
                )
                // Mirrors the previous-month branch; only the sign of the month step differs.
                when (widgetType) {
                    // colorful widget
                    6 -> {
                        val widgetId = intent.getIntExtra(
                            WIDGET_ID,
                            AppWidgetManager.INVALID_APPWIDGET_ID
                        )
                        // 默认显示当前月份
                        val currentYearMonthInt =
                            intent.getIntExtra(CURRENT_MONTH, CalendarHelper.getYearMonthInt(DateConstants.today))

                        val temp = CalendarHelper.newClearedCalendar(null).apply {
                            CalendarHelper.setYearMonth(this, currentYearMonthInt)
                            // From December (index 11) this passes 12; rolling over into January
                            // of the next year depends on setMonthIndex.
                            CalendarHelper.setMonthIndex(this, get(Calendar.MONTH) + 1)
                        }

                        AppSettings.behaviorSettings
                            .setColorfulCurrentMonth(
                                widgetId.toString(),
                                CalendarHelper.getYearMonthInt(temp)
                            )

                        val appWidgetManager = AppWidgetManager.getInstance(this)
                        ColorfulWidget.updateWidget(
                            this,
                            appWidgetManager,
                            widgetId
                        )
                        finishAndRemoveTask()
                    }
                }
            }
            ACTION_TO_TODAY -> {
                // 点击日历 widget 上的回到今天按钮
                val widgetType = intent.getIntExtra(WIDGET_TYPE, -1)
                // report to today
                AnalyticsDispatcher.reportEvent(
                    "widget_interact",
                    mapOf(
                        "widget_type" to widgetType.toString(),
                        "action" to "to_today"
                    )
                )
                when (widgetType) {
                    // colorful widget
                    6 -> {
                        val widgetId = intent.getIntExtra(
                            WIDGET_ID,
                            AppWidgetManager.INVALID_APPWIDGET_ID
                        )

                        // Writes 0 instead of a computed year-month, unlike the prev and next
                        // branches.
                        AppSettings.behaviorSettings
                            .setColorfulCurrentMonth(
                                widgetId.toString(),
                                0
                            )

                        val appWidgetManager = AppWidgetManager.getInstance(this)
                        ColorfulWidget.updateWidget(
                            this,
                            appWidgetManager,
                            widgetId
                        )
                        finishAndRemoveTask()
                    }
                }
            }
            ACTION_EDIT_ALMANAC_WIDGET -> {
                // The theme is applied before the dialog is created and shown, in the same way for
                // each edit action below.
                ThemeManager.applyTheme(this)

                AlmanacSettingsDialogFragment()
                    .apply {
                        arguments = Bundle()
                    }
                    .show(supportFragmentManager, null)
            }
            ACTION_EDIT_MENSTRUAL_DATE -> {
                ThemeManager.applyTheme(this)
                // A missing "date" extra gives -1, which is passed to the fragment unchanged.
                val date = intent.getLongExtra("date", -1)
                // The listener is registered before the fragment is added so a "menstrual" result
                // cannot be missed; it is tied to this activity's lifecycle, and on a result all
                // widgets are refreshed and the task closes.
                supportFragmentManager.setFragmentResultListener(
                    "menstrual",
                    this
                ) { _, _ ->
                    AlipayClient.refreshAllWidgets(this)
                    finishAndRemoveTask()
                }
                // commitAllowingStateLoss lets the commit go through even after the state has been
                // saved, for example when it runs from onNewIntent, at the cost of losing the
                // transaction if the activity is restored.
                supportFragmentManager.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .add(
                        android.R.id.content,
                        EditMenstrualFragment().apply {
                            arguments = Bundle().apply {
                                putLong("date", date)
                            }
                        }
                    )
                    .commitAllowingStateLoss()
            }
            ACTION_EDIT_WHITE_WIDGET -> {
                ThemeManager.applyTheme(this)

                WhiteSettingsDialogFragment()
                    .apply {
                        arguments = Bundle()
                    }
                    .show(supportFragmentManager, null)
            }
            ACTION_EDIT_COLORFUL_WIDGET -> {
                ThemeManager.applyTheme(this)


                // This layout is inflated through the factory set in trySetFactory, because only
                // this action installs it.
                setContentView(R.layout.activity_action_edit_colorful)

                // Posting to the main looper delays showing the fragment until the current
                // message, including the rest of onCreate, has finished.
                Handler(Looper.getMainLooper()).post {
                    ColorfulSettingsFragment()
                        .apply {
                            arguments = Bundle()
                        }
                        .show(supportFragmentManager)
                }
            }
            ACTION_EDIT_DUTY_WIDGET -> {
                ThemeManager.applyTheme(this)
                DutySettingsDialogFragment()
                    .apply {
                        arguments = Bundle()
                    }
                    .show(supportFragmentManager, null)
            }
            ACTION_EDIT_ANNIVERSARY_LIST_WIDGET -> {
                ThemeManager.applyTheme(this)
                AnniversarySettingsDialogFragment()
                    .apply {
                        arguments = Bundle()
                    }
                    .show(supportFragmentManager, null)
            }
            ACTION_EDIT_EVENT_LIST_WIDGET -> {
                ThemeManager.applyTheme(this)
                EventListSettingsDialogFragment()
                    .apply {
                        arguments = Bundle()
                    }
                    .show(supportFragmentManager, null)
            }
            ACTION_EDIT_MENSTRUAL_WIDGET -> {
                ThemeManager.applyTheme(this)
                MenstrualSettingsDialogFragment()
                    .apply {
                        arguments = Bundle()
                    }
                    .show(supportFragmentManager, null)
            }
            ACTION_EDIT_TRANSPARENT_WIDGET -> {
                ThemeManager.applyTheme(this)
                TransparentSettingsDialogFragment()
                    .apply {
                        arguments = Bundle()
                    }
                    .show(supportFragmentManager, null)
            }
            ACTION_SHOW_WEB -> {
                // toString on a missing extra gives the text "null" rather than a null value.
                val url = intent.getStringExtra("url").toString()
                val bundle = Bundle().apply { putString("url", url) }
                val fragment: Fragment = WebViewDialogFragment().apply { arguments = bundle }
                // replace removes any fragment already in the content container, so repeated web
                // intents show only the latest page.
                supportFragmentManager.beginTransaction()
                    .replace(android.R.id.content, fragment).commitAllowingStateLoss()
            }
            ACTION_TRIAL -> {
                val type = intent.getStringExtra(TRIAL_TYPE)
                // Only "colorful_widget" is handled; inside that branch type is known to be
                // non-null, and any other value, including null, does nothing and leaves the
                // activity open.
                when (type) {
                    "colorful_widget" -> {
                        // The scene is recorded before the refresh so the redrawn widgets can see
                        // it; the event reports it as not persistent.
                        TrialSet.addTemporaryScene(type)
                        AnalyticsDispatcher.reportEvent(
                            "trial_feature_started",
                            mapOf(
                                "feature" to type,
                                "persistent" to false
                            )
                        )
                        AlipayClient.refreshAllWidgets(this)
                        finishAndRemoveTask()
                    }
                }
            }
            ACTION_EXIT_WIDGET_EDIT_MODE -> {
                val behaviorSettings = AppSettings.behaviorSettings
                // Cleared before the refresh so every widget redraws without edit mode.
                behaviorSettings.widgetEditMode = false
                AlipayClient.refreshAllWidgets(this)

                // When the tip is enabled the activity stays open behind the tip dialog; otherwise
                // it closes at once.
                if (behaviorSettings.widgetEditTip) {
                    EditWidgetTipDialogFragment()
                        .apply {
                            arguments = Bundle()
                        }
                        .show(supportFragmentManager, null)
                } else {
                    finishAndRemoveTask()
                }
            }
            // Unlike the month actions, this report carries no widget type.
            ACTION_REFRESH_WIDGETS -> {
                AnalyticsDispatcher.reportEvent(
                    "widget_interact",
                    mapOf("action" to "refresh_all")
                )
                AlipayClient.refreshAllWidgets(this)
                finishAndRemoveTask()
            }
        }
    }

    companion object {
        // ActivityViewFactory's answer for every tag.
        @JvmStatic
        fun createNullView(name: String, context: Context, attrs: AttributeSet): View? = null

        /**
         * Extra keys that the widgets put into their intents; they must match on both sides.
         */
        const val CURRENT_MONTH = "current_month"
        const val WIDGET_TYPE = "widget_type"
        const val WIDGET_ID = "widget_id"
        const val TRIAL_TYPE = "trial_type"

        /**
         * Action strings that parseIntent switches on; the widgets must send exactly these values.
         */
        const val ACTION_TRIAL = "action_trial"
        const val ACTION_EDIT_WHITE_WIDGET = "action_edit_white_widget"
        const val ACTION_EDIT_COLORFUL_WIDGET = "action_edit_colorful_widget"
        const val ACTION_EDIT_ALMANAC_WIDGET = "action_edit_almanac_widget"
        const val ACTION_EDIT_DUTY_WIDGET = "action_edit_duty_widget"
        const val ACTION_EDIT_ANNIVERSARY_LIST_WIDGET = "action_edit_anniversary_list_widget"
        const val ACTION_EDIT_EVENT_LIST_WIDGET = "action_edit_event_list_widget"
        const val ACTION_EDIT_MENSTRUAL_WIDGET = "action_edit_menstrual_widget"
        const val ACTION_EDIT_TRANSPARENT_WIDGET = "action_edit_transparent_widget"
        const val ACTION_EDIT_MENSTRUAL_DATE = "action_edit_menstrual_date"
        const val ACTION_SHOW_WEB = "action_show_web"
        const val ACTION_PREV_MONTH = "action_prev_month"
        const val ACTION_TO_TODAY = "action_to_today"
        const val ACTION_NEXT_MONTH = "action_next_month"
        const val ACTION_EXIT_WIDGET_EDIT_MODE = "action_exit_widget_edit_mode"
        const val ACTION_REFRESH_WIDGETS = "action_refresh_widgets"
    }
}
