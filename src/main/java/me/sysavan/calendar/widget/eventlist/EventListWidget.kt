/*
 * Redraws EventListWidget instances through WidgetUtils.updateWidget after resolving the theme
 * into the shared ThemeManager.currentTheme, on each update and each size change. Size changes
 * also run BaseAppWidgetProvider's handler first, once both arguments are known to be non-null.
 * Disabling reports through CommonUtils.reportEvent, while enabling sends widget_enable straight
 * to AnalyticsDispatcher.applyConfig with a widget_type map.
 */
package me.sysavan.calendar.widget.eventlist

import app.analytics.AnalyticsDispatcher
import android.appwidget.AppWidgetManager
import android.content.Context
import android.os.Bundle
import app.device.WidgetUtils
import me.sysavan.calendar.widget.BaseAppWidgetProvider
import util.CommonUtils
import theme.ThemeManager

class EventListWidget : BaseAppWidgetProvider() {
    override fun onAppWidgetOptionsChanged(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        // Returns early on a null context or manager, before the base class sees the call.
        if (context == null || appWidgetManager == null) {
            return
        }
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        ThemeManager.currentTheme = ThemeManager.resolveTheme(context)
        WidgetUtils.updateWidget(context, appWidgetManager, appWidgetId)
    }

    override fun onDisabled(context: Context) {
        CommonUtils.reportEvent(
            "widget_type",
            "event_list",
            AnalyticsDispatcher,
            "widget_disable"
        )
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        AnalyticsDispatcher.applyConfig(
            "widget_enable",
            mapOf("widget_type" to "event_list")
        )
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        ThemeManager.currentTheme = ThemeManager.resolveTheme(context)
        // Every id in the batch is redrawn with the same theme.
        for (id in appWidgetIds) {
            WidgetUtils.updateWidget(context, appWidgetManager, id)
        }
    }
}
