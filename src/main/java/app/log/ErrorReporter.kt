package app.log

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The app's local error log. Each report is appended as one line (time, level, thread, tag,
 * message and stack trace) to [logFile] once start-up has set it; [file] is the place an export
 * of that log is written to, under [lock].
 */
object ErrorReporter {
    @JvmField
    val lock = Any()

    @JvmField
    var file: File? = null

    @JvmField
    var logFile: RotatingLogFile? = null

    @JvmStatic
    val instance: ErrorReporter
        get() = this

    @JvmStatic
    fun report(level: String, tag: String, message: String?, throwable: Throwable?, thread: Thread?) {
        val log = logFile ?: return
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
        val text = buildString {
            append(time).append(' ').append(level).append(" [").append(thread?.name ?: "-").append("] ")
            append(tag).append(": ").append(message ?: "")
            if (throwable != null) append('\n').append(android.util.Log.getStackTraceString(throwable))
            append('\n')
        }
        synchronized(lock) {
            log.append(text)
        }
    }

    @JvmStatic
    fun record(level: String, tag: String, message: String?, throwable: Throwable?, thread: Thread?) =
        report(level, tag, message, throwable, thread)

    @JvmStatic
    fun log(level: String, tag: String, message: String?, throwable: Throwable?, thread: Thread?) =
        report(level, tag, message, throwable, thread)

    @JvmStatic
    fun reportError(level: String, tag: String, message: String?, throwable: Throwable?, thread: Thread?) =
        report(level, tag, message, throwable, thread)

    @JvmStatic
    fun logError(level: String, tag: String, message: String?, throwable: Throwable?, thread: Thread?) =
        report(level, tag, message, throwable, thread)

    @JvmStatic
    fun environment(level: String, tag: String, message: String?, throwable: Throwable?, thread: Thread?) =
        report(level, tag, message, throwable, thread)
}
