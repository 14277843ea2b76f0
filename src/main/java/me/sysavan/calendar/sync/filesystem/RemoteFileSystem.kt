/*
 * Declares what a sync backend must offer: checking credentials, setting up from stored settings,
 * listing a directory to a given depth, creating directories, deleting, uploading, downloading and
 * reading a resource as text.
 */
package me.sysavan.calendar.sync.filesystem

import java.io.File
import java.io.IOException

/**
 * 远程文件系统，支持删除文件，列出文件，创建文件夹
 */
interface RemoteFileSystem {


    fun checkAccount(server: String, account: String, password: String): Boolean

    fun init(): Boolean

    fun list(dirPath: String, depth: Int = 1): List<RemoteResource>

    fun mkDir(dirPath: String)

    @Throws(IOException::class)
    fun delete(remotePath: String)

    fun upload(dirPath: String, file: File): RemoteResource

    @Throws(IOException::class)
    fun download(remotePath: String, localFile: File)

    fun loadData(remoteResource: RemoteResource): String?

}
