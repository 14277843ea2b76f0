/*
 * Gives one shared access point to the app's settings singletons, reachable under several names,
 * and derives values from them. Most members read straight through to CalendarPrefs or
 * CalendarSettings. Others compute something. The widget calendar style mixes stored sizes with
 * the current theme's colours, and the week-start mode maps the stored offset to a Calendar day
 * constant. Today's highlight colour is chosen by weekday, the install time is looked up once and
 * then cached in prefs, and the picker palette is parsed from stored colour strings. The @JvmField
 * and @JvmStatic markers let Java callers reach each member statically, without going through
 * INSTANCE.
 */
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

object AppSettings {
    @JvmField
    val settings: CalendarPrefs = CalendarPrefs.getInstance()

    @JvmField
    val displaySettings: CalendarSettings = CalendarSettings.getInstance()

    @JvmField
    val behaviorSettings: CalendarSettings2 = CalendarSettings2.getInstance()

    @JvmField
    val colorSettings: FlagSettings = FlagSettings.getInstance()

    // The other names callers use for the same settings singletons.
    @JvmStatic
    val general: CalendarPrefs get() = settings

    @JvmStatic
    val generalSettings: CalendarPrefs get() = settings

    @JvmStatic
    val preferences: CalendarPrefs get() = settings

    @JvmStatic
    val prefs: CalendarPrefs get() = settings

    @JvmStatic
    val instance: CalendarPrefs get() = settings

    @JvmStatic
    val CountdownStore: CalendarPrefs get() = settings

    @JvmStatic
    val calendarView: CalendarSettings get() = displaySettings

    @JvmStatic
    val calendarSettings: CalendarSettings get() = displaySettings

    @JvmStatic
    val calendarPreferences: CalendarSettings get() = displaySettings

    @JvmStatic
    val widgetSettings: CalendarSettings2 get() = behaviorSettings

    @JvmStatic
    val isPro: Boolean get() = settings.isPro

    @JvmStatic
    val featureDialogs: Set<String> get() = settings.featureDialogs

    @JvmStatic
    val recentCountdownCount: Int get() = settings.recentCountdownCount

    /**
     * Reads the stored clock colour, falling back to white when none is saved; the setter writes
     * straight back to prefs.
     */
    @JvmStatic
    var fullscreenClockColor: Int
        get() = settings.getFullscreenClockColor(Color.WHITE)
        set(value) {
            settings.setFullscreenClockColor(value)
        }

    /**
     * Falls back to the bundled font file name when no typeface has been chosen.
     */
    @JvmStatic
    var fullscreenClockTypeface: String
        get() = settings.getFullscreenClockTypeface("Roboto-Num.ttf")
        set(value) {
            settings.setFullscreenClockTypeface(value)
        }

    @JvmStatic
    fun getThemeId(): Int = settings.themeId

    @JvmStatic
    fun getDarkMode(): Int = settings.darkMode

    @JvmStatic
    fun getDarkModeDisableStartTime(): Int = settings.darkModeDisableStartTime

    @JvmStatic
    fun getDarkModeDisableEndTime(): Int = settings.darkModeDisableEndTime

    @JvmStatic
    fun getCustomThemeColor(): Int = settings.customThemeColor

    @JvmStatic
    fun getLightModeBackground(): String? = settings.lightModeBackground

    @JvmStatic
    fun getDarkModeBackground(): String? = settings.darkModeBackground

    @JvmStatic
    fun getLandLightModeBackground(): String? = settings.landLightModeBackground

    @JvmStatic
    fun getLandDarkModeBackground(): String? = settings.landDarkModeBackground

    @JvmStatic
    fun getLightCardAlpha(): Int = settings.lightCardAlpha

    @JvmStatic
    fun getDarkCardAlpha(): Int = settings.darkCardAlpha

    @JvmStatic
    fun getLandLightCardAlpha(): Int = settings.landLightCardAlpha

    @JvmStatic
    fun getLandDarkCardAlpha(): Int = settings.landDarkCardAlpha

    /**
     * Builds a fresh style object on each call, so it picks up the current theme and the current
     * display sizes. Sizes stored in sp go through spToPx, and dp-like values go through
     * toPixelsFloat. The highlight colour gets an alpha of 12, since (5 / 100f * 255) = 12.75
     * truncates to 12, which is about 5% opacity.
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
                appTheme.highlight(),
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

    @JvmStatic
    val weekStartMode: Int
        /**
         * Renames the JVM getter so it does not clash with the explicit getWeekStartMode()
         * function, which would otherwise have the same signature.
         */
        @JvmName("weekStartModeValue")
        get() = if (displaySettings.firstDayOffset == 1) 2 else 1

    @JvmStatic
    fun getWeekStartMode(): Int = weekStartMode

    /** The Calendar day-of-week constant that weeks start on. */
    @JvmStatic
    fun firstDayOfWeek(): Int = weekStartMode

    @JvmStatic
    fun getFirstInstallTime(): Long {
        val preferences = settings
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
    fun firstInstallTime(): Long = getFirstInstallTime()

    @JvmStatic
    fun getInstallTime(): Long = getFirstInstallTime()

    @JvmStatic
    val todayColor: Int
        /**
         * Renamed for the same reason as weekStartMode: to avoid a JVM clash with getTodayColor().
         */
        @JvmName("todayColorValue")
        get() = getTodayColor()

    @JvmStatic
    fun getTodayColor(): Int {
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

    @JvmStatic
    val pickColorHistoryList: ArrayList<Int>
        /**
         * Renamed so the generated getter does not clash with getPickColorHistoryList().
         */
        @JvmName("pickColorHistoryListValue")
        get() = getPickColorHistoryList()

    /** The palette the colour pickers offer: the colours picked before. */
    @JvmStatic
    fun getPickerColors(): ArrayList<Int> = getPickColorHistoryList()

    @JvmStatic
    fun getPickColorHistoryList(): ArrayList<Int> =
        ArrayList<Int>(
            settings.pickColorHistories
                .map {
                    try {
                        Color.parseColor(it)
                    } catch (ignored: Exception) {
                        null
                    }
                }.filterNotNull(),
        )
}
