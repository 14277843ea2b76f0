/*
 * Binds a Vacation into an ItemVacationSearchBinding row. The title comes from n, and a countdown
 * text plus a summary of the first and last dates with the entry count come from r. w becomes a
 * comma-joined list of formatted dates with weekday names, or a hidden view. Dates are converted
 * with the shared cal and formatted in its time zone. getCountdownText produces the countdown as a
 * plural string with its number enlarged.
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
import app.calendar.widget.gone
import app.calendar.widget.visible
import app.recurrence.CalendarUtils
import app.util4.CommonUtils
import me.sysavan.calendar.R
import me.sysavan.calendar.data.YearMonthDay
import me.sysavan.calendar.data.vacation.Vacation
import me.sysavan.calendar.databinding.ItemVacationSearchBinding
import java.util.Calendar
import kotlin.math.abs

/**
 * 搜索到的假期
 */
class VacationSearchAdapter : BindingAdapterHolder() {

    override fun getBindingClass(): Class<*> {
        return Vacation::class.java
    }

    override fun bindItem(binding: ViewBinding, position: Int, item: Any?) {
        binding as ItemVacationSearchBinding
        val vacation = item as Vacation
        binding.tvTitle.text = vacation.n
        // Weekday names are looked up by toWeekInt(), so the array must cover each value that
        // method returns.
        val weekNames = context.resources.getStringArray(R.array.week_names)
        // A null or empty rest list clears the countdown and rest texts. The first and
        // last entries are used as start and end, so the list must be in date order.
        vacation.r?.takeIf { it.isNotEmpty() }?.let { rest ->
            val restStart = YearMonthDay.from(rest.first())
            val restEnd = YearMonthDay.from(rest.last())
            val todayUtc = DateConstants.today
            // 计算今天和假期开始的时间差
            var countdown = CalendarUtils.daysBetween(todayUtc.timeInMillis, restStart.toDate(cal).time)
            // The count to the first entry is checked first; only when it is not positive is the
            // count to the last entry taken. Example: start count 3 shows before-start with 3 at
            // alpha 1. Start −6 and end −2 shows just-ended with 2 at alpha 0.2. Start 0 and end 2
            // gives an empty text.
            binding.tvCountdown.text = when {
                countdown > 0 -> {
                    binding.tvCountdown.alpha = 1f
                    getCountdownText(R.plurals.countdown_before_start, countdown)
                }
                else -> {
                    // 计算今天和假期结束的时间差
                    countdown = CalendarUtils.daysBetween(todayUtc.timeInMillis, restEnd.toDate(cal).time)

                    if (countdown < 0) {
                        binding.tvCountdown.alpha = 0.2f
                        getCountdownText(R.plurals.countdown_just_ended, countdown)
                    } else {
                        ""
                    }
                }
            }
            val start = CommonUtils.formatDateOrTime(restStart.toDate(cal), context, cal.timeZone) + "(${weekNames[restStart.toWeekInt()]})"
            val end = CommonUtils.formatDateOrTime(restEnd.toDate(cal), context, cal.timeZone) + "(${weekNames[restEnd.toWeekInt()]})"
            // The day total printed is rest.size, so five entries print 5 however far apart they
            // are.
            binding.tvRest.text = context.getString(R.string.has_holidays) + " $start - $end, ${
                context.getString(R.string.for_total_days, rest.size)
            }"
        } ?: run {
            // This branch sets no alpha, so tvCountdown keeps whatever alpha an earlier bind left
            // on it.
            binding.tvCountdown.text = ""
            binding.tvRest.text = ""
        }
        // 补班
        vacation.w?.takeIf { it.isNotEmpty() }?.let { work ->
            binding.tvWork.visible()
            val startText = context.getString(R.string.need_work)
            // reduce throws on an empty sequence; the isNotEmpty guard above keeps that from
            // happening, and null or empty w hides tvWork instead.
            binding.tvWork.text = "$startText ${
                work.asSequence().map { item ->
                    val day = YearMonthDay.from(item)
                    val week = weekNames[day.toWeekInt()]
                    "${CommonUtils.formatDateOrTime(day.toDate(cal), context, cal.timeZone)}(${week})"
                }.reduce { acc, s ->
                    "$acc, $s"
                }
            }"
        } ?: binding.tvWork.gone()
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): ViewBinding {
        return ItemVacationSearchBinding.inflate(inflater, parent, false)
    }

    private fun getCountdownText(@PluralsRes pluralsRes: Int, quantity: Int): SpannableStringBuilder {
        // The absolute value chooses the plural form and fills the number, so a count of −2 reads
        // as 2.
        val text = context.resources.getQuantityString(pluralsRes, abs(quantity), abs(quantity))
        val spannable = SpannableStringBuilder(text)
        var numberStartIndex = -1
        for (i in text.indices) {
            if (text[i].isDigit()) {
                numberStartIndex = i
                break
            }
        }
        if (numberStartIndex < 0) {
            return spannable
        }
        var numberEndIndex = numberStartIndex
        while (numberEndIndex < text.length && text[numberEndIndex].isDigit()) {
            numberEndIndex++
        }
        // The span covers only the first run of digits, sized 15 in dip; in "2 days ago" that is
        // index 0 to 1. Text with no digits returns unstyled earlier.
        val bigSize = AbsoluteSizeSpan(15, true)
        spannable.setSpan(
            bigSize,
            numberStartIndex,
            numberEndIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    /**
     * One Calendar in CalendarUtils.timeZone, created with the adapter and reused by every bind.
     */
    private val cal = Calendar.getInstance(CalendarUtils.timeZone)
}
