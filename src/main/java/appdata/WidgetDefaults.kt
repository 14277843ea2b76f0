package appdata

import android.graphics.Color

/**
 * Defaults of the widget config rows that are created on first render.
 */
object WidgetDefaults {
    /** Background of a new widget config: opaque black, the config's own default. */
    @JvmField
    val BACKGROUND_COLOR: Int = Color.BLACK
}
