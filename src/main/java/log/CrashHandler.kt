package log

import android.os.Build
import android.util.Log
import app.log.ErrorReporter
import app.log.RotatingLogFile
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The default uncaught exception handler: writes the crash with [header] to [localLog], runs
 * [onCrashed], then hands the exception on to the handler that was installed before it.
 * [exportFile] is where the logs are zipped for export. Both are ErrorReporter's, which logs
 * through the same file and exports it; callers hold ErrorReporter.lock while they change them.
 */
object CrashHandler : Thread.UncaughtExceptionHandler {
    var header: String = ""
    var exportFile: File?
        get() = ErrorReporter.file
        set(value) {
            ErrorReporter.file = value
        }
    var localLog: RotatingLogFile?
        get() = ErrorReporter.logFile
        set(value) {
            ErrorReporter.logFile = value
        }
    var defaultHandler: Thread.UncaughtExceptionHandler? = null
    var onCrashed: (() -> Unit)? = null

    fun buildHeader(appInfo: String): String =
        appInfo + "device=" + Build.MANUFACTURER + " " + Build.MODEL +
                ", android=" + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")\n"

    override fun uncaughtException(t: Thread, e: Throwable) {
        try {
            val trace = StringWriter()
            e.printStackTrace(PrintWriter(trace))
            val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
            val text = "$time thread=${t.name}\n$header$trace\n"
            synchronized(ErrorReporter.lock) { localLog }?.append(text)
            onCrashed?.invoke()
        } catch (ex: Throwable) {
            Log.e("CrashHandler", "Failed to record crash", ex)
        }
        defaultHandler?.uncaughtException(t, e)
    }
}
