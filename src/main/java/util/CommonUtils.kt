/*
 * Gathers small helpers: SDK level checks, color state lists, locale and package-info lookups,
 * overflow-checked arithmetic, media type parsing, file reading and a size-capped text log. The
 * CommonUtils object only forwards to these top-level functions or to helpers elsewhere, giving
 * Java callers static entry points through @JvmStatic. The log functions share the mutable logDir,
 * logFileName and logTag, and appendLogEntries writes nothing until setLogConfig supplies a
 * non-blank file name and tag. Media type parsing checks the text against a regex grammar and then
 * hands the whole string to OkHttp's toMediaType.
 */
package util

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import app.analytics.AnalyticsDispatcher
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Build
import com.shawnlin.numberpicker.NumberPicker
import me.sysavan.calendar.R
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import app.util4.CommonUtils.Companion.isBlank
import app.wrapper.Wrapper
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.PrintWriter
import java.io.StringWriter
import java.lang.reflect.Method
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The members that callers reach as CommonUtils.x.
 */
object CommonUtils {
    /**
     * Every member below only delegates, so any change in behavior belongs in the called function.
     */
    @JvmStatic fun isSdkAtLeast27(): Boolean = util.isSdkAtLeast27()

    @JvmStatic fun isSdkAtLeast29(): Boolean = util.isSdkAtLeast29()

    @JvmStatic fun isSdkAtLeast30(): Boolean = util.isSdkAtLeast30()

    @JvmStatic fun createColorStateList(defaultColor: Int, checkedColor: Int): ColorStateList =
        util.createColorStateList(defaultColor, checkedColor)

    /**
     * Gives the same result as createColorStateList; both call the same top-level builder.
     */
    @JvmStatic fun colorStateListOf(defaultColor: Int, checkedColor: Int): ColorStateList =
        util.createColorStateList(defaultColor, checkedColor)

    @JvmStatic fun isChineseLocale(context: Context): Boolean = util.isChineseLocale(context)

    @JvmStatic fun formatDateOrTime(date: Date?, context: Context, timeZone: TimeZone): String =
        app.util4.CommonUtils.formatDateOrTime(date, context, timeZone)

    @JvmStatic fun formatDateWithLayout(date: Date, context: Context, timeZone: TimeZone): String =
        app.util4.CommonUtils.formatDateWithLayout(date, context, timeZone)

    @JvmStatic fun reportEvent(name: String, value: String, analytics: AnalyticsDispatcher, eventName: String) =
        app.util2.CommonUtils.reportEvent(name, value, analytics, eventName)

    @JvmStatic fun toPixelsFloat(value: Number): Float = app.calendar.widget.CalendarUtils.toPixelsFloat(value)

    @JvmStatic fun gone(view: View) = app.calendar.widget.CalendarUtils.setGone(view)

    @JvmStatic fun isSdkAtLeast31(): Boolean = util.isSdkAtLeast31()

    @JvmStatic fun refreshAllWidgets(context: Context) = app.util.AppUtils.refreshAllWidgets(context)

    @JvmStatic fun createLocalizedContext(context: Context): Context = context.createLocalizedContext()

    @JvmStatic fun getVersionCode(context: Context): Long = context.getVersionCode()

    @JvmStatic fun getVersionName(context: Context): String = context.getVersionName()

    @JvmStatic fun getLabel(context: Context, id: Int, versionCode: Int): String = context.getLabel(id, versionCode)

    @JvmStatic fun <T> createLazy(initializer: () -> T): Lazy<T> = util.createLazy(initializer)

    @JvmStatic fun accessChangeValueByOneMethod(vararg clazzes: Class<*>): Wrapper? =
        util.accessChangeValueByOneMethod(*clazzes)

    @JvmStatic fun formatTimeAdaptive(date: Date, context: Context, timeZone: TimeZone): String =
        app.util4.CommonUtils.formatTimeAdaptive(date, context, timeZone)
}


/**
 * Narrows to Int and widens back; any mismatch means the value is out of Int range, e.g.
 * 2147483648 narrows to -2147483648 and fails the check.
 */
fun toIntExact(value: Long): Int {
        if (value.toInt().toLong() != value) {
            throw ArithmeticException("Calculation overflows an int: $value")
        }
        return value.toInt()
}


/**
 * 读取文件内容
 */
fun readFileContent(dirFullName: String, fileName: String): String? {
    val content = StringBuilder()
    val file = File(dirFullName, fileName)
    // A missing file gives null, whereas a read failure gives whatever text was read before it.
    if (!file.exists()) {
        return null
    }

    try {
        BufferedReader(InputStreamReader(FileInputStream(file), "UTF-8")).use { bufferedReader ->
            var str: String? = null
            // Lines are joined with no separator because readLine drops the line terminators.
            while (bufferedReader.readLine().also { str = it } != null) {
                content.append(str)
            }
        }
    } catch (e: IOException) {
        // ignore
    }

    return content.toString()
}

/**
 * Read on every write by appendLogEntries; set together with the other two through setLogConfig.
 */
@JvmField
var logDir: String? = ""

/**
 * While this or logTag is null or blank, every log call writes nothing.
 */
@JvmField
var logFileName: String? = ""

@JvmField
var logTag: String? = ""

@Synchronized
fun logMessage(msg: String?) {
    // A single message produces the line "tag, msg".
    appendLogEntries(java.util.ArrayList<String?>().also { it.add(msg) })
}

@Synchronized
fun setLogConfig(dir: String?, fileName: String?, tag: String?) {
    logDir = dir
    logFileName = fileName
    logTag = tag
}

@Synchronized
fun logThrowable(throwable: Throwable?) {
    // A null throwable still writes a line, holding only the tag and an empty entry.
    val parsedLog = if (throwable != null) {
        val stringWriter = StringWriter()
        throwable.printStackTrace(PrintWriter(stringWriter))
        stringWriter.toString()
    } else {
        ""
    }
    appendLogEntries(java.util.ArrayList<String?>().also { it.add(parsedLog) })
}

@Synchronized
fun appendLogEntries(msgs: java.util.ArrayList<String?>?) {
    // Both values start empty, so log calls are dropped until setLogConfig runs with real values.
    if (isBlank(logFileName) || isBlank(logTag)) {
        return
    }

    // Builds one line: the tag, then each message after a comma and space, e.g. tag T with [a, b]
    // gives "T, a, b" followed by a newline.
    val logWriter: StringBuffer = StringBuffer()
    logWriter.append(logTag)
    // A null list throws here, outside the try, so that exception does reach the caller.
    for (msg in msgs!!) {
        logWriter.append(", $msg")
    }
    logWriter.append("\n")

    try {
        val headDir = File(logDir)
        // Creates the missing directories first so createNewFile below has a parent to create the
        // file in.
        if (!headDir.exists()) {
            headDir.mkdirs()
        }

        val logFile = File(logDir, logFileName)
        if (!logFile.exists()) {
            logFile.createNewFile()
        }

        // Start the file over once it would grow past 50 KB
        val fileWriter =
            if (logFile.length() + logWriter.length > 50 * 1024) {
                FileWriter(logFile, false)
            } else {
                FileWriter(logFile, true)
            }

        // use closes the writer even when write fails, and the catch below swallows any Exception
        // from this block.
        fileWriter.use { writer ->
            writer.write(logWriter.toString())
            writer.flush()
        }
    } catch (_: Exception) {
    }
}






/**
 * Compares two `long` values.
 *
 * @param x the first `long` to compare
 * @param y the second `long` to compare
 * @return the value `0` if `x == y`;
 * a value less than `0` if `x < y`; and
 * a value greater than `0` if `x > y`
 */
fun compareLong(x: Long, y: Long): Int {
    // Returns exactly -1, 0 or 1.
    return if (x < y) -1 else ((if (x == y) 0 else 1))
}

fun createColorStateList(defaultColor: Int, checkedColor: Int): ColorStateList {
    // The first matching state set wins, so selected, pressed, activated or checked each give
    // checkedColor; the last set holds 0, which matches any state and supplies defaultColor.
    return ColorStateList(
        arrayOf<IntArray>(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_activated),
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(0)
        ),
        intArrayOf(
            checkedColor,
            checkedColor,
            checkedColor,
            checkedColor,
            defaultColor
        )
    )
}

fun Context.createLocalizedContext(): Context {
    // Below API 23 returns a context built from a default Configuration; from 23 on returns this
    // context unchanged.
    return if (Build.VERSION.SDK_INT < 23) {
        this.createConfigurationContext(Configuration())
    } else this
}


fun floorDivLong(x: Long, y: Long): Long {
    // Rounds toward negative infinity for a positive divisor: x = -7, y = 2 gives (-6)/2 - 1 = -4,
    // where -7/2 would truncate to -3.
    return if (x >= 0) x / y else (x + 1) / y - 1
}

fun positiveMod7(value: Int): Int {
    // Maps any Int into 0..6, e.g. -1 % 7 is -1, adding 7 gives 6, and 6 % 7 stays 6.
    return (value % 7 + 7) % 7
}

// Floor modulus of y by x
fun floorModInt(x: Int, y: Long): Int {
    // For y = -3 and x = 7, -3 % 7 is -3, plus 7 is 4, and 4 % 7 is 4; the result always lies in 0
    // until x when x is positive.
    return ((y % x + x) % x).toInt()
}


// The media type grammar: type/subtype, then ;name=value parameters with token or quoted values.
private const val MEDIA_TYPE_TOKEN = "([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)"
private const val MEDIA_TYPE_QUOTED = "\"([^\"]*)\""
private val MEDIA_TYPE_SUBTYPE = java.util.regex.Pattern.compile("$MEDIA_TYPE_TOKEN/$MEDIA_TYPE_TOKEN")
/**
 * Each match takes a semicolon, whitespace and an optional name=value, so a bare ";" also matches,
 * with group 1 null.
 */
private val MEDIA_TYPE_PARAMETER =
    java.util.regex.Pattern.compile(";\\s*(?:$MEDIA_TYPE_TOKEN=(?:$MEDIA_TYPE_TOKEN|$MEDIA_TYPE_QUOTED))?")

fun parseMediaType(string: String): MediaType {
    val typeSubtypeMatcher = MEDIA_TYPE_SUBTYPE.matcher(string)
    // lookingAt anchors at the start but allows trailing text, which the loop below must consume
    // as parameters.
    if (!typeSubtypeMatcher.lookingAt()) {
        throw IllegalArgumentException("No subtype found for: \"$string\"")
    }

    val type = typeSubtypeMatcher.group(1).lowercase(Locale.US)
    val subtype = typeSubtypeMatcher.group(2).lowercase(Locale.US)

    val parameterNamesAndValues = java.util.ArrayList<String?>()
    val parameterMatcher = MEDIA_TYPE_PARAMETER.matcher(string)
    // Each pass resumes where the previous match ended; leftover text not starting with ";", as in
    // "text/plain x", throws IllegalArgumentException.
    var s = typeSubtypeMatcher.end()
    while (s < string.length) {
        parameterMatcher.region(s, string.length)
        if (!parameterMatcher.lookingAt()) {
            throw IllegalArgumentException(
                "Parameter is not formatted correctly: \"${string.substring(s)}\" " +
                        "for: \"$string\""
            )
        }

        val name = parameterMatcher.group(1)
        // Empty parameters, such as the trailing ";" in "text/plain;", are skipped.
        if (name == null) {
            s = parameterMatcher.end()
            continue
        }

        var value: String? = parameterMatcher.group(2)
        if (value == null) {
            // Value is "quoted".
            value = parameterMatcher.group(3)
        } else if (value.startsWith("'") && value.endsWith("'") && value.length > 2) {
            // Token wrapped in single quotes: strip them.
            value = value.substring(1, value.length - 1)
        }

        parameterNamesAndValues.add(name)
        parameterNamesAndValues.add(value)
        s = parameterMatcher.end()
    }

    // The returned value comes from OkHttp parsing the whole original string; the loop above only
    // decides whether an exception is thrown first.
    return string.toMediaType()
}

fun Context.getVersionCode(): Long {
    val info = this.packageManager
        .getPackageInfo(this.packageName, PackageManager.GET_ACTIVITIES)
    return when {
        // From API 28 uses longVersionCode, which also carries the major version in its high bits;
        // earlier releases use the int versionCode.
        Build.VERSION.SDK_INT >= 28 -> info.longVersionCode
        else -> info.versionCode.toLong()
    }
}

fun Context.getVersionName(): String {
    // A null versionName becomes an empty string.
    return this.packageManager.getPackageInfo(this.packageName, PackageManager.GET_ACTIVITIES).versionName ?: ""
}



fun Context.getLabel(id: Int, versionCode: Int): String {
    // Each id from 1 to 12 chooses between two strings by a versionCode threshold, and each lower
    // branch repeats the string the previous id picks at or above its threshold, with id 1 taking
    // id 12's actionEnd; e.g. id 10 with versionCode 20 gives actionHide. Any other id gives
    // actionEnd.
    return when (id) {
        1 -> getString(
            if (versionCode >= 20) R.string.categoryDefaultWorking else R.string.actionEnd
        )
        2 -> getString(
            if (versionCode >= 19) R.string.validityAllTime else R.string.categoryDefaultWorking
        )
        3 -> getString(
            if (versionCode >= 21) R.string.variableInput else R.string.validityAllTime
        )
        4 -> getString(
            if (versionCode >= 20) R.string.actionStart else R.string.variableInput
        )
        5 -> getString(
            if (versionCode >= 21) R.string.labelEnd else R.string.actionStart
        )
        6 -> getString(
            if (versionCode >= 22) R.string.actionUnknow else R.string.labelEnd
        )
        7 -> getString(
            if (versionCode >= 23) R.string.actionEdit else R.string.actionUnknow
        )
        8 -> getString(
            if (versionCode >= 23) R.string.typeEvent else R.string.actionEdit
        )
        9 -> getString(
            if (versionCode >= 23) R.string.actionHide else R.string.typeEvent
        )
        10 -> getString(
            if (versionCode >= 24) R.string.actionNew else R.string.actionHide
        )
        11 -> getString(
            if (versionCode >= 23) R.string.actionDelete else R.string.actionNew
        )
        12 -> getString(
            if (versionCode >= 22) R.string.actionEnd else R.string.actionDelete
        )
        else -> getString(R.string.actionEnd)
    }
}





fun accessChangeValueByOneMethod(vararg clazzes: Class<*>): Wrapper? {
    return try {
        // Looks up the declared changeValueByOne of the library NumberPicker for the given
        // parameter types, even if it is not public, and opens it for reflective calls.
        @SuppressLint("DiscouragedPrivateApi") val method: Method =
            NumberPicker::class.java.getDeclaredMethod("changeValueByOne", *clazzes)
        method.setAccessible(true)
        Wrapper(method, 17)
    } catch (e: Exception) {
        // Any failure in lookup or access prints the stack trace and returns null.
        e.printStackTrace()
        null
    }
}

fun isChineseLocale(context: Context): Boolean {
    var locale: Locale? = null
    // API 24 and later read the first entry of the locale list; older releases read the single
    // locale field.
    if (Build.VERSION.SDK_INT >= 24) {
        locale = context.resources.configuration.locales.get(0)
    } else {
        locale = context.resources.configuration.locale
    }
    // True for any language code ending in "zh", such as "zh"; a null locale throws.
    return locale!!.language.endsWith("zh")
}



/**
 * Each check below compares the runtime API level with a named code: O_MR1 is 27, Q is 29, R is 30
 * and S is 31.
 */
fun isSdkAtLeast27(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1
}

fun isSdkAtLeast29(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}

fun isSdkAtLeast30(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
}

fun isSdkAtLeast31(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
}

fun <T> createLazy(initializer: () -> T): Lazy<T> {
    // Kotlin's default lazy is synchronized, so the initializer runs at most once even across
    // threads.
    return lazy(initializer)
}

fun parseMediaTypeOrNull(string: String): MediaType? {
    return try {
        parseMediaType(string)
    } catch (e: IllegalArgumentException) {
        null
    }
}

fun ensureNotNull(value: Any?, name: String) {
    if (value == null) {
        // The message names the argument, e.g. "id must not be null".
        throw NullPointerException("$name must not be null")
    }
}

fun addExact(x: Long, y: Long): Long {
    // Long addition wraps silently, e.g. Long.MAX_VALUE + 1 gives Long.MIN_VALUE; both operands
    // are non-negative but the sum is negative, so the check below throws.
    val sum = x + y
    // Overflow when both operands share a sign that the sum does not
    if ((x xor sum) < 0 && (x xor y) >= 0) {
        throw ArithmeticException("Addition overflows a long: $x + $y")
    }
    return sum
}

fun multiplyExact(factor: Int, value: Long): Long {
    // Handles -1 on its own because Long.MIN_VALUE * -1 wraps to Long.MIN_VALUE and dividing that
    // by -1 gives it back, which the division check would miss; 0 is handled to avoid dividing by
    // zero.
    when (factor) {
        -1 -> {
            if (value == Long.MIN_VALUE) {
                throw ArithmeticException("Multiplication overflows a long: $value * $factor")
            }
            return -value
        }
        0 -> return 0L
        1 -> return value
    }
    val product = value * factor
    // Division recovers the value only when no wrap happened, e.g. factor 2 and value 2^62 give
    // Long.MIN_VALUE, and Long.MIN_VALUE / 2 is -2^62, not 2^62, so it throws.
    if (product / factor != value) {
        throw ArithmeticException("Multiplication overflows a long: $value * $factor")
    }
    return product
}
