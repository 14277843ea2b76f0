/*
 * Yields one directory's entries one at a time, listing them lazily on the first call and
 * finishing with null.
 */
package app.files

import java.io.File

// Returns the directory's children first and the directory itself last.
internal class FileChildWalker(val owner: FileTreeIterator, f: File) :
    DirectoryNode(f) {
    var selfReturned = false
    var children: Array<out File>? = null
    var index = 0
    var listingFailed = false

    override fun nextFile(): File? {
        // The directory is listed only once. listFiles returns null for a non-directory or an I/O
        // error, and listingFailed stops later retries, so only the file itself is then yielded.
        if (!listingFailed && children == null) {
            children = file.listFiles()

            if (children == null) {
                listingFailed = true
            }
        }

        if (children != null && index < children!!.size) {
            return children!![index++]
        }

        if (!selfReturned) {
            selfReturned = true
            return file
        }

        // Null signals that the children and the directory itself have all been handed out.
        return null
    }
}
