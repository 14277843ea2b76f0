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

    /**
     * The name the sync parts gave a backup file, with its extension: "MjAyNw.lbk" is "2027.lbk",
     * the key a local BackupFile record has. Other names stay as they are.
     */
    val decodeName: String
        get() = if (name.endsWith(FileConstant.BACKUP_FILE_EXT)) {
            SyncDataConverter.decodeFilename(name.removeSuffix(FileConstant.BACKUP_FILE_EXT)) + FileConstant.BACKUP_FILE_EXT
        } else {
            name
        }
}
