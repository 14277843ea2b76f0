/*
 * Builds a WidgetSimpleConfig from the almanac widget settings each time it is invoked.
 */
package widget

import app.settings.CalendarSettings2
import me.sysavan.calendar.data.WidgetSimpleConfig

/**
 * Widget 配置的简单工厂
 */
class WidgetConfigProvider constructor(val settings: CalendarSettings2, val mode : Int) : () -> WidgetSimpleConfig {
    override fun invoke(): WidgetSimpleConfig {
        // Both branches are identical, so every mode value yields the same almanac-based config.
        return when (mode) {
            // isDarkMode is true only for opaque black: 0xff000000.toInt() is -16777216, the ARGB
            // int for black, and any other alpha or colour gives false.
            0 -> {
                //  老黄历
                WidgetSimpleConfig(
                    autoDarkMode = settings.almanacAutoDarkMode,
                    alpha = settings.almanacAlpha,
                    background = settings.almanacBackgroundColor,
                    isDarkMode = settings.almanacBackgroundColor == 0xff000000.toInt()
                )
            }

            else -> {
                //  老黄历
                WidgetSimpleConfig(
                    autoDarkMode = settings.almanacAutoDarkMode,
                    alpha = settings.almanacAlpha,
                    background = settings.almanacBackgroundColor,
                    isDarkMode = settings.almanacBackgroundColor == 0xff000000.toInt()
                )
            }
        }
    }
}
