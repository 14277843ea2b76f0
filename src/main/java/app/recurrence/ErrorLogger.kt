package app.recurrence

import android.util.Log

import app.log.ErrorReporter

/**
 * Each message goes both to ErrorReporter and to logcat under the tag "Log".
 */
object ErrorLogger {

    fun logError(msg: String?) {
        ErrorReporter.log("ERROR", "Log", msg, null, Thread.currentThread())
        Log.e("Log", msg, null)
    }

    /** A caught exception, with its stack trace. */
    @JvmStatic
    fun log(throwable: Throwable?) {
        ErrorReporter.log("ERROR", "Log", throwable?.toString(), throwable, Thread.currentThread())
        Log.e("Log", throwable?.toString(), throwable)
    }

    @JvmStatic
    fun logException(throwable: Throwable?) = log(throwable)
}
