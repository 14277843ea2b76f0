/*
 * Handles an activity result by zipping the given file or directory into the returned URI through
 * ZipUtils.zipFileRecursive with an empty entry prefix; both indexes behave the same.
 */
package me.sysavan.calendar.ui.settings

import android.content.Context
import android.content.Intent
import app.util3.AlipayClient as ZipUtils
import java.io.File
import java.util.zip.ZipOutputStream

class ZipExportWriterLambda(
    val context: Context,
    val file: File,
    val index: Int,
) : Function2<Boolean, Intent?, Unit> {
    override fun invoke(p1: Boolean, p2: Intent?) {
        when (index) {
            0 -> {
                // Nothing is written when the result is not OK, the intent is missing, it carries
                // no URI, or the resolver returns no stream.
                if (p1 && p2 != null) {
                    val targetUri = p2.data
                    if (targetUri != null) {
                        // The nested use blocks close the ZipOutputStream first, which finishes
                        // the archive, and then the underlying stream; exceptions are not caught
                        // here.
                        context.contentResolver.openOutputStream(targetUri)?.use { stream ->
                            ZipOutputStream(stream).use { zipOutputStream ->
                                ZipUtils.zipFileRecursive(file, zipOutputStream, "")
                            }
                        }
                    }
                }
            }

            else -> {
                if (p1 && p2 != null) {
                    val targetUri = p2.data
                    if (targetUri != null) {
                        context.contentResolver.openOutputStream(targetUri)?.use { stream ->
                            ZipOutputStream(stream).use { zipOutputStream ->
                                ZipUtils.zipFileRecursive(file, zipOutputStream, "")
                            }
                        }
                    }
                }
            }
        }
    }
}
