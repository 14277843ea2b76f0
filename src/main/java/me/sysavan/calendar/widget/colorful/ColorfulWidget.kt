package me.sysavan.calendar.widget.colorful

import android.appwidget.AppWidgetManager
import android.content.Context
import android.os.Bundle

import util.CommonUtils

import me.sysavan.calendar.widget.BaseAppWidgetProvider

import theme.ThemeManager

import app.device.CalendarHelper
import app.analytics.AnalyticsDispatcher

class ColorfulWidget : BaseAppWidgetProvider() {

    override fun onAppWidgetOptionsChanged(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        // The framework signature allows nulls here. Nothing can be redrawn without both, so
        // return early.
        if (context == null || appWidgetManager == null) return
        ThemeManager.currentTheme = ThemeManager.resolveTheme(context)
        CalendarHelper.updateWidget(
            context,
            appWidgetManager,
            appWidgetId,
        )
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Set once before the loop, so every id in this batch sees the same theme.
        ThemeManager.currentTheme = ThemeManager.resolveTheme(context)
        for (appWidgetId in appWidgetIds) {
            CalendarHelper.updateWidget(
                context,
                appWidgetManager,
                appWidgetId
            )
        }
    }

    override fun onDisabled(context: Context) {
        // onDisabled runs when the last widget of this provider is removed. onEnabled runs when
        // the first is added.
        super.onDisabled(context)
        CommonUtils.reportEvent("widget_type", "colorful", AnalyticsDispatcher, "widget_disable")
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        AnalyticsDispatcher.applyConfig("widget_enable", mapOf("widget_type" to "colorful"))
    }
}
