/*
 * Holds the helpers behind the transparent month widget and a set of small utilities, with the
 * WidgetUtils object forwarding Java-friendly static calls to top-level functions. updateWidget
 * reads the stored settings, builds a RemoteViews tree of weekday headers and seven-cell date rows
 * from DayFactory days, draws a ring bitmap for today, wires the click intents, applies edit mode
 * and tint, then pushes the result through AppWidgetManager. The rest covers traffic-limit text,
 * DES string encryption with Base64, a lazily created preferences cache, stream copying, duration
 * formatting, 200 ms view animators and an undispatched coroutine start.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_RECEIVER_TYPE")

package app.util

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.util.Base64
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RemoteViews
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.cache.PrefsCache
import app.calendar.PaddingAnimatorListener
import app.calendar.render2.CalendarDayInfo
import app.device.CalendarHelper
import app.util.dp
import app.calendar.widget.dpToPx
import app.calendar.widget.toPixelsFloat
import app.modes.WidgetStrings
import app.prefs.PrefsHolder
import app.util3.AlipayClient
import app.util4.ColorUtils2
import app.widget.CalendarWidgetUtils
import calendar.AppSettings
import calendar.DayFactory
import calendar.LunarCalendar
import me.sysavan.calendar.R
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.unboxState
import me.sysavan.base.extension.DateFormats
import me.sysavan.base.view.theme.ColorStripDrawable
import me.sysavan.calendar.data.CarLimitAssistantData
import okhttp3.internal.concurrent.Task
import okhttp3.internal.concurrent.TaskQueue
import okhttp3.internal.concurrent.TaskRunner
import theme.ThemeManager
import java.io.InputStream
import java.io.OutputStream
import java.util.Calendar
import java.util.HashMap
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.math.roundToInt

/**
 * The members that callers reach as WidgetUtils.x.
 */
object WidgetUtils {
    @JvmStatic fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, widgetId: Int) = app.util.updateWidget(context, appWidgetManager, widgetId)

    @JvmStatic fun slideAnimator(root: ViewGroup, val1: Float, val2: Float): ObjectAnimator = app.util.slideAnimator(root, val1, val2)

    @JvmStatic fun fadeAnimator(root: ViewGroup, val1: Float, val2: Float): ObjectAnimator = app.util.fadeAnimator(root, val1, val2)

    @JvmStatic fun playTogether(vararg animators: Animator): AnimatorSet = app.util.playTogether(*animators)

    @JvmStatic fun createTintedTheme(context: Context, color: Int): ColorStripDrawable = app.util.createTintedTheme(context, color)

    @JvmStatic fun buildCarLimitData(originDayWeek: Int, dayWeek: Int, calendar: Calendar, isCarLimitOn: Boolean, isTail: Boolean) =
        app.util.buildCarLimitData(originDayWeek, dayWeek, calendar, isCarLimitOn, isTail)

    /**
     * Only the bottom padding changes, because the top start and end values default to the
     * layout's current paddingTop.
     */
    @JvmStatic fun animatePadding(layout: FrameLayout, bottom: Int): ValueAnimator = layout.animatePadding(endBottom = bottom)

    @JvmStatic fun saveStrings(context: Context, tag: String?, hashMap: HashMap<String?, String?>) = app.util.saveStrings(context, tag, hashMap)

    @JvmStatic fun encryptDes(text: String): String = text.encryptDes()

    @JvmStatic fun decryptDes(text: String): String = text.decryptDes()

    /**
     * This takes the same path as decryptDes, so input that cannot be decrypted comes back
     * unchanged.
     */
    @JvmStatic fun decodePassword(password: String): String = password.decryptDes()

    @JvmStatic fun copyStream(input: InputStream, output: OutputStream): Long = input.copyStream(output)

    @JvmStatic fun applyTint(views: RemoteViews, context: Context, autoDarkMode: Boolean, background: Int, alpha: Int) =
        app.device.WidgetUtils.applyTint(views, context, autoDarkMode, background, alpha)
}

@JvmField
var cache: PrefsHolder? = null

/**
 * Returns null unless originDayWeek equals 3310. When isTail is true the text is the no-limit
 * string. On weekdays each day pairs two digits, from Monday 1 and 9 to Friday 5 and 0, and
 * getLimitText picks the wording. Weekends use the weekend string only when isCarLimitOn. For
 * example, a Wednesday with dayWeek 7 calls getLimitText(7, 3, 7), which returns the
 * your-car-today string.
 */
fun buildCarLimitData(originDayWeek:Int, dayWeek: Int, calendar: Calendar, isCarLimitOn: Boolean, isTail: Boolean):
        CarLimitAssistantData? {
    if (originDayWeek == 3310) {
        val context = AppUtils.context
        return CarLimitAssistantData(when (isTail) {
            true -> context.getString(R.string.limit_none)
            false -> when (CalendarHelper.getDayOfWeek(calendar)) {
                Calendar.MONDAY -> getLimitText(dayWeek, 1, 9)
                Calendar.TUESDAY -> getLimitText(dayWeek, 2, 8)
                Calendar.WEDNESDAY -> getLimitText(dayWeek, 3, 7)
                Calendar.THURSDAY -> getLimitText(dayWeek, 4, 6)
                Calendar.FRIDAY -> getLimitText(dayWeek, 5, 0)
                else -> when (isCarLimitOn) {
                    true -> context.getString(R.string.limit_weekend_none)
                    false -> context.getString(R.string.limit_none)
                }
            }
        })
    }
    return null
}

/**
 * A match on either digit is checked first. A negative dayWeek then gets the plain digits string,
 * and any other value gets the not-yours variant. Both format strings receive first and second as
 * their arguments.
 */
fun getLimitText(dayWeek: Int, first: Int, second: Int): String {
    val context = AppUtils.context

    if (dayWeek == first || dayWeek == second) {
        return context.getString(R.string.limit_your_car_today)
    }
    return if (dayWeek < 0) {
        context.getString(R.string.limit_tail_numbers, first, second)
    } else {
        context.getString(R.string.limit_tail_numbers_not_yours, first, second)
    }
}

/**
 * Rebuilds the whole RemoteViews tree on every call, so nothing from an earlier update carries
 * over.
 */
fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, widgetId: Int) {
    val layoutId = R.id.layout
    val root = RemoteViews(context.packageName, R.layout.transparent_widget)

    // Used as the ring's stroke width and inset, converted through toPixelsFloat.
    val version = 1

    // 构建基准日历
    val calendar = CalendarHelper.newCalendar(null)
    val settings = AppSettings.behaviorSettings
    // transCurrentMonth packs the year and the month as year*100+month, so 202403 gives 2024 and
    // 3. A value of zero or below leaves the calendar as newCalendar(null) made it. Otherwise
    // clear() first drops the remaining fields, so only the stored year and month are set.
    val year = settings.transCurrentMonth / 100
    val hiddenMonth = settings.transCurrentMonth % 100
    if (settings.transCurrentMonth > 0) {
        calendar.clear()
        CalendarHelper.setYear(calendar, year)
        CalendarHelper.setMonthNumber(calendar, hiddenMonth)
    }
    // 设置农历信息
    val lunarInfo = LunarCalendar.getInstance(calendar)
    root.setTextViewText(R.id.tv_lunar, lunarInfo.lunarDate)
    root.setTextViewTextSize(R.id.tv_lunar, TypedValue.COMPLEX_UNIT_SP, settings.transLunarMonthTextSize.toFloat())
    root.setTextViewTextSize(R.id.tv_year, TypedValue.COMPLEX_UNIT_SP, settings.transYearTextSize.toFloat())
    root.setTextViewTextSize(R.id.tv_month, TypedValue.COMPLEX_UNIT_SP, settings.transMonthTextSize.toFloat())

    // 格式化年月
    root.setTextViewText(R.id.tv_year, calendar.get(Calendar.YEAR).toString())
    root.setTextViewText(R.id.tv_month, DateFormats.monthFormat.format(calendar.time))

    // 设置星期标题行
    val weekdaysArray = context.resources.getStringArray(R.array.day_of_week_names)
    // removeAllViews runs first so that repeated updates do not stack the headers. The index is
    // rotated by the offset: with seven names and offset 1, the first header is names[1] and the
    // last is names[0].
    val firstDayOffset = AppSettings.displaySettings.getFirstDayOffset()
    root.removeAllViews(R.id.layout_week)
    val count = weekdaysArray.size
    for (index in 0 until count) {
        val dayOfTheWeek = RemoteViews(context.packageName, R.layout.layout_widget_week)
        dayOfTheWeek.setTextViewText(R.id.tv, weekdaysArray[(index + firstDayOffset) % weekdaysArray.size])
        root.addView(R.id.layout_week, dayOfTheWeek)
    }
    // 构建日历行
    val days = DayFactory.buildMonthDays(calendar, context)
    val border = days.size
    var layout: RemoteViews? = null
    // A new row starts every seven cells, and the finished row is added to layout_dates just
    // before it is replaced. The last row is added after the loop, so 42 days give six rows.
    for (dayInfo in 0 until border) {
        if (dayInfo % 7 == 0) {
            layout?.apply { root.addView(R.id.layout_dates, this) }
            layout = RemoteViews(context.packageName, R.layout.layout_widget_hor_dates)
        }
        // The cast throws ClassCastException if buildMonthDays returns any other element type.
        val day = days[dayInfo] as CalendarDayInfo
        // Days outside the shown month (monthOffset not 0) use the alpha layout.
        val item = if (day.monthOffset == 0)
            R.layout.layout_transparent_date else R.layout.layout_transparent_date_alpha
        val rv = RemoteViews(context.packageName, item)

        // 设置日期数字
        rv.setTextViewText(R.id.tv_greg, day.dayOfMonth.toString())
        rv.setTextViewTextSize(R.id.tv_greg, TypedValue.COMPLEX_UNIT_SP, settings.transNumberFontSize.toFloat())
        rv.setTextViewText(R.id.tv_lunar, day.bottomText(AppSettings.displaySettings.getShowWeekNumber(), true, false).toString())
        rv.setTextViewTextSize(R.id.tv_lunar, TypedValue.COMPLEX_UNIT_SP, settings.transLunarFontSize.toFloat())
        // 设置标记点
        rv.setViewVisibility(R.id.fl_event, if (day.hasExtras()) View.VISIBLE else View.GONE)
        rv.setViewVisibility(R.id.iv_today, if (day.isToday) View.VISIBLE else View.GONE)
        if (day.isToday) {
            // The two font sizes plus 14 give the size, which is then converted to pixels. For
            // example, 16 + 10 + 14 = 40 before conversion. The radius is half the bitmap minus
            // the stroke width, so the ring stays inside the square.
            val diameter = settings.transNumberFontSize + settings.transLunarFontSize + 14
            val diameterPx = diameter.toFloat().toPixelsFloat().toInt()
            val bitmap = Bitmap.createBitmap(diameterPx, diameterPx, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)

            val darkNight = settings.transAutoDarkMode
            // 浅色背景用黑色圆环，否则用白色
            val useBlack = if (darkNight) !ThemeManager.isNightMode(context) else settings.transBackgroundColor == Color.WHITE
            val color = if (useBlack) Color.BLACK else Color.WHITE
            // 今日圆环
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.STROKE
                strokeWidth = version.toFloat().toPixelsFloat()
                this.color = color
            }
            canvas.drawCircle(diameterPx / 2f, diameterPx / 2f, diameterPx / 2f - version.toFloat().toPixelsFloat(), paint)
            rv.setImageViewBitmap(R.id.iv_today, bitmap)
        }
        // 设置调休等标识
        if (day.isRest) {
            rv.setTextViewText(R.id.tv_rest, context.getString(R.string.rest))
            rv.setViewVisibility(R.id.tv_rest, android.view.View.VISIBLE)
        } else if (day.isWorkday) {
            rv.setTextViewText(R.id.tv_rest, context.getString(R.string.workday))
            rv.setViewVisibility(R.id.tv_rest, android.view.View.VISIBLE)
        } else {
            rv.setViewVisibility(R.id.tv_rest, android.view.View.GONE)
        }
        // Each cell goes into the current row under the view id held in layoutId.
        layout?.apply { addView(layoutId, rv) }
    }
    layout?.apply { root.addView(R.id.layout_dates, this) }
    // 设置按钮点击事件
    root.setOnClickPendingIntent(R.id.iv_add, CalendarWidgetUtils.createAddEventPendingIntent(context))
    root.setOnClickPendingIntent(R.id.iv_refresh, CalendarWidgetUtils.createRefreshPendingIntent(context))
    root.setOnClickPendingIntent(R.id.layout_content, CalendarWidgetUtils.createTabPendingIntent(context, R.id.tab_calendar))

    // 编辑模式视图
    AlipayClient.updateEditModeViews(settings, context, root, "action_edit_transparent_widget", widgetId)
    // Edit mode and tint are applied to root before createWidgetViewsByMode wraps it, and the
    // wrapped views are what the widget receives.
    WidgetUtils.applyTint(root, context, settings.transAutoDarkMode, settings.transBackgroundColor, settings.transAlpha)
    val wv = AlipayClient.createWidgetViewsByMode(context, root, WidgetStrings.mode)

    // 更新小组件
    appWidgetManager.updateAppWidget(widgetId, wv)
}

private const val TEXT_SIZE_NORMAL = 16

/**
 * A null context returns null without touching either singleton. The PrefsHolder is created inside
 * a lock on its class, and name counts only on that first creation. The holder is assigned before
 * the PrefsCache is built with TEXT_SIZE_NORMAL.
 */
fun getInstance(context: Context?, name: String): PrefsCache? {
    if (context == null) {
        return null
    }
    if (PrefsCache.instance == null) {
        val holder = synchronized(PrefsHolder::class.java) {
            if (PrefsHolder.instance == null) {
                PrefsHolder.instance = PrefsHolder(context, name)
            }
            PrefsHolder.instance
        }
        PrefsCache.holder = holder
        PrefsCache.instance = PrefsCache(TEXT_SIZE_NORMAL)
    }
    return PrefsCache.instance
}

/**
 * 检查进制是否在 2..36 范围内
 */
fun checkRadix(radix: Int) {
    // Accepts 2 through 36 inclusive. For example, 37 or 1 throws IllegalArgumentException with
    // the range in the message.
    IntRange(2, 36).let { range ->
        if (2 > radix || radix > range.last) {
            throw IllegalArgumentException("radix $radix was not in valid range ${IntRange(2, 36)}")
        }
    }
}

/**
 * Copies in 8 KiB chunks until read returns -1 and returns the total bytes written, which is 0 for
 * an empty stream. Neither stream is closed or flushed here.
 */
fun InputStream.copyStream( output: OutputStream): Long {
    val buffer = ByteArray(1024 * 8) // 缓存缓冲区
    var read = -1
    var count: Long = 0
    while (this.read(buffer).also { read = it } >= 0) {
        output.write(buffer, 0, read)
        count += read
    }
    return count
}

/**
 * 返回带有着色叶子图标的主题对象
 */
fun createTintedTheme(context: Context, color: Int): ColorStripDrawable {
    // Below API 23 the drawable gets a null icon. mutate() gives the tint its own drawable state,
    // so other users of the same resource are left as they were. The x offset is -1.8 dp rounded,
    // so at density 2 it is -3.6, which rounds to -4.
    val background = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        ResourcesCompat.getDrawable(
            context.resources,
            me.sysavan.base.R.drawable.ic_leaf_24_rotation_15,
            null
        )?.mutate()
    } else {
        null
    }
    if (background != null) {
        DrawableCompat.setTint(background, color)
    }
    return ColorStripDrawable(
        icon = background,
        color = color,
        stripWidth = context.dpToPx(2),
        height = context.dpToPx(24),
        iconSize = context.dpToPx(8),
        iconOffsetX = (-1.8f * context.resources.displayMetrics.density).roundToInt(),
        iconOffsetY = context.dpToPx(2)
    )
}

private const val HashNumber = 9

/**
 * Any exception is logged and the input returned unchanged. '+' and '/' are rewritten to '-' and
 * '_' before decoding, so text in either Base64 alphabet is decoded with the same HashNumber flags
 * that encryptDes uses.
 */
fun String.decryptDes(): String {
    return try {
        val key2 = SecretKeySpec("KEY_HERE".toByteArray(Charsets.UTF_8), "DES")
        val cipher2 = Cipher.getInstance("DES")
        cipher2.init(Cipher.DECRYPT_MODE, key2)
        val src = if (contains("+") || contains("/")) {
            replace("+", "-").replace("/", "_")
        } else {
            this // 加密后的String
        }
        val decodeBytes = Base64.decode(src, HashNumber)
        val decryptedString = cipher2.doFinal(decodeBytes)
        String(decryptedString, Charsets.UTF_8)
    } catch (e: Exception) {
        Log.e("Des", e.message, e)
        this
    }
}

/**
 * Encodes the text as UTF-8 bytes, encrypts them and returns Base64 made with HashNumber;
 * decryptDes reverses these steps. On any exception it logs and returns the input.
 */
fun String.encryptDes(): String {
    return try {
        val key2 = SecretKeySpec("KEY_HERE".toByteArray(Charsets.UTF_8), "DES")
        val cipher2 = Cipher.getInstance("DES")
        cipher2.init(Cipher.ENCRYPT_MODE, key2)
        val bytes = toByteArray()
        val encryptedBytes = cipher2.doFinal(bytes)
        android.util.Base64.encodeToString(encryptedBytes, HashNumber)
    } catch (e: Exception) {
        Log.e("Des", e.message, e)
        this
    }
}

/**
 * Both characters are first uppercased, then those results are lowercased, to catch letters whose
 * uppercase forms differ but whose lowercase forms match. For example, 'a' and 'A' both uppercase
 * to 'A'.
 */
fun Char.charsEqualIgnoreCase( other: Char, ignoreCase: Boolean): Boolean {
    if (this == other) return true
    if (!ignoreCase) return false
    val up = uppercaseChar()
    val upO = other.uppercaseChar()
    return up == upO || up.lowercaseChar() == upO.lowercaseChar()
}

/**
 * Rounds to the nearest unit, and negative values subtract half a unit so that truncating division
 * still rounds outward. Thresholds sit at 999.5 of a unit: 999_499 ns gives 999 µs, while 999_500
 * ns gives 1 ms. The result is right-aligned to six characters, so 1_500_000 ns gives "  2 ms".
 * The seconds branch carries a trailing space to match two-letter units.
 */
fun formatDuration(nanos: Long): String = String.format("%6s", when {
    nanos <= -999_500_000 -> "${(nanos - 500_000_000) / 1_000_000_000} s "
    nanos <= -999_500 -> "${(nanos - 500_000) / 1_000_000} ms"
    nanos <= 0 -> "${(nanos - 500) / 1000} \u00b5s"
    nanos < 999_500 -> "${(nanos + 500) / 1000} \u00b5s"
    nanos < 999_500_000 -> "${(nanos + 500_000) / 1_000_000} ms"
    else -> "${(nanos + 500_000_000) / 1_000_000_000} s "
})

/**
 * Writes every map entry into the preferences file named tag with mode 0 and commits
 * synchronously. Keys that are not in the map are left alone.
 */
fun saveStrings(context: Context, tag: String?, hashMap: HashMap<String?, String?>) {
    val sp = context.getSharedPreferences(tag, 0)
    val e = sp.edit()
    if (e != null) {
        val it = hashMap.keys.iterator()
        while (it.hasNext()) {
            val key = it.next()
            e.putString(key, hashMap[key])
        }
        e.commit()
    }
}

/**
 * The tag is left-aligned in 22 characters so that the queue and task names line up across log
 * lines. The message is logged only at the fine level.
 */
fun log(record: Task, source: TaskQueue, tag: String) {
    TaskRunner.logger.fine(source.name + " " + String.format("%-22s", tag) + ": " + record.name)
}

/**
 * Runs block directly on the calling thread, with this coroutine passed as its second argument,
 * and turns anything it throws into CompletedExceptionally. Suspension or a state still waiting
 * for children returns COROUTINE_SUSPENDED. An exceptional final state rethrows its cause, and any
 * other state is unboxed and returned.
 */
fun <R> ScopeCoroutine<*>.startUndispatched(receiver: R, block: Function2<R, ScopeCoroutine<*>, Any?>): Any? {
    val result: Any? = try {
        block.invoke(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e, false)
    }
    if (result === COROUTINE_SUSPENDED) {
        return COROUTINE_SUSPENDED
    }
    val state = makeCompletingOnce(result)
    if (state === COMPLETING_WAITING_CHILDREN) {
        return COROUTINE_SUSPENDED
    }
    if (state is CompletedExceptionally) {
        throw state.cause
    }
    // 拆出被包装的未完成状态
    return state.unboxState()
}

/**
 * isSpaceChar also covers no-break spaces, which isWhitespace excludes.
 */
val Char.isBlankChar: Boolean
    get() = Character.isWhitespace(this) || Character.isSpaceChar(this)

/**
 * 返回一个纵向平移动画
 */
fun slideAnimator(root: ViewGroup, val1: Float, val2: Float): ObjectAnimator {
    // The property is found by the name "translationY". The animator is returned unstarted, so the
    // caller has to start it.
    val anim = ObjectAnimator.ofFloat(root, "translationY", val1, val2)
    return anim.setDuration(200)
}
/**
 * 返回一个透明度渐变动画
 */
fun fadeAnimator(root: ViewGroup, val1: Float, val2: Float): ObjectAnimator {
    val anim = ObjectAnimator.ofFloat(root, "alpha", val1, val2)
    return anim.setDuration(200)
}
/**
 * 将多个动画合并在一起显示效果
 */
fun playTogether(vararg animators: Animator): AnimatorSet {
    // The set's duration overrides each child's duration, so every animator runs for 200 ms.
    val animatorSet = AnimatorSet()
    animatorSet.playTogether(*animators)
    animatorSet.setDuration(200)
    return animatorSet
}
fun FrameLayout.animatePadding(
    startTop: Int = paddingTop,
    endTop: Int = paddingTop,
    startBottom: Int = paddingBottom,
    endBottom: Int
): ValueAnimator {
    // Start and end padding keep their current values, so only the top and bottom can change.
    val startLeft = paddingStart
    val endLeft = paddingStart
    val startRight = paddingEnd
    val endRight = paddingEnd
    val paddingAnimatorListener = PaddingAnimatorListener(
        view = this,
        startPaddingStart = startLeft,
        endPaddingStart = endLeft,
        startPaddingTop = startTop,
        endPaddingTop = endTop,
        startPaddingEnd = startRight,
        endPaddingEnd = endRight,
        startPaddingBottom = startBottom,
        endPaddingBottom = endBottom
    )

    // Runs a fraction from 0 to 1 over 200 ms; the listener gets every update along with both
    // padding ends. The animator is returned unstarted.
    val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
    valueAnimator.addUpdateListener(paddingAnimatorListener)
    valueAnimator.duration = 200L
    return valueAnimator
}
