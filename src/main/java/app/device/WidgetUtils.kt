/*
 * Helpers for the calendar home-screen widget plus general utilities: gzip, MD5 and SHA-256 pin
 * hashing, date display text, RemoteViews tinting and a keyed record store. The WidgetUtils object
 * exposes most of them as JVM static methods, forwarding to the top-level functions below or to
 * CalendarWidgetUtils and AlipayClient. updateWidget is the main path: it loads or creates the
 * widget's config row, tints the background and header through applyTint and getThemeColor, fills
 * the date texts and click intents, hands the views to AlipayClient, then binds the event list and
 * pushes the result to AppWidgetManager. updateByKey, saveAndNotify and isValidAndSave are
 * @Synchronized top-level functions, so they share one lock: the file's generated class.
 */
package app.device

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import app.settings.CalendarSettings2
import me.sysavan.calendar.data.DutyInfo
import me.sysavan.calendar.data.DutyShiftInfo
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.widget.RemoteViews
import androidx.core.graphics.ColorUtils
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import app.calendar.DateConstants
import app.config.AppConfigHolder
import app.util.AppUtils
import app.format.DateTextFormatter
import app.recurrence.ErrorLogger
import app.task.PendingRunnable
import app.util3.AlipayClient
import util.CommonUtils
import app.widget.CalendarWidgetUtils
import calendar.LunarCalendar
import appdata.WidgetDefaults
import calendar.AppSettings.widgetSettings
import com.dbflow5.config.FlowManager
import com.dbflow5.query.SQLite
import me.sysavan.calendar.R
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.Reader
import java.io.StringWriter
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.X509Certificate
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted as interceptedContinuation
import me.sysavan.base.extension.DateFormats
import me.sysavan.calendar.data.WidgetSimpleConfig
import me.sysavan.calendar.data.WidgetSimpleConfig_Table
import me.sysavan.calendar.data.db.CalendarDatabase
import me.sysavan.calendar.widget.eventlist.EventListWidgetService
import okio.ByteString.Companion.toByteString
import theme.ThemeManager

/**
 * The members that callers reach as WidgetUtils.x.
 */
object WidgetUtils {
    /**
     * The app.device qualifier is required here and in the other forwarders: an unqualified name
     * would resolve to this object member and call itself forever.
     */
    @JvmStatic fun parseValue(data: String): String? = app.device.parseValue(data)

    /**
     * The !! is never hit on normal return because the top-level gzip functions always return an
     * array; they signal failure by throwing IOException instead.
     */
    @JvmStatic fun gzipCompress(bytes: ByteArray?): ByteArray = app.device.gzipCompress(bytes)!!

    @JvmStatic fun gzipDecompress(bytes: ByteArray?): ByteArray = app.device.gzipDecompress(bytes)!!

    @JvmStatic fun applyTint(views: RemoteViews, context: Context, autoDarkMode: Boolean, background: Int, alpha: Int) =
        app.device.applyTint(views, context, autoDarkMode, background, alpha)

    /**
     * Splits the colour's alpha from its RGB part; see applyColorAlpha.
     */
    @JvmStatic fun setImageTint(views: RemoteViews, viewId: Int, color: Int) = applyColorAlpha(views, viewId, color)

    @JvmStatic fun createAddEventPendingIntent(context: Context): PendingIntent = CalendarWidgetUtils.createAddEventPendingIntent(context)

    @JvmStatic fun createRefreshPendingIntent(context: Context): PendingIntent = CalendarWidgetUtils.createRefreshPendingIntent(context)

    @JvmStatic fun createTabPendingIntent(context: Context, tab: Int): PendingIntent = CalendarWidgetUtils.createTabPendingIntent(context, tab)

    @JvmStatic fun createSimpleWidgetViews(context: Context, content: RemoteViews, config: WidgetSimpleConfig): RemoteViews =
        AlipayClient.createSimpleWidgetViews(context, content, config)

    @JvmStatic fun updateEditModeViews(calendarSettings: CalendarSettings2, context: Context, remoteViews: RemoteViews, action: String?, appWidgetId: Int) =
        AlipayClient.updateEditModeViews(calendarSettings, context, remoteViews, action, appWidgetId)

    /**
     * with(AlipayClient) brings getShiftInfosOrDefault, an extension declared inside AlipayClient,
     * into scope so it can be called on info.
     */
    @JvmStatic fun getShiftInfos(info: DutyInfo, context: Context): List<DutyShiftInfo> = with(AlipayClient) { info.getShiftInfosOrDefault(context) }

    @JvmStatic fun formatCalendarDate(calendar: Calendar): String = calendar.toDisplayDate()

    @JvmStatic fun formatDateDefault(date: Date): String = displayDateOf(date)

    @JvmStatic fun formatDateInZone(date: Date, zone: TimeZone): String = date.toDisplayDate(zone)

    @JvmStatic fun openQqChat(fragment: Fragment) = fragment.openQqChat()

    @JvmStatic fun roundToInt(value: Float): Int = CalendarWidgetUtils.roundToInt(value)

    @JvmStatic fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) =
        app.device.updateWidget(context, appWidgetManager, appWidgetId)

    @JvmStatic fun md5File(file: File): String = file.md5File()

    @JvmStatic fun updateByKey(context: Context?, dateFunction: DateFunctions?, key: String?, value: String?) =
        app.device.updateByKey(context, dateFunction, key, value)
}

/**
 * Maps the key through dateFunction, then records and notifies. A null context, dateFunction or
 * key makes it do nothing, but a null value is passed on.
 */
@Synchronized
fun updateByKey(context: Context?, dateFunction: DateFunctions?, key: String?, value: String?) {
    if (context == null || dateFunction == null || key == null) {
        return
    }
    saveAndNotify(context, dateFunction.mapKey(key), value)
}

/**
 * The record is stored only when prev is non-empty, yet the PendingRunnable thread starts in both
 * cases, so an empty key still triggers the background work.
 */
@Synchronized
fun saveAndNotify(context: Context?, prev: String?, value: String?) {
    if (context == null) {
        return
    }
    if (!TextUtils.isEmpty(prev)) {
        CalendarHelper.addRecord(context, prev, value)
    }
    Thread(PendingRunnable(prev, context, 2)).start()
}

@Synchronized
fun isValidAndSave(context: Context, value: String): Boolean {
    val alipayClient = if (AppConfigHolder.getInstance().didDoubleTap) {
        AlipayClient(2)
    } else {
        AlipayClient(3)
    }
    try {
        alipayClient.send(null, context, value) ?: return false
        CalendarHelper.removeRecordsByValue(context, value)
        return true
    } catch (th: Throwable) {
        ErrorLogger.log(th)
        return false
    }
}

/**
 * True for primitive classes, String, the eight boxed primitive types and Void; any other class,
 * arrays included, gives false.
 */
fun isSimpleType(cls: Class<*>): Boolean {
    return ((cls.isPrimitive ||
            cls == String::class.java) ||
            cls == Int::class.javaObjectType) ||
            cls == Long::class.javaObjectType ||
            cls == Double::class.javaObjectType ||
            cls == Float::class.javaObjectType ||
            cls == Boolean::class.javaObjectType ||
            cls == Short::class.javaObjectType ||
            cls == Char::class.javaObjectType ||
            cls == Byte::class.javaObjectType ||
            cls == Void::class.java
}

/**
 * Reads the input in 4 KB chunks into a GZIP stream. finish() writes the gzip trailer, and the
 * output is read only after the GZIP stream is closed, so the returned bytes form a complete gzip
 * member. A null array makes ByteArrayInputStream throw NullPointerException.
 */
@kotlin.Throws(IOException::class)
fun gzipCompress(str: ByteArray?): ByteArray? {
    // 创建字节输入流读取原始数据
    ByteArrayInputStream(str).use { inputStream ->
        // 创建字节输出流写入压缩后的数据
        ByteArrayOutputStream().use { outputStream ->
            // 创建GZIP压缩输出流
            GZIPOutputStream(outputStream).use { gzipOutputStream ->
                val buffer = ByteArray(4096)
                var length: Int
                while (inputStream.read(buffer).also { length = it } != -1) {
                    gzipOutputStream.write(buffer, 0, length)
                }
                gzipOutputStream.flush()
                gzipOutputStream.finish()
            }

            return outputStream.toByteArray()
        }
    }
}

/**
 * GZIPInputStream reads the header in its constructor, so input that is not gzip fails with an
 * IOException before any bytes are copied. Output grows in chunks of up to 4 KB until read returns
 * -1.
 */
@kotlin.Throws(IOException::class)
fun gzipDecompress(str: ByteArray?): ByteArray? {
    ByteArrayInputStream(str).use { byteArrayInputStream ->
        GZIPInputStream(byteArrayInputStream).use { gzipInputStream ->
            ByteArrayOutputStream().use { byteArrayOutputStream ->
                val buffer = ByteArray(4096)
                var offset: Int
                while (gzipInputStream.read(buffer, 0, buffer.size)
                        .also { offset = it } != -1
                ) {
                    byteArrayOutputStream.write(buffer, 0, offset)
                }
                byteArrayOutputStream.flush()
                return byteArrayOutputStream.toByteArray()
            }
        }
    }
}

/**
 * The returned continuation is created without the context's interceptor; resuming it with Unit
 * starts the block on the resuming thread. Pair it with intercepted() to go through the
 * dispatcher.
 */
fun <R, T> (suspend R.() -> T).createCoroutine(
    receiver: R,
    completion: Continuation<T>
): Continuation<Unit> = createCoroutineUnintercepted(receiver, completion)

@Throws(NoSuchAlgorithmException::class)
fun md5Hex(message: ByteArray?): String {
    val md5 = MessageDigest.getInstance("MD5")
    val bytes = md5.digest(message)
    val hex = StringBuilder()
    for (b in bytes) {
        val c = b.toInt() and 0xff
        if (c < 16) {
            hex.append(String.format("0%x", c))
        } else {
            hex.append(Integer.toHexString(c))
        }
    }
    return hex.toString()
}

/**
 * Splits on every '=' and returns only the part between the first and second one with all double
 * quotes removed: key="v" gives v. Input with no '=' or nothing after it gives null.
 */
fun parseValue(data: String): String? {
    val items = data.split("=".toRegex()).dropLastWhile { it.isEmpty() }
        .toTypedArray()
    if (items.size > 1) {
        val value = items[1]
        return if (value.contains("\"")) {
            value.replace("\"", "")
        } else value
    }
    return null
}

/**
 * On API 31 and above, the surface uses the system neutral palette, shade 900 at night and shade
 * 10 by day, resolved through a DayNight theme wrapper; older versions fall back to plain black or
 * white.
 */
fun Context.getThemeColor(): Int {
    return if (CommonUtils.isSdkAtLeast31()) {
        val contextThemeWrapper = ContextThemeWrapper(this, R.style.Theme_AppCompat_DayNight)
        val theme = contextThemeWrapper.theme
        val background = if (ThemeManager.isNightMode(this)) {
            contextThemeWrapper.resources.getColor(android.R.color.system_neutral1_900, theme)
        } else {
            contextThemeWrapper.resources.getColor(android.R.color.system_neutral1_10, theme)
        }
        background
    } else if (ThemeManager.isNightMode(this)) {
        Color.BLACK
    } else {
        Color.WHITE
    }
}

/**
 * Launches a view intent for a fixed URI; if no installed app can handle it, the exception is
 * swallowed and nothing happens.
 */
fun Fragment.openQqChat() {
    val intent = Intent(Intent.ACTION_VIEW)
    val str =
        "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3DYOUR_QQ_GROUP_KEY"
    intent.data = str.toUri()
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        startActivity(intent)
    } catch (e: Exception) {
        // 未安装手Q或安装的版本不支持
    }
}

/**
 * Returns the intercepted continuation when available, otherwise this continuation.
 */
fun <T> Continuation<T>.intercepted(): Continuation<T> =
    interceptedContinuation()

/**
 * Loads the whole file into memory before hashing, so memory use equals the file size. Any read
 * failure is printed and rethrown as a RuntimeException wrapping the earlier one.
 */
fun File.md5File(): String {
    try {
        val data = try {
            inputStream().use {
                try {
                    ByteArrayOutputStream().use { baos ->
                        it.copyTo(baos)
                        baos.toByteArray()
                    }
                } catch (e: Exception) {
                    throw RuntimeException(e)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            throw RuntimeException(e)
        }

        return md5Hex(data)
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
        throw RuntimeException(e)
    }
}

/**
 * The hash covers the key's encoded SubjectPublicKeyInfo, not the whole certificate, so a renewed
 * certificate that keeps its key yields the same pin.
 */
fun sha256Pin(certificate: X509Certificate): String {
    val publicKey = certificate.publicKey
    val publicKeyBytes = publicKey.encoded
    // 计算公钥的 SHA-256 哈希值
    val hash = publicKeyBytes.toByteString().sha256()

    // 转换为 Base64 字符串并添加 "sha256/" 前缀
    return "sha256/" + hash.base64()
}

@kotlin.Throws(IOException::class)
fun Reader.readAll(): String {
    val sb = StringWriter()
    val buffer = CharArray(DEFAULT_BUFFER_SIZE)
    var read = read(buffer)
    while (read >= 0) {
        sb.write(buffer, 0, read)
        read = read(buffer)
    }
    return sb.toString()
}

fun applyTint(
    views: RemoteViews,
    context: Context,
    autoDarkMode: Boolean,
    background: Int,
    alpha: Int
) {
    // RemoteViews calls ImageView.setColorFilter(int) and setAlpha(int) by name, so iv_background
    // must be an ImageView, and alpha is expected in 0..255.
    views.setInt(R.id.iv_background, "setColorFilter", if (autoDarkMode) context.getThemeColor() else background)
    views.setInt(R.id.iv_background, "setAlpha", alpha)
}

/**
 * Example: 0x80FF0000 gives the filter 0xFFFF0000 and the alpha 128. The colour is forced opaque
 * because translucency is applied once, through setAlpha.
 */
fun applyColorAlpha(views: RemoteViews, viewId: Int, color: Int) {
    // 颜色的透明度单独通过 setAlpha 应用
    val alpha = Color.alpha(color)
    views.setInt(viewId, "setColorFilter", ColorUtils.setAlphaComponent(color, 255))
    views.setInt(viewId, "setAlpha", alpha)
}

/**
 * Only the year decides the format: a date in today's year drops the year. Both the year check and
 * the formatting use the calendar's own time zone.
 */
fun Calendar.toDisplayDate(): String {
    return if (CalendarHelper.yearOf(DateConstants.today) == get(Calendar.YEAR)) {
        DateTextFormatter.formatInYear(time, AppUtils.context, timeZone)
    } else {
        DateTextFormatter.formatWithYear(time, AppUtils.context, timeZone)
    }
}

fun Date.toDisplayDate(zone: TimeZone): String {
    // The calendar is built in the given zone so the year is judged there; near a year boundary
    // the same instant can fall into different years in different zones.
    val calendar = CalendarHelper.newCalendar(zone)
    calendar.time = this
    return if (CalendarHelper.yearOf(DateConstants.today) == calendar.get(Calendar.YEAR)) {
        DateTextFormatter.formatInYear(this, AppUtils.context, zone)
    } else {
        DateTextFormatter.formatWithYear(this, AppUtils.context, zone)
    }
}

fun displayDateOf(date: Date): String {
    return date.toDisplayDate(TimeZone.getDefault())
}

fun updateWidget(
    context: Context,
    appWidgetManager: AppWidgetManager,
    appWidgetId: Int
) {
    val remoteViews = RemoteViews(context.packageName, R.layout.simple_calendar_widget)

    val database = CalendarDatabase.get()
    // The config row with widgetType 5 is shared by every instance of this widget. The first call
    // inserts the defaults (auto dark mode on, black background, alpha 88), so later calls read
    // that row.
    var widgetSimpleConfig = SQLite.select().from(WidgetSimpleConfig::class)
        .where(WidgetSimpleConfig_Table.widgetType.eq(5)).querySingle(database)
    if (widgetSimpleConfig == null) {
        widgetSimpleConfig = WidgetSimpleConfig(
            null,
            false,
            true,
            Color.BLACK,
            WidgetDefaults.defaultColor,
            88
        )
        widgetSimpleConfig.widgetType = 5
        FlowManager.getModelAdapter(WidgetSimpleConfig::class.java)
            .insert(widgetSimpleConfig, database)
    }
    applyTint(
        remoteViews,
        context,
        widgetSimpleConfig.isAutoDarkMode,
        widgetSimpleConfig.background, widgetSimpleConfig.alpha
    )
    // The header gets the same colour and alpha as the background so the two images match.
    remoteViews.setInt(
        R.id.iv_header,
        "setColorFilter",
        if (widgetSimpleConfig.isAutoDarkMode) context.getThemeColor() else widgetSimpleConfig.background
    )
    remoteViews.setInt(R.id.iv_header, "setAlpha", widgetSimpleConfig.alpha)
    val calendar = CalendarHelper.newCalendar(null)

    // 设置日期信息
    remoteViews.setTextViewText(
        R.id.tv_date,
        LunarCalendar.fromCalendar(calendar).lunarDate
    )

    // 设置年份信息
    remoteViews.setTextViewText(
        R.id.tv_mini_year,
        calendar.get(Calendar.YEAR).toString() + ""
    )

    // 设置点击事件
    remoteViews.setOnClickPendingIntent(R.id.iv_add, CalendarWidgetUtils.addEventPendingIntent(context))
    remoteViews.setOnClickPendingIntent(R.id.iv_refresh, CalendarWidgetUtils.refreshPendingIntent(context))
    remoteViews.setOnClickPendingIntent(R.id.layout_content, CalendarWidgetUtils.tabPendingIntent(context, R.id.tab_events))


    // 设置月份名称
    val monthFormat = DateFormats.monthFormat
    val monthName = monthFormat.format(calendar.time)
    remoteViews.setTextViewText(R.id.tv_month_name, monthName)


    // From here on only the views returned by AlipayClient are edited and posted, not remoteViews
    // itself.
    val modifiedRemoteViews = AlipayClient.createSimpleWidgetViews(
        context,
        remoteViews,
        widgetSimpleConfig
    )
    AlipayClient.updateEditModeViews(
        widgetSettings,
        context, modifiedRemoteViews,
        "action_edit_event_list_widget", appWidgetId
    )


    // 设置事件列表小部件
    val collectionIntent = Intent(context, EventListWidgetService::class.java).apply {
        // The extra alone does not make intents differ, because Intent.filterEquals ignores
        // extras. Using the intent's own URI as data gives each widget id a distinct intent, so
        // each widget gets its own list service factory.
        putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        // 以 Intent 自身的 URI 作为数据
        data = toUri(Intent.URI_INTENT_SCHEME).toUri()
    }

    // 设置空视图
    modifiedRemoteViews.setEmptyView(R.id.lv_events, R.id.tv_empty)

    // 设置列表适配器
    modifiedRemoteViews.setRemoteAdapter(R.id.lv_events, collectionIntent)

    // 设置列表项点击模板
    val templateIntent = Intent(Intent.ACTION_VIEW).apply {
        // Rows are expected to supply fill-in intents that are merged into this template when
        // tapped.
        setPackage(context.packageName)
    }

    val templateClickPendingIntent = CalendarWidgetUtils.getActivityPendingIntent(
        context,
        templateIntent
    )
    modifiedRemoteViews.setPendingIntentTemplate(R.id.lv_events, templateClickPendingIntent)

    // 更新小部件
    appWidgetManager.updateAppWidget(appWidgetId, modifiedRemoteViews)
    // Runs after updateAppWidget so the newly bound adapter reloads its rows for lv_events.
    appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.lv_events)
}
