/*
 * Runs one of several background jobs on the IO dispatcher, chosen by the integer label given to
 * the constructor. The result comes back as Any?, so callers must cast it according to the label
 * they passed. The jobs sync the pro flag from device auth, zip the error log, load calendars,
 * fetch promotional list data, read device auth and check stored WebDAV credentials. The LABEL_
 * constants in the companion are the values the when in run matches.
 */
package app.task

import android.util.Log
import app.calendar.sync.CalendarRepository
import calendar.AppSettings
import app.device.CalendarHelper
import app.log.ErrorReporter
import app.util.WidgetUtils
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.sysavan.calendar.data.ResultModel
import me.sysavan.calendar.sync.filesystem.RemoteFileSystemFactory
import me.sysavan.calendar.data.PopularizeData
import app.network.ApiClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import pay.PurchaseChangedEvent

class MiscTask(private val label: Int) {
    suspend fun run(): Any? = withContext(Dispatchers.IO) {
        // Labels outside 0..4, including LABEL_CHECK_DATABASE (5), all fall to checkDatabase; for
        // example, MiscTask(9).run() checks the credentials.
        when (label) {
            0 -> validatePurchase()
            1 -> exportLogs()
            2 -> CalendarRepository().loadCalendars(true, false)
            3 -> fetchTrendingData()
            4 -> CalendarHelper.getDeviceAuth(false)
            else -> checkDatabase()
        }
    }

    /**
     * Returns null when device auth has no isPro value and Unit otherwise. The local isPro setting
     * and the PurchaseChangedEvent change only when the server value differs, so repeated calls
     * with the same value post nothing.
     */
    private fun validatePurchase(): Any? {
        val deviceAuth = CalendarHelper.getDeviceAuth(false)
        deviceAuth.isPro?.let { auth ->
            val appSettings = AppSettings.settings
            if (appSettings.isPro != auth) {
                appSettings.isPro = auth
                val purchaseChangedEvent = PurchaseChangedEvent()
                EventBus.getDefault().post(purchaseChangedEvent)
            }
        } ?: return null
        return Unit
    }

    private fun exportLogs(): Any? {
        // The lock is held for the whole delete-and-zip sequence, so other code locking
        // ErrorReporter.lock cannot interleave with it.
        synchronized(ErrorReporter.lock) {
            val outFile = ErrorReporter.file
            if (outFile != null) {
                try {
                    if (outFile.exists()) {
                        // Any earlier export is deleted before zipping, so a returned file always
                        // comes from this call.
                        outFile.delete()
                    }
                    val logFile = ErrorReporter.logFile
                    if (logFile != null && logFile.zipTo(outFile)) {
                        return outFile
                    }
                } catch (e: Exception) {
                    Log.e("CrashHandler", "Failed to export logs", e)
                    // A half-written archive is removed on failure, and the method then falls
                    // through to return null.
                    outFile.delete()
                }
            }
            return null
        }
    }

    private fun checkDatabase(): Any {
        val appSettings = AppSettings.settings
        val webdavServer = appSettings.getWebdavServer()
        val webdavUsername = appSettings.getWebdavUsername()
        val webdavPasswordEncrypted = appSettings.getWebdavPassword()

        // All three settings must be non-null and non-blank; if any is missing, the result is
        // false and checkAccount is never called.
        return if (webdavServer != null && !webdavServer.isBlank() &&
            webdavUsername != null && !webdavUsername.isBlank() &&
            webdavPasswordEncrypted != null && !webdavPasswordEncrypted.isBlank()
        ) {
            // The stored password value goes through decryptDes before checkAccount receives it.
            val webdavPassword = WidgetUtils.decryptDes(webdavPasswordEncrypted)
            RemoteFileSystemFactory.INSTANCE.newInstance().checkAccount(
                webdavServer,
                webdavUsername,
                webdavPassword
            )
        } else {
            false
        }
    }

    private fun fetchTrendingData(): Any? {
        var list: ArrayList<PopularizeData?>? = null

        val client = ApiClient.okHttpClient
        val requestBuilder = Request.Builder()
        requestBuilder.url("https://service.example/api/pub/info/popularize")
        val request = requestBuilder.build()
        val call = client.newCall(request)
        try {
            val httpResponse = call.execute()
            var body: String? = null
            httpResponse.body?.let {
                body = it.string()
            }
            val builder = GsonBuilder()
            val gson = builder.create()

            // The payload is decoded twice: the envelope's data field is itself a JSON string,
            // which is parsed again into the PopularizeData list.
            val typeToken =
                object : TypeToken<ResultModel<String>>() {}
            val resultModel = gson.fromJson<ResultModel<String>>(
                body, typeToken.type
            )
            val dataBody = resultModel.data?.let {
                gson.fromJson<ArrayList<PopularizeData?>?>(
                    it,
                    object :
                        TypeToken<ArrayList<PopularizeData?>?>() {}.getType()
                )
            }

            // A null data field gives an empty list, so this method never returns null.
            list = dataBody ?: arrayListOf()
        } catch (e: Exception) {
            e.printStackTrace()
            // Any network or parsing failure, including a missing body that makes resultModel
            // null, likewise yields an empty list.
            list = arrayListOf()
        }

        return list
    }

    companion object {
        /**
         * Labels for the constructor: 0 to 4 match explicit branches of run, and 5 reaches
         * checkDatabase through else.
         */
        const val LABEL_VALIDATE_PURCHASE = 0
        const val LABEL_EXPORT_LOGS = 1
        const val LABEL_LOAD_CALENDARS = 2
        const val LABEL_GET_TRENDING_DATA = 3
        const val LABEL_GET_DEVICE_AUTH = 4
        const val LABEL_CHECK_DATABASE = 5
    }
}
