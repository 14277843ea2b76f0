/*
 * Computes, caches and formats anniversaries. updateNextDate fills an AnniversaryBuilder's
 * nextDate for recurring solar or lunar dates. countdownText and updateAll call it, then write the
 * rebuilt Anniversary back through the DBFlow model adapter. Reads go through getAnniversaries,
 * which keeps a copied list of non-deleted rows in cachedAnniversaries under a lock on this
 * object; groupLunar, groupSolar and getGroups all derive from that list. updateAll and insertAll
 * end with clearCache, so the next read reloads from the database. describeDate, countdownText,
 * reminderSummary and quantitySpan turn stored fields into display text.
 */
package calendar

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import app.calendar.DateConstants
import app.device.CalendarHelper
import app.device.WidgetUtils
import app.recurrence.CalendarUtils
import app.span.SpaceSpan
import app.text.isBlankCharacter
import app.util4.ColorUtils2
import util.CommonUtils
import app.util.dp
import com.dbflow5.config.FlowManager
import com.dbflow5.query.SQLite
import com.dbflow5.transaction.FastStoreModelTransaction
import me.sysavan.calendar.R
import me.sysavan.calendar.data.Anniversary
import me.sysavan.calendar.data.AnniversaryBuilder
import me.sysavan.calendar.data.YearMonthDay
import me.sysavan.calendar.data.db.CalendarDatabase
import me.sysavan.calendar.data.db.calendarDatabase
import me.sysavan.calendar.data.isNotDeleted
import java.util.AbstractCollection
import java.util.Calendar
import java.util.Date
import kotlin.math.abs
import kotlin.math.max

object AnniversaryUtils {
    /**
     * Null means not loaded. getAnniversaries fills it lazily and clearCache resets it, both while
     * holding the lock on this object.
     */
    var cachedAnniversaries: ArrayList<Anniversary>? = null
    
    /**
     * Sets nextDate on the builder. A dated one-off (year known, no rrule) gets null. A lunar date
     * gets the first day from UTC today onward whose lunar string matches. A yearless or yearly
     * solar date gets its next occurrence this year or later. A solar date with any other
     * non-empty rrule keeps its current nextDate.
     */
    fun updateNextDate(anniversary: AnniversaryBuilder) {
        if (anniversary.hasYear && (anniversary.rrule == null || anniversary.rrule!!.isEmpty())) {
            // 一次性的事件, 我们不更新nextDate
            anniversary.nextDate = null
            return
        }
        if (anniversary.isLunarDate()) {
            val calendar = CalendarHelper.createDefaultCalendar()
            val currentTime = System.currentTimeMillis()

            val fullChineseDate: String
            // With a known year, the lunar string is derived from the solar year, month and day;
            // otherwise the stored lunarDate is used, and a missing one returns without touching
            // nextDate.
            if (anniversary.hasYear) {
                calendar[anniversary.year, anniversary.month - 1] = anniversary.day
                fullChineseDate = LunarCalendar.toLunarDay(calendar).lunarDate
            } else {
                fullChineseDate = anniversary.lunarDate ?: return
            }

            // For a date carrying the leap-month mark, the same text without its first character
            // is the regular-month date, used as a fallback. Otherwise yearlessDate stays null and
            // only exact matches end the loop.
            val yearlessDate = if ('闰' in fullChineseDate) {
                fullChineseDate.substring(1)
            } else {
                null
            }

            // loopCount stays -1 until the fallback date is seen, so the 40-day limit only starts
            // counting from that day.
            var nextLeapDate = -1L
            var loopCount = -1
            calendar.timeInMillis = DateConstants.utcTodayCalendar.timeInMillis

            // The day is checked before the counter is bumped. Example: if the regular-month date
            // is day 0 and the leap-month date has not matched by day 41, nextDate takes the day-0
            // value.
            while (true) {
                val thisChineseDate = LunarCalendar.toLunarDay(calendar).lunarDate
                if (thisChineseDate == yearlessDate) {
                    // 记录非闰月的同一日期, 作为找不到闰月日期时的备选
                    nextLeapDate = calendar.timeInMillis
                    loopCount = 0
                } else if (thisChineseDate == fullChineseDate) {
                    anniversary.nextDate = calendar.timeInMillis
                    break
                }
                if (loopCount != -1 && ++loopCount > 40) {
                    // 40天内没有找到闰月日期, 使用备选日期
                    anniversary.nextDate = nextLeapDate
                    break
                }
                calendar.add(Calendar.DATE, 1)
            }
        } else {
            // 阳历
            val todayYear = CalendarHelper.getYear(DateConstants.utcTodayCalendar)
            if (!anniversary.hasYear || anniversary.rrule == CalendarUtils.yearlyRule()) {
                // 每年重复
                val calendar = CalendarHelper.createDefaultCalendar()
                
                // Starts from the later of the stored year and this year, so a date stored in a
                // future year keeps that year.
                calendar.set(
                    max(anniversary.year, CalendarHelper.getYear(DateConstants.todayCalendar)),
                    anniversary.month - 1,
                    anniversary.day
                )

                val todayCalendar = DateConstants.todayCalendar
                // February 29 only recurs in leap years. Example: today in 2023 fails the leap
                // test, so the year becomes (2023/4+1)*4 = 2024. On 1 March 2024 the last four
                // digits, 301, exceed 229, so the year becomes (506+1)*4 = 2028. On 10 February
                // 2024 the year stays 2024.
                if (anniversary.month == 2 && anniversary.day == 29) {
                    // 闰年重复, 生日逢闰年才显示
                    if ((todayYear % 4 != 0 || todayYear % 100 == 0) && todayYear % 400 != 0 ||
                        (CalendarHelper.toDateInt(todayCalendar) % 10000 > 229)
                    ) {
                        // 今年不是闰年, 或已过2月29日, 取下一个闰年
                        CalendarHelper.setYear(calendar, (todayCalendar[Calendar.YEAR] / 4 + 1) * 4)
                    } else {
                        CalendarHelper.setYear(calendar, todayYear)
                    }
                    // A lenient Calendar set to 29 February of a non-leap year can normalize to 1
                    // March, so month and day are set again after the year is chosen.
                    CalendarHelper.setMonthNumber(calendar, 2)
                    CalendarHelper.setDayOfMonth(calendar, 29)
                    anniversary.nextDate = calendar.timeInMillis
                    return
                }
                // 不闰年重复的处理
                if (calendar.timeInMillis < todayCalendar.timeInMillis) {
                    CalendarHelper.setYear(
                        calendar,
                        calendar[Calendar.YEAR] + 1
                    )
                }
                anniversary.nextDate = calendar.timeInMillis
            }
        }
    }

    /**
     * Draws a 2×32 px rounded rectangle with 8 px corners, in the anniversary's color at alpha 32,
     * on a transparent ARGB_8888 bitmap. A new bitmap is allocated on every call.
     */
    fun createColorBitmap(anniversary: Anniversary): Bitmap {
        val resultBitmap = Bitmap.createBitmap(2, 32, Bitmap.Config.ARGB_8888)
        val c = Canvas(resultBitmap)
        val p = Paint(Paint.ANTI_ALIAS_FLAG)
        p.color = ColorUtils2.withAlpha(anniversary.colorInt, 32)
        c.drawRoundRect(
            0f, 0f,
            resultBitmap.width.toFloat(),
            resultBitmap.height.toFloat(),
            8f, 8f,
            p
        )
        return resultBitmap
    }

    /**
     * Formats the relevant date followed by its weekday, and overwrites the caller's calendar
     * along the way.
     */
    fun describeDate(context: Context, calendar: Calendar, anniversary: Anniversary): String {
        if (!anniversary.hasYear && anniversary.nextDate == null) {
            if (anniversary.isLunar == true) {
                return anniversary.lunarDate ?: "None"
            }
            // 阳历
            calendar.clear()
            CalendarHelper.setYear(
                calendar,
                2000
            )
            CalendarHelper.setMonthNumber(calendar, anniversary.month)
            CalendarHelper.setDayOfMonth(calendar, anniversary.day)
            return CommonUtils.formatDateOrTime(
                calendar.time,
                context,
                calendar.timeZone
            )
        }
        // Shows nextDate for yearless anniversaries, and for recurring ones in countdown mode;
        // otherwise it shows the stored year, month and day.
        if (!anniversary.hasYear && anniversary.nextDate != null) {
            calendar.timeInMillis = anniversary.nextDate!!
        } else if (!anniversary.rrule.isNullOrEmpty() &&
            AppSettings.settings.anniversaryCountdownMode && anniversary.nextDate != null
        ) {
            calendar.timeInMillis = anniversary.nextDate!!
        } else {
            CalendarHelper.setYear(
                calendar,
                anniversary.year
            )
            CalendarHelper.setMonthNumber(calendar, anniversary.month)
            CalendarHelper.setDayOfMonth(calendar, anniversary.day)
        }

        val weekString = context.resources.getStringArray(R.array.week)[YearMonthDay.toWeekInt(calendar)]
        val date: String = if (anniversary.isLunar == true) {
            val lunarDay = DayFactory.createLunarDay(calendar)
            val lunarDate = anniversary.lunarDate ?: lunarDay.lunarDate
            // The lunar year is prefixed only when the shown date falls in a different solar year
            // from today.
            if (CalendarHelper.getYear(DateConstants.todayCalendar) == calendar[Calendar.YEAR]
            ) lunarDate else lunarDay.year.toString() + "年" + lunarDate
        } else {
            // 阳历
            WidgetUtils.formatCalendarDate(calendar)
        }
        return "$date($weekString)"
    }
    
    /**
     * Zero gives the "today" string, a positive count the days-until plural, and a negative count
     * the days-from plural. The sign comes from CalendarUtils.daysBetween with today as its first
     * argument.
     */
    fun countdownText(anniversary: Anniversary, context: Context): CharSequence {
        val daysBetween = when {
            // Kotlin binds && tighter than ||, so this branch covers every yearless anniversary,
            // plus recurring ones when countdown mode is on.
            !anniversary.hasYear || !anniversary.rrule.isNullOrEmpty() &&
                    AppSettings.settings.anniversaryCountdownMode -> {
                // 倒计时模式
                val today = DateConstants.utcTodayCalendar.timeInMillis
                // A missing or past nextDate is recomputed on a builder copy and persisted. The
                // passed anniversary's nextDate is also changed in place.
                if (anniversary.nextDate == null ||
                    anniversary.nextDate!! < today
                ) {
                    // nextDate为空或已过期, 更新并保存
                    val newAnniversary = AnniversaryBuilder.create(anniversary)
                    AnniversaryUtils.updateNextDate(newAnniversary)
                    anniversary.nextDate = newAnniversary.nextDate
                    CalendarDatabase.exec {
                        FlowManager.getModelAdapter(Anniversary::class.java).update(newAnniversary.build(), it)
                    }
                }
                if (anniversary.nextDate != null) {
                    // 访问CalendarUtils的共享日历
                    CalendarUtils.calendar
                    CalendarUtils.daysBetween(today, anniversary.nextDate!!)
                } else {
                    0
                }
            }
            else -> {
                // 倒数计时模式
                val calendar = CalendarHelper.createDefaultCalendar()
                CalendarHelper.setYear(
                    calendar,
                    anniversary.year
                )
                CalendarHelper.setMonthNumber(calendar, anniversary.month)
                CalendarHelper.setDayOfMonth(calendar, anniversary.day)
                val todayCalendar = DateConstants.utcTodayCalendar
                // 访问CalendarUtils的共享日历
                CalendarUtils.calendar
                CalendarUtils.daysBetween(todayCalendar.timeInMillis, calendar.timeInMillis)
            }
        }
        return when {
            daysBetween == 0 -> context.getString(R.string.date_is_today)
            daysBetween > 0 -> {
                quantitySpan(
                    context,
                    R.plurals.days_until_today_form_without_calculate_startday,
                    daysBetween
                )
            }
            else -> {
                // 从过去某天开始数
                quantitySpan(
                    context,
                    R.plurals.days_from_today_form,
                    if (AppSettings.settings.countFromStartDay) daysBetween - 1 else daysBetween
                )
            }
        }
    }

    /**
     * Uses the birthday title format only when isBirthday is set and who is non-empty; otherwise
     * returns title, which may be null.
     */
    fun Anniversary.displayTitle(context: Context): String? =
        if (isBirthday && !who.isNullOrEmpty()) {
            context.resources.getString(R.string.title_birthday, who)
        } else {
            title
        }

    /** The function form of [displayTitle] that callers write as AnniversaryUtils.displayTitle(a, c). */
    @JvmName("displayTitleOf")
    fun displayTitle(anniversary: Anniversary, context: Context): String? = anniversary.displayTitle(context)

    /**
     * Reads every row, deleted ones included, directly from the database without touching
     * cachedAnniversaries.
     */
    fun queryAnniversaries(): List<Anniversary> {
        return SQLite.select()
            .from(Anniversary::class)
            .queryList(calendarDatabase)
    }

    /**
     * Offsets are minutes before utcTodayCalendar's time: -540 lands 9 hours after it and 900
     * lands 15 hours before it.
     */
    val defaultReminderOffsets = listOf(-540, 900)  // 9am, yesterday

    /**
     * Builds one phrase per offset and joins them with ", ". A null list falls back to
     * defaultReminderOffsets, and an empty list yields null.
     */
    fun reminderSummary(context: Context, reminderOffsets: List<Int>?): String? {
        val resources = context.resources
        val offsets = reminderOffsets ?: defaultReminderOffsets
        return offsets.map {
            val nowInMs = DateConstants.utcTodayCalendar.timeInMillis
            // Example: offset 900 gives now - 54,000,000 ms, and offset -540 gives now +
            // 32,400,000 ms; the time is formatted in CalendarUtils.utcZone.
            val tsInMs = nowInMs - it * 60_000L
            val localTime = CommonUtils.formatTimeAdaptive(
                Date(tsInMs), context, CalendarUtils.utcZone
            )
            // Offsets of zero or less fall on the day itself, so only the time is shown.
            if (it <= 0) {
                // 提醒时间在当天, 直接显示时间
                context.getString(R.string.in_the_morning_of_day, localTime)
            } else {
                val daysInBetween =
                    CalendarUtils.daysBetween(tsInMs, nowInMs).toInt() + 1
                // Exact multiples of seven are worded as weeks: 7 days gives 1 week and 14 gives
                // 2, while 8 stays as days.
                if (daysInBetween % 7 == 0 && daysInBetween > 0) {
                    // weeks
                    val weeks = daysInBetween / 7
                    resources.getQuantityString(
                        R.plurals.weeks_ago_entry_for_reminder, weeks,
                        weeks, localTime
                    )
                } else {
                    // days
                    resources.getQuantityString(
                        R.plurals.days_ago_entry_for_reminder, daysInBetween,
                        daysInBetween,
                        localTime
                    )
                }
            }
        }.reduceOrNull { acc, s ->
            "$acc, $s"
        }
    }

    /**
     * Builds the plural text from the absolute quantity. The first run of digits is enlarged to 24
     * dp, and a blank character directly before or after it gets a SpaceSpan(4.dp). Example: "12
     * days" gets a size span over 0..2 and a space span over 2..3.
     */
    fun quantitySpan(context: Context, resId: Int, quantity: Int) = SpannableStringBuilder(
        context.resources.getQuantityString(resId, abs(quantity), abs(quantity))
    ).also { ssb ->
        val string = ssb.toString()
        // Text with no digit gets no spans at all.
        val start = string.indexOfFirst { it.isDigit() }
        if (start >= 0) {
            var end = start
            while (end < string.length && string[end].isDigit()) {
                end++
            }
            // end至少为start+1
            ssb.setSpan(AbsoluteSizeSpan(24, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (start > 0 && string[start - 1].isBlankCharacter) {
                ssb.setSpan(
                    SpaceSpan(4.dp.toInt()), start - 1, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            if (end < string.length && string[end].isBlankCharacter) {
                ssb.setSpan(
                    SpaceSpan(4.dp.toInt()), end, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    /**
     * 重新计算所有纪念日的nextDate并保存
     */
    fun updateAll(anniversaries: AbstractCollection<Anniversary>) {
        // Recurring or yearless items are rebuilt through updateNextDate. Dated one-offs are
        // changed in place to a null nextDate. All items are then written in one batch update.
        val models = anniversaries.map {
            if (!it.rrule.isNullOrEmpty() || !it.hasYear) {
                val a = AnniversaryBuilder.create(it)
                updateNextDate(a)
                a.build()
            } else {
                // 一次性的事件不需要nextDate
                it.nextDate = null
                it
            }
        }
        FastStoreModelTransaction.updateBuilder(
            FlowManager.getModelAdapter(Anniversary::class.java)
        ).addAll(models).build().execute(calendarDatabase)
        // Dropping the cache makes the next getAnniversaries call reload the rows just written.
        clearCache()
    }

    fun insertAll(list: List<Anniversary>) {
        val database = CalendarDatabase.get()
        FastStoreModelTransaction.insertBuilder(
            FlowManager.getModelAdapter(Anniversary::class.java)
        ).addAll(list).build().execute(database)
        clearCache()
    }

    /**
     * Loads once under the lock, keeping copies of rows where isNotDeleted holds. Later calls
     * return that same list until clearCache runs.
     */
    fun getAnniversaries(): List<Anniversary> {
        synchronized(this) {
            if (cachedAnniversaries == null) {
                cachedAnniversaries = SQLite.select()
                    .from(Anniversary::class)
                    .queryList(calendarDatabase)
                    .mapNotNull {
                        it.takeIf { it.isNotDeleted }?.copy()
                    }.let(::ArrayList)
            }
            return cachedAnniversaries ?: emptyList()
        }
    }

    /**
     * Groups lunar anniversaries by normalized lunarDate, with groups in cache order; a missing
     * lunarDate is grouped under the empty-string key.
     */
    fun groupLunar(): LinkedHashMap<String, MutableList<Anniversary>> {
        synchronized(this) {
            return getAnniversaries().filter {
                it.isLunar == true
            }.groupByTo(
                // 十一月与冬月、十二月与腊月统一显示为后者
                LinkedHashMap()
            ) {
                it.lunarDate?.let { lunarDate ->
                    when {
                        lunarDate.contains("十一月") -> {
                            lunarDate.replace("十一月", "冬月")
                        }
                        lunarDate.contains("十二月") -> {
                            lunarDate.replace("十二月", "腊月")
                        }
                        else -> lunarDate
                    }
                } ?: ""
            }
        }
    }

    fun groupSolar(): LinkedHashMap<Int, MutableList<Anniversary>> {
        synchronized(this) {
            return getAnniversaries().filter {
                it.isLunar != true
            }.groupByTo(LinkedHashMap()) {
                // The key is month*100+day, so 5 March gives 305.
                it.month * 100 + it.day
            }
        }
    }

    /**
     * Returns the distinct non-null group names of non-deleted anniversaries.
     */
    fun getGroups(): Set<String> {
        return getAnniversaries().mapNotNullTo(ArrayList()) {
            it.group
        }.toSet()
    }

    fun clearCache() {
        synchronized(this) {
            cachedAnniversaries = null
        }
    }
}
