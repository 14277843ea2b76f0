/*
 * Asks the user whether to use the Wenkai font and downloads it if they agree. It then checks the
 * downloaded file's hash against the server and, when the hashes match, enables the font and
 * reapplies fonts to the activity's views. A hash mismatch or an exception leaves the setting off.
 * An exception also deletes filesDir/wenkai/wenkai.ttf, so WenkaiSwitchSuspendLambda later finds
 * no file and offers the download again.
 */
package me.sysavan.calendar.ui.settings

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.Log
import android.widget.TextView
import android.widget.Toast
import androidx.core.text.HtmlCompat
import androidx.preference.SwitchPreference
import calendar.FontLoader
import calendar.AppSettings
import app.dialog.ContinuationDialogClickListener
import app.dialog.DialogHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.log.ErrorReporter
import me.sysavan.base.extension.isAtLeastCreated
import me.sysavan.calendar.R
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class WenkaiDownloadDialogSuspendLambda(
    val context: Context,
    val fragment: PreferenceFragment,
) {
    suspend operator fun invoke() {
        // Suspends until a button resumes the continuation through ContinuationDialogClickListener
        // with code 2 or 3, or a cancel resumes it with false; a false result ends here without
        // downloading.
        val result = suspendCoroutine<Boolean> { continuation ->
            val builder = DialogHelper.createBaseBuilder(context)

            builder.setTitle(R.string.use_wenkai_font)
            val message = context.getString(R.string.use_wenkai_font_reason)
            // The message is HTML, and its links only respond to taps because the shown dialog's
            // message view gets a LinkMovementMethod below.
            builder.setMessage(HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_COMPACT))
            builder.setPositiveButton(
                R.string.ok_button,
                ContinuationDialogClickListener(continuation, 2)
            )
            builder.setNegativeButton(
                R.string.cancel,
                ContinuationDialogClickListener(continuation, 3)
            )
            // Dismissing the dialog without a button resumes with false, so the coroutine does not
            // stay suspended.
            builder.setOnCancelListener { continuation.resume(false) }
            val view = builder.show()
            view.findViewById<TextView>(android.R.id.message)?.movementMethod =
                LinkMovementMethod.getInstance()
        }
        if (!result) {
            return
        }

        try {
            // 执行下载
            val downloadResult = DialogHelper.showDownloadDialog(context, ThemeValueSetter(context, 4))
            if (downloadResult) {
                // 下载成功，检查 md5
                val md5Outdated =
                    withContext(Dispatchers.IO) {
                        WenkaiOutdatedSuspendLambda(
                            context,
                        )()
                    }
                // On a mismatch the downloaded file stays on disk and the switch is not turned on;
                // the toast is skipped once the fragment is no longer at least created.
                if (md5Outdated) {
                    // md5 不匹配，下载过程可能存在问题
                    if (fragment.isAtLeastCreated()) {
                        Toast.makeText(
                            context,
                            R.string.error_downloading_wenkai_font,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    return
                }
                (fragment.findPreference<SwitchPreference>("pref_wenkai"))?.isChecked = true
                AppSettings.settings.xiawuwenkaiEnabled = true
                FontLoader.loaded = false
                fragment.activity?.window?.decorView?.let {
                    FontLoader.applyFontRecursive(it)
                }
            }
        } catch (error: Exception) {
            val fontDir = File(context.filesDir, "wenkai")
            if (!fontDir.exists()) {
                fontDir.mkdirs()
            }
            val fontFile = File(fontDir, "wenkai.ttf")
            if (fontFile.exists()) {
                fontFile
            } else {
                null
            }?.delete()
            // 下载或校验过程发生异常
            val errorMessage =
                error.message
            val thread = Thread.currentThread()
            // The error goes to ErrorReporter along with the current thread and is also written to
            // Logcat under the tag Log.
            ErrorReporter.log("ERROR", "Log", errorMessage, error, thread)
            Log.e("Log", errorMessage, error)
            if (fragment.isAtLeastCreated()) {
                Toast.makeText(context, R.string.download_wenkai_error, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
