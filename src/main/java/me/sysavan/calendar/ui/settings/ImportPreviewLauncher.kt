/*
 * Copies the content behind the fragment's "uri" argument into an emptied cache/import directory
 * on the IO dispatcher, then calls reload if the fragment is still at least created; without a uri
 * the fragment removes itself. Text MIME types are saved as calendar.ics, and anything else goes
 * through AlipayClient.unzipTo.
 */
package me.sysavan.calendar.ui.settings

import android.net.Uri
import app.util3.AlipayClient
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.sysavan.base.extension.isAtLeastCreated

suspend fun ImportPreviewFragment.loadImportPreview() {
    val uri = requireArguments().getParcelable<Uri>("uri") ?: run {
        removeSelf()
        return
    }
    val context = requireContext()
    val resolver = context.contentResolver
    withContext(Dispatchers.IO) {
        val isText = resolver.getType(uri)?.startsWith("text") == true
        // A null stream skips the clearing and copying, yet reload still runs afterwards.
        resolver.openInputStream(uri)?.use {
            val dir = File(context.cacheDir, "import")
            if (dir.exists()) {
                dir.listFiles()?.forEach {
                    it.deleteRecursively()
                }
            } else {
                dir.mkdir()
            }
            // Text content is a single calendar file, anything else is an archive.
            when {
                !isText -> AlipayClient.unzipTo(dir, it)
                else -> File(dir, "calendar.ics").outputStream().use { stream ->
                    it.copyTo(stream)
                }
            }
        }
    }
    if (isAtLeastCreated) {
        reload()
    }
}
