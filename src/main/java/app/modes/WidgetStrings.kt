package app.modes

import android.graphics.Color
import calendar.AppSettings

/**
 * The container mode of the transparent month widget: 0 follows the system dark mode, 1 is the
 * light container (white background), 2 the dark one.
 */
object WidgetStrings {
    @JvmStatic
    val mode: () -> Int = {
        val settings = AppSettings.behaviorSettings
        when {
            settings.transAutoDarkMode -> 0
            settings.transBackgroundColor == Color.WHITE -> 1
            else -> 2
        }
    }
}
