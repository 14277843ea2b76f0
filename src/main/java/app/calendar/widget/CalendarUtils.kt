/*
 * Collects small Android helpers for pixels, screen size, views and argument checks, plus two
 * larger routines. One exports a backup: it reads notes, anniversaries, menstruation records, work
 * times, countdown groups and duty data from the database and settings stores, and writes each
 * kind as a JSON array to its own file under a given directory. The other refreshes one almanac
 * widget: it builds RemoteViews for today, loads or creates the widget's stored config, and hands
 * the views to AppWidgetManager. The CalendarUtils object forwards to the top-level functions so
 * Java code can call them statically.
 */
package app.calendar.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Environment
import android.view.Display
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.RemoteViews
import app.almanac.LunarDate2
import app.device.WidgetUtils
import me.sysavan.calendar.ui.calendar.AddCountdownGroupDialogFactory
import app.calendar.sync.DutyStore
import app.calendar.sync.NoteImageManager
import app.result.Failure
import app.util.AppUtils
import app.util4.CommonUtils
import app.widget.CalendarWidgetUtils
import calendar.AnniversaryUtils
import calendar.AppSettings
import calendar.CountdownGroupStatusRepository
import calendar.LunarCalendar
import com.dbflow5.config.FlowManager
import com.dbflow5.query.select
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import me.sysavan.base.R
import me.sysavan.calendar.data.DailyWorkTime
import me.sysavan.calendar.data.DailyWorkTime_Table
import me.sysavan.calendar.data.DutyBackupSettings
import me.sysavan.calendar.data.DutySyncModel
import me.sysavan.calendar.data.Menstruation
import me.sysavan.calendar.data.Note
import me.sysavan.calendar.data.WidgetSimpleConfig
import me.sysavan.calendar.data.WidgetSimpleConfig_Table
import me.sysavan.calendar.data.db.CalendarDatabase
import me.sysavan.calendar.data.db.calendarDatabase
import me.sysavan.calendar.data.isNotDeleted
import okhttp3.Protocol
import widget.WidgetConfigProvider
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.Collections
import java.util.Locale

/**
 * The members that callers reach as CalendarUtils.x.
 */
object CalendarUtils {
    @JvmStatic fun toPixelsFloat(value: Number): Float = value.toPixelsFloat()

    @JvmStatic fun spToPx(sp: Int): Float = sp.spToPx()

    @JvmStatic fun isLandscape(context: Context): Boolean = context.isLandscape()

    @JvmStatic fun setGone(view: View) = view.setGone()

    @JvmStatic fun setVisible(view: View) = view.setVisible()

    @JvmStatic fun visible(view: View) = view.setVisible()

    @JvmStatic fun exportBackup(backupDir: File) = app.calendar.widget.exportBackup(backupDir)

    @JvmStatic fun updateCalendarWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) =
        app.calendar.widget.updateCalendarWidget(context, appWidgetManager, appWidgetId)

    @JvmStatic fun checkNotNull(value: Any?) = checkArgumentNotNull(value)

    @JvmStatic fun checkNotNullWithMessage(value: Any?, message: String) = checkArgumentNotNull(value, message)

    @JvmStatic fun throwOnFailure(value: Any?) = app.calendar.widget.throwOnFailure(value)

    @JvmStatic fun singletonSet(value: Any?): Set<Any?> = singletonSetOf(value)

    @JvmStatic fun getStatusBarHeight(context: Context): Int = context.getStatusBarHeight()

    @JvmStatic fun getScreenHeight(context: Context): Int = context.getScreenHeight()
}

@JvmField
var emptyValue: AddCountdownGroupDialogFactory? = null

@JvmField
var isInitialized = false

@Volatile
@JvmField
var summary: String? = null

@Volatile
@JvmField
var advice: String? = null

/**
 * 删除系统预置信息
 */
fun deleteSystemConfig(fragment: String): String? {
    // Any Throwable from clearing the property, such as a SecurityException, is swallowed so that
    // the file cleanup below still runs.
    try {
        System.clearProperty(fragment)
    } catch (ignore: Throwable) {
    }
    // The result stays as this initial value when the config file is found and deleted; it is set
    // to null when the file is absent, storage is unavailable or an exception occurs.
    var result: String? = ""
    if (CommonUtils.isBlank("")) {
        val baseDir = ".SystemConfig${File.separator}$fragment"
        try {
            // The file lives under the external storage root, e.g.
            // "<root>/.SystemConfig/<fragment>", so it is only checked when external storage is
            // reported available.
            if (AppUtils.isExternalStorageAvailable()) {
                val systemConfig = File(
                    Environment.getExternalStorageDirectory().absolutePath,
                    baseDir
                )
                if (systemConfig.exists()) {
                    systemConfig.delete()
                    // Returns right after the delete call without checking whether the delete
                    // succeeded.
                    return result
                }
            }
        } catch (ignore: Exception) {
        }
        result = null
    }
    return result
}

/**
 * Note the argument order: the message comes first and the condition second, unlike the common
 * check(condition, message) shape.
 */
fun checkArgument(message: String, condition: Boolean) {
    if (!condition) {
        throw IllegalArgumentException(message)
    }
}

fun checkArgumentNotNull(value: Any?) {
    checkArgumentNotNull(value, "Argument must not be null")
}

fun checkArgumentNotNull(value: Any?, message: String) {
    if (value == null) {
        throw NullPointerException(message)
    }
}

fun checkZoomLevels(minZoom: Float, midZoom: Float, maxZoom: Float) {
    // The comparisons are strict, so equal levels fail; for example (1f, 1f, 3f) throws the
    // minimum-zoom error, and (1f, 3f, 3f) throws the medium-zoom error.
    if (minZoom >= midZoom) {
        throw IllegalArgumentException("Minimum zoom has to be less than Medium zoom. Call setMinimumZoom() with a more appropriate value")
    } else if (midZoom >= maxZoom) {
        throw IllegalArgumentException("Medium zoom has to be less than Maximum zoom. Call setMaximumZoom() with a more appropriate value")
    }
}

/**
 * 把异常包裹进 [Failure]
 */
fun createFailure(exception: Throwable): Failure {
    return Failure(exception)
}

/**
 * Scales dp by the context's display density and rounds; for example 16 dp at density 2.75 gives
 * 44.0, which becomes 44.
 */
fun Context.dpToPx(dp: Int): Int =
    CalendarWidgetUtils.roundToInt(dp * resources.displayMetrics.density)

fun writeJsonToFile(gson: Gson, data: List<*>, file: File) {
    // The whole list is serialized to one string in memory before anything is written, so a large
    // list is held twice while it is written.
    val json = gson.toJson(data)
    // FileOutputStream truncates an existing file, and both use blocks close the streams even if
    // writing throws; the Kotlin writer() default charset is UTF-8.
    FileOutputStream(file).use { outputStream ->
        outputStream.writer().buffered().use { writer ->
            writer.write(json)
        }
    }
}

fun exportBackup(backupDir: File) {
    val gson = GsonBuilder().create()

    // 1. 备份普通笔记
    val notes = select().from(Note::class).queryList(CalendarDatabase.get())
    // An empty note list writes no "notes" file, and the image step below then finds no ids.
    val finalNotes = if (notes.isEmpty()) emptyList() else {
        writeJsonToFile(gson, notes, File(backupDir, "notes"))
        notes
    }

    // 2. 收集并备份笔记图片
    // 从笔记内容中提取所有图片
    val imageIds = ArrayList<String>()
    for (note in finalNotes) {
        imageIds.addAll(NoteImageManager.extractImageIdsFromMarkdown(note.content))
    }
    // Collapsing to a set means an image referenced by several notes is copied only once.
    val uniqueImageIds = imageIds.toSet()

    if (uniqueImageIds.isNotEmpty()) {
        val dataImageDir = NoteImageManager.getImageDirectory()
        val internalBackupDir = File(backupDir, "note_images")
        if (!internalBackupDir.exists()) {
            internalBackupDir.mkdirs()
        }

        // Ids whose source file is missing or is not a regular file are skipped; copyTo with
        // overwrite=true replaces any copy left by an earlier export.
        val successfulCopies = uniqueImageIds.mapNotNull { imageId ->
            val sourceFile = File(dataImageDir, imageId)
            if (sourceFile.exists() && sourceFile.isFile) {
                val destinationFile = File(internalBackupDir, imageId)
                sourceFile.copyTo(destinationFile, true)
                imageId
            } else {
                null
            }
        }.toSet()
    }

    // 3. 备份纪念日
    AnniversaryUtils.clearCache()
    // The cache is cleared first so the list is reloaded rather than served from an earlier read.
    val anniversaries = AnniversaryUtils.getAnniversaries()
    if (anniversaries.isNotEmpty()) {
        writeJsonToFile(gson, anniversaries, File(backupDir, "anniversary"))
    }

    // 4. 备份生理期数据
    val menstruations = select().from(Menstruation::class)
        .queryList(CalendarDatabase.get())
        .filter { it.isNotDeleted() }

    // As with the other sections, a data kind with no rows produces no file, so importers must
    // treat a missing file as empty.
    if (menstruations.isNotEmpty()) {
        writeJsonToFile(gson, menstruations, File(backupDir, "menstruation"))
    }

    // 5. 备份工作时间
    select()
        .from(DailyWorkTime::class)
        .orderBy(DailyWorkTime_Table.dateInt.desc())
        .queryList(calendarDatabase)
        .takeIf(List<DailyWorkTime>::isNotEmpty)?.let {
            // Work times are written newest first, because dateInt is sorted descending.
            writeJsonToFile(gson, it, File(backupDir, "worktime"))
        }

    // 6. 备份倒数日组状态
    val countdownGroupBackups = CountdownGroupStatusRepository.getAll().filter { it.isNormal() }
    // Only groups whose isNormal() is true are exported.
    if (countdownGroupBackups.isNotEmpty()) {
        writeJsonToFile(gson, countdownGroupBackups, File(backupDir, "countdown_groups"))
    }

    // 7. 备份值班计划及其明细
    val allDutyItems = DutyStore.getDutyItems(null).groupBy { it.dutyId }
    // Items are grouped by dutyId once so that each plan below is matched in a single map lookup
    // instead of a filter over all items.
    val dutyInfos = DutyStore.getAllDutyInfos().filter { it.isNotDeleted() }

    // A plan with no items is still exported, paired with an empty list.
    val dutyBackupModels = dutyInfos.map { info ->
        DutySyncModel(info, allDutyItems[info.id] ?: emptyList())
    }

    if (dutyBackupModels.isNotEmpty()) {
        writeJsonToFile(gson, dutyBackupModels, File(backupDir, "duty_plans"))
    }

    // 8. 备份单日值班数据
    val dutySingleDays = DutyStore.getAllDutySingleDays().filter { it.isNotDeleted() }
    if (dutySingleDays.isNotEmpty()) {
        writeJsonToFile(gson, dutySingleDays, File(backupDir, "duty_single_days"))
    }

    // 9. 备份值班相关设置（仅当有值班或单日值班数据时）
    if (dutyBackupModels.isNotEmpty() || dutySingleDays.isNotEmpty()) {
        // Only four duty flags are copied into DutyBackupSettings; the settings file is written as
        // a one-element list so it has the same array shape as the other files.
        val dutySettings = AppSettings.settings
        val settingsBackup = DutyBackupSettings(
            dutySettings.dutyAssistantEnable,
            dutySettings.dutyAssistantShowCalendar,
            dutySettings.dutyAlarmReminder,
            dutySettings.dutyAdvanceReminder
        )
        writeJsonToFile(gson, listOf(settingsBackup), File(backupDir, "duty_settings"))
    }
}

fun Context.getScreenHeight(): Int {
    val manager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    // On API 30 and later the height comes from the current window's bounds; older versions read
    // the default display's real size, so the two paths can differ, for example in multi-window
    // mode.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        return manager.currentWindowMetrics.bounds.height()
    }
    val size = Point()

    @Suppress("DEPRECATION")
    manager.defaultDisplay.getRealSize(size)
    return size.y
}

fun EditText.setTextAndSelectEnd(string: String?) {
    setText(string)
    // A selectionStart of -1 means there is no selection or cursor, and then setSelection is
    // skipped; otherwise the cursor moves to the end of the new text.
    if (selectionStart > -1) {
        setSelection(length())
    }
}

fun Context.getScreenWidth(): Int {
    val manager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    // Uses the same version split as getScreenHeight, returning the width instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        return manager.currentWindowMetrics.bounds.width()
    }
    val size = Point()

    @Suppress("DEPRECATION")
    manager.defaultDisplay.getRealSize(size)
    return size.x
}

@Throws(IOException::class)
fun parseProtocol(i: String): Protocol {
    // Matching is exact and case-sensitive, so "HTTP/1.1" or " h2" falls to the else branch and
    // throws IOException.
    return when (i) {
        "http/1.0" -> Protocol.HTTP_1_0
        "http/1.1" -> Protocol.HTTP_1_1
        "h2_prior_knowledge" -> Protocol.H2_PRIOR_KNOWLEDGE
        "h2" -> Protocol.HTTP_2
        "spdy/3.1" -> Protocol.SPDY_3
        "quic" -> Protocol.QUIC
        else -> throw IOException("Unexpected protocol: $i")
    }
}

fun View.setGone() {
    visibility = View.GONE
}

fun View.setInvisible() {
    visibility = View.INVISIBLE
}

fun View.setVisible() {
    visibility = View.VISIBLE
}

fun View.gone() = setGone()

fun View.visible() = setVisible()

/**
 * The answer is whatever value the resource system picks for is_land under the current
 * configuration, not the measured screen shape.
 */
fun Context.isLandscape(): Boolean {
    return resources.getBoolean(R.bool.is_land)
}

fun printSlf4jMessage(s: String) {
    System.err.println("SLF4J: $s")
}

fun singletonSetOf(value: Any?): Set<Any?> {
    // Collections.singleton accepts null and returns an immutable set, so adding to it throws
    // UnsupportedOperationException.
    return Collections.singleton(value)
}

fun Context.getScreenSize(): Point {
    val size = Point()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // If the context has no display, getRealSize is skipped and the returned Point stays (0,
        // 0).
        val currentDisplay: Display? = display
        currentDisplay?.getRealSize(size)
        return size
    }
    val manager = getSystemService(Context.WINDOW_SERVICE) as WindowManager

    @Suppress("DEPRECATION")
    manager.defaultDisplay.getRealSize(size)
    return size
}

fun setRoundedBackground(color: Int, view: View, radius: Float, strokeWidth: Float) {
    // Only a stroke is set and no fill color, so the view gets a rounded outline over a
    // transparent interior; the stroke width is truncated, e.g. 1.8f becomes 1.
    GradientDrawable().apply {
        setStroke(strokeWidth.toInt(), color)
        cornerRadius = radius
    }.let(view::setBackground)
}

fun Number.toPixelsFloat(): Float {
    // Uses the system resources rather than a context's, so app-level density overrides are
    // ignored; for example 8 at density 2.75 gives 22.0.
    return toFloat() * Resources.getSystem().displayMetrics.density
}

fun Context.getStatusBarHeight(): Int {
    var result = 0
    // Looks up the platform's own dimension by name; when the id is not found (0), the height is
    // reported as 0.
    val resResId = resources.getIdentifier("status_bar_height", "dimen", "android")
    if (resResId > 0) {
        result = resources.getDimensionPixelSize(resResId)
    }
    return result
}

fun Int.spToPx(): Float {
    // scaledDensity includes the user's font scale; for example 14 sp at 3.0 gives 42.0.
    return this * Resources.getSystem().displayMetrics.scaledDensity
}

/**
 * 若结果为 [Failure]，抛出其中的异常
 */
fun throwOnFailure(value: Any?) {
    // Any value that is not a Failure, including null, passes through without effect.
    if (value is Failure) {
        throw value.exception
    }
}

fun updateCalendarWidget(
    context: Context,
    appWidgetManager: AppWidgetManager,
    appWidgetId: Int
) {
    val views = RemoteViews(context.packageName, R.layout.simple_widget_multi_almanac)
    val calendar = Calendar.getInstance()
    val lunarDate = LunarDate2(calendar.time)
    val lunarDay = LunarCalendar.getLunarDay(calendar)
    views.setTextViewText(
        R.id.label,
        "『${CommonUtils.formatDateLocalized(calendar.time, context, calendar.timeZone)}』"
    )
    // The day is zero-padded to two digits, so the 5th shows as "05".
    views.setTextViewText(R.id.day_of_month, String.format("%02d", calendar.get(Calendar.DATE)))
    // The abbreviated weekday uses the default locale but the calendar's time zone, so it matches
    // the date shown in the label.
    val weekOfDate = SimpleDateFormat("EE", Locale.getDefault()).apply {
        timeZone = calendar.timeZone
    }
    views.setTextViewText(
        R.id.month_day_week,
        "${lunarDay.lunarDate} ${weekOfDate.format(calendar.time)}"
    )
    // Each part is appended only when non-null, so with all three present the text is
    // "<year>年·<month>月·<day>日"; a missing day leaves a trailing "·".
    val gz = buildString {
        lunarDate.year()?.let { append("${it}年·") }
        lunarDate.month()?.let { append("${it}月·") }
        lunarDate.dayOfMonth()?.let { append("${it}日") }
    }
    views.setTextViewText(R.id.vertical_month_day, gz)
    // toSet removes duplicates while keeping first-seen order, and joinToString separates the
    // entries with ", ".
    views.setTextViewText(
        R.id.content_tv_should,
        lunarDate.suitable().toSet().joinToString()
    )
    views.setTextViewText(
        R.id.content_tv_avoid,
        lunarDate.avoid().toSet().joinToString()
    )
    views.setOnClickPendingIntent(
        R.id.week_nav_container,
        CalendarWidgetUtils.createTabPendingIntent(context, R.id.tab_calendar)
    )
    val behaviorSettings = AppSettings.behaviorSettings
    val provider = WidgetConfigProvider(behaviorSettings, 1)
    val database = CalendarDatabase.get()
    // The config with widgetType 1 is shared by every widget of this kind.
    var config = select()
        .from(WidgetSimpleConfig::class)
        .where(WidgetSimpleConfig_Table.widgetType.eq(1))
        .querySingle(database)
    // On the first run no row exists, so a default is built from the provider and inserted, and
    // later updates then find it.
    if (config == null) {
        config = provider.invoke() as WidgetSimpleConfig
        config.widgetType = 1
        FlowManager.getModelAdapter(WidgetSimpleConfig::class.java).insert(config, database)
    }
    // 设置背景色和透明度
    WidgetUtils.applyTint(
        views,
        context,
        config.isAutoDarkMode,
        config.background,
        config.alpha
    )
    // Tint is applied to views before they are passed here, and the edit-mode setup below works on
    // the returned views, which are the ones sent to the manager.
    val finalViews = WidgetUtils.createSimpleWidgetViews(context, views, config)
    WidgetUtils.updateEditModeViews(
        behaviorSettings,
        context,
        finalViews,
        "action_edit_almanac_widget",
        appWidgetId
    )

    appWidgetManager.updateAppWidget(appWidgetId, finalViews)
}

/**
 * The getter delegates on every access rather than caching the zone.
 */
val utcZone: TimeZone get() = app.recurrence.CalendarUtils.utcZone

/** Whether both dates fall on one day, in UTC or in the default zone. */
fun Date.isSameDay(other: Date, useUtcTime: Boolean): Boolean =
    app.recurrence.CalendarUtils.isSameDay(this, other, useUtcTime)

/** Whole days from this timestamp to end, truncated toward zero. */
fun Long.daysBetween(end: Long): Int = app.recurrence.CalendarUtils.daysBetween(this, end)
