package app.cache

import app.prefs.PrefsHolder

/**
 * The process-wide cache over the holder's preferences, made once with its text size.
 */
class PrefsCache(val textSize: Int) {
    companion object {
        @JvmField
        var instance: PrefsCache? = null

        @JvmField
        var holder: PrefsHolder? = null
    }
}
