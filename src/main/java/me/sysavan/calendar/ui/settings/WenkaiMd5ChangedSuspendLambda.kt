/*
 * Returns true when the given file's MD5 differs from the body of the wenkaiMd5 request; a failed
 * request is printed and compared as an empty string.
 */
package me.sysavan.calendar.ui.settings

import app.network.ApiClient
import app.device.WidgetUtils
import java.io.File

class WenkaiMd5ChangedSuspendLambda(
    val file: File,
) {
    suspend operator fun invoke(): Boolean {
        val localMd5 = WidgetUtils.md5File(file)
        val remoteMd5 = try {
            ApiClient.api().wenkaiMd5().execute().body()?.string()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        return remoteMd5 != localMd5
    }
}
