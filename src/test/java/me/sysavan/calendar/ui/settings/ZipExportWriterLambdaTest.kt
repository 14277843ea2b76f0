/*
 * Runs ZipExportWriterLambda against a content Uri whose output stream Robolectric's content
 * resolver shadow stores in a byte buffer, then reads the buffer back as a zip. exportFolder
 * builds a small folder in the cache directory, and the lambda is invoked as a picker result would
 * be, with a success flag and an Intent carrying the picked Uri.
 */
package me.sysavan.calendar.ui.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipInputStream
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** An export is zipped, folder and all, into the document the user picked. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ZipExportWriterLambdaTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val document = Uri.parse("content://com.android.externalstorage.documents/document/backup.leafcal")
    private val written = ByteArrayOutputStream()

    /**
     * Builds export/notes and export/sub/anniversary under the cache directory; the expected entry
     * names keep the folder's own name as their first path part.
     */
    private fun exportFolder(): File = File(context.cacheDir, "export").apply {
        File(this, "sub").mkdirs()
        File(this, "notes").writeText("[]")
        File(this, "sub/anniversary").writeText("[{}]")
    }

    @Test
    fun thePickedDocumentGetsTheFolderAsAZip() {
        // The shadow resolver hands out this buffer when the Uri is opened for writing, so the
        // buffer holds whatever the lambda wrote.
        shadowOf(context.contentResolver).registerOutputStream(document, written)

        ZipExportWriterLambda(context, exportFolder(), 0).invoke(true, Intent().setData(document))

        // Reads entries until nextEntry returns null and maps each name to its decoded bytes; a
        // directory entry such as export/sub/ would be a key too, so the exact map also shows that
        // no directory entry is written.
        val entries = ZipInputStream(ByteArrayInputStream(written.toByteArray())).use { zip ->
            generateSequence { zip.nextEntry }.associate { it.name to zip.readBytes().decodeToString() }
        }
        assertEquals(mapOf("export/notes" to "[]", "export/sub/anniversary" to "[{}]"), entries)
    }

    @Test
    fun aCancelledPickWritesNothing() {
        shadowOf(context.contentResolver).registerOutputStream(document, written)

        // A false flag stands for a cancelled pick; the stream is registered as before, so an
        // empty buffer shows the lambda wrote nothing to it.
        ZipExportWriterLambda(context, exportFolder(), 1).invoke(false, Intent().setData(document))

        assertEquals(0, written.size())
    }
}
