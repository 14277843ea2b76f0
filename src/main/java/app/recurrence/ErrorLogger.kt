package app.recurrence

import android.content.Context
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

    /** Stores a string in the preferences file prefsName, or in the app's default one when it is null. */
    @JvmStatic
    fun putString(context: Context?, key: String, value: String?, prefsName: String?) {
        preferences(context, prefsName)?.edit()?.putString(key, value)?.apply()
    }

    @JvmStatic
    fun getString(context: Context?, key: String, defValue: String?, prefsName: String?): String? =
        preferences(context, prefsName)?.getString(key, defValue) ?: defValue

    /** length random letters and digits. */
    @JvmStatic
    fun randomString(length: Int): String {
        val chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        val random = java.security.SecureRandom()
        return String(CharArray(length) { chars[random.nextInt(chars.length)] })
    }

    /** Whether the app of packageName is installed. */
    @JvmStatic
    fun hasAlipayApp(requestContext: Any?, context: Context?, packageName: String): Boolean = try {
        context?.packageManager?.getPackageInfo(packageName, 0) != null
    } catch (e: android.content.pm.PackageManager.NameNotFoundException) {
        false
    }

    private fun preferences(context: Context?, prefsName: String?) =
        context?.getSharedPreferences(prefsName ?: context.packageName + "_preferences", Context.MODE_PRIVATE)
}
