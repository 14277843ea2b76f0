/*
 * Keeps the app-wide current theme and rebuilds it from settings. applyTheme calls resolveTheme,
 * which reads the theme id and dark-mode setting from AppSettings, with some choices gated by
 * TrialSet features, and picks a concrete ThemeBase. applyTheme then stores it in currentTheme,
 * sets AppCompat's night mode and, for an Activity, styles the system bars. getColor and
 * getColorRes map the colour-type constants to values of currentTheme. themeFor returns the theme
 * stored for an activity in activityThemes, or currentTheme otherwise. Colours read before
 * applyTheme come from the initial LightTheme.
 */
package theme

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.graphics.Color
import androidx.appcompat.app.AppCompatDelegate
import app.calendar.widget.CalendarUtils
import app.calendar.widget.MultiTypeFactory
import app.device.CalendarHelper
import app.util.AppUtils
import util.isSdkAtLeast29
import calendar.AppSettings
import me.sysavan.calendar.data.TrialSet
import java.util.Calendar
import java.util.WeakHashMap
import me.sysavan.base.R
import theme.variants.CustomLightTheme
import theme.variants.CustomTheme
import theme.variants.DayTheme
import theme.variants.FilledDayTheme
import theme.variants.FilledNightTheme
import theme.variants.NightTheme

/**
 * 主题管理器
 * 负责管理应用的主题切换、颜色获取和主题应用。
 */
object ThemeManager {

    /**
     * 颜色索引常量
     * 用于从主题中获取不同类型的颜色值
     */
    const val TEXT_PRIMARY: Int = 0
    const val TEXT_SECONDARY: Int = 1
    const val TEXT_HINT: Int = 2
    const val ACCENT: Int = 3
    const val CARD: Int = 4
    const val DIVIDER: Int = 5
    const val SURFACE: Int = 6
    const val HIGHLIGHT: Int = 7
    const val RIPPLE: Int = 8

    /**
     * 主题选择常量
     * 用于 ThemeHelper.setThemeMode
     */
    const val THEME_DARK: Int = 1
    /**
     * These are the modes ThemeHelper.setThemeMode acts on; any other value there clears its
     * dark-text flag.
     */
    const val THEME_INVERSE: Int = 2

    /**
     * 预设主题ID常量
     */
    const val D_THEME_BORDER: Int = 1
    const val D_THEME_FILLED: Int = 2
    const val D_THEME_FOCUS: Int = 3
    const val D_THEME_CUSTOM: Int = 100
    const val D_THEME_CUSTOM_BACK: Int = 88
    const val D_THEME_WALLPAPER: Int = 90
    const val D_THEME_ALL_COURSE: Int = 89

    /**
     * 当前主题基类，初始为浅色主题
     */
    @JvmField
    var currentTheme: ThemeBase = LightTheme()

    /**
     * 主题持有者 (为 null 时只使用默认主题)
     */
    @JvmField
    var themeHolder: MultiTypeFactory? = null

    /**
     * 当前主题ID
     */
    @JvmField
    var themeId: Int = 0

    /**
     * 键值对存储表，用于存储不同 Activity 对应的主题
     */
    @JvmField
    val activityThemes = WeakHashMap<Context, Theme>()

    /**
     * 根据当前主题ID确定应应用的主题类型，并处理自定义背景
     * @param context 上下文对象
     * @return 从 ThemeBase 派生的具体主题实例（如 LightTheme、DarkTheme 等）
     */
    @JvmStatic
    fun resolveTheme(context: Context): ThemeBase {
        // 1. 获取 Holder 和 ThemeID
        val holder = themeHolder

        // With no themeHolder the id is forced to 0 and dark mode is never read, so the result is
        // a plain LightTheme with a null key.
        var themeId: Int
        if (holder != null) {
            themeId = AppSettings.getThemeId()
            if (themeId == D_THEME_ALL_COURSE && !TrialSet.isFeatureActive("rainbow_theme")) {
                themeId = 0
            }
        } else {
            themeId = 0
        }
        // The local id is copied into the themeId field, which getThemeCode reads later.
        this.themeId = themeId

        // 2. 判断暗模式 (Prefs)
        var isDarkModeForced = false

        if (holder != null) {
            // Setting values: -1 follows the system night mode, on API 29 and up only. 1 forces
            // dark, and 2 uses a daily time window while dark_mode_timing is active. Any other
            // value stays light.
            var darkModeSetting = AppSettings.getDarkMode()
            if (darkModeSetting == 2 && !TrialSet.isFeatureActive("dark_mode_timing")) {
                darkModeSetting = 0
            }
            when (darkModeSetting) {
                -1 -> if (isSdkAtLeast29() && (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) isDarkModeForced =
                    true

                1 -> isDarkModeForced = true
                2 -> {
                    // Timing mode: 在关闭时间段之外启用暗模式
                    val cal = Calendar.getInstance()
                    // Times are compared as hour * 100 + minute, inclusive at both ends, and the
                    // window wraps past midnight when start is not below end. With start 2200 and
                    // end 600, 2330 and 0500 are dark but 1200 is not.
                    val time = CalendarHelper.getHour(cal) * 100 + CalendarHelper.getMinute(cal)
                    val start = AppSettings.getDarkModeDisableStartTime()
                    val end = AppSettings.getDarkModeDisableEndTime()
                    if (if (start < end) time >= start && time <= end else time >= start || time <= end) isDarkModeForced = true
                }
            }
        }

        // 3. 构建基础主题
        var key: ThemeKey? = null
        var result: ThemeBase
        // Ids 1 to 4 pick fixed variants. Ids 88 and 90 build a custom theme from the wallpaper
        // colour with mode 1, 89 from today's colour with mode 2, and 100 from the custom theme
        // colour with mode 0. Other ids, and the custom ids without a holder, fall back to
        // DarkTheme here and to LightTheme in the light branch.
        if (isDarkModeForced) {
            // 暗模式逻辑
            result = when (themeId) {
                D_THEME_BORDER -> NightTheme(2)
                D_THEME_FILLED -> FilledNightTheme()
                D_THEME_FOCUS -> NightTheme(0)
                4 -> NightTheme(1)
                D_THEME_CUSTOM_BACK, D_THEME_WALLPAPER -> if (holder != null) CustomTheme(
                    MultiTypeFactory.getWallpaperPrimaryColor(context), 1
                ) else DarkTheme()

                D_THEME_ALL_COURSE -> if (holder != null) CustomTheme(
                    AppSettings.getTodayColor(), 2
                ) else DarkTheme()

                D_THEME_CUSTOM -> if (holder != null) CustomTheme(
                    AppSettings.getCustomThemeColor(), 0
                ) else DarkTheme()

                else -> DarkTheme()
            }

            // 设置自定义暗色背景
            if (holder != null && TrialSet.isFeatureActive("custom_custom_background")) {
                val cardColor =
                    if (CalendarUtils.isLandscape(context)) AppSettings.getLandDarkModeBackground() else AppSettings.getDarkModeBackground()
                // The background string is only tested for being non-blank. The key takes the card
                // alpha for the current orientation plus black, or white in the light branch.
                if (!cardColor.isNullOrBlank()) {
                    val cardAlpha = if (CalendarUtils.isLandscape(context)) AppSettings.getLandDarkCardAlpha() else AppSettings.getDarkCardAlpha()
                    key = ThemeKey(cardAlpha, Color.BLACK)
                }
            }
        } else {
            // 白模式逻辑
            result = when (themeId) {
                D_THEME_BORDER -> DayTheme(2)
                D_THEME_FILLED -> FilledDayTheme()
                D_THEME_FOCUS -> DayTheme(0)
                4 -> DayTheme(1)
                D_THEME_CUSTOM_BACK, D_THEME_WALLPAPER -> if (holder != null) CustomLightTheme(
                    MultiTypeFactory.getWallpaperPrimaryColor(context), 1
                ) else LightTheme()

                D_THEME_ALL_COURSE -> if (holder != null) CustomLightTheme(
                    AppSettings.getTodayColor(), 2
                ) else LightTheme()

                D_THEME_CUSTOM -> if (holder != null) CustomLightTheme(
                    AppSettings.getCustomThemeColor(), 0
                ) else LightTheme()

                else -> LightTheme()
            }

            // 设置浅色背景
            if (holder != null && TrialSet.isFeatureActive("custom_custom_background")) {
                val cardColor =
                    if (CalendarUtils.isLandscape(context)) AppSettings.getLandLightModeBackground() else AppSettings.getLightModeBackground()
                if (!cardColor.isNullOrBlank()) {
                    val cardAlpha =
                        if (CalendarUtils.isLandscape(context)) AppSettings.getLandLightCardAlpha() else AppSettings.getLightCardAlpha()
                    key = ThemeKey(cardAlpha, Color.WHITE)
                }
            }
        }
        // key is always assigned, so a theme without a custom background ends with a null key.
        result.key = key
        return result
    }

    /**
     * 获取指定上下文的主题，如果未找到则返回当前全局主题
     * @param context 上下文对象，如 Activity
     * @return 对应的主题实例
     */
    @JvmStatic
    fun themeFor(context: Context): Theme {
        // An Activity is looked up directly, and a missing entry falls back to currentTheme.
        if (context is Activity) {
            val theme: Theme? = activityThemes[context]
            return theme ?: currentTheme
        }

        // 尝试解包 ContextWrapper 获取 Activity
        var current = context
        // Follows baseContext links until it reaches an Activity or a context that is not a
        // wrapper, so a wrapper around an activity still finds that activity's entry; WeakHashMap
        // keys do not keep activities alive.
        while (current is ContextWrapper && current !is Activity) {
            current = (current as ContextWrapper).baseContext
        }

        if (current is Activity) {
            val theme: Theme? = activityThemes[current]
            return theme ?: currentTheme
        }

        return currentTheme
    }

    /**
     * 获取指定类型的颜色值
     * @param type 颜色类型，如 TEXT_PRIMARY
     * @param inverse 必须为 false，否则抛出异常
     * @return 颜色值（0xAARRGGBB）
     */
    @JvmStatic
    fun getColor(type: Int, inverse: Boolean): Int {
        // Types outside the nine colour constants return 0.
        if (inverse) throw java.lang.RuntimeException("inverse not valid")
        return when (type) {
            TEXT_PRIMARY -> currentTheme.textPrimary()
            TEXT_SECONDARY -> currentTheme.textSecondary()
            TEXT_HINT -> currentTheme.textHint()
            ACCENT -> currentTheme.accent()
            CARD -> currentTheme.card()
            DIVIDER -> currentTheme.divider()
            SURFACE -> currentTheme.surface()
            HIGHLIGHT -> currentTheme.highlight()
            RIPPLE -> currentTheme.ripple()
            else -> 0
        }
    }

    @JvmStatic
    fun getColorRes(type: Int, inverse: Boolean): Int {
        // TEXT_HINT shares the accent entry and DIVIDER the secondary-text entry; SURFACE,
        // HIGHLIGHT, RIPPLE and unknown types leave result at 0.
        var result = 0
        if (inverse) {
            if (type == TEXT_PRIMARY) result = currentTheme.textPrimaryInverseRes()
            else if (type == TEXT_SECONDARY) result = currentTheme.textSecondaryInverseRes()
            else if (type == TEXT_HINT || type == ACCENT) result = currentTheme.accentInverseRes()
            else if (type == CARD) result =
                currentTheme.cardInverseRes() else if (type == DIVIDER) result =
                currentTheme.textSecondaryInverseRes()
        } else {
            if (type == TEXT_PRIMARY) result = currentTheme.textPrimaryRes()
            else if (type == TEXT_SECONDARY) result = currentTheme.textSecondaryRes()
            else if (type == TEXT_HINT || type == ACCENT) result = currentTheme.accentRes()
            else if (type == CARD) result =
                currentTheme.cardRes() else if (type == DIVIDER) result =
                currentTheme.textSecondaryRes()
        }
        return result
    }

    /**
     * 获取当前主题代码
     * @return 主题代码（theme code * 10 + dark则加1）
     */
    @JvmStatic
    fun getThemeCode(): Int {
            // themeId 2 under a DarkTheme gives 21. For the custom, wallpaper and all-course ids,
            // the id is replaced by currentTheme.textSecondary(), so the code also changes with
            // that colour.
            var id = themeId
            val d = if (currentTheme is DarkTheme) 1 else 0
            if (id == D_THEME_CUSTOM || id == D_THEME_CUSTOM_BACK || id == D_THEME_WALLPAPER || id == D_THEME_ALL_COURSE) {
                id = currentTheme.textSecondary()
            }
            return id * 10 + d
    }

    /** The global theme, under the names the callers read it by. */
    @JvmStatic
    val current: ThemeBase
        get() = currentTheme

    @JvmStatic
    val theme: Theme
        get() = currentTheme

    @JvmStatic
    val currentThemeFeature: Theme
        get() = currentTheme

    @JvmStatic
    fun currentColors(): Theme = currentTheme

    @JvmStatic
    fun getTheme(context: Context): Theme = themeFor(context)

    @JvmStatic
    fun featureOf(context: Context): Theme = themeFor(context)

    /** Whether the app's current theme is a dark one (the setting, not only the system). */
    @JvmStatic
    fun isDarkMode(): Boolean = currentTheme is DarkTheme

    /**
     * Reads the system configuration through isDarkMode(context), not the app's chosen theme.
     */
    @JvmStatic
    fun isNightMode(context: Context): Boolean = isDarkMode(context)

    /** The MaterialDatePicker overlay that matches the current theme. */
    @JvmStatic
    fun datePickerTheme(): Int =
        if (currentTheme is DarkTheme) R.style.ThemeOverlay_Material3_MaterialCalendar_Dark else R.style.ThemeOverlay_Material3_MaterialCalendar

    @JvmStatic
    fun isDarkMode(context: Context): Boolean {
        // True when the configuration's night bits equal UI_MODE_NIGHT_YES, whatever the app
        // setting is.
        return (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * 解析并应用当前主题，如果为Activity则同时设置系统栏样式
     * @param context 上下文对象
     */
    @JvmStatic
    fun applyTheme(context: Context) {
        // currentTheme must be assigned first, because both the night-mode choice and the system
        // bar style read it.
        currentTheme = resolveTheme(context)
        // The library views (preference rows, tabs, switches) read the activity theme, whose
        // night resources follow this: the system's night mode only for the setting -1.
        AppCompatDelegate.setDefaultNightMode(
            if (AppSettings.getDarkMode() == -1 && isSdkAtLeast29()) AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            else if (currentTheme is DarkTheme) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        )

        if (context is Activity) {
            // Only an Activity has a window to style; other contexts only update the global theme.
            AppUtils.setLightSystemBars(context.window, currentTheme is DarkTheme)
        }
    }
}
