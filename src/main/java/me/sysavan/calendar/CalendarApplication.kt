/*
 * Sets up process-wide state when the application starts: preferences, trial data, locale, the
 * theme holder, analytics, the DBFlow database and the widget time receiver, plus Bugly crash
 * reporting once privacy consent is given. It then installs CrashHandler as the default
 * uncaught-exception handler, with its header, rotating error log and export file set under
 * ErrorReporter.lock. Old exported archives are deleted at that point. Weekday and month names
 * used for recurrence text are reloaded whenever the configuration changes.
 */
package me.sysavan.calendar

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.Log

import calendar.AppSettings
import calendar.LocaleHelper

import com.dbflow5.config.FlowManager
import com.tencent.bugly.crashreport.CrashReport

import app.widget.CalendarWidgetUtils
import app.util.AppUtils
import threads.PickColorThread

import appinfo.AppVersion
import log.CrashHandler
import app.log.ErrorReporter
import app.log.RotatingLogFile
import app.settings.PreferencesInitializer
import app.analytics.AnalyticsDispatcher
import app.recurrence.RecurrenceFormatter
import app.calendar.widget.MultiTypeFactory
import theme.ThemeManager

import java.io.File

import me.sysavan.calendar.data.TrialSet
import me.sysavan.calendar.ui.calendar.FragmentActionFunction
import me.sysavan.calendar.sync.SyncManager
import me.sysavan.calendar.sync.message.IMessage
import me.sysavan.calendar.sync.message.LogCollector

class CalendarApplication : Application(), LogCollector {

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // attachBaseContext runs before onCreate, so AppUtils.context is already set for
        // everything initialized there.
        AppUtils.context = this
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The locale is applied first so that the string arrays read next resolve against it.
        LocaleHelper.applyAppLocale()
        // 重新加载依赖 locale 的资源缓存
        RecurrenceFormatter.weekdayNames = resources.getStringArray(R.array.weekdays)
        RecurrenceFormatter.monthNames = resources.getStringArray(R.array.months)
    }

    override fun onCreate() {
        super.onCreate()
        PreferencesInitializer.init(this)
        TrialSet.restore(this)
        LocaleHelper.applyAppLocale()
        ThemeManager.themeHolder = MultiTypeFactory(25)
        AnalyticsDispatcher.setupApplication(this)
        FlowManager.init(this)
        TimeReceiver.INITIAL_FLAG.let {
            CalendarWidgetUtils.registerTimeReceiver(this)
        }
        // Without consent at startup, Bugly is not initialized anywhere in this method, even if
        // consent is given later in the process.
        if (AppSettings.settings.isAgreePrivacyPolicy) {
            CrashReport.initCrashReport(
                this,
                "YOUR_BUGLY_APP_ID",
                false,
                CrashReport.UserStrategy(this).apply {
                    deviceModel = android.os.Build.MODEL
                })
        }
        // The header, export file, local log and handler are set together under the log's lock.
        synchronized(ErrorReporter.lock) {
            // If the version cannot be read, the app info is empty but the header is still built.
            val appInfo = try {
                "app=" + AppVersion.getVersionName(this) + " (" + AppVersion.getVersionCode(this) + ")\n"
            } catch (e: Exception) {
                Log.e("CrashHandler", "Failed to read app version", e)
                ""
            }
            CrashHandler.header = CrashHandler.buildHeader(appInfo)
            val errorLog = File(cacheDir, "error.log")
            val exportFile = File(File(cacheDir, "log-export"), "error-logs.zip")
            // Exported archives older than seven days are removed
            val expireTime = System.currentTimeMillis() - 604800000L
            if (exportFile.exists()) {
                val lastModified = exportFile.lastModified()
                // File.lastModified returns 0 when the time is unknown, and such files are kept. A
                // file modified eight days ago has a time below expireTime and is deleted.
                if (lastModified >= 1L && lastModified < expireTime) {
                    exportFile.delete()
                }
            }
            CrashHandler.exportFile = exportFile
            val localLog = RotatingLogFile(errorLog)
            // A failed initialization is only logged, and the log object is still handed to
            // CrashHandler.
            try {
                localLog.initialize()
            } catch (e: Exception) {
                Log.e("CrashHandler", "Failed to initialize local logs", e)
            }
            CrashHandler.localLog = localLog
            // The current handler is saved in defaultHandler before it is replaced. The check
            // keeps CrashHandler from being stored as its own previous handler.
            if (Thread.getDefaultUncaughtExceptionHandler() != CrashHandler) {
                CrashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
                Thread.setDefaultUncaughtExceptionHandler(CrashHandler)
            }
        }
        CrashHandler.onCrashed = ::onCrash
        // License cleanup runs on a separately started thread rather than in onCreate itself.
        PickColorThread {
            LicenseKeyManager.clearIllegalLicense(this)
        }.start()
        // The application registers as a log collector, but onLogChanged ignores every update.
        SyncManager.addLogCollector(this)
    }

    private fun onCrash() {
        // Runs through CrashHandler.onCrashed, which is assigned in onCreate.
        FragmentActionFunction(9, this).invoke()
    }

    override fun onLogChanged(current: IMessage, messages: List<IMessage>) {
    }

    private val callback: () -> Unit = {}

    companion object {
        const val initialFlag = 0
    }

}
