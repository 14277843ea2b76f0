package app.files

import java.io.File

object FileUtils {
    /**
     * Creates the missing parent folders and an empty file. False when the file already existed.
     */
    @JvmStatic
    fun prepareFile(file: File): Boolean {
        file.parentFile?.mkdirs()
        return file.createNewFile()
    }
}
