package app.config

/**
 * Process-wide switches of the pay client.
 */
class AppConfigHolder private constructor() {
    /** Set when the pay page was opened by a double tap; the client then runs in mode 2. */
    @JvmField
    var didDoubleTap: Boolean = false

    companion object {
        private val instance = AppConfigHolder()

        @JvmStatic
        fun getInstance(): AppConfigHolder = instance
    }
}
