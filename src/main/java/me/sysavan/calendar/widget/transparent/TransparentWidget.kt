/*
 * Receives the transparent widget's system broadcasts. Before any redraw it sets the shared
 * ThemeManager.currentTheme from the context. It then passes each widget id to
 * WidgetUtils.updateWidget. Enabling and disabling only report an analytics event tagged
 * "transparent".
 */
package me.sysavan.calendar.widget.transparent

import app.analytics.AnalyticsDispatcher
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Bundle
import theme.ThemeManager
import util.CommonUtils
import app.util.WidgetUtils

/**
 * 透明日历的小部件入口类。
 *
 * 负责转发桌面小部件的生命周期事件并刷新小部件。
 */
class TransparentWidget : AppWidgetProvider() {
    override fun onAppWidgetOptionsChanged(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int,
        newOptions: Bundle?,
    ) {
        // Both parameters are nullable here; if either is null the call ends without resolving a
        // theme or redrawing.
        val safeContext = context ?: return
        val safeAppWidgetManager = appWidgetManager ?: return
        // The theme is resolved again on every options change, before the single widget is
        // updated.
        ThemeManager.currentTheme = ThemeManager.resolveTheme(safeContext)
        WidgetUtils.updateWidget(safeContext, safeAppWidgetManager, appWidgetId)
    }

    /**
     * Android calls this when the last transparent widget is removed; onEnabled runs when the
     * first one is added.
     */
    override fun onDisabled(context: Context) {
        CommonUtils.reportEvent("widget_type",
            "transparent",
            AnalyticsDispatcher,
            "widget_disable"
        )
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        CommonUtils.reportEvent("widget_type", "transparent", AnalyticsDispatcher, "widget_enable")
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
    ) {
        ThemeManager.currentTheme = ThemeManager.resolveTheme(context)
        // All ids in the batch are redrawn with the one theme resolved above.
        appWidgetIds.forEach { appWidgetId ->
            WidgetUtils.updateWidget(context, appWidgetManager, appWidgetId)
        }
    }
}
