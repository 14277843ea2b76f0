/*
 * Implements the remote file system over WebDAV through one shared OkHttpSardine client. init
 * loads the server and credentials from AppSettings, sets the credentials on the client and keeps
 * a base URL ending in '/'. The path-based methods prepend that base URL, so init has to succeed
 * before any of them is called.
 */
package me.sysavan.calendar.sync.filesystem

import android.net.Uri
import android.util.Log
import app.log.ErrorReporter
import app.util.WidgetUtils
import calendar.AppSettings
import com.thegrizzlylabs.sardineandroid.impl.OkHttpSardine
import com.thegrizzlylabs.sardineandroid.impl.SardineException
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class WebDAVFileSystem : RemoteFileSystem {

    private val sardine: OkHttpSardine = OkHttpSardine()

    // 服务器地址，以 '/' 结尾
    private var baseUrl: String? = null

    /**
     * Returns true only when the quota request succeeds and reports more than zero available
     * bytes; any exception is reported and logged and gives false. The given credentials stay set
     * on the shared client afterwards.
     */
    override fun checkAccount(server: String, account: String, password: String): Boolean {
        sardine.setCredentials(account,password)
        try {
            val reuired = sardine.getQuota(server)
            if (reuired.quotaAvailableBytes > 0) {
                return true
            }
        } catch (e: Exception) {
            val message = e.message
            ErrorReporter.reportError("ERROR", "Log", message, e, Thread.currentThread())
            Log.e("Log", message, e)
            return false
        }
        return false
    }

    @Throws(IOException::class)
    override fun delete(remotePath: String) {
        // Leading slashes are stripped because baseUrl already ends in '/', so "/Countdown"
        // appended to a base ending in "dav/" becomes "dav/Countdown" rather than
        // "dav//Countdown".
        val targetUrl = baseUrl + remotePath.trimStart('/')
        sardine.delete(targetUrl)
    }

    @Throws(IOException::class)
    override fun download(remotePath: String, localFile: File) {
        val targetUrl = baseUrl + remotePath.trimStart('/')
        sardine.get(targetUrl).use { inputStream ->
            FileOutputStream(localFile).use { fileOut ->
                WidgetUtils.copyStream(inputStream, fileOut)
            }
        }

    }

    override fun init(): Boolean {
        val settings = AppSettings.settings
        var server = settings.webdavServer
        val username = settings.webdavUsername
        val password = settings.webdavPassword
        // Returns false without touching the client when any of the three settings is null or
        // blank.
        if (server.isNullOrBlank() || username.isNullOrBlank() || password.isNullOrBlank()){
            return false
        }

        sardine.setCredentials(username, WidgetUtils.decodePassword(password))


        if (!server.endsWith("/")) {
            server = "$server/"
        }
        this.baseUrl = server


        return true
    }

    override fun list(dirPath: String, depth: Int): List<RemoteResource> {
        val targetUrl = baseUrl + dirPath.trimStart('/')
        return try {
            val resources = sardine.list(targetUrl, depth)
            resources.map { DavResourceWrapper(it) }
        } catch (e: SardineException) {
            // A missing directory (404) is created and reported as empty; other WebDAV errors
            // propagate to the caller.
            if (e.statusCode == 404) {
                sardine.createDirectory(targetUrl)
                return mutableListOf()
            } else {
                throw e
            }
        }
    }

    override fun loadData(remoteResource: RemoteResource): String? {
        var port: String = ""
        // The resource path is used as an absolute server path, so only the scheme, host and port
        // are kept from baseUrl. The port is added only when it is set, since Uri gives -1 when it
        // is absent.
        val uri = Uri.parse(baseUrl)

        if (uri.port > 0){
            port = ":" + uri.port
        }

        val url = uri.scheme + "://" + uri.host + port + remoteResource.path

        sardine.get(url).use { inputStream ->
            return inputStream.bufferedReader().readText()
        }
    }

    override fun mkDir(dirPath: String) {
        val targetUrl = this.baseUrl + dirPath.trimStart('/')
        sardine.createDirectory(targetUrl)
    }

    override fun upload(dirPath: String, file: File): RemoteResource {
        val targetUrl = (this.baseUrl + dirPath.trimStart('/')) + "/" + file.name
        sardine.put(targetUrl, file, "application/octet-stream")
        // Lists the uploaded URL so that the returned resource holds the server's own entry for
        // the file.
        val resource=sardine.list(targetUrl)
        return DavResourceWrapper(resource.first());

    }
}
