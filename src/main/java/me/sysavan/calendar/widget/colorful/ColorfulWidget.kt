/*
 * Draws a month calendar as RemoteViews for app widgets, using the colorful settings. onUpdate and
 * onAppWidgetOptionsChanged resolve ThemeManager.currentTheme first, then call updateWidget for
 * each id, which pushes whatever buildViews returns. The settings screen calls buildViews as well,
 * for its preview. buildViews reads the month kept for the widget id, lays out the weekday row and
 * a grid of six weeks through createDayView, and attaches PendingIntents built by actionIntent
 * with pendingFlags. onEnabled and onDisabled run the base class and then pass widget_type
 * colorful to AnalyticsDispatcher.
 */
package me.sysavan.calendar.widget.colorful

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import androidx.core.graphics.ColorUtils

import util.CommonUtils

import me.sysavan.calendar.widget.BaseAppWidgetProvider

import theme.ThemeManager

import app.device.CalendarHelper
import app.analytics.AnalyticsDispatcher
import app.calendar.widget.toPixelsFloat
import app.widget.CalendarWidgetUtils
import calendar.AppSettings
import calendar.DayFactory
import me.sysavan.base.extension.DateFormats
import me.sysavan.calendar.R
import me.sysavan.calendar.data.TrialSet
import me.sysavan.calendar.ui.common.ActionActivity
import java.util.Calendar

class ColorfulWidget : BaseAppWidgetProvider() {

    override fun onAppWidgetOptionsChanged(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        // The platform types are nullable here, so a missing context or manager skips the redraw.
        if (context == null || appWidgetManager == null) return
        // ThemeManager.currentTheme is shared state. It is resolved again here because an options
        // change, such as a resize, can arrive without an onUpdate.
        ThemeManager.currentTheme = ThemeManager.resolveTheme(context)
        updateWidget(
            context,
            appWidgetManager,
            appWidgetId,
        )
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        ThemeManager.currentTheme = ThemeManager.resolveTheme(context)
        // Each id gets its own RemoteViews, built from the month kept for that id.
        for (appWidgetId in appWidgetIds) {
            updateWidget(
                context,
                appWidgetManager,
                appWidgetId
            )
        }
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        CommonUtils.reportEvent("widget_type", "colorful", AnalyticsDispatcher, "widget_disable")
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        AnalyticsDispatcher.applyConfig("widget_enable", mapOf("widget_type" to "colorful"))
    }

    companion object {
        /**
         * Draws one colorful widget: the month kept for this widget id (this month when none is
         * kept), the weekday row, six weeks of days with their lunar text, today ringed, and the
         * previous/next/today/add/refresh buttons. Without premium or the colorful-widget trial the
         * unlock buttons cover the grid.
         */
        @JvmStatic
        fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            appWidgetManager.updateAppWidget(appWidgetId, buildViews(context, appWidgetId))
        }

        /** The views updateWidget shows for appWidgetId; the settings screen previews them too. */
        @JvmStatic
        fun buildViews(context: Context, appWidgetId: Int): RemoteViews {
            val settings = AppSettings.behaviorSettings
            val calendar = CalendarHelper.newCalendar(null)
            // The kept month is stored as yyyymm under the widget id as a string, and 0 or less
            // means none is kept. Example: 202403 gives year 2024 and month number 3.
            val kept = settings.getColorfulCurrentMonth(appWidgetId.toString())
            if (kept > 0) {
                // clear() drops the current date and time fields, so only the year, the month and
                // the day set below remain.
                calendar.clear()
                CalendarHelper.setYear(calendar, kept / 100)
                CalendarHelper.setMonthNumber(calendar, kept % 100)
            }
            CalendarHelper.setDayOfMonth(calendar, 1)
            // Used to dim days outside this month, and passed as CURRENT_MONTH in every action
            // intent.
            val shownMonth = CalendarHelper.getYearMonthInt(calendar)
            val todayInt = CalendarHelper.toDateInt(CalendarHelper.newCalendar(null))

            // Theme mode 0 follows the system, 1 is light and 2 is dark.
            val dark = when (settings.getColorfulThemeMode(0)) {
                0 -> ThemeManager.isNightMode(context)
                2 -> true
                else -> false
            }
            val textColor = if (dark) Color.WHITE else Color.BLACK
            val root = RemoteViews(context.packageName, R.layout.colorful_widget)
            // The background image is tinted with the stored colour for the theme. Its opacity is
            // set separately from colorfulAlpha, 0 to 255.
            root.setInt(
                R.id.iv_background, "setColorFilter",
                if (dark) settings.colorfulBackgroundDark else settings.colorfulBackgroundLight
            )
            root.setInt(R.id.iv_background, "setImageAlpha", settings.colorfulAlpha)
            root.setTextViewText(R.id.tv_year, calendar.get(Calendar.YEAR).toString())
            root.setTextViewTextSize(R.id.tv_year, TypedValue.COMPLEX_UNIT_SP, settings.colorfulYearTextSize.toFloat())
            root.setTextColor(R.id.tv_year, textColor)
            root.setTextViewText(R.id.tv_month, DateFormats.monthFormat.format(calendar.time))
            root.setTextViewTextSize(R.id.tv_month, TypedValue.COMPLEX_UNIT_SP, settings.colorfulMonthTextSize.toFloat())
            root.setTextColor(R.id.tv_month, textColor)

            // Weekday row, starting on the configured first day of the week.
            val weekdays = context.resources.getStringArray(R.array.day_of_week_names)
            val firstDayOffset = AppSettings.displaySettings.getFirstDayOffset()
            root.removeAllViews(R.id.layout_week)
            for (index in weekdays.indices) {
                // Rotates the names by the offset. Example: with offset 1 and seven names, index 0
                // shows name 1 and index 6 wraps to name 0.
                val dayIndex = (index + firstDayOffset) % weekdays.size
                val weekday = RemoteViews(context.packageName, R.layout.layout_widget_week)
                weekday.setTextViewText(R.id.tv, weekdays[dayIndex])
                // Index 0 is Sunday and 6 is Saturday.
                weekday.setTextColor(R.id.tv, if (dayIndex == 0 || dayIndex == 6) settings.colorfulWeekendColor else textColor)
                root.addView(R.id.layout_week, weekday)
            }

            // Six weeks from the first day-of-week on or before the 1st.
            val day = CalendarHelper.newCalendar(null).apply { timeInMillis = calendar.timeInMillis }
            // Converts the offset to a Calendar constant: offset 0 gives 1, Calendar.SUNDAY, and
            // offset 1 gives 2, Calendar.MONDAY.
            val firstDayOfWeek = (firstDayOffset % 7) + 1
            // Counts the days from the grid start to the 1st. Example: the 1st on a Wednesday (4)
            // with Monday first (2) gives lead 2. A 1st that falls on the first weekday gives 0.
            val lead = (day.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7
            day.add(Calendar.DATE, -lead)
            root.removeAllViews(R.id.layout_dates)
            // The 42 cells cover any month, since at most 6 lead days plus 31 days is 37.
            repeat(6) {
                val row = RemoteViews(context.packageName, R.layout.layout_widget_hor_dates)
                repeat(7) {
                    row.addView(R.id.layout, createDayView(context, day, shownMonth, todayInt, textColor))
                    day.add(Calendar.DATE, 1)
                }
                root.addView(R.id.layout_dates, row)
            }

            // Each request code is the widget id times 10 plus a code from 1 to 7. So no two
            // buttons of any widgets share a code, and FLAG_UPDATE_CURRENT does not overwrite
            // another button's intent.
            root.setOnClickPendingIntent(R.id.iv_prev, actionIntent(context, ActionActivity.ACTION_PREV_MONTH, appWidgetId, shownMonth, 1))
            root.setOnClickPendingIntent(R.id.iv_next, actionIntent(context, ActionActivity.ACTION_NEXT_MONTH, appWidgetId, shownMonth, 2))
            root.setOnClickPendingIntent(R.id.iv_today, actionIntent(context, ActionActivity.ACTION_TO_TODAY, appWidgetId, shownMonth, 3))
            root.setOnClickPendingIntent(R.id.iv_add, CalendarWidgetUtils.createAddEventPendingIntent(context))
            root.setOnClickPendingIntent(R.id.iv_refresh, CalendarWidgetUtils.createRefreshPendingIntent(context))

            // Edit mode shows the settings and exit buttons over the grid.
            if (settings.widgetEditMode) {
                root.setViewVisibility(R.id.layout_edit_mode, View.VISIBLE)
                root.setOnClickPendingIntent(R.id.btn_edit, actionIntent(context, ActionActivity.ACTION_EDIT_COLORFUL_WIDGET, appWidgetId, shownMonth, 4))
                root.setOnClickPendingIntent(R.id.btn_exit, actionIntent(context, ActionActivity.ACTION_EXIT_WIDGET_EDIT_MODE, appWidgetId, shownMonth, 5))
            } else {
                root.setViewVisibility(R.id.layout_edit_mode, View.GONE)
            }

            // Premium or a running colorful-widget trial unlocks the widget.
            if (AppSettings.isPro || TrialSet.isFeatureActive(TrialSet.COLORFUL_WIDGET)) {
                root.setViewVisibility(R.id.layout_pro, View.GONE)
            } else {
                root.setViewVisibility(R.id.layout_pro, View.VISIBLE)
                root.setTextViewText(R.id.btn_trial, context.getString(R.string.trial))
                root.setTextViewText(R.id.btn_pro, context.getString(R.string.upgrade_premium))
                val trial = Intent(context, ActionActivity::class.java).apply {
                    action = ActionActivity.ACTION_TRIAL
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra(ActionActivity.TRIAL_TYPE, TrialSet.COLORFUL_WIDGET)
                }
                // Codes 6 and 7 continue the scheme used by actionIntent, whose codes run from 1
                // to 5.
                root.setOnClickPendingIntent(R.id.btn_trial, PendingIntent.getActivity(context, appWidgetId * 10 + 6, trial, pendingFlags()))
                val premium = Intent(Intent.ACTION_VIEW, android.net.Uri.parse("calendar://me.sysavan.calendar/premium")).apply {
                    setPackage(context.packageName)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                root.setOnClickPendingIntent(R.id.btn_pro, PendingIntent.getActivity(context, appWidgetId * 10 + 7, premium, pendingFlags()))
            }
            return root
        }

        /**
         * Builds one grid cell: the day number, the bottom text from DayFactory, the rest marker,
         * and a ring when the cell is today.
         */
        private fun createDayView(context: Context, day: Calendar, shownMonth: Int, todayInt: Int, textColor: Int): RemoteViews {
            val settings = AppSettings.behaviorSettings
            val cell = RemoteViews(context.packageName, R.layout.layout_colorful_date)
            val info = DayFactory.createDay(day, true)
            val inMonth = CalendarHelper.getYearMonthInt(day) == shownMonth
            val dayOfWeek = day.get(Calendar.DAY_OF_WEEK)
            // Weekends here use the Calendar constants, whatever the first day of the week is.
            val weekend = dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY
            // Days of the neighbouring months are drawn at 30% opacity.
            val baseColor = if (weekend) settings.colorfulWeekendColor else textColor
            // 77 of 255 is about 30% opacity. The weekend colour is dimmed the same way.
            val color = if (inMonth) baseColor else ColorUtils.setAlphaComponent(baseColor, 77)
            cell.setTextViewText(R.id.tv_num, day.get(Calendar.DAY_OF_MONTH).toString())
            cell.setTextViewTextSize(R.id.tv_num, TypedValue.COMPLEX_UNIT_SP, settings.colorfulNumberFontSize.toFloat())
            cell.setTextColor(R.id.tv_num, color)
            // A null bottom text shows as empty rather than leaving the previous text in place.
            cell.setTextViewText(R.id.tv_bottom, info.bottomText ?: "")
            cell.setTextViewTextSize(R.id.tv_bottom, TypedValue.COMPLEX_UNIT_SP, settings.colorfulLunarFontSize.toFloat())
            cell.setTextColor(R.id.tv_bottom, color)
            cell.setViewVisibility(R.id.iv_rest, if (info.isRest) View.VISIBLE else View.GONE)
            if (CalendarHelper.toDateInt(day) == todayInt) {
                // Today gets a ring in the text colour.
                val size = 36.toPixelsFloat().toInt()
                val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
                val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    style = Paint.Style.STROKE
                    strokeWidth = 1.toPixelsFloat()
                    this.color = textColor
                }
                // The radius is half the size minus the full stroke width, so the stroke, which is
                // centred on the circle, stays inside the bitmap with a small margin.
                Canvas(bitmap).drawCircle(size / 2f, size / 2f, size / 2f - paint.strokeWidth, paint)
                cell.setImageViewBitmap(R.id.iv_today, bitmap)
                cell.setViewVisibility(R.id.iv_today, View.VISIBLE)
            } else {
                cell.setViewVisibility(R.id.iv_today, View.GONE)
            }
            return cell
        }

        /**
         * Opens ActionActivity with the widget type, id and shown month, so the activity can act
         * on this widget's month.
         */
        private fun actionIntent(context: Context, action: String, appWidgetId: Int, shownMonth: Int, code: Int): PendingIntent {
            val intent = Intent(context, ActionActivity::class.java).apply {
                this.action = action
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Type 6 is the colorful widget in ActionActivity.
                putExtra(ActionActivity.WIDGET_TYPE, 6)
                putExtra(ActionActivity.WIDGET_ID, appWidgetId)
                putExtra(ActionActivity.CURRENT_MONTH, shownMonth)
            }
            // Uses the same per-widget request code scheme as the buttons in buildViews.
            return PendingIntent.getActivity(context, appWidgetId * 10 + code, intent, pendingFlags())
        }

        /**
         * From Android 12 (S) on, a PendingIntent must declare its mutability, so FLAG_IMMUTABLE
         * is added. FLAG_UPDATE_CURRENT replaces the extras, so a redraw updates CURRENT_MONTH.
         */
        private fun pendingFlags(): Int =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            else PendingIntent.FLAG_UPDATE_CURRENT
    }
}
