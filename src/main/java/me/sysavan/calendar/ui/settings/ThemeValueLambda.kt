/*
 * Reads one appearance setting from AppSettings, chosen by index: 0 gives dark card alpha, 1 dark
 * mode background, 2 light card alpha, and any other index light mode background.
 */
package me.sysavan.calendar.ui.settings

import android.content.Context
import calendar.AppSettings
import app.calendar.widget.CalendarUtils

class ThemeValueLambda(
    val context: Context,
    val index: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        // Each branch returns the land-prefixed setting when CalendarUtils reports landscape, and
        // the check runs again on every call.
        return when (index) {
            0 -> {
                if (CalendarUtils.isLandscape(context)) AppSettings.settings.landDarkCardAlpha else AppSettings.settings.darkCardAlpha
            }

            1 -> {
                if (CalendarUtils.isLandscape(context)) AppSettings.settings.landDarkModeBackground else AppSettings.settings.darkModeBackground
            }

            2 -> {
                if (CalendarUtils.isLandscape(context)) AppSettings.settings.landLightCardAlpha else AppSettings.settings.lightCardAlpha
            }

            else -> {
                if (CalendarUtils.isLandscape(context)) AppSettings.settings.landLightModeBackground else AppSettings.settings.lightModeBackground
            }
        }
    }

}
