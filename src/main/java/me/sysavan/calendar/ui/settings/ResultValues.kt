package me.sysavan.calendar.ui.settings

import android.os.Bundle

/**
 * Fillers for the results that settings pages send through setResult.
 */
object ResultValues {
    /**
     * A theme was applied; the listener on "theme_color" needs only the signal, no values.
     */
    val THEME_COLOR: (Bundle) -> Unit = {}
}
