/*
 * Works like WenkaiMd5ChangedSuspendLambda but always checks filesDir/wenkai/wenkai.ttf, creating
 * the wenkai directory first. It returns true when the file's MD5 differs from the wenkaiMd5
 * response, and a failed request is compared as an empty string.
 */
package me.sysavan.calendar.ui.settings

import android.content.Context
import app.network.ApiClient
import app.device.WidgetUtils
import java.io.File

class WenkaiOutdatedSuspendLambda(val context: Context) {
    suspend operator fun invoke(): Boolean {
        val fontDir = File(context.filesDir, "wenkai")
        if (!fontDir.exists()) {
            fontDir.mkdirs()
        }
        val localMd5 = WidgetUtils.md5File(File(fontDir, "wenkai.ttf"))
        val remoteMd5 = try {
            ApiClient.api().wenkaiMd5().execute().body()?.string()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        return remoteMd5 != localMd5
    }
}
