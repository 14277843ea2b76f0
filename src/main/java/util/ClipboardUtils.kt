package util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.util.AppUtils

/**
 * The system clipboard, reached through the application context.
 */
object ClipboardUtils {
    /** Puts [text] on the clipboard as plain text. */
    @JvmStatic
    fun copy(text: String) {
        val clipboard = AppUtils.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
    }
}
