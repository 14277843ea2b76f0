/*
 * Renders the anniversary from the "anniversary" argument as a shareable card. The card shows the
 * title, a day count with prefix and plural suffix, a date line with an optional lunar note, and
 * an optional remark, all tinted with colorInt. The signed day count from diff drives the prefix,
 * number, font size and date label. Save starts an ACTION_CREATE_DOCUMENT request for a PNG. Share
 * passes layoutBackground to ShareUtils.shareImage. Any other click, including toolbar navigation,
 * removes the fragment.
 */
package me.sysavan.calendar.ui.countdown.anniversary

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import androidx.core.widget.ImageViewCompat
import app.calendar.DateConstants
import app.calendar.widget.gone
import app.calendar.widget.visible
import app.device.CalendarHelper.Companion.createDefaultCalendar
import app.device.setDayOfMonth
import app.device.setMonthNumber
import app.device.setYear
import app.recurrence.CalendarUtils.daysBetween
import app.recurrence.CalendarUtils.yearlyRule
import util.CommonUtils.formatDateWithLayout
import app.util4.ColorUtils2.mixColors
import app.util4.ColorUtils2
import app.widget.MultiCaseLambda
import calendar.AnniversaryUtils
import calendar.AppSettings
import calendar.ShareUtils
import me.sysavan.calendar.R
import me.sysavan.calendar.data.Anniversary
import me.sysavan.calendar.databinding.FragmentShareAnniversaryBinding
import me.sysavan.calendar.ui.common.BackableFragment
import theme.Theme
import java.util.Calendar
import kotlin.math.abs

/**
 * 显示分享图片，可保存或分享
 */
class ShareAnniversaryFragment : BackableFragment<FragmentShareAnniversaryBinding>(), View.OnClickListener {

    companion object {}

    override fun setupUI(savedInstanceState: Bundle?) {
        binding.toolbar.setNavigationOnClickListener(this)
        // With no anniversary, only the navigation listener is set, so the user can still leave,
        // but save and share stay unwired.
        val anniversary = requireArguments().getParcelable<Anniversary>("anniversary") ?: return
        binding.tvTitle.text = with(AnniversaryUtils) { anniversary.displayTitle(requireContext()) }
        val diff = diff(anniversary)
        binding.tvCountdownPrefix.text = when {
            diff < 0 -> {
                getString(R.string.common_in)
            }
            diff > 0 -> {
                getString(R.string.common_has)
            }
            else -> {
                getString(R.string.common_today)
            }
        }
        // A zero diff shows the day string instead of a number. A negative diff shows its
        // magnitude, plus one when countFromStartDay is on. Example: -5 shows 5, or 6 with that
        // setting.
        binding.tvCountdown.text =
            if (diff == 0) getString(R.string.common_day) else (if (diff < 0) {
                if (AppSettings.settings.countFromStartDay) -diff + 1 else -diff
            } else {
                diff
            }).toString()

        // Size and plural quantity both use abs(diff), not the incremented number. Example: diff
        // -100 with countFromStartDay shows 101 but keeps the 100f size.
        binding.tvCountdown.textSize = getTextSize(abs(diff))

        binding.tvCountdownSuffix.text = when {
            diff == 0 -> {
                ""
            }
            else -> {
                resources.getQuantityString(R.plurals.common_light_day, (abs(diff)))
            }
        }

        // 起始日期
        binding.tvStartDatePrefix.text = if (diff < 0) {
            resources.getString(R.string.anniversary_date_select_show)
        } else {
            resources.getString(R.string.anniversary_start_date)
        }
        val tvDateContext = requireContext()
        val calendar = Calendar.getInstance()
        val rrule = anniversary.rrule ?: ""
        // A null rrule counts as empty. Only a dated, non-repeating anniversary shows its own
        // year, month and day. Otherwise nextDate is shown, with null falling back to 0 millis.
        val anniversaryDateString = if (anniversary.hasYear && rrule.isEmpty()) {
            calendar.setYear(anniversary.year)
            calendar.setMonthNumber(anniversary.month)
            calendar.setDayOfMonth(anniversary.day)
            formatDateWithLayout(calendar.time, tvDateContext, calendar.timeZone)
        } else {
            calendar.timeInMillis = anniversary.nextDate ?: 0L
            formatDateWithLayout(calendar.time, tvDateContext, calendar.timeZone)
        }
        val lunarString = "(${anniversary.lunarDate})"
        // isLunar is nullable, so only an explicit true appends the lunar date. Otherwise the text
        // ends with a trailing space.
        val lunarSuffix = if (anniversary.isLunar == true) lunarString else ""
        binding.tvStartDate.text = "$anniversaryDateString $lunarSuffix"

        // The card body gets colorInt at alpha 20, composited over white, giving a pale tint of
        // the anniversary color.
        binding.layoutContent.backgroundTintList =
            ColorStateList.valueOf(
                ColorUtils.compositeColors(
                    ColorUtils2.withAlpha(anniversary.colorInt, 20),
                    Color.WHITE
                )
            )
        val colorStateList = ColorStateList.valueOf(anniversary.colorInt)
        binding.layoutCountdown.backgroundTintList = colorStateList
        ImageViewCompat.setImageTintList(binding.ivLineLeft, colorStateList)
        ImageViewCompat.setImageTintList(binding.ivLineRight, colorStateList)
        binding.tvCountdown.setTextColor(anniversary.colorInt)
        binding.tvTitle.setTextColor(anniversary.colorInt)
        binding.tvStartDate.setTextColor(anniversary.colorInt)
        binding.tvStartDatePrefix.setTextColor(anniversary.colorInt)
        binding.tvCountdownPrefix.setTextColor(anniversary.colorInt)
        binding.tvCountdownSuffix.setTextColor(anniversary.colorInt)

        if (anniversary.remark.isNullOrBlank()) {
            binding.tvDesc.gone()
        } else {
            binding.tvDesc.text = anniversary.remark
            binding.tvDesc.visible()
        }

        binding.btnShare.setOnClickListener(this)
        binding.btnSave.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_save -> {
                val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "image/png"
                intent.putExtra(Intent.EXTRA_TITLE, "dsr_${System.currentTimeMillis()}.png")
                // Request code 1. MultiCaseLambda case 6 receives the ok flag and the result data.
                doActionForResult(intent, 1) { ok, data -> MultiCaseLambda(this, 6).invoke(ok, data) }
            }
            R.id.btn_share -> {
                ShareUtils.shareImage(binding.layoutBackground, "dsr")
            }
            else -> {
                removeSelf()
            }
        }
    }

    /**
     * Returns daysBetween from today's UTC calendar millis to the target date. Yearly-repeating or
     * year-less anniversaries use nextDate, and return 0 when it is null. Others set only year,
     * month and day on createDefaultCalendar, so their remaining fields come from that calendar.
     * An exact millis match with today returns 0 without calling daysBetween.
     */
    private fun diff(anniversary: Anniversary): Int {
        val rrule = yearlyRule()
        val calendar = createDefaultCalendar()
        val todayUtc = DateConstants.utcTodayCalendar.timeInMillis
        // The rule is compared with yearlyRule() by equality. Any other rule on a dated
        // anniversary falls through to the stored date.
        if (rrule == anniversary.rrule || !anniversary.hasYear) {
            // 每年重复或没有年份时，使用下一次的日期
            anniversary.nextDate?.let {
                calendar.timeInMillis = it
            } ?: return 0
        } else {
            // 有年份时，使用设置的日期
            calendar.setYear(anniversary.year)
            calendar.setMonthNumber(anniversary.month)
            calendar.setDayOfMonth(anniversary.day)
        }
        return if (calendar.timeInMillis != todayUtc) {
            daysBetween(todayUtc, calendar.timeInMillis)
        } else {
            0
        }
    }

    /**
     * 天数位数越多，字号越小
     */
    private fun getTextSize(diff: Int): Float {
        // The comparisons are strict: 100 days gets 100f, 101 gets 90f, 1001 gets 72f and 10001
        // gets 64f.
        return when {
            diff > 10000 -> 64f
            diff > 1000 -> 72f
            diff > 100 -> 90f
            else -> 100f
        }
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        val primaryColor = theme.backgroundColor()
        val accentColor = theme.accentColor()
        // The page color blends the theme background and accent through mixColors with 5 as its
        // middle argument. layoutBackground, the view given to shareImage, gets the same color as
        // the root.
        val pageColor = mixColors(primaryColor, 5, accentColor)
        binding.root.setBackgroundColor(pageColor)
        binding.layoutBackground.setBackgroundColor(pageColor)
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentShareAnniversaryBinding {
        return FragmentShareAnniversaryBinding.inflate(inflater, container, false)
    }
}
