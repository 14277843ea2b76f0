package app.device

import android.util.Log

object EventLogger {
    /** The throwable's stack trace as one text, causes included. */
    @JvmStatic
    fun toStackTrace(throwable: Throwable?): String = Log.getStackTraceString(throwable)
}
