package log

import android.util.Log

/** The app's log: messages go to the system log. */
object XLog {
    @JvmStatic
    fun v(tag: String, message: String) {
        Log.v(tag, message)
    }
}
