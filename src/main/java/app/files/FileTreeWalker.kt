/*
 * Yields a directory node's entries lazily. The directory itself comes first, and listing waits
 * until the second call, so a file that is not a directory yields only itself before null.
 */
package app.files

import java.io.File

// Returns the directory itself first and then its children.
internal class FileTreeWalker(iterator: FileTreeIterator, f: File) :
    DirectoryNode(f) {
    var selfReturned = false
    var children: Array<out File>? = null
    var index = 0
    val owner: FileTreeIterator
    override fun nextFile(): File? {
        if (!selfReturned) {
            selfReturned = true
            return file
        }

        // Once the listed array has been used up, every further call returns null.
        if (children != null && index >= children!!.size) {
            return null
        }

        if (children == null) {
            children = file.listFiles()

            // A null listing (not a directory, or an I/O error) or an empty one means no children
            // to return.
            if (children == null || children!!.isEmpty()) {
                return null
            }
        }
        return children!![index++]
    }

    init {
        owner = iterator
    }
}
