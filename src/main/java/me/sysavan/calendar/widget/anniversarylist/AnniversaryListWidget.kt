/*
 * Keeps the anniversary list widgets drawn. On every update or options change, it resolves the
 * theme from the context and stores it in ThemeManager.currentTheme before CalendarHelper redraws
 * each widget id, so the redraw uses that theme. Enabling and disabling only report analytics
 * events. Both events share the widget_type/anniversary_list pair and differ only in the event
 * name.
 */
package me.sysavan.calendar.widget.anniversarylist

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Bundle
import app.analytics.AnalyticsDispatcher
import app.device.CalendarHelper
import util.CommonUtils
import theme.ThemeManager

class AnniversaryListWidget : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // The theme is resolved once for the whole batch, not once per id.
        ThemeManager.currentTheme = ThemeManager.resolveTheme(context)
        for (appWidgetId in appWidgetIds) {
            CalendarHelper.updateAnniversaryListWidget(context, appWidgetManager, appWidgetId)
        }
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        CommonUtils.reportEvent("widget_type", "anniversary_list", AnalyticsDispatcher, "widget_enable")
    }

    override fun onDisabled(context: Context) {
        CommonUtils.reportEvent("widget_type", "anniversary_list", AnalyticsDispatcher, "widget_disable")
    }

    override fun onAppWidgetOptionsChanged(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetId: Int, newOptions: Bundle?) {
        // The platform may pass nulls here. Returning early skips both super and the redraw rather
        // than calling them with null.
        if (context == null || appWidgetManager == null) {
            return
        }
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        ThemeManager.currentTheme = ThemeManager.resolveTheme(context)
        CalendarHelper.updateAnniversaryListWidget(context, appWidgetManager, appWidgetId)
    }
}
