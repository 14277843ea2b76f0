/*
 * Draws two home-screen month widgets, one for duty shifts and one for menstrual records, as
 * RemoteViews grids, and also holds pending-intent builders, stream and text helpers, and span
 * helpers. The CalendarWidgetUtils object gives Java callers static entry points and forwards each
 * one to a top-level function. Both widget updaters follow the same order. They load or create a
 * WidgetSimpleConfig row, fill the title and the rotated weekday header, collect day cells for
 * whole weeks starting before the 1st, lay the cells out seven per row, then apply the tint and
 * edit-mode views and push the result to AppWidgetManager. The activity PendingIntents here use
 * request code 0 unless noted, with FLAG_UPDATE_CURRENT plus FLAG_MUTABLE from SDK 31.
 */
package app.widget

import app.util3.AlipayClient
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.CharacterStyle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews


import calendar.AppSettings
import calendar.DayFactory
import calendar.FontLoader

import com.dbflow5.config.FlowManager
import com.dbflow5.query.OrderBy
import com.dbflow5.query.SQLite
import com.google.android.material.chip.Chip

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.Closeable
import java.io.FileOutputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.nio.charset.Charset
import java.util.Calendar
import java.util.Locale

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import daygrid.CalendarCell
import daygrid.DutyDayCell
import app.calendar.DateConstants
import app.util.dpToPx
import app.device.applyColorAlpha
import app.device.applyTint
import app.device.CalendarHelper.Companion.copyCalendar
import app.device.CalendarHelper.Companion.createDefaultCalendar
import app.device.CalendarHelper.Companion.getDayOfWeek
import app.device.CalendarHelper.Companion.getMaxDayOfMonth
import app.device.CalendarHelper.Companion.getMonthNumber
import app.device.CalendarHelper.Companion.setDayOfMonth
import app.device.CalendarHelper.Companion.setMonthNumber
import app.device.CalendarHelper.Companion.setYear
import app.device.CalendarHelper.Companion.toDateInt
import app.util4.CommonUtils.Companion.createCircleBitmap
import util.notDeletedGroup
import util.prepareIntent
import app.util4.ColorUtils2.withAlpha
import calendar.data.VacationData
import appdata.WidgetDefaults
import app.util.AppUtils
import app.log.ErrorReporter
import calendar.loader.MenstruationMonthBuilder
import app.calendar.sync.DutyStore
import app.device.WidgetUtils
import app.util4.CommonUtils
import theme.ThemeManager

import me.sysavan.calendar.R
import me.sysavan.calendar.TimeReceiver
import me.sysavan.calendar.data.DutyInfo
import me.sysavan.calendar.data.DutyShiftInfo
import me.sysavan.calendar.data.Menstruation
import me.sysavan.calendar.data.Menstruation_Table
import me.sysavan.calendar.data.MonthlyDutyInfoItem
import me.sysavan.calendar.data.WidgetSimpleConfig
import me.sysavan.calendar.data.WidgetSimpleConfig_Table
import me.sysavan.calendar.data.isDeleted
import me.sysavan.calendar.data.isNotDeleted
import me.sysavan.calendar.data.db.CalendarDatabase
import me.sysavan.calendar.data.db.calendarDatabase
import me.sysavan.calendar.ui.common.ActionActivity
import me.sysavan.calendar.ui.event.EditAttendeesFragment

/**
 * The members that callers reach as CalendarWidgetUtils.x.
 */
object CalendarWidgetUtils {
    /**
     * createTabPendingIntent and tabPendingIntent are two names for the same call. The app.widget
     * qualifier makes the call reach the top-level function, because inside this object the
     * unqualified name resolves to the member itself, which would recurse forever.
     */
    @JvmStatic fun createTabPendingIntent(context: Context, tab: Int): PendingIntent = app.widget.createTabPendingIntent(context, tab)

    @JvmStatic fun tabPendingIntent(context: Context, tab: Int): PendingIntent = app.widget.createTabPendingIntent(context, tab)

    /**
     * Forwards to the FontMetrics extension; see getBaseline for the arithmetic.
     */
    @JvmStatic fun centerTextBaseline(fontMetrics: Paint.FontMetrics, centerY: Float): Float = fontMetrics.getBaseline(centerY)

    /**
     * Qualified for the same reason as createTabPendingIntent; the member and the top-level
     * updater share a name and signature.
     */
    @JvmStatic fun updateDutyWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) =
        app.widget.updateDutyWidget(context, appWidgetManager, appWidgetId)

    @JvmStatic fun updateMenstrualWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) =
        app.widget.updateMenstrualWidget(context, appWidgetManager, appWidgetId)

    /**
     * Needs no qualifier, since the top-level function it calls has a different name.
     */
    @JvmStatic fun getActivityPendingIntent(context: Context, intent: Intent): PendingIntent = createActivityPendingIntent(context, intent)

    /**
     * Only forwards to refreshAllWidgets on the imported client, passing the context through
     * unchanged.
     */
    @JvmStatic fun sendBroadcastAllCalendar(context: Context) = AlipayClient.refreshAllWidgets(context)

    /**
     * The caller receives the registered receiver and is responsible for unregistering it from the
     * same wrapper.
     */
    @JvmStatic fun registerTimeReceiver(wrapper: ContextWrapper): TimeReceiver = app.widget.registerTimeReceiver(wrapper)

    @JvmStatic fun createRefreshPendingIntent(context: Context): PendingIntent = createRefreshWidgetsPendingIntent(context)

    @JvmStatic fun refreshPendingIntent(context: Context): PendingIntent = createRefreshWidgetsPendingIntent(context)

    @JvmStatic fun colorToHex(color: Int): String = app.widget.colorToHex(color)

    /**
     * When cause is null, an exception thrown by close propagates to the caller rather than being
     * swallowed.
     */
    @JvmStatic fun closeQuietly(closeable: Closeable?, cause: Throwable?) = closeable.closeFinally(cause)

    /**
     * Throws IllegalArgumentException for NaN; see roundToIntChecked.
     */
    @JvmStatic fun roundToInt(value: Float): Int = roundToIntChecked(value)

    @JvmStatic fun createDutyPendingIntent(context: Context, fromNotification: Boolean): PendingIntent = app.widget.createDutyPendingIntent(context, fromNotification)

    /**
     * Uses createChip's defaults, so init does nothing and the click listener is set to null.
     */
    @JvmStatic fun createChip(context: Context, text: String): Chip = app.widget.createChip(context, text)

    @JvmStatic fun createAddEventPendingIntent(context: Context): PendingIntent = app.widget.createAddEventPendingIntent(context)

    @JvmStatic fun addEventPendingIntent(context: Context): PendingIntent = app.widget.createAddEventPendingIntent(context)

    @JvmStatic fun copyStreamWithProgress(input: InputStream, output: FileOutputStream, onProgress: (Long) -> Unit) = copyWithProgress(input, output, onProgress)

    /**
     * Returns a new Uri; the receiver Uri is left as it was.
     */
    @JvmStatic fun buildSyncAdapterUri(uri: Uri, accountName: String?, accountType: String?): Uri = uri.asSyncAdapter(accountName, accountType)
}

/**
 * Appends one element the way joinTo does, trying the transform first, then CharSequence or null,
 * then Char, and finally toString.
 */
fun <T> appendElement(builder: StringBuilder, element: T, transform: ((T) -> CharSequence)?) {
    when {
        transform != null -> builder.append(transform(element))
        // A null element goes through StringBuilder.append(CharSequence), which writes the four
        // characters "null".
        element == null || element is CharSequence -> builder.append(element as CharSequence?)
        // A Char is appended as a character rather than as its numeric code.
        element is Char -> builder.append(element)
        else -> builder.append(element.toString())
    }
}

/**
 * Adds the caller_is_syncadapter, account_name and account_type parameters that the Android
 * calendar provider reads when a request comes from a sync adapter.
 */
fun Uri.asSyncAdapter(accountName: String?, accountType: String?): Uri {
    return buildUpon()
        .appendQueryParameter("caller_is_syncadapter", "true")
        .appendQueryParameter("account_name", accountName)
        .appendQueryParameter("account_type", accountType)
        .build()
}

/** Baseline that centers the text vertically on [centerY]. */
fun Paint.FontMetrics.getBaseline(centerY: Float): Float {
    val divisor = 2f
    // The glyph box runs from baseline+ascent to baseline+descent, with ascent negative, so its
    // middle is baseline+(ascent+descent)/2. Solving that for centerY gives this line. Example:
    // ascent -20, descent 5 and centerY 50 give 50-2.5+10 = 57.5.
    return centerY - descent / divisor - ascent / divisor
}

/** Closes this resource, attaching a failure on close to [cause] if there is one. */
fun Closeable?.closeFinally(cause: Throwable?) {
    // Follows the close logic of Kotlin's use. A null receiver does nothing, no cause lets a close
    // failure propagate, and a pending cause keeps its own exception as primary while the close
    // failure is added to it as suppressed.
    when {
        this == null -> {}
        cause == null -> close()
        else -> try {
            close()
        } catch (closeException: Throwable) {
            cause.addSuppressed(closeException)
        }
    }
}

/**
 * Setting the package keeps the deep link inside this app. The add_event path makes this intent
 * differ from the other deep links that share request code 0, so FLAG_UPDATE_CURRENT does not
 * overwrite their extras.
 */
fun createAddEventPendingIntent(context: Context): PendingIntent {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.data = Uri.parse("calendar://me.sysavan.calendar/add_event")
    intent.setPackage(context.packageName)
    return createActivityPendingIntent(context, intent)
}

/**
 * init runs before the theme styling, so any background, text, text size, typeface, text colour,
 * ripple or click listener it sets is overwritten by the lines that follow.
 */
fun createChip(
    context: Context,
    text: String,
    init: (Chip) -> Unit = {},
    listener: EditAttendeesFragment? = null,
): Chip {
    val chip = Chip(context)
    init(chip)
    // Colours are read from the current theme at creation time, so a chip built earlier does not
    // follow a later theme change.
    val theme = ThemeManager.currentTheme
    chip.chipBackgroundColor = ColorStateList.valueOf(theme.backgroundColor)
    chip.text = text
    chip.textSize = 12f
    chip.typeface = FontLoader.loadTypeface()
    chip.setTextColor(theme.textColor)
    chip.rippleColor = ColorStateList.valueOf(withAlpha(theme.primaryColor, 20))
    // A null listener clears any click listener set by init.
    chip.setOnClickListener(listener)
    return chip
}

/**
 * Builds a normal themed chip, then tightens the text padding and shows the close icon; the
 * negative end padding pulls the icon closer to the text.
 */
fun createClosableChip(context: Context, text: String, listener: EditAttendeesFragment?): Chip {
    val chip = createChip(context, text, listener = listener)
    chip.textStartPadding = dpToPx(4)
    chip.textEndPadding = dpToPx(-8)
    chip.isCloseIconVisible = true
    return chip
}

/**
 * The two data URIs keep the notification and non-notification intents distinct. Under the shared
 * request code 0, identical data would let FLAG_UPDATE_CURRENT replace one intent's
 * from_notification extra with the other's.
 */
fun createDutyPendingIntent(context: Context, fromNotification: Boolean): PendingIntent {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.putExtra("from_notification", fromNotification)
    intent.data = if (fromNotification) {
        Uri.parse("calendar://me.sysavan.calendar/duty/notify")
    } else {
        Uri.parse("calendar://me.sysavan.calendar/duty")
    }
    intent.setPackage(context.packageName)
    return createActivityPendingIntent(context, intent)
}

/**
 * The tab number goes into the data URI as well as the extra. Extras do not tell PendingIntents
 * apart, so without the URI, tab 2 and tab 3 would share one PendingIntent and the last extra
 * written would win.
 */
fun createTabPendingIntent(context: Context, tab: Int): PendingIntent {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.putExtra("tab", tab)
    intent.setPackage(context.packageName)
    intent.data = Uri.parse("calendar://me.sysavan.calendar/open/$tab")
    return createActivityPendingIntent(context, intent)
}

/**
 * Targets ActionActivity explicitly, with an action string. prepareIntent is applied before the
 * intent is wrapped, because the PendingIntent stores the intent as it is at that moment.
 */
fun createRefreshWidgetsPendingIntent(context: Context): PendingIntent {
    val intent = Intent(context, ActionActivity::class.java)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.action = "action_refresh_widgets"
    prepareIntent(intent)
    return createActivityPendingIntent(context, intent)
}

/**
 * Android 12 (API 31) requires an explicit mutability flag, so FLAG_MUTABLE is added only there.
 * Earlier versions reject nothing and get FLAG_UPDATE_CURRENT alone.
 */
fun createActivityPendingIntent(context: Context, intent: Intent): PendingIntent {
    val flags = if (Build.VERSION.SDK_INT >= 31) {
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
    } else {
        PendingIntent.FLAG_UPDATE_CURRENT
    }
    return PendingIntent.getActivity(context, 0, intent, flags)
}

/**
 * Follows CoroutineContext.Element.minusKey: removing the element's own key leaves an empty
 * context, and any other key leaves the element unchanged.
 */
fun elementMinusKey(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext {
    return if (element.key == key) EmptyCoroutineContext else element
}

/**
 * Accepts whatever Color.parseColor accepts. Any exception, including one for an unknown colour
 * name or bad hex, is reported, logged and turned into null.
 */
fun parseColorSafe(color: String): Int? {
    return try {
        Color.parseColor(color)
    } catch (e: Exception) {
        ErrorReporter.record("ERROR", "Log", "parseColorSafe error ", e, Thread.currentThread())
        Log.e("Log", "parseColorSafe error ", e)
        null
    }
}

/**
 * onProgress also runs after the final read, with an unchanged total, so even empty input reports
 * once. Both streams are closed on return, and failures are printed and rethrown.
 */
fun copyWithProgress(input: InputStream, output: FileOutputStream, onProgress: (Long) -> Unit) {
    try {
        BufferedInputStream(input).use { bufferedInput ->
            BufferedOutputStream(output).use { bufferedOutput ->
                val buffer = ByteArray(1024)
                // The total is a Long, so progress stays correct past 2 GB.
                var total = 0L
                var read: Int
                do {
                    read = bufferedInput.read(buffer)
                    // read returns -1 at end of stream, which stops the loop after one more
                    // progress call.
                    if (read > 0) {
                        bufferedOutput.write(buffer, 0, read)
                        total += read
                    }
                    // Example: 2500 bytes of input report 1024, 2048, 2500 and then 2500 again for
                    // the final -1 read.
                    onProgress(total)
                } while (read > 0)
                bufferedOutput.flush()
            }
        }
    } catch (e: Exception) {
        // The trace is printed, then the same exception is rethrown. Both use blocks have already
        // closed their streams by this point, and the outer one also closes input.
        e.printStackTrace()
        throw e
    }
}

/**
 * Same copy loop as copyWithProgress, without progress. Failures are only printed, so the caller
 * cannot tell a partial copy from a full one.
 */
fun copyStream(input: InputStream, output: OutputStream) {
    try {
        BufferedInputStream(input).use { bufferedInput ->
            BufferedOutputStream(output).use { bufferedOutput ->
                val buffer = ByteArray(1024)
                var read: Int
                do {
                    read = bufferedInput.read(buffer)
                    if (read > 0) {
                        bufferedOutput.write(buffer, 0, read)
                    }
                } while (read > 0)
                // Both streams are closed by the use blocks, so the caller's output stream cannot
                // be used after this returns.
                bufferedOutput.flush()
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Decodes with the platform default charset and rejoins the lines with "\n". Original "\r\n"
 * endings therefore come back as "\n", and read failures are rethrown wrapped in RuntimeException.
 */
fun readText(stream: InputStream): String {
    try {
        BufferedReader(InputStreamReader(stream, Charset.defaultCharset().name())).use { reader ->
            val builder = StringBuilder()
            var line: String?
            do {
                line = reader.readLine()
                if (line != null) {
                    builder.append(line)
                    builder.append("\n")
                }
            } while (line != null)
            // drop the line break added after the last line
            val lastIndex = builder.length - 1
            // lastIndex is -1 for an empty stream, which returns "". Example: "a\nb\n" is read as
            // "a\nb\n" and returns "a\nb", while "a\n\n" returns "a\n".
            if (lastIndex != -1 && builder[lastIndex] == '\n') {
                builder.deleteCharAt(lastIndex)
            }
            return builder.toString()
        }
    } catch (e: Exception) {
        e.printStackTrace()
        throw RuntimeException(e)
    }
}

/**
 * Registers for date, time and time-zone changes on the given wrapper. The receiver stays
 * registered until the caller unregisters it.
 */
fun registerTimeReceiver(wrapper: ContextWrapper): TimeReceiver {
    val receiver = TimeReceiver()
    val filter = IntentFilter()
    filter.addAction(Intent.ACTION_DATE_CHANGED)
    filter.addAction(Intent.ACTION_TIME_CHANGED)
    filter.addAction(Intent.ACTION_TIMEZONE_CHANGED)
    wrapper.registerReceiver(receiver, filter)
    return receiver
}

fun <E> Array<E?>.fillNulls(fromIndex: Int, toIndex: Int) {
    // fromIndex is inclusive and toIndex is exclusive. Indices outside the array throw
    // ArrayIndexOutOfBoundsException.
    for (index in fromIndex until toIndex) {
        this[index] = null
    }
}

fun roundToIntChecked(value: Float): Int {
    if (value.isNaN()) {
        throw IllegalArgumentException("Cannot round NaN value.")
    }
    // Math.round(float) rounds halves upward, so 2.5 gives 3 and -2.5 gives -2. Infinities are
    // clamped to Int.MAX_VALUE or Int.MIN_VALUE instead of throwing.
    return Math.round(value)
}

/** Applies [style] to the first occurrence of [text]. */
fun setSpanFirst(builder: SpannableStringBuilder, text: String, style: CharacterStyle) {
    val index = builder.indexOf(text)
    if (index >= 0) {
        // SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at the match start extend the span, while
        // text inserted at its end stays outside it.
        builder.setSpan(style, index, text.length + index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }
}

/** Applies a new span from [createStyle] to every occurrence of [text]. */
fun setSpanAll(builder: SpannableStringBuilder, text: String, createStyle: () -> Any) {
    // Without this guard an empty text would match at the same index on every pass and loop
    // forever.
    if (text.isEmpty()) return
    // Starting at -length makes the first search begin at 0. Each later search starts right after
    // the previous match, so matches never overlap.
    var index = -text.length
    var found: Boolean
    do {
        // Example: searching "aaaa" for "aa" finds 0, then searches from 2 and finds 2, then
        // searches from 4 and stops, giving two spans.
        index = builder.indexOf(text, text.length + index)
        found = index >= 0
        if (found) {
            // A fresh style object is needed per match, because setting an existing span object
            // again moves it instead of adding a copy.
            builder.setSpan(createStyle(), index, text.length + index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    } while (found)
}

fun colorToHex(color: Int): String {
    val alpha = Color.alpha(color)
    val red = Color.red(color)
    val green = Color.green(color)
    val blue = Color.blue(color)
    // Writes alpha first, giving eight uppercase hex digits. Example: 0x80FF0000 gives
    // "#80FF0000".
    return String.format(Locale.getDefault(), "#%02X%02X%02X%02X", alpha, red, green, blue)
}

/** Removes the smallest common indent of the non-blank lines and blank first and last lines. */
fun String.trimIndentText(): String {
    val lines = lines()
    val minIndent = lines
        .filter { !it.isBlank() }
        .map { line ->
            val index = line.indexOfFirst { !it.isWhitespace() }
            if (index == -1) line.length else index
        }
        .minOrNull() ?: 0
    val lastIndex = lines.lastIndex
    val result = ArrayList<String>()
    lines.forEachIndexed { index, line ->
        val trimmed = if ((index == 0 || index == lastIndex) && line.isBlank()) null else line.drop(minIndent)
        if (trimmed != null) {
            result.add(trimmed)
        }
    }
    // The builder is presized to the input length, which is an upper bound on the result.
    return result.joinTo(StringBuilder(length), "\n").toString()
}

/** Removes leading whitespace followed by "|" from every line and blank first and last lines. */
fun String.trimMarginText(): String {
    val marginPrefix = "|"
    if (marginPrefix.isBlank()) {
        throw IllegalArgumentException("marginPrefix must be non-blank string.")
    }
    val lines = lines()
    val lastIndex = lines.lastIndex
    val result = ArrayList<String>()
    lines.forEachIndexed { index, line ->
        val trimmed = if ((index == 0 || index == lastIndex) && line.isBlank()) {
            null
        } else {
            val firstNonWhitespace = line.indexOfFirst { !it.isWhitespace() }
            if (firstNonWhitespace != -1 && line.startsWith(marginPrefix, firstNonWhitespace, false)) {
                // Only the whitespace and the single "|" are removed; spaces after the "|" are
                // kept.
                line.substring(marginPrefix.length + firstNonWhitespace)
            } else {
                line
            }
        }
        if (trimmed != null) {
            result.add(trimmed)
        }
    }
    return result.joinTo(StringBuilder(length), "\n").toString()
}

/**
 * Rebuilds the duty widget for appWidgetId. Each day cell shows up to three shift names and colour
 * bars, taken from the active duty plan or a single-day override.
 */
fun updateDutyWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
    val db = CalendarDatabase.get()
    // Looks up the one config row with widgetType 4. On the first call none exists, so defaults
    // are inserted and later calls find them.
    var config = SQLite.select()
        .from(WidgetSimpleConfig::class)
        .where(WidgetSimpleConfig_Table.widgetType.eq(4))
        .querySingle(db)
    if (config == null) {
        config = WidgetSimpleConfig(
            isDarkMode = ThemeManager.isDarkMode(),
            autoDarkMode = true,
            background = WidgetDefaults.BACKGROUND_COLOR,
        )
        config.widgetType = 4
        FlowManager.getModelAdapter(WidgetSimpleConfig::class.java).insert(config, db)
    }
    val views = RemoteViews(context.packageName, R.layout.layout_widget_simple_card)
    val firstDayOffset = AppSettings.displaySettings.firstDayOffset
    // defaultCalendar is moved to the 1st, back to the first grid cell, then forward day by day
    // below, and reset to the month start afterwards.
    val defaultCalendar = copyCalendar(DateConstants.utcTodayCalendar)

    // set month
    val monthName = context.getString(R.string.widget_date, defaultCalendar[Calendar.YEAR], getMonthNumber(defaultCalendar))
    views.setTextViewText(R.id.tv_title, monthName)

    // add day views
    val weekNames = context.resources.getStringArray(R.array.day_of_week_names)
    views.removeAllViews(R.id.ll_date)
    for (i in weekNames.indices) {
        val subView = RemoteViews(context.packageName, R.layout.layout_widget_text_view)
        // Rotates the weekday names by firstDayOffset. With offset 1 and seven names, the header
        // starts with names[1] and ends with names[0].
        subView.setTextViewText(R.id.tv_week_day, weekNames[(i + firstDayOffset) % weekNames.size])
        views.addView(R.id.ll_date, subView)
    }
    if (config.isAutoDarkMode) ThemeManager.isNightMode(context) else config.isDarkMode

    // add week views
    val targetMonthNumber = getMonthNumber(defaultCalendar)
    setDayOfMonth(defaultCalendar, 1)
    // number of leading days taken from the previous month
    val offset = (getDayOfWeek(defaultCalendar) + 6 - firstDayOffset) % 7
    val dbDutySingleDayStore = DutyStore(true)
    val dayList = ArrayList<DutyDayCell>()
    val monthStartMillis = defaultCalendar.timeInMillis
    val dayCount2 = offset + getMaxDayOfMonth(defaultCalendar)
    // pad to whole weeks
    val rem = dayCount2 % 7
    val diff = (7 - rem) % 7
    // Example: offset 1 plus 31 days is 32, rem 4 and diff 3 give 35 cells, or five rows. The
    // outer %7 makes diff 0 when the count is already a multiple of 7.
    val dayCount = dayCount2 + diff
    // Steps back offset days from the 1st, for example to day 0, which is the last day of the
    // previous month.
    setDayOfMonth(defaultCalendar, defaultCalendar[Calendar.DAY_OF_MONTH] - offset)
    val map = HashMap<Int, DutyDayCell>()
    // A date missing from the map triggers a build of its whole month, after which that month's
    // later dates come from the map. The grid never runs more than a week before or after the
    // target month, so at most three months are built.
    for (i in 0 until dayCount) {
        var calendarCell = map[toDateInt(defaultCalendar)]
        if (calendarCell == null) {
            val displayYear = defaultCalendar[Calendar.YEAR]
            val displayMonth = getMonthNumber(defaultCalendar)
            // Non-deleted plans are sorted by start, so lastOrNull below finds the most recently
            // started plan on or before each day.
            val plans = SQLite.select()
                .from(DutyInfo::class)
                .queryList(calendarDatabase)
                .filter { it.isNotDeleted() }
                .sortedBy { it.startDate }
            val monthCalendar = createDefaultCalendar()
            setYear(monthCalendar, displayYear)
            setMonthNumber(monthCalendar, displayMonth)
            val maxDay = getMaxDayOfMonth(monthCalendar)
            val vacationMap = VacationData.getVacationsByDate()
            val monthTotals = HashMap<String, MonthlyDutyInfoItem>()
            val cells = (1..maxDay).map { dayOfMonth ->
                setDayOfMonth(monthCalendar, dayOfMonth)
                val day = DayFactory.createDay(monthCalendar, true)
                // Only the first vacation entry for a date counts. With no entry, isRest and
                // isWorkday are both false.
                val vacation = vacationMap[toDateInt(monthCalendar)]?.firstOrNull()
                day.isRest = vacation != null && vacation.rest
                day.isWorkday = vacation != null && !vacation.rest

                // latest plan started on or before this day and not yet ended
                var info = plans.lastOrNull { it.startDate <= monthCalendar.timeInMillis }
                if (info != null) {
                    val endDate = info.endDate
                    // A null endDate means the plan has no end. A plan that ended before this day
                    // gives no shifts, and earlier plans are not tried instead.
                    if (endDate != null && endDate < monthCalendar.timeInMillis) {
                        info = null
                    }
                }
                var shifts: ArrayList<DutyShiftInfo>? = null
                var isSingleDay = false
                if (info != null) {
                    shifts = ArrayList()
                    // Items load from DutyStore once per plan object. Plans are queried again for
                    // every month built, so each month loads them again.
                    if (info.items.isEmpty()) {
                        info.items.addAll(DutyStore.loadItems(info.id))
                    }
                    // position of this day in the duty cycle, days counted with a one hour margin
                    val cycleIndex = ((monthCalendar.timeInMillis - info.startDate + 3600000L) / 86400000L).toInt() % info.cycle
                    val shiftInfos = WidgetUtils.getShiftInfos(info, AppUtils.context)
                    val singleDay = dbDutySingleDayStore.findSingleDay(toDateInt(monthCalendar))
                    // A non-deleted single-day record replaces the cycle for that date. It keeps
                    // copies of the shift types listed in typesValue, and isSingleDay is set even
                    // when none match.
                    if (singleDay != null && !singleDay.isDeleted()) {
                        val typesValue = singleDay.typesValue
                        val copies = shiftInfos
                            .filter { typesValue.contains(it.type) }
                            .map { DutyShiftInfo(it) }
                        if (copies.isNotEmpty()) {
                            shifts.addAll(copies)
                        }
                        isSingleDay = true
                    } else {
                        for (item in info.items) {
                            if (item.index == cycleIndex) {
                                // Only the first shift info of the matching type is used for each
                                // item at this cycle index.
                                var shift = shiftInfos.firstOrNull { it.type == item.type }
                                if (shift != null) {
                                    val endTime = shift.endTime
                                    val startTime = shift.startTime
                                    // shift running past midnight
                                    if (startTime != null && endTime != null && startTime > endTime) {
                                        shift = DutyShiftInfo(shift)
                                        shift.index = 0
                                    }
                                    shifts.add(shift)
                                }
                            } else {
                                item.index
                                val previousIndex = (info.cycle + cycleIndex - 1) % info.cycle
                            }
                        }
                        isSingleDay = false
                    }
                }
                // Counts each shift under its mergeKey in monthTotals, creating the entry with a
                // zero count on first use.
                shifts?.forEach { shift ->
                    val item = monthTotals.getOrPut(shift.mergeKey) {
                        MonthlyDutyInfoItem(
                            shift.name,
                            shift.icon,
                            shift.colorInt,
                            shift.startTime ?: -1,
                            shift.endTime ?: -1,
                            0,
                        )
                    }
                    item.monthTotal = item.monthTotal + 1
                }
                // Days without an active plan get null shifts, which the drawing loop treats as an
                // empty list.
                DutyDayCell(day.year, day.month, day, null, isSingleDay, shifts)
            }
            cells.forEach {
                map[it.dateInt()] = it
            }
            // The date being looked up lies in the month just built, so the map must contain it;
            // otherwise !! throws NullPointerException.
            calendarCell = map[toDateInt(defaultCalendar)]!!
        }
        dayList.add(calendarCell)
        defaultCalendar.add(Calendar.DAY_OF_MONTH, 1)
    }
    // Puts the calendar back on the 1st of the target month after the day-by-day walk.
    defaultCalendar.timeInMillis = monthStartMillis
    // Scales the 36 dp circle by dateTextSize/16. Example: size 16 gives the full 36 dp and size
    // 12 gives three quarters of it.
    val clipSize = (dpToPx(36) / 16f * config.dateTextSize).toInt()
    val isSdk30 = util.CommonUtils.isSdkAtLeast30()
    // On the SDK 30+ path, one tinted Icon is cached per colour and reused for every cell drawn
    // with that colour.
    val floatIcon = HashMap<Int, Icon>()

    // add total week views
    var weekView: RemoteViews? = null
    for (i in dayList.indices) {
        // A finished row is added only when the next row starts; the last row is added after the
        // loop.
        if (i % 7 == 0) {
            weekView?.let {
                views.addView(R.id.ll_grid, it)
            }
            weekView = RemoteViews(context.packageName, R.layout.layout_widget_week)
        }
        val calendar = dayList[i]
        // Cells from the neighbouring months use the disabled layout. Only the month number is
        // compared, which is enough inside a grid that spans at most three adjacent months.
        val viewId = if (calendar.month == targetMonthNumber) R.layout.layout_widget_date_bg_circle else R.layout.layout_widget_date_bg_circle_disabled
        val dayView = RemoteViews(context.packageName, viewId)
        dayView.setTextViewText(R.id.tv_text, "${calendar.day}")
        dayView.setTextViewTextSize(R.id.tv_text, TypedValue.COMPLEX_UNIT_SP, config.dateTextSize.toFloat())

        val topLineId = intArrayOf(R.id.tv_top_line_text, R.id.tv_top_line_text2, R.id.tv_top_line_text3)
        val bottomLineId = intArrayOf(R.id.tv_bottom_line_text, R.id.tv_bottom_line_text2, R.id.tv_bottom_line_text3)
        val lineIconId = intArrayOf(R.id.iv_line_color, R.id.iv_line_color2, R.id.iv_line_color3)
        val list = (calendar as? DutyDayCell)?.shiftInfos ?: emptyList()
        val listTotalSize = list.size
        // The weight sum is clamped to 2..3 slots, so one entry still uses a half-height slot.
        dayView.setFloat(R.id.ll_wrapper, "setWeightSum", listTotalSize.coerceIn(2, 3).toFloat())
        // Text shrinks to 10 sp for two entries and 8 sp for three; every other count uses 12 sp.
        val textSize = when (listTotalSize) {
            2 -> 10f
            3 -> 8f
            else -> 12f
        }
        // At most three entries are drawn, one per slot; unused slots are hidden with GONE, and
        // entries beyond the third are not shown.
        for (i2 in lineIconId.indices) {
            val line = list.elementAtOrNull(i2)
            val layoutId = lineIconId[i2]
            val topTextId = topLineId[i2]
            val bottomTextId = bottomLineId[i2]
            if (line == null) {
                dayView.setViewVisibility(layoutId, View.GONE)
                continue
            } else {
                dayView.setViewVisibility(layoutId, View.VISIBLE)
            }
            dayView.setTextViewTextSize(topTextId, TypedValue.COMPLEX_UNIT_SP, textSize)
            dayView.setTextColor(topTextId, Color.WHITE)
            dayView.setTextViewText(topTextId, line.name)
            // On SDK 30+ the bar is an icon tinted with the shift colour; older versions colour it
            // through applyColorAlpha instead.
            if (isSdk30) {
                val colorInt = line.colorInt
                val icon = floatIcon[colorInt] ?: Icon.createWithResource(context, android.R.color.white).setTint(colorInt).also {
                    floatIcon[colorInt] = it
                }
                dayView.setImageViewIcon(bottomTextId, icon)
            } else {
                applyColorAlpha(dayView, bottomTextId, line.colorInt)
            }
        }

        dayView.setViewVisibility(R.id.iv_festival_tag, View.GONE)
        // Today gets a circle in the theme's primary colour with white day text.
        if (calendar.dateInt() == toDateInt(DateConstants.todayCalendar)) {
            val bitmap = createCircleBitmap(clipSize, ThemeManager.currentTheme.primaryColor)
            dayView.setTextColor(R.id.tv_text, Color.WHITE)
            dayView.setImageViewBitmap(R.id.circle, bitmap)
        }
        // Each day view is added to the week layout's inner container with id layout, not to the
        // row root.
        weekView?.addView(com.google.android.material.R.id.layout, dayView)
    }
    weekView?.let {
        views.addView(R.id.ll_grid, it)
    }

    // add click listener
    views.setOnClickPendingIntent(R.id.iv_setting, createDutyPendingIntent(context, false))

    // The tint goes on the base views before createSimpleWidgetViews wraps them. Edit-mode views
    // are added to the wrapped result, and only then is it pushed, because views changed after
    // updateAppWidget are not sent to the launcher.
    applyTint(views, context, config.isAutoDarkMode, config.background, config.alpha)
    val resultViews = WidgetUtils.createSimpleWidgetViews(context, views, config)
    WidgetUtils.updateEditModeViews(AppSettings.widgetSettings, context, resultViews, "action_edit_duty_widget", appWidgetId)
    appWidgetManager.updateAppWidget(appWidgetId, resultViews)
}

/**
 * Rebuilds the menstrual widget for appWidgetId, with cells coloured by MenstruationMonthBuilder
 * and a click target on each day that edits that date.
 */
fun updateMenstrualWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
    val db = CalendarDatabase.get()
    // Uses the config row with widgetType 3, inserting defaults on the first call, as the duty
    // widget does for its own type.
    var config = SQLite.select()
        .from(WidgetSimpleConfig::class)
        .where(WidgetSimpleConfig_Table.widgetType.eq(3))
        .querySingle(db)
    if (config == null) {
        config = WidgetSimpleConfig(
            isDarkMode = ThemeManager.isDarkMode(),
            autoDarkMode = true,
            background = WidgetDefaults.BACKGROUND_COLOR,
        )
        config.widgetType = 3
        FlowManager.getModelAdapter(WidgetSimpleConfig::class.java).insert(config, db)
    }
    val views = RemoteViews(context.packageName, R.layout.layout_widget_menstrual_simple_card)
    val firstDayOffset = AppSettings.displaySettings.firstDayOffset
    // Works in the device's local calendar. The time of day at the moment of the update carries
    // through to the date extra of each cell below.
    val defaultCalendar = Calendar.getInstance()

    // set target month
    val monthName = context.getString(R.string.widget_date, defaultCalendar[Calendar.YEAR], getMonthNumber(defaultCalendar))
    views.setTextViewText(R.id.tv_title, monthName)

    // add day views
    val weekNames = context.resources.getStringArray(R.array.day_of_week_names)
    views.removeAllViews(R.id.ll_date)
    for (i in weekNames.indices) {
        val subView = RemoteViews(context.packageName, R.layout.layout_widget_text_view)
        subView.setTextViewText(R.id.tv_week_day, weekNames[(i + firstDayOffset) % weekNames.size])
        views.addView(R.id.ll_date, subView)
    }

    // add week views
    val isDarkMode = if (config.isAutoDarkMode) ThemeManager.isNightMode(context) else config.isDarkMode
    val firstCondition = Menstruation_Table.date.nameAlias
    val conditionGroup = notDeletedGroup(Menstruation_Table.deleted)
    val firstOrderBy = OrderBy(firstCondition, true)
    val lastOrderBy = OrderBy(firstCondition, false)
    val first = SQLite.select()
        .from(Menstruation::class)
        .where(conditionGroup)
        .orderBy(firstOrderBy)
        .querySingle(calendarDatabase)  // 按开始日期升序排列

    val last = SQLite.select()
        .from(Menstruation::class)
        .where(conditionGroup)
        .orderBy(lastOrderBy)
        .querySingle(calendarDatabase)  // 按开始日期降序排列

    // The builder is given the earliest and the latest non-deleted records by date, taken from the
    // two opposite orderings.
    val builder = MenstruationMonthBuilder(first, last, isDarkMode)

    val targetMonthNumber = getMonthNumber(defaultCalendar)
    setDayOfMonth(defaultCalendar, 1)
    // number of leading days taken from the previous month
    val offset = (getDayOfWeek(defaultCalendar) + 6 - firstDayOffset) % 7
    val weeks: ArrayList<CalendarCell> = ArrayList()
    val monthStartMillis = defaultCalendar.timeInMillis
    val dayCount2 = offset + defaultCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    // pad to whole weeks
    val dayCount = (7 - dayCount2 % 7) % 7 + dayCount2

    setDayOfMonth(defaultCalendar, defaultCalendar[Calendar.DAY_OF_MONTH] - offset)
    val map = HashMap<Int, CalendarCell>()
    for (i in 0 until dayCount) {
        var calendarCell = map[toDateInt(defaultCalendar)]
        if (calendarCell == null) {
            // Builds all cells of the missing date's month at once and caches them by dateInt, so
            // the rest of that month comes from the map.
            val cal = builder.loadMonthDays(
                defaultCalendar[Calendar.YEAR],
                getMonthNumber(defaultCalendar),
                false,
            )
            cal.forEach {
                map[it.dateInt()] = it
            }
            calendarCell = map[toDateInt(defaultCalendar)]!!
        }
        weeks.add(calendarCell)
        defaultCalendar.add(Calendar.DAY_OF_MONTH, 1)
    }
    defaultCalendar.timeInMillis = monthStartMillis
    val weekTotalSize = weeks.size
    val clipSize = (dpToPx(36) / 16f * config.dateTextSize).toInt()
    var weekView: RemoteViews? = null
    for (i in 0 until weekTotalSize) {
        if (i % 7 == 0) {
            weekView?.let {
                views.addView(R.id.ll_grid, it)
            }
            weekView = RemoteViews(context.packageName, R.layout.layout_widget_week)
        }
        val calendar = weeks[i]
        val viewId = if (calendar.month == targetMonthNumber) R.layout.layout_widget_menstrual_date_bg_circle else R.layout.layout_widget_menstrual_date_bg_circle_disabled
        val dayView = RemoteViews(context.packageName, viewId)
        val date = calendar.day
        dayView.setTextViewText(R.id.tv_text, "$date")
        val color = calendar.textColor ?: Color.WHITE
        dayView.setTextColor(R.id.tv_text, color)
        dayView.setTextViewTextSize(R.id.tv_text, TypedValue.COMPLEX_UNIT_SP, config.dateTextSize.toFloat())
        dayView.setViewVisibility(R.id.iv_festival_tag, View.GONE)

        // on click listener
        setYear(defaultCalendar, calendar.year)
        setMonthNumber(defaultCalendar, calendar.month)
        setDayOfMonth(defaultCalendar, date)
        val time = defaultCalendar.time.time
        val intent = Intent(context, ActionActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = "action_edit_menstrual_date"
        intent.putExtra("date", time)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        prepareIntent(intent)
        val flags = if (Build.VERSION.SDK_INT >= 31) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        // one request code per cell so each day keeps its own date extra
        val pendingIntent = PendingIntent.getActivity(context, i, intent, flags)
        dayView.setOnClickPendingIntent(R.id.ll_day, pendingIntent)

        val checkMark = calendar.isToday
        val pattern = calendar.type
        // Today takes precedence over the period circle. Type 1 (recorded) or 2 (predicted) draws
        // a circle in the cell's background colour.
        when {
            // Today takes the primary-colour circle and white text, even when the day is also of
            // type 1 or 2.
            checkMark -> {
                val bitmap = createCircleBitmap(clipSize, ThemeManager.currentTheme.primaryColor)
                dayView.setTextColor(R.id.tv_text, Color.WHITE)
                dayView.setImageViewBitmap(R.id.circle, bitmap)
            }
            pattern == 1 || pattern == 2 -> {
                // The circle uses the cell's backgroundColor, while the text keeps the colour set
                // above, or white when the cell has none.
                val bitmap = createCircleBitmap(clipSize, calendar.backgroundColor)
                dayView.setImageViewBitmap(R.id.circle, bitmap)
            }

            else -> {}
        }
        // Type 4 also shows the ovulation icon in the festival tag slot, independent of the
        // circle.
        if (pattern == 4) {
            dayView.setImageViewResource(R.id.iv_festival_tag, R.drawable.ic_ovulation)
            dayView.setViewVisibility(R.id.iv_festival_tag, View.VISIBLE)
        }

        weekView?.addView(com.google.android.material.R.id.layout, dayView)
    }
    weekView?.let {
        views.addView(R.id.ll_grid, it)
    }

    // add click listener
    val openIntent = Intent(Intent.ACTION_VIEW)
    openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    openIntent.data = Uri.parse("calendar://me.sysavan.calendar/menstrual")
    openIntent.setPackage(context.packageName)
    val openFlags = if (Build.VERSION.SDK_INT >= 31) {
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
    } else {
        PendingIntent.FLAG_UPDATE_CURRENT
    }
    // The settings icon opens the menstrual page through its deep link, built with the same flags
    // as the day cells.
    views.setOnClickPendingIntent(R.id.iv_setting, PendingIntent.getActivity(context, 0, openIntent, openFlags))

    // Same final sequence as the duty widget, ending with the edit action for this widget and the
    // push to AppWidgetManager.
    applyTint(views, context, config.isAutoDarkMode, config.background, config.alpha)
    val resultViews = WidgetUtils.createSimpleWidgetViews(context, views, config)
    WidgetUtils.updateEditModeViews(AppSettings.widgetSettings, context, resultViews, "action_edit_menstrual_widget", appWidgetId)
    appWidgetManager.updateAppWidget(appWidgetId, resultViews)
}
