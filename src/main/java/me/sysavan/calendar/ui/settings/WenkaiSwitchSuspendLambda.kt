/*
 * Applies a change to the Wenkai font switch. Turning it on requires filesDir/wenkai/wenkai.ttf to
 * exist and to match the server's MD5; otherwise the download dialog is shown and the switch is
 * unchecked. When the check passes, or when the switch is turned off, the setting is stored and
 * fonts are reapplied to the whole activity.
 */
package me.sysavan.calendar.ui.settings

import androidx.preference.SwitchPreference
import calendar.FontLoader
import calendar.AppSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class WenkaiSwitchSuspendLambda(
    val value: Any?,
    val fragment: PreferenceFragment,
    val preference: SwitchPreference,
) {
    suspend operator fun invoke() {
        // Any value other than true, including null, is treated as turning the font off and skips
        // the file checks.
        if (this.value == true) {
            val context = fragment.requireContext()
            val fontDir = File(context.filesDir, "wenkai")
            if (!fontDir.exists()) {
                fontDir.mkdirs()
            }
            val wenkaiFile = File(fontDir, "wenkai.ttf")
            val md5Changed = if (!wenkaiFile.exists()) {
                fragment.showDownloadWenkaiDialog()
                preference.isChecked = false
                return
            } else {
                withContext(Dispatchers.IO) {
                    WenkaiMd5ChangedSuspendLambda(
                        wenkaiFile,
                    )()
                }
            }
            if (md5Changed) {
                fragment.showDownloadWenkaiDialog()
                preference.isChecked = false
                return
            }
        }
        AppSettings.settings.xiawuwenkaiEnabled = this.value == true
        FontLoader.loaded = false
        FontLoader.applyFontRecursive(fragment.requireActivity().window.decorView)
    }
}
