package me.sysavan.calendar.sync.filesystem

import me.sysavan.calendar.sync.FileConstant
import me.sysavan.calendar.sync.SyncDataConverter

/**
 * A file or folder on the remote file system. [path] counts from the server's root.
 */
interface RemoteResource {
    val name: String
    val path: String
    val etag: String?

    /** The name the sync parts gave the file: its encoded name less the backup extension. */
    val decodeName: String
        get() = SyncDataConverter.decodeFilename(name.removeSuffix(FileConstant.BACKUP_FILE_EXT))
}
