/*
 * Collects small helpers for the calendar app and exposes them through the AppUtils object, so
 * Java callers can reach them as static members; most AppUtils members just forward to a top-level
 * function here. The helpers convert dp and sp to pixels with the system display metrics, clamp
 * numbers, build ranges, set up transparent system bars and check external storage. Others build a
 * status string, start a coroutine and report start failures to its continuation, load a Glide
 * module by class name and map TLS names to OkHttp versions. The rest assemble a calendar view
 * config from the current settings and theme, and locate export files under the cache directory.
 */
package app.util

import android.content.Context
import android.content.res.Resources
import android.os.Environment
import android.util.Log
import android.view.Window
import app.util3.AlipayClient
import androidx.core.graphics.ColorUtils
import androidx.core.view.WindowCompat
import app.calendar.render2.CalendarViewConfig
import app.files.FileUtils
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith
import app.log.ErrorReporter
import me.sysavan.calendar.CalendarApplication
import okhttp3.TlsVersion
import calendar.AppSettings
import com.bumptech.glide.module.GlideModule
import result.ResultStatus
import theme.ThemeManager
import java.io.File
import java.lang.reflect.InvocationTargetException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

/**
 * The members that callers reach as AppUtils.x. context is set by the application on create.
 */
object AppUtils {
    /**
     * Must be assigned before any member that reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @JvmStatic lateinit var context: Context

    /**
     * Casts on every read, so it throws ClassCastException if context holds anything but a
     * CalendarApplication.
     */
    @JvmStatic val application: CalendarApplication get() = context as CalendarApplication

    @JvmField var logTag: String? = null

    /**
     * Returns the fixed status string from undergoingOperation; nothing about a current error is
     * read.
     */
    @JvmStatic fun getErrorMessage(): String = undergoingOperation()

    @JvmStatic fun dpToPx(dp: Int): Float = app.util.dpToPx(dp)

    @JvmStatic fun spToPx(sp: Int): Float = app.util.spToPx(sp)

    @JvmStatic fun clamp(value: Int, minimumValue: Int, maximumValue: Int): Int = app.util.clampInt(value, minimumValue, maximumValue)

    @JvmStatic fun clampInt(value: Int, minimumValue: Int, maximumValue: Int): Int = app.util.clampInt(value, minimumValue, maximumValue)

    @JvmStatic fun clampFloat(value: Float, minimumValue: Float, maximumValue: Float): Float = app.util.clampFloat(value, minimumValue, maximumValue)

    /**
     * The upper bound is exclusive: start 3 and end 6 give 3..5.
     */
    @JvmStatic fun createUntilRange(start: Int, end: Int): IntRange = rangeUntil(start, end)

    @JvmStatic fun isExternalStorageAvailable(): Boolean = app.util.isExternalStorageAvailable()

    @JvmStatic fun isChineseLocale(context: Context): Boolean = util.isChineseLocale(context)

    @JvmStatic fun refreshAllWidgets(context: Context) = AlipayClient.refreshAllWidgets(context)

    /**
     * Each call builds a fresh config from the settings and theme at that moment, so later setting
     * changes need another call.
     */
    @JvmStatic fun createCalendarConfig(): CalendarViewConfig = calendarConfig

    @JvmStatic fun getExportFile(context: Context, filename: String): File? = context.getExportFile(filename)

    @JvmStatic fun getExportFileWithoutCreate(context: Context, filename: String): File? = context.getExportFileWithoutCreate(filename)

    @JvmStatic fun setLightSystemBars(window: Window, darkMode: Boolean) = app.util.setLightSystemBars(window, darkMode)

    @JvmStatic fun setTransparentSystemBars(window: Window) = app.util.setTransparentSystemBars(window)
}

@JvmField
var sharedFlag: Boolean = false

@JvmField
var sharedText: String? = null

lateinit var application: CalendarApplication

/**
 * Wraps each part in braces with no escaping: status 7, memo "ok" and result "" give
 * resultStatus={7};memo={ok};result={}.
 */
fun buildResultString(resultStatus: Int, memo: String, result: String): String = buildString {
    append("resultStatus={")
    append(resultStatus)
    append("};memo={")
    append(memo)
    append("};result={")
    append(result)
    append("}")
}

/**
 * Replaces the step size but keeps first and last. A non-positive step throws. A descending
 * progression given 2 gets step -2, and an ascending one gets step 2.
 */
fun IntProgression.withStep(step: Int): IntProgression {
    if (step <= 0) {
        throw IllegalArgumentException("Step must be positive, was: $step.")
    }
    // Keeps the direction of the original progression
    return IntProgression.fromClosedRange(first, last, if (this.step <= 0) -step else step)
}

fun rangeUntil(start: Int, end: Int): IntRange {
    // At this end, end - 1 would overflow to Int.MAX_VALUE, so the empty range is returned
    // instead. Any other end at or below start also gives an empty IntRange.
    if (end <= Int.MIN_VALUE) {
        return IntRange.EMPTY
    }
    return IntRange(start, end - 1)
}

/**
 * Looks up a status by a fixed code and formats it with an empty result through buildResultString,
 * so every call returns the same text for the same ResultStatus data.
 */
fun undergoingOperation(): String {
    val status = ResultStatus.fromCode(6001)
    return buildResultString(
        resultStatus = ResultStatus.getStatus(status),
        memo = ResultStatus.getMemo(status),
        result = "",
    )
}

/**
 * True only when the state is mounted or mounted read-only and the storage directory is not null,
 * so a true result does not mean the storage is writable.
 */
fun isExternalStorageAvailable(): Boolean {
    val state = Environment.getExternalStorageState()
    return !(state.isNullOrEmpty()
            || (state != Environment.MEDIA_MOUNTED
            && state != Environment.MEDIA_MOUNTED_READ_ONLY)
            || Environment.getExternalStorageDirectory() == null)
}

fun clampFloat(value: Float, minimumValue: Float, maximumValue: Float): Float {
    // The range is checked first, so an inverted range throws even when value would not need
    // clamping.
    if (minimumValue > maximumValue) {
        throw IllegalArgumentException(
            "Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue."
        )
    }
    // Value 5 with range 0 to 3 returns 3, and -1 returns 0. A NaN fails both comparisons and is
    // returned unchanged.
    if (value < minimumValue) return minimumValue
    if (value > maximumValue) return maximumValue
    return value
}

fun clampInt(value: Int, minimumValue: Int, maximumValue: Int): Int {
    if (minimumValue > maximumValue) {
        throw IllegalArgumentException(
            "Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue."
        )
    }
    if (value < minimumValue) return minimumValue
    if (value > maximumValue) return maximumValue
    return value
}

/**
 * When darkMode is true, the light appearance is turned off, so the bars show light icons meant
 * for a dark background; false does the opposite.
 */
fun setLightSystemBars(window: Window, darkMode: Boolean) {
    val insetsController = WindowCompat.getInsetsController(window, window.decorView)
    insetsController.isAppearanceLightStatusBars = !darkMode
    insetsController.isAppearanceLightNavigationBars = !darkMode
}

fun setTransparentSystemBars(window: Window) {
    // Lets content draw behind the status and navigation bars, so layouts must apply the insets
    // themselves.
    WindowCompat.setDecorFitsSystemWindows(window, false)
    // Black with alpha 1 out of 255, which is nearly fully transparent.
    val color = ColorUtils.setAlphaComponent(0, 1)
    window.statusBarColor = color
    window.navigationBarColor = color
}

/**
 * Uses the system display metrics, not the app's own resources: 16 at density 2.75 gives 44.0.
 */
val Int.dp: Float
    get() = this * Resources.getSystem().displayMetrics.density

/**
 * scaledDensity includes the user's font scale: at density 2 and font scale 1.15, 10 gives 23.0.
 */
val Int.sp: Float
    get() = this * Resources.getSystem().displayMetrics.scaledDensity

fun dpToPx(dp: Int): Float = dp.dp

/** dp to pixels for any number, fractions included: 1.5 at density 2 gives 3. */
fun Number.dpToPx(): Float = toFloat() * Resources.getSystem().displayMetrics.density

fun spToPx(sp: Int): Float = sp.sp

/**
 * Creates the coroutine without a dispatcher and wraps it with the interceptor from the
 * completion's context. It then starts the coroutine by resuming it with Unit in cancellable mode.
 */
@OptIn(InternalCoroutinesApi::class)
fun <R, T> startCoroutineSafely(block: suspend R.() -> T, receiver: R, completion: Continuation<T>) {
    try {
        block.createCoroutineUnintercepted(receiver, completion).intercepted()
            .resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        // Any failure while creating or starting is passed to completion as a failed result and
        // also rethrown to the caller, so both see it.
        completion.resumeWith(Result.failure(e))
        throw e
    }
}

/**
 * Loads the class by name and calls its no-argument constructor. A missing class becomes
 * IllegalArgumentException, and each reflective failure becomes a RuntimeException through
 * throwInstantiateException.
 */
fun parseGlideModule(className: String): GlideModule {
    val clazz: Class<*>
    try {
        clazz = Class.forName(className)
    } catch (e: ClassNotFoundException) {
        throw IllegalArgumentException("Unable to find GlideModule implementation", e)
    }
    val module: Any = try {
        clazz.getDeclaredConstructor().newInstance()
    } catch (e: InstantiationException) {
        throwInstantiateException(clazz, e)
    } catch (e: IllegalAccessException) {
        throwInstantiateException(clazz, e)
    } catch (e: NoSuchMethodException) {
        throwInstantiateException(clazz, e)
    } catch (e: InvocationTargetException) {
        throwInstantiateException(clazz, e)
    }
    // A class that loads and instantiates but does not implement GlideModule is still rejected
    // here.
    if (module !is GlideModule) {
        throw RuntimeException("Expected instanceof GlideModule, but found: $module")
    }
    return module
}

fun throwInstantiateException(clazz: Class<*>, e: ReflectiveOperationException): Nothing {
    throw RuntimeException("Unable to instantiate GlideModule implementation for $clazz", e)
}

/**
 * Maps the Java protocol names to OkHttp's TlsVersion. The match is exact and case-sensitive, so
 * "tlsv1.2" throws.
 */
fun tlsVersion(javaName: String): TlsVersion {
    return when (javaName) {
        "TLSv1.3" -> TlsVersion.TLS_1_3
        "TLSv1.2" -> TlsVersion.TLS_1_2
        "TLSv1.1" -> TlsVersion.TLS_1_1
        "TLSv1" -> TlsVersion.TLS_1_0
        "SSLv3" -> TlsVersion.SSL_3_0
        else -> throw IllegalArgumentException("Unexpected TLS version: $javaName")
    }
}

val calendarConfig: CalendarViewConfig
    get() {
        // Both are read on each access, so the config reflects the current display settings and
        // theme.
        val system = AppSettings.displaySettings
        val theme = ThemeManager.currentTheme
        // Arguments are positional, in the order of the Java constructor.
        val config = CalendarViewConfig(
            AppUtils.spToPx(system.weekTextSize),
            // 日期数字的字号
            AppUtils.spToPx(system.dateTextSize),
            // 公历数字的颜色
            theme.textColor(),
            AppUtils.dpToPx(2),
            // 日期下方文本字号
            AppUtils.spToPx(system.dateBottomTextSize),
            // 日期按钮大小
            AppUtils.dpToPx(system.dateCircleSize),
            // 滚动动画
            system.animation,
            // 补齐整日
            system.replenish,
            // 日期按钮颜色
            theme.primaryColor(),
            // 事项标记大小
            AppUtils.dpToPx(system.eventMarkSize),
            // 节假日文本字号
            AppUtils.spToPx(system.holidayTextSize),
            // 节假日文本颜色
            theme.primaryColor(),
            theme.secondaryColor(),
            // 周末颜色
            theme.primaryColor(),
            // 一周的第一天是周一还是周日
            system.firstDayOffset,
            // 事项标记样式
            system.eventMarkShape,
            // 日期格子高度
            AppUtils.dpToPx(40),
            system.showWeekNumber,
            0,
        )
        return config
    }

/**
 * 导出的临时文件
 */
fun Context.getExportFile(filename: String): File? {
    // Both export helpers share the export folder under cacheDir. They return null only when that
    // folder is missing and cannot be made, and they report and log the failure first.
    val exportDir = File(cacheDir, "export")
    if (!exportDir.exists() && !exportDir.mkdir()) {
        ErrorReporter.report("ERROR", "FileHelper", " createExportDir fail", null, Thread.currentThread())
        Log.e("FileHelper", " createExportDir fail", null)
        return null
    }
    val exportFile = File(exportDir, filename)
    // A folder that the export writes its files into; an existing one is reused.
    exportFile.mkdir()
    return exportFile
}

/**
 * 导出的临时文件
 */
fun Context.getExportFileWithoutCreate(filename: String): File? {
    val exportDir = File(cacheDir, "export")
    // Same folder check as getExportFile, with the same null result on failure.
    if (!exportDir.exists() && !exportDir.mkdir()) {
        ErrorReporter.report("ERROR", "FileHelper", " createExportDir fail", null, Thread.currentThread())
        Log.e("FileHelper", " createExportDir fail", null)
        return null
    }
    val exportFile = File(exportDir, filename)
    // Leaves an existing entry as it is and hands only a missing one to FileUtils.prepareFile; the
    // File is returned either way.
    if (!exportFile.exists()) FileUtils.prepareFile(exportFile)
    return exportFile
}
