/*
 * Static helpers for Java callers: tables mapping integer codes to names, assertions that throw on
 * non-null or zero input, ical4j property checks on a VToDo, a ContentValues boolean writer, and
 * small arithmetic and string helpers.
 */
package app.util2

import android.content.ContentValues
import app.analytics.AnalyticsDispatcher
import app.calendar.widget.CalendarUtils
import net.fortuna.ical4j.model.component.VToDo
import net.fortuna.ical4j.validate.PropertyValidator

object CommonUtils {

    /** Maps a 1-based stage index to its name; unknown indices give "null". */
    @JvmStatic
    fun getStageName(stage: Int): String {
        return when(stage){
            1 -> "INITIALIZE"
            2 -> "RESOURCE_CACHE"
            3 -> "DATA_CACHE"
            4 -> "SOURCE"
            5 -> "ENCODE"
            6 -> "FINISHED"
            else -> "null"
        }
    }

    @JvmStatic
    fun reportEvent(name: String,value: String,analytics: AnalyticsDispatcher,eventName: String){
        analytics.reportEvent(
                eventName,
                mapOf(name to value)
        )
    }

    @JvmStatic
    fun putBoolean(contentValues: ContentValues, name: String, value: Boolean) {
        // Booleans are stored as the integers 1 or 0, not as Boolean values.
        contentValues.put(name, if (value) 1 else 0)
    }

    @JvmStatic
    fun assertIsNull(value: Any?) {
        // Any non-null value throws a ClassCastException with no message. Null returns normally.
        if (value != null) {
            throw ClassCastException()
        }
    }

    @JvmStatic
    fun assertNoZeroValue(value: Int) {
        // takeIf yields the value only when it is zero, so let runs and throws
        // NullPointerException just for 0. Every other value returns silently.
        value.takeIf {
            it == 0
        }?.let {
            throw NullPointerException()
        }
    }

    @JvmStatic
    fun assertNoZeroValue(value: Int, msg: String) {
        value.takeIf { it == 0 }?.let {
            throw NullPointerException(msg)
        }
    }

    @JvmStatic
    fun validateNoneProperty(vToDo: VToDo, propertyValidator: PropertyValidator, name: String): PropertyValidator {
        // assertNone throws if the named property is present. The returned validator is the shared
        // instance from getInstance, not the argument.
        propertyValidator.assertNone(name, vToDo.properties)
        return PropertyValidator.getInstance()
    }

    @JvmStatic
    fun validateOneProperty(vToDo: VToDo, propertyValidator: PropertyValidator, name: String): PropertyValidator {
        propertyValidator.assertOne(name, vToDo.properties)
        return PropertyValidator.getInstance()
    }

    @JvmStatic
    fun combineHash(initHash: Int, c: Int, str: String) = str.hashCode().plus(initHash).times(
            c
    )

    @JvmStatic
    fun isNotNull(opt: Boolean?) = opt != null

    @JvmStatic
    fun isNotNull(opt: Int?) = opt != null

    @JvmStatic
    fun isNotNull(opt: Long?) = opt != null

    @JvmStatic
    fun isNotNull(opt: Any?) = opt != null

    @JvmStatic
    fun isNotNull(opt: String?) = opt != null

    @JvmStatic
    fun offsetFloat(f: Float, offsetPixel: Int) = f + CalendarUtils.toPixelsFloat(offsetPixel)

    @JvmStatic
    fun String.append(c: Char): String {
        return StringBuilder(
                this
        ).append(c).toString()
    }

    /** Maps a 1-based network type index to its label; other values throw. */
    @JvmStatic
    fun getNetworkTypeName(type: Int): String {
        // Types 5 to 7 share one label, and 8 and 9 share another. Zero, negatives and anything
        // above 16 throw NullPointerException.
        return when (type) {
            1 -> "WIFI"
            2 -> "unicom2G"
            3 -> "mobile2G"
            4 -> "telecom2G"
            5, 6, 7 -> "telecom3G"
            8, 9 -> "unicom3G"
            10 -> "LTE"
            11 -> "IDEN"
            12 -> "HSUPA"
            13 -> "HSPA"
            14 -> "HSPAP"
            15 -> "5G"
            16 -> "none"
            else -> throw NullPointerException()
        }
    }
}
