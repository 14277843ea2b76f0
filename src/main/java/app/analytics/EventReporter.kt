/*
 * Builds the device and app properties attached to each analytics event and sends events off the
 * caller's thread. attachContext must run first, because applyConfig discards every event until
 * systemProps is filled. Each event becomes a SyncTask queued on a single background thread, so
 * tasks run one at a time in the order they were reported.
 */
package app.analytics

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Build
import calendar.AppSettings
import me.sysavan.calendar.CalendarApplication
import me.sysavan.calendar.data.SystemProps
import me.sysavan.calendar.sync.SyncTask
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

object EventReporter : AppInitializer {

    var systemProps: SystemProps? = null
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
    var startTime: Date = Date()
    var sessionId: UUID = UUID.randomUUID()
    val ONE_HOUR_MILLIS: Long = TimeUnit.HOURS.toMillis(1)

    override fun applyConfig(eventName: String, map: Map<String, Any?>?) {
        val props = systemProps ?: return

        executor.execute(SyncTask(eventName, props, map, 1))
    }

    override fun attachContext(context: Context) {
        val packageInfo: PackageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        val version = packageInfo.versionName ?: ""
        // API 28 and later exposes the 64-bit version code; older releases only have the int
        // field.
        val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode.toString()
        } else {
            @Suppress("DEPRECATION")
            packageInfo.versionCode.toString()
        }
        // True when the app is built debuggable, read from the manifest flags.
        val isDebug = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        val systemVersion = Build.VERSION.RELEASE ?: ""
        val language = Locale.getDefault().language
        val deviceName = Build.MODEL
        val appSettings = AppSettings.settings
        // The user id is created once and stored, so later launches reuse the same value.
        var uid = appSettings.uid
        if (uid.isNullOrEmpty()) {
            uid = UUID.randomUUID().toString()
            appSettings.uid = uid
        }
        systemProps = SystemProps(
            isDebug,
            "Android",
            systemVersion,
            language,
            version,
            versionCode,
            "kotlin@0.0.8",
            deviceName,
            uid
        )
    }

    override fun setupApplication(application: CalendarApplication) {
        // no-op
    }
}
