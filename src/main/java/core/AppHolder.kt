package core

import android.content.Context
import app.recurrence.ErrorLogger
import app.util.AppUtils
import java.util.UUID

/** The payment client's app: the app's context and a device id kept in the app's preferences. */
class AppHolder private constructor(val context: Context) {

    /** A random id made on first use and kept in the preferences. */
    fun utdid(): String {
        ErrorLogger.getString(context, "utdid", null, null)?.let { return it }
        val id = UUID.randomUUID().toString()
        ErrorLogger.putString(context, "utdid", id, null)
        return id
    }

    companion object {
        @JvmStatic
        fun get(): AppHolder = AppHolder(AppUtils.context)
    }
}
