package appdata

import android.graphics.Color
import app.calendar.widget.CalendarUtils.toPixelsFloat

/**
 * Defaults of the widget config rows that are created on first render.
 */
object WidgetDefaults {
    /** Background of a new widget config: opaque black, the config's own default. */
    @JvmField
    val BACKGROUND_COLOR: Int = Color.BLACK

    /** Corner radius of a new widget config in pixels: 16 dp, the config's own default. */
    @JvmStatic
    val defaultColor: Int
        get() = toPixelsFloat(16).toInt()
}
