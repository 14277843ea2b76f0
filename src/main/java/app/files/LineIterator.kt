/*
 * Adapts the source's reader into a Kotlin Iterator of lines. hasNext reads one line ahead and
 * next hands that line out.
 */
package app.files

import app.io.LineSource
import java.util.NoSuchElementException

internal class LineIterator(val source: LineSource) : Iterator<String> {
    var nextLine: String? = null
    var endReached = false

    public override fun next(): String {
        if (hasNext()) {
            val result = nextLine as String
            // Clearing the buffered line makes the next hasNext read a fresh line.
            nextLine = null
            return result
        } else {
            throw NoSuchElementException()
        }
    }

    public override fun hasNext(): Boolean {
        // readLine returns null at end of stream, and endReached then stops any further reads.
        if ((nextLine == null) && !endReached) {
            nextLine = source.reader.readLine()
            if (nextLine == null) {
                endReached = true
            }
        }
        return nextLine != null
    }
}
