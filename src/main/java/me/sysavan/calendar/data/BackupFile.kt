/*
 * A mutable backup-file record in which every field may be null.
 */
package me.sysavan.calendar.data

import java.util.Date

open class BackupFile(
    var id: Long? = null,
    var filename: String? = null,
    var dirPath: String? = null,
    var etag: String? = null,
    var modified: Date? = null,
    var created: Date? = null,
) {
    /**
     * Substitutes "0" when filename is null, so filenameWithExt never contains "null". For
     * example, a null filename gives "0.lbk".
     */
    val requireFilename get() = filename ?: "0"
    val filenameWithExt get() = "${requireFilename}.lbk"

    override fun toString(): String {
        return "BackupFile(id=$id, filename=$filename, dirPath=$dirPath, etag=$etag, modified=$modified, created=$created)"
    }
}
