/*
 * Provides the white calendar widget on the home screen. It reports analytics events when the
 * first instance is added and when the last is removed. Instances are redrawn through
 * CalendarHelper after the current theme is re-resolved.
 */
package me.sysavan.calendar.widget.white

import util.CommonUtils
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Bundle
import app.device.CalendarHelper
import theme.ThemeManager
import app.analytics.AnalyticsDispatcher

class WhiteWidget : AppWidgetProvider() {

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        CommonUtils.reportEvent("widget_type", "white", AnalyticsDispatcher, "widget_enable")
    }

    override fun onAppWidgetOptionsChanged(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        // A null context or manager skips both the superclass call and the redraw.
        if (context == null || appWidgetManager == null) {
            return
        }
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        // The theme is resolved before every redraw so the widgets follow the current theme.
        ThemeManager.currentTheme = ThemeManager.resolveTheme(context)
        CalendarHelper.updateCalendarWidget(
            context, appWidgetManager, appWidgetId
        )
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        ThemeManager.currentTheme = ThemeManager.resolveTheme(context)
        // Each id is redrawn separately; an empty array redraws nothing.
        for (appWidgetId in appWidgetIds) {
            CalendarHelper.updateCalendarWidget(
                context, appWidgetManager, appWidgetId,
            )
        }
    }

    override fun onDisabled(context: Context) {
        CommonUtils.reportEvent("widget_type", "white", AnalyticsDispatcher, "widget_disable")
    }

}
