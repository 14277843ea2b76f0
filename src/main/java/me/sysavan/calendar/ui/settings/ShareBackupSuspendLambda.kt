/*
 * Builds a backup file off the main thread and offers it to other apps through a send intent;
 * nothing happens when MiscTask(1) returns null.
 */
package me.sysavan.calendar.ui.settings

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.task.MiscTask
import java.io.File

class ShareBackupSuspendLambda(val context: Context) {
    suspend operator fun invoke() {
        (withContext(Dispatchers.IO) { MiscTask(1).run() } as File?).let { result: File? ->
            result?.let { file ->
                val uri = FileProvider.getUriForFile(context, context.packageName, file)
                // The FileProvider authority is the package name, and the read grant lets the
                // receiving app open that content URI; NEW_TASK allows starting from a
                // non-Activity context.
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    setDataAndType(uri, "application/zip")
                    putExtra(Intent.EXTRA_STREAM, uri)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                try {
                    context.startActivity(shareIntent)
                } catch (e: Exception) {
                    // 处理异常
                    e.printStackTrace()
                }
            }
        }
    }
}
