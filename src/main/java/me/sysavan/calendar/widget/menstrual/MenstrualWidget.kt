/*
 * Receives the menstrual widget's system broadcasts. Before any redraw it resolves a theme from
 * the context into the shared ThemeManager.currentTheme. It then passes each widget id to
 * CalendarWidgetUtils.updateMenstrualWidget. Enabling and disabling only report an analytics event
 * tagged "menstrual".
 */
package me.sysavan.calendar.widget.menstrual

import app.analytics.AnalyticsDispatcher
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Bundle
import app.widget.CalendarWidgetUtils
import theme.ThemeManager
import util.CommonUtils

/**
 * 大姨妈日历的小部件入口类。
 *
 * 负责转发桌面小部件的生命周期事件并刷新小部件。
 */
class MenstrualWidget : AppWidgetProvider() {
    override fun onAppWidgetOptionsChanged(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int,
        newOptions: Bundle?,
    ) {
        // Both parameters are nullable here; if either is null the call returns without any
        // redraw.
        val safeContext = context ?: return
        val safeAppWidgetManager = appWidgetManager ?: return
        // currentTheme is global state and is set again on each call, before the update that
        // follows.
        ThemeManager.currentTheme = ThemeManager.resolveTheme(safeContext)
        CalendarWidgetUtils.updateMenstrualWidget(safeContext, safeAppWidgetManager, appWidgetId)
    }

    /**
     * Android calls this when the last instance of this widget is removed; onEnabled runs when the
     * first one is added.
     */
    override fun onDisabled(context: Context) {
        CommonUtils.reportEvent("widget_type", "menstrual", AnalyticsDispatcher, "widget_disable")
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        CommonUtils.reportEvent("widget_type", "menstrual", AnalyticsDispatcher, "widget_enable")
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
    ) {
        ThemeManager.currentTheme = ThemeManager.resolveTheme(context)
        // All ids in the batch share the theme resolved once above.
        appWidgetIds.forEach { appWidgetId ->
            CalendarWidgetUtils.updateMenstrualWidget(context, appWidgetManager, appWidgetId)
        }
    }
}
