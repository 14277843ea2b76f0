/*
 * A function object whose invoke runs one of five background jobs, picked by its ordinal, and
 * returns that job's result. The companion holds one named instance per job. No state lives in the
 * instance beyond the ordinal, so every call redoes the work. The jobs build a click listener
 * bound to the main thread, create a calendar utility object, sync the stored pro flag with the
 * device auth, find a custom font file, and run a once-a-day upgrade check over the network.
 */
package calendar

import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.device.CalendarHelper
import app.network.ApiClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import app.recurrence.CalendarUtils
import app.util.AppUtils
import app.widget.StringUtils2
import pay.PurchaseChangedEvent
import pay.UpgradeAvailableEvent
import me.sysavan.calendar.data.TrialSet
import me.sysavan.calendar.data.UpgradeModel
import java.io.File

class BackgroundTask(val ordinal: Int) : () -> Any? {

    /**
     * Any ordinal other than 0 to 3 falls into the upgrade-check branch, not just 4.
     */
    companion object {
        val MAIN_HANDLER = BackgroundTask(0)
        val LOG_SETUP = BackgroundTask(1)
        val PRO_SYNC = BackgroundTask(2)
        val FONT_FILE = BackgroundTask(3)
        val UPGRADE_CHECK = BackgroundTask(4)
    }

    override fun invoke(): Any? {
        when (ordinal) {
            0 -> {
                // The listener gets a handler on the main looper, so whatever it posts runs on the
                // UI thread.
                val handler = Handler(Looper.getMainLooper())
                return TimeRowClickListener(handler)
            }

            1 -> {
                return CalendarUtils.create()
            }

            2 -> {
                val auth = CalendarHelper.getDeviceAuth(true)
                val pro = auth.isPro
                // A null isPro means the status could not be read: the stored flag is left alone
                // and any auth error is only printed.
                if (pro != null) {
                    val isPro = pro
                    val settings = AppSettings.settings
                    // Only a real change is stored and announced, so PurchaseChangedEvent
                    // subscribers are not woken on every sync.
                    if (settings.isPro != isPro) {
                        settings.isPro = isPro
                        val event = PurchaseChangedEvent()
                        EventBus.getDefault().post(event)
                    }
                }
                if (pro == null) {
                    val e = auth.error
                    if (e != null) {
                        e.printStackTrace()
                    }
                }
                return Unit
            }

            3 -> {
                // Returns the first entry of files/font when the custom_font feature is active. It
                // returns null when the feature is off, the directory is missing, listing fails or
                // it is empty. File.listFiles gives no fixed order, so with several files the pick
                // is not defined.
                if (TrialSet.isFeatureActive("custom_font")) {
                    val rootDirectory = AppUtils.context.filesDir
                    val fontDir = File(rootDirectory, "font")
                    if (fontDir.exists()) {
                        val files = fontDir.listFiles()
                        if (files == null || files.isEmpty()) {
                            return null
                        }
                        return files[0]
                    }
                }
                return null
            }

            else -> {
                val settings = AppSettings.settings
                val checkUpdateTime = settings.checkUpdateTime
                // Runs at most once per 86,400,000 ms (24 hours). The stamp is saved before the
                // request, so a failed request still waits a full day before the next try.
                if (System.currentTimeMillis() - checkUpdateTime >= 24 * 60 * 60 * 1000) {
                    settings.checkUpdateTime = System.currentTimeMillis()

                    val client = ApiClient.okHttpClient
                    val request = Request.Builder()
                        .url("https://updates.example/api/res/upgrade/check/calendar")
                        .build()
                    val call = client.newCall(request)
                    try {
                        // execute blocks until the reply arrives, so this job must run off the
                        // main thread, where Android refuses network calls.
                        val response = call.execute()
                        val body = response.body
                        if (body != null) {
                            val content = body.string()
                            if (content != null) {
                                val upgradeModel = UpgradeModel(content)
                                val version = upgradeModel.version
                                val changeLog = upgradeModel.changeLog
                                val downloadUrl = upgradeModel.download
                                // A reply with a missing or blank change log or download link is
                                // ignored.
                                if (changeLog == null || StringUtils2.isBlankText(changeLog)
                                    || downloadUrl == null || StringUtils2.isBlankText(downloadUrl)
                                ) {
                                } else {
                                    val context = AppUtils.context
                                    val packageName = context.packageName
                                    val flags = PackageManager.GET_ACTIVITIES
                                    val pi = context.packageManager.getPackageInfo(
                                        packageName,
                                        flags
                                    )
                                    // longVersionCode exists from API 28; older devices fall back
                                    // to the int versionCode.
                                    val versionCode = if (Build.VERSION.SDK_INT >= 28) {
                                        pi.longVersionCode
                                    } else {
                                        pi.versionCode.toLong()
                                    }
                                    val upgradeInfo = settings.upgradeInfo
                                    // Announces only when the offered version beats both any
                                    // stored offer and the installed code. Example: stored 12,
                                    // offered 13, installed 11 stores and posts. Stored 13,
                                    // offered 13 does nothing.
                                    if ((TextUtils.isEmpty(upgradeInfo)
                                                || UpgradeModel(upgradeInfo).version < upgradeModel.version)
                                        && version > versionCode
                                    ) {
                                        // The raw reply is kept so later checks can parse the
                                        // stored offer's version from it.
                                        settings.upgradeInfo = content

                                        val event = UpgradeAvailableEvent()
                                        EventBus.getDefault()
                                            .post(event)
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Any network, parse or package lookup failure is printed, and the job
                        // still returns Unit.
                        e.printStackTrace()
                    }
                }
                return Unit
            }
        }
    }
}
