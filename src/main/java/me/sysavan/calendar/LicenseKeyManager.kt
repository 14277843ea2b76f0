package me.sysavan.calendar

import android.content.Context
import calendar.AppSettings

/**
 * Licence check run at start-up. No licence key is issued or accepted by this build, so any
 * premium flag that a key would have to back is cleared.
 */
object LicenseKeyManager {
    fun clearIllegalLicense(context: Context) {
        val settings = AppSettings.settings
        if (settings.isPro && !isLicenseValid(context)) {
            settings.isPro = false
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun isLicenseValid(context: Context): Boolean = false
}
