/*
 * Binds one of four row kinds chosen by the constructor's type: anniversaries (0), countdowns (1),
 * daily work times (2) and, for any other value, a card listing recent countdowns.
 * getBindingClass, createBinding and bindItem all use this same mapping, and bindItem casts the
 * binding and item back to it, so the three must agree. One calendar field is built per adapter
 * and then overwritten by every bindItem call. Count labels go through buildCountSpan or
 * buildCountSpanAlt, which enlarge the number inside the plural text.
 */
package calendar.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.PluralsRes
import androidx.viewbinding.ViewBinding
import app.adapter.BindingAdapterHolder
import app.calendar.DateConstants
import app.device.CalendarHelper
import app.recurrence.CalendarUtils
import app.util4.CommonUtils
import calendar.AnniversaryUtils
import java.util.Calendar
import java.util.TimeZone
import kotlin.math.abs
import me.sysavan.calendar.R
import me.sysavan.calendar.data.Anniversary
import me.sysavan.calendar.data.CountdownEntity
import me.sysavan.calendar.data.DailyWorkTime
import me.sysavan.calendar.data.RecentCountdowns
import me.sysavan.calendar.databinding.ItemCountdownInListBinding
import me.sysavan.calendar.databinding.ItemImportAnniversaryBinding
import me.sysavan.calendar.databinding.ItemImportWorkTimeBinding
import me.sysavan.calendar.databinding.ItemRecentCountdownBinding
import me.sysavan.calendar.databinding.ItemRecentCountdownsBinding
import me.sysavan.calendar.ui.settings.ToggleClickListener

/**
 * 按 type 绑定纪念日、倒数日、每日工时或最近倒数日列表的适配器
 */
class EntryAdapter(val type: Int) : BindingAdapterHolder() {

    /**
     * Created once per adapter and mutated during binding, so each branch of bindItem sets the
     * fields it reads; its time zone is also passed to the formatters. Type 0 and unknown types
     * take the else branch.
     */
    val calendar = when (type) {
        DATA_TYPE_COUNTDOWN -> Calendar.getInstance(CalendarUtils.utcZone)
        DATA_TYPE_DAILY_WORK_TIME -> CalendarHelper.newClearedCalendar(TimeZone.getDefault())
        DATA_TYPE_RECENT_COUNTDOWNS -> CalendarHelper.getTodayAtMidnight()
        else -> CalendarHelper.newClearedCalendar(DateConstants.timeZone)
    }

    /**
     * The unchecked cast lets the holder handle items generically; any type outside 0 to 2 reports
     * RecentCountdowns, matching createBinding and bindItem.
     */
    override fun getBindingClass(): Class<Any> {
        return when (type) {
            DATA_TYPE_ANNIVERSARY -> Anniversary::class.java
            DATA_TYPE_COUNTDOWN -> CountdownEntity::class.java
            DATA_TYPE_DAILY_WORK_TIME -> DailyWorkTime::class.java
            else -> RecentCountdowns::class.java
        } as Class<Any>
    }

    override fun createBinding(layoutInflater: LayoutInflater, parent: ViewGroup): ViewBinding {
        return when (type) {
            DATA_TYPE_ANNIVERSARY -> ItemImportAnniversaryBinding.inflate(
                layoutInflater, parent, false
            )
            DATA_TYPE_COUNTDOWN -> ItemCountdownInListBinding.inflate(
                layoutInflater, parent, false
            )
            DATA_TYPE_DAILY_WORK_TIME -> ItemImportWorkTimeBinding.inflate(
                layoutInflater, parent, false
            )
            else -> ItemRecentCountdownsBinding.inflate(
                layoutInflater, parent, false
            )
        }
    }

    /**
     * The item must be an instance of the class that getBindingClass reports, or the cast throws
     * ClassCastException. cal is the shared field, so values set while binding one row stay in it
     * for the next row.
     */
    override fun bindItem(vb: ViewBinding, position: Int, item: Any?) {
        val cal = calendar
        when (type) {
            DATA_TYPE_ANNIVERSARY -> {
                val binding = vb as ItemImportAnniversaryBinding
                val data = item as Anniversary
                binding.tvTitle.text = AnniversaryUtils.displayTitle(data, context)
                // A null isLunar counts as not lunar. Lunar entries show the stored lunarDate text
                // without touching cal.
                binding.tvContent.text = if (data.isLunar == true) {
                    data.lunarDate
                } else {
                    if (data.hasYear) {
                        CalendarHelper.clearCalendar(cal)
                        CalendarHelper.setYear(cal, data.year)
                        CalendarHelper.setMonthNumber(cal, data.month)
                        CalendarHelper.setDayOfMonth(cal, data.day)
                        CommonUtils.formatDateWithLayout(cal.time, context, cal.timeZone)
                    } else {
                        CalendarHelper.clearCalendar(cal)
                        // Entries without a year get a placeholder year. Because 2000 is a leap
                        // year, a 29 February still resolves to that day. This case uses a
                        // different formatter from the dated case.
                        CalendarHelper.setYear(cal, 2000)
                        CalendarHelper.setMonthNumber(cal, data.month)
                        CalendarHelper.setDayOfMonth(cal, data.day)
                        CommonUtils.formatDateOrTime(cal.time, context, cal.timeZone)
                    }
                }
                // ToggleClickListener receives this adapter, the row position and the literal 1;
                // work-time rows pass 2 instead.
                binding.root.setOnClickListener(ToggleClickListener(this, position, 1))
            }
            DATA_TYPE_COUNTDOWN -> {
                val binding = vb as ItemCountdownInListBinding
                val data = item as CountdownEntity
                binding.tvTitle.text = data.title
                // Moves cal to the current instant, then zeroes hour, minute and second before
                // diff and getStartDate read it. The milliseconds from currentTimeMillis are kept.
                cal.timeInMillis = System.currentTimeMillis()
                CalendarHelper.setHour(cal, 0)
                CalendarHelper.setMinute(cal, 0)
                cal.set(Calendar.SECOND, 0)
                val count = data.diff(cal)
                // 格式化开始日期
                val startDate = data.getStartDate(cal)
                // weekInt indexes R.array.weeks, so it must be within that array's bounds. The
                // weekday label is appended in parentheses after the formatted start date.
                val entries = context.resources.getStringArray(R.array.weeks)
                val weekInt = data.start.toWeekInt()

                binding.tvDate.text = "${
                    CommonUtils.formatDateOrTime(startDate, context, cal.timeZone)
                }(${entries[weekInt]})"

                // Positive counts use count_left and negative ones count_past. The helper takes
                // abs, so -3 and 3 show the same number. Zero leaves the label empty.
                binding.tvCountdown.text = when {
                    count > 0 -> buildCountSpan(R.plurals.count_left, count)
                    count < 0 -> buildCountSpan(R.plurals.count_past, count)
                    else -> ""
                }
            }
            DATA_TYPE_DAILY_WORK_TIME -> {
                val binding = vb as ItemImportWorkTimeBinding
                val data = item as DailyWorkTime
                CalendarHelper.setDateInt(cal, data.dateInt)
                val date = CommonUtils.formatDateLocalized(
                    cal.time, context, cal.timeZone
                )
                // Overtime uses a localized string with the hour as its argument. Otherwise the
                // hour gets a bare h suffix, so 8 shows as the date followed by 8h.
                binding.tvTitle.text = if (data.isOvertime) {
                    "$date ${context.getString(R.string.e_work_hour_overtime, data.hour)}"
                } else {
                    "$date ${data.hour}h"
                }
                binding.root.setOnClickListener(ToggleClickListener(this, position, 2))
            }
            else -> {
                val binding = vb as ItemRecentCountdownsBinding
                val data = item as RecentCountdowns
                binding.cardBackground.updateTheme()
                // A recycled row still holds the child views from its previous binding. The list
                // is emptied before one child per countdown is inflated and added; without this,
                // rows would accumulate.
                binding.layoutList.removeAllViews()

                val inflater = LayoutInflater.from(context)
                for (countdown in data.list) {
                    val itemBinding = ItemRecentCountdownBinding.inflate(
                        inflater, binding.layoutList, false
                    )
                    itemBinding.tvTitle.text = countdown.title
                    // Unlike the countdown branch, cal is not reset to now here. diff and
                    // getStartDate read it as the initializer created it, or as earlier binds left
                    // it.
                    val count = countdown.diff(cal)
                    val startDate = countdown.getStartDate(cal)
                    val entries = context.resources.getStringArray(R.array.weeks)
                    val weekInt = countdown.start.toWeekInt()
                    itemBinding.tvDate.text = "${
                        CommonUtils.formatDateOrTime(startDate, context, cal.timeZone)
                    }(${entries[weekInt]})"
                    itemBinding.tvCountdown.text = when {
                        count > 0 -> buildCountSpanAlt(R.plurals.count_left, count)
                        count < 0 -> buildCountSpanAlt(R.plurals.count_past, count)
                        else -> ""
                    }

                    binding.layoutList.addView(itemBinding.root)
                }
            }
        }
    }

    /**
     * 生成 plurals 文本，并把其中第一段连续数字放大显示；没有数字时原样返回
     */
    fun buildCountSpan(
        @PluralsRes id: Int,
        count: Int
    ): SpannableStringBuilder {

        val res = context.resources
        // Both the quantity and the format argument are abs(count), so a count of -12 yields the
        // count_past text for 12.
        val str = res.getQuantityString(id, abs(count), abs(count))
        val sb = SpannableStringBuilder(str)
        // 查找第一个数字的位置
        var start = -1
        for (i in str.indices) {
            if (str[i].isDigit()) {
                start = i
                break
            }
        }
        if (start < 0) return sb
        // Only the first run of consecutive digits is enlarged, to 20dp, because the span's second
        // argument marks the size as dip. For a text like "in 12 days", start is 3 and end stops
        // at 5.
        var end = start
        while (end < str.length && str[end].isDigit()) end++
        sb.setSpan(
            AbsoluteSizeSpan(
                20,
                true
            ), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return sb
    }

    /**
     * Builds the same span as buildCountSpan: the first digit run is enlarged to 20dp, and text
     * without digits is returned unspanned. It is used for rows inside the recent countdowns card.
     */
    fun buildCountSpanAlt(
        @PluralsRes id: Int,
        count: Int
    ): SpannableStringBuilder {
        val res = context.resources
        val str = res.getQuantityString(id, abs(count), abs(count))
        val sb = SpannableStringBuilder(str)
        var start = -1
        for (i in str.indices) if (str[i].isDigit()) {
            start = i; break
        }
        if (start < 0) return sb
        var end = start
        while (end < str.length && str[end].isDigit()) end++
        sb.setSpan(
            AbsoluteSizeSpan(
                20,
                true
            ), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return sb
    }

    /**
     * These constants are private, so callers pass the raw numbers 0 to 3 as type.
     */
    companion object {
        private const val DATA_TYPE_ANNIVERSARY = 0
        private const val DATA_TYPE_COUNTDOWN = 1
        private const val DATA_TYPE_DAILY_WORK_TIME = 2
        private const val DATA_TYPE_RECENT_COUNTDOWNS = 3
    }
}
