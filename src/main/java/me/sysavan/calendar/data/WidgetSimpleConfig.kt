/*
 * Holds one home-screen widget's display settings; widgetType is matched against the companion
 * constants, and the options for each type are kept as JSON in extraInfo for extras to decode.
 */
package me.sysavan.calendar.data

import android.graphics.Color
import android.util.Log
import app.log.ErrorReporter
import app.recurrence.JsonUtil
import com.google.gson.reflect.TypeToken
import app.calendar.widget.CalendarUtils.toPixelsFloat

open class WidgetSimpleConfig @JvmOverloads constructor(
    var id: Long? = null,
    var autoDarkMode: Boolean? = false,
    var isDarkMode: Boolean = false,
    var background: Int = Color.BLACK,
    var radius: Int = toPixelsFloat(16).toInt(),
    var alpha: Int = 188,
    var widgetType: Int? = null,
    var dateTextSize: Int = 14,
    var extraInfo: String? = null
) {
    companion object {
        const val ALMANAC = 1
        const val ANNIVERSARY_LIST = 2
        const val MENSTRUAL = 3
        const val DUTY = 4
        const val EVENT_LIST = 5
        const val COLORFUL = 6
    }

    /**
     * A null autoDarkMode is read as false.
     */
    val isAutoDarkMode: Boolean
        get() = autoDarkMode ?: false

    /**
     * Because T is reified, the TypeToken captures the real subtype for Gson. Errors are reported
     * and logged, and both a null extraInfo and a failed parse give null.
     */
    inline fun <reified T : WidgetExtras> extras(): T? {
        extraInfo?.run {
            try {
                return JsonUtil.gson.fromJson(extraInfo, object : TypeToken<T>() {}.type)
            } catch (e: Exception) {
                val message = e.message
                ErrorReporter.record("ERROR", "Log", message, e, Thread.currentThread())
                Log.e("Log", message, e)
            }
        }
        return null
    }
}
