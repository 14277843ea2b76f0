/*
 * Redraws DutyWidget instances: on a size change or an update it first resolves the theme into the
 * shared ThemeManager.currentTheme, then passes each widget id to
 * CalendarWidgetUtils.updateDutyWidget. Enabling and disabling only report an analytics event
 * tagged with widget_type duty.
 */
package me.sysavan.calendar.widget.duty

import app.analytics.AnalyticsDispatcher
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Bundle
import app.widget.CalendarWidgetUtils
import util.CommonUtils
import theme.ThemeManager

class DutyWidget : AppWidgetProvider() {
    override fun onAppWidgetOptionsChanged(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        // Both arguments are nullable in this override, and nothing can be drawn without them.
        if (context == null || appWidgetManager == null) {
            return
        }
        ThemeManager.currentTheme = ThemeManager.resolveTheme(context)
        CalendarWidgetUtils.updateDutyWidget(context, appWidgetManager, appWidgetId)
    }

    override fun onDisabled(context: Context) {
        CommonUtils.reportEvent(
            "widget_type",
            "duty",
            AnalyticsDispatcher,
            "widget_disable"
        )
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        CommonUtils.reportEvent(
            "widget_type",
            "duty",
            AnalyticsDispatcher,
            "widget_enable"
        )
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        ThemeManager.currentTheme = ThemeManager.resolveTheme(context)
        // Each id in the batch is drawn on its own, all with the theme just resolved.
        for (id in appWidgetIds) {
            CalendarWidgetUtils.updateDutyWidget(context, appWidgetManager, id)
        }
    }
}
