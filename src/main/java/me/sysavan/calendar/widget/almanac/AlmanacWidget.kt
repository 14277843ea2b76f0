/*
 * Home-screen provider for the single-day almanac widget. An options or size change and a regular
 * update both refresh the shared ThemeManager theme first. Each then redraws through
 * CalendarUtils.updateCalendarWidget, one widget id at a time. Enabling and disabling only send an
 * analytics event tagged widget_type almanac.
 */
package me.sysavan.calendar.widget.almanac

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Bundle
import app.analytics.AnalyticsDispatcher
import app.calendar.widget.CalendarUtils
import util.CommonUtils
import theme.ThemeManager

/**
 * 单日历农历组件
 */
class AlmanacWidget : AppWidgetProvider() {

    override fun onAppWidgetOptionsChanged(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        // The parameters are nullable here. Without a context or a manager nothing can be redrawn,
        // so the method returns before calling super.
        if (context == null || appWidgetManager == null) {
            return
        }
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        // 更新当前主题颜色
        val theme = ThemeManager.resolveTheme(context)
        ThemeManager.currentTheme = theme
        // 更新组件大小以重新适配内容
        CalendarUtils.updateCalendarWidget(context, appWidgetManager, appWidgetId)
    }

    override fun onDisabled(context: Context) {
        CommonUtils.reportEvent(
            "widget_type",
            "almanac",
            AnalyticsDispatcher,
            "widget_disable"
        )
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        CommonUtils.reportEvent(
            "widget_type",
            "almanac",
            AnalyticsDispatcher,
            "widget_enable"
        )
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // The theme is applied once before the loop, so every widget in this batch is drawn with
        // it.
        ThemeManager.applyTheme(context)
        for (appWidgetId in appWidgetIds) {
            CalendarUtils.updateCalendarWidget(context, appWidgetManager, appWidgetId)
        }
    }
}
