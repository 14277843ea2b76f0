/*
 * Sends analytics events on to every registered reporter, but only after the user has agreed to
 * the privacy policy. setupApplication lets each reporter set itself up and then calls
 * attachContext. attachContext attaches the reporters and turns forwarding on. Until forwarding is
 * on, applyConfig and reportEvent drop events without notice. attachContext also compares the
 * installed version code with the one stored in settings and sends an app_update event when it has
 * grown.
 */
package app.analytics

import android.content.Context
import android.os.Build
import app.recurrence.ErrorLogger
import app.settings.FlagSettings
import calendar.AppSettings
import me.sysavan.calendar.CalendarApplication

object AnalyticsDispatcher : AppInitializer {

    val reporters = arrayListOf<AppInitializer>(
        EventReporter
    )

    /**
     * Stays false when consent is missing, so no event reaches the reporters.
     */
    var isReporterActive = false

    override fun applyConfig(eventName: String, map: Map<String, Any?>?) {
        if (isReporterActive) {
            reporters.forEach {
                it.applyConfig(eventName, map)
            }
        }
    }

    override fun attachContext(context: Context) {
        if (AppSettings.settings.isAgreePrivacyPolicy.not()) {
            return
        }
        reporters.forEach {
            // 初始化统计服务
            it.attachContext(context)
        }

        // Set before the version check so that the app_update event below is forwarded rather than
        // dropped.
        isReporterActive = true

        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode
            } else {
                @Suppress("DEPRECATION")
                packageInfo.versionCode.toLong()
            }
            val versionName = packageInfo.versionName ?: ""

            //判断应用是否更新
            val colorSettings: FlagSettings = AppSettings.colorSettings
            val lastVersion: Long = colorSettings.lastVersionCode
            val lastVersionName: String?= colorSettings.lastVersionName
            // A stored -1 means no version was saved yet, as on a first run: no event is sent, but
            // the current version is saved. With 5 stored and 6 installed, the event is sent and 6
            // is saved.
            if (lastVersion != -1L && versionCode > lastVersion) {
                // 版本有变化，记录更新事件
                applyConfig(
                    "app_update", mapOf(
                        versionName to lastVersionName,
                        "channel" to "qq_group"
                    )
                )
            }
            // 保存当前版本
            if (versionCode != lastVersion) {
                colorSettings.lastVersionCode = versionCode
                colorSettings.lastVersionName = versionName
            }
        } catch (exception: Exception) {
            ErrorLogger.logError("trackLifecycleEvents failed: ${exception.message}")
        }
    }

    override fun setupApplication(application: CalendarApplication) {
        reporters.forEach {
            it.setupApplication(application)
        }
        attachContext(application)
    }

    fun reportEvent(eventName: String, map: Map<String, Any?>? = null) {
        applyConfig(eventName, map)
    }
}
