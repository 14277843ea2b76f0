package me.sysavan.calendar.widget

import android.appwidget.AppWidgetProvider
import android.content.Context
import calendar.AppSettings

/**
 * Subclasses get a one-time jump into widget edit mode when the first instance of the provider is
 * added.
 */
open class BaseAppWidgetProvider : AppWidgetProvider() {
    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        // The one-time flag lives in colorSettings, but the mode it switches on lives in
        // behaviorSettings.
        val flagSettings = AppSettings.colorSettings
        if (flagSettings.widgetAutoEditMode) {
            // добавили виджет -> сразу переходим в режим редактирования
            AppSettings.behaviorSettings.widgetEditMode = true
            // чтобы этот режим не включался потом снова
            flagSettings.widgetAutoEditMode = false
        }
    }
}
