package calendar

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build

import androidx.core.graphics.ColorUtils

import app.util.AppUtils
import schedule.view.CalendarConfig
import app.calendar.widget.CalendarUtils
import app.settings.CalendarPrefs
import app.settings.CalendarSettings
import app.settings.CalendarSettings2
import app.settings.FlagSettings
import theme.ThemeManager

import java.util.Calendar

/**
 * Process-wide access to the settings singletons and the values derived from them.
 */
object AppSettings {
    @JvmField
    val settings: CalendarPrefs = CalendarPrefs.getInstance()

    @JvmField
    val displaySettings: CalendarSettings = CalendarSettings.getInstance()

    @JvmField
    val behaviorSettings: CalendarSettings2 = CalendarSettings2.getInstance()

    @JvmField
    val colorSettings: FlagSettings = FlagSettings.getInstance()

    /**
     * Arguments are positional and must stay in the exact order CalendarConfig expects.
     */
    @JvmStatic
    fun createWidgetStyle(context: Context): CalendarConfig {
        val appTheme =
            ThemeManager.themeFor(context)
        return CalendarConfig(
            CalendarUtils.spToPx(displaySettings.weekTextSize),
            CalendarUtils.spToPx(displaySettings.dateTextSize),
            appTheme.accentColor(),
            CalendarUtils.toPixelsFloat(2),
            CalendarUtils.spToPx(displaySettings.dateBottomTextSize),
            CalendarUtils.toPixelsFloat(displaySettings.dateCircleSize),
            displaySettings.animation,
            displaySettings.replenish,
            appTheme.primaryTextColor(),
            CalendarUtils.toPixelsFloat(displaySettings.eventMarkSize),
            CalendarUtils.spToPx(displaySettings.holidayTextSize),
            appTheme.primaryTextColor(),
            appTheme.secondaryTextColor(),
            appTheme.primaryTextColor(),
            ColorUtils.setAlphaComponent(
                appTheme.highlightColor(),
                (5 / 100f * 255).toInt(),
            ),
            weekStartMode,
            displaySettings.eventMarkShape,
            CalendarUtils.toPixelsFloat(40),
            displaySettings.showWeekNumber,
            appTheme.primaryTextColor(),
            appTheme.dividerColor(),
            appTheme.accentColor(),
            appTheme.accentColor(),
        )
    }

    /**
     * An offset of 1 maps to mode 2; every other offset, including 0, maps to mode 1.
     */
    @JvmStatic
    val weekStartMode: Int
        get() = if (displaySettings.firstDayOffset == 1) 2 else 1

    @JvmStatic
    fun getFirstInstallTime(): Long {
        val preferences = settings
        // A value of zero or less means unset; the package manager is read once and its result is
        // stored for later calls.
        if (preferences.firstInstallTime <= 0) {
            val application = AppUtils.context
            val packageManager = application.packageManager
            val info =
                if (Build.VERSION.SDK_INT >= 33) {
                    packageManager.getPackageInfo(
                        application.packageName,
                        PackageManager.PackageInfoFlags.of(0),
                    )
                } else {
                    packageManager.getPackageInfo(application.packageName, 0)
                }
            preferences.firstInstallTime = info.firstInstallTime
        }
        return preferences.firstInstallTime
    }

    @JvmStatic
    fun getTodayColor(): Int {
        // Each weekday has its own stored colour with a fixed default; the else branch covers
        // Sunday.
        when (Calendar.getInstance()[Calendar.DAY_OF_WEEK]) {
            Calendar.MONDAY -> return settings.getMondayColor(Color.parseColor("#F57F17"))

            Calendar.TUESDAY -> return settings.getTuesdayColor(
                Color.parseColor("#fdd835"),
            )

            Calendar.WEDNESDAY -> return settings.getWednesdayColor(
                Color.parseColor("#689f38"),
            )

            Calendar.THURSDAY -> return settings.getThursdayColor(
                Color.parseColor("#00bcd4"),
            )

            Calendar.FRIDAY -> return settings.getFridayColor(Color.parseColor("#2e9af0"))
            Calendar.SATURDAY -> return settings.getSaturdayColor(
                Color.parseColor("#673ab7"),
            )

            else -> return settings.getSundayColor(Color.parseColor("#f44336"))
        }
    }

    /**
     * Stored entries that fail to parse are dropped, and the rest keep their order.
     */
    @JvmStatic
    fun getPickColorHistoryList(): ArrayList<Int> =
        ArrayList<Int>(
            settings.pickColorHistories
                .map {
                    // parseColor throws on strings it cannot read; those are mapped to null and
                    // filtered out below.
                    try {
                        Color.parseColor(it)
                    } catch (ignored: Exception) {
                        null
                    }
                }.filterNotNull(),
        )
}
