package me.sysavan.calendar.ui.settings

import android.content.Context
import calendar.AppSettings
import threads.PickColorThread
import app.network.CalendarTask
import app.calendar.widget.isLandscape
// kind 0..3 writes the value to the card alpha or background of the dark/light mode,
// using the landscape variant when the device is in landscape.
class ThemeValueSetter(
    private val context: Context,
    private val kind: Int
) : (Any?) -> Unit {
    /**
     * p1 must be a Number for kinds 0 and 2 and a String, or null for a removed image, for kinds 1
     * and 3. Any other type throws ClassCastException.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // toInt() truncates fractions, so 127.9 is stored as 127.
                val value = (p1 as Number).toInt()
                if (context.isLandscape()) {
                    AppSettings.settings.landDarkCardAlpha = value
                } else {
                    AppSettings.settings.darkCardAlpha = value
                }
            }
            1 -> {
                val value = p1 as String?
                if (context.isLandscape()) {
                    AppSettings.settings.landDarkModeBackground = value
                } else {
                    AppSettings.settings.darkModeBackground = value
                }
            }
            2 -> {
                val value = (p1 as Number).toInt()
                if (context.isLandscape()) {
                    AppSettings.settings.landLightCardAlpha = value
                } else {
                    AppSettings.settings.lightCardAlpha = value
                }
            }
            3 -> {
                val value = p1 as String?
                if (context.isLandscape()) {
                    AppSettings.settings.landLightModeBackground = value
                } else {
                    AppSettings.settings.lightModeBackground = value
                }
            }
            else -> {
                // Any kind outside 0..3 expects p1 to be an (Int) -> Unit callback, which is
                // handed to the task run by the pick-color thread.
                val task = CalendarTask(context, p1 as (Int) -> Unit, 6)
                PickColorThread(task).start()
            }
        }
    }
}
