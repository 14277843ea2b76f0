/*
 * Compares local backup records with remote resources, keyed by file name, and treats a pair as
 * unchanged when their etags match.
 */
package me.sysavan.calendar.sync.diff

import me.sysavan.calendar.data.BackupFile
import me.sysavan.calendar.sync.filesystem.RemoteResource

class BackupFileDiffUtil : DiffUtil<BackupFile, RemoteResource, String>() {
    override fun equels(local: BackupFile, remote: RemoteResource): Boolean {
        return local.etag == remote.etag
    }

    override fun getLocalKey(local: BackupFile): String {
        // The key must equal the remote decodeName for a match, so filename backup1 pairs with a
        // remote named backup1.lbk.
        return "${local.requireFilename}.lbk"
    }

    override fun getRemoteKey(remote: RemoteResource): String {
        return remote.decodeName
    }
}
