/*
 * Builds the list of theme choices shown in settings. Each built-in color theme gets a name from
 * the theme_names array and an id of 0 to 4. Special themes get larger ids: 100 for the custom
 * color, 89 for the rainbow, 90 for the wallpaper color and 88 for the system accent color. Themes
 * that need a newer API level than the device has are then removed. The caller receives a fresh
 * list in display order.
 */
package me.sysavan.calendar.ui.settings

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Color
import calendar.AppSettings
import app.util4.ColorUtils2 as ColorHelper
import me.sysavan.calendar.R
import me.sysavan.calendar.data.ColorThemeInfo
import me.sysavan.calendar.data.RainbowThemeInfo
import me.sysavan.calendar.data.ThemeInfo
import util.isSdkAtLeast27
import util.isSdkAtLeast31

object ThemeListBuilder {
    /**
     * Reads nine names from R.array.theme_names by index, so the array must hold at least nine
     * entries or an ArrayIndexOutOfBoundsException is thrown.
     */
    @JvmStatic
    fun buildThemes(context: Context): ArrayList<ThemeInfo> {
        val resources = context.resources
        val themeNames = resources.getStringArray(R.array.theme_names)
        val calendarSettings = AppSettings.settings

        val wManager = context.getSystemService(Context.WALLPAPER_SERVICE) as WallpaperManager

        // On API 27 and up this is the wallpaper's primary color. It falls back to #689f38, the
        // green theme's color, when the manager returns no colors. Below 27 it is -1, but the
        // wallpaper theme is then removed by the filter below.
        val systemColor = if (isSdkAtLeast27()) {
            wManager.getWallpaperColors(WallpaperManager.FLAG_SYSTEM)?.primaryColor?.toArgb()
                ?: Color.parseColor("#689f38")
        } else {
            -1
        }

        // The system accent color is only available from API 31; -1 is a placeholder for older
        // devices, where theme 88 is dropped later.
        val androidTheme = if (isSdkAtLeast31()) {
            resources.getColor(android.R.color.system_accent1_500)
        } else {
            -1
        }

        // Base palette of each built-in theme; only its primary color is kept
        val white0 = Color.parseColor("#FFFFFF")
        val black0 = Color.parseColor("#000000")
        ColorHelper.withAlpha(black0, 87)
        ColorHelper.withAlpha(black0, 60)
        ColorHelper.withAlpha(black0, 54)
        ColorHelper.withAlpha(black0, 38)
        ColorHelper.withAlpha(black0, 38)
        ColorHelper.withAlpha(white0, 69)
        ColorHelper.withAlpha(white0, 69)
        ColorHelper.withAlpha(white0, 50)
        ColorHelper.withAlpha(white0, 50)
        Color.parseColor("#FFFFFF")
        Color.parseColor("#20000000")
        Color.parseColor("#61000000")
        Color.parseColor("#1E000000")
        Color.parseColor("#8bc34a")
        val greenColor = Color.parseColor("#689f38")
        // ColorThemeInfo takes a name, a color and an id; the ids 0 to 4 of the built-in themes
        // follow their positions in theme_names.
        val greenTheme = ColorThemeInfo(themeNames[0], greenColor, 0)

        val white1 = Color.parseColor("#FFFFFF")
        val black1 = Color.parseColor("#000000")
        ColorHelper.withAlpha(black1, 87)
        ColorHelper.withAlpha(black1, 60)
        ColorHelper.withAlpha(black1, 54)
        ColorHelper.withAlpha(black1, 38)
        ColorHelper.withAlpha(black1, 38)
        ColorHelper.withAlpha(white1, 69)
        ColorHelper.withAlpha(white1, 69)
        ColorHelper.withAlpha(white1, 50)
        ColorHelper.withAlpha(white1, 50)
        Color.parseColor("#FFFFFF")
        Color.parseColor("#20000000")
        Color.parseColor("#61000000")
        Color.parseColor("#1E000000")
        Color.parseColor("#8bc34a")
        Color.parseColor("#689f38")
        val orangeColor = Color.parseColor("#f57f17")
        val orangeTheme = ColorThemeInfo(themeNames[1], orangeColor, 1)

        val white2 = Color.parseColor("#FFFFFF")
        val black2 = Color.parseColor("#000000")
        ColorHelper.withAlpha(black2, 87)
        ColorHelper.withAlpha(black2, 60)
        ColorHelper.withAlpha(black2, 54)
        ColorHelper.withAlpha(black2, 38)
        ColorHelper.withAlpha(black2, 38)
        ColorHelper.withAlpha(white2, 69)
        ColorHelper.withAlpha(white2, 69)
        ColorHelper.withAlpha(white2, 50)
        ColorHelper.withAlpha(white2, 50)
        Color.parseColor("#FFFFFF")
        Color.parseColor("#20000000")
        Color.parseColor("#61000000")
        Color.parseColor("#1E000000")
        Color.parseColor("#8bc34a")
        Color.parseColor("#689f38")
        val redColor = Color.parseColor("#f44336")
        val redTheme = ColorThemeInfo(themeNames[2], redColor, 2)

        val white3 = Color.parseColor("#FFFFFF")
        val black3 = Color.parseColor("#000000")
        ColorHelper.withAlpha(black3, 87)
        ColorHelper.withAlpha(black3, 60)
        ColorHelper.withAlpha(black3, 54)
        ColorHelper.withAlpha(black3, 38)
        ColorHelper.withAlpha(black3, 38)
        ColorHelper.withAlpha(white3, 69)
        ColorHelper.withAlpha(white3, 69)
        ColorHelper.withAlpha(white3, 50)
        ColorHelper.withAlpha(white3, 50)
        Color.parseColor("#FFFFFF")
        Color.parseColor("#20000000")
        Color.parseColor("#61000000")
        Color.parseColor("#1E000000")
        Color.parseColor("#8bc34a")
        Color.parseColor("#689f38")
        val blueColor = Color.parseColor("#2e9af0")
        val blueTheme = ColorThemeInfo(themeNames[3], blueColor, 3)

        val white4 = Color.parseColor("#FFFFFF")
        val black4 = Color.parseColor("#000000")
        ColorHelper.withAlpha(black4, 87)
        ColorHelper.withAlpha(black4, 60)
        ColorHelper.withAlpha(black4, 54)
        ColorHelper.withAlpha(black4, 38)
        ColorHelper.withAlpha(black4, 38)
        ColorHelper.withAlpha(white4, 69)
        ColorHelper.withAlpha(white4, 69)
        ColorHelper.withAlpha(white4, 50)
        ColorHelper.withAlpha(white4, 50)
        Color.parseColor("#FFFFFF")
        Color.parseColor("#20000000")
        Color.parseColor("#61000000")
        Color.parseColor("#1E000000")
        Color.parseColor("#8bc34a")
        Color.parseColor("#689f38")
        val brownColor = Color.parseColor("#695548")
        val brownTheme = ColorThemeInfo(themeNames[4], brownColor, 4)

        // Id 100 marks the user-picked color theme; ThemesFragmentFunction opens the color picker
        // for this id.
        val customTheme = ColorThemeInfo(themeNames[5], calendarSettings.customThemeColor, 100)
        // The rainbow theme has no single color and is built as a RainbowThemeInfo with id 89.
        val rainbowTheme = RainbowThemeInfo(themeNames[6], 89)
        val wallpaperTheme = ColorThemeInfo(themeNames[7], systemColor, 90)

        // List order is display order, and the filter below keeps it.
        val colorThemes: MutableList<ThemeInfo> = arrayListOf(
            greenTheme,
            orangeTheme,
            redTheme,
            blueTheme,
            brownTheme,
            customTheme,
            rainbowTheme,
            wallpaperTheme,
            ColorThemeInfo(themeNames[8], androidTheme, 88)
        )
        val oldThemes: MutableList<ThemeInfo> = ArrayList()
        // 删除id=90，低于sdk27
        // 删除id=88，低于sdk31
        for (theme in colorThemes) {
            // For example, on API 29 theme 90 is kept and theme 88 is dropped, leaving 8 themes;
            // on API 26 both are dropped, leaving 7.
            if (theme.id != 90 || isSdkAtLeast27()) {
                if (theme.id != 88 || isSdkAtLeast31()) {
                    oldThemes.add(theme)
                }
            }
        }
        // Returns a new ArrayList copied from the filtered list.
        return ArrayList(oldThemes)
    }
}
