/*
 * Binds many kinds of list rows with one adapter class. The viewType fixed at construction picks
 * the layout in createBinding, the data class in getBindingClass, the stable id in getItemId2 and
 * the branch in bindItem, so all rows of one instance share one layout and one binding path. The
 * untyped target and helper slots hold per-mode state, such as a reused Calendar, a
 * SimpleDateFormat, a callback or a selected value. The secondary constructors set up modes 7, 5
 * and 10. Any other mode needs the primary constructor with a target of the type its branch casts
 * to, for example DutyInfoActions for 4, a String? for 6 or another MultiItemAdapter for 11.
 */
package calendar.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.format.DateFormat
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

import app.adapter.BindingAdapterHolder
import app.util.AppUtils
import app.calendar2.ClickDispatcher
import app.calendar.DateConstants
import app.calendar.NoteMarkdown
import app.device.CalendarHelper
import app.recurrence.CalendarUtils
import app.util.dp
import app.calendar.widget.gone
import app.calendar.widget.CalendarUtils.spToPx
import app.calendar.widget.visible
import me.sysavan.base.extension.DateFormats
import me.sysavan.calendar.R
import me.sysavan.calendar.data.Announcement
import me.sysavan.calendar.data.Banner
import me.sysavan.calendar.data.CalendarPrice
import me.sysavan.calendar.data.CardSettings
import me.sysavan.calendar.data.DutyShiftInfo
import me.sysavan.calendar.data.Event
import me.sysavan.calendar.data.NoNotification
import me.sysavan.calendar.data.Note
import me.sysavan.calendar.data.RecentAnniversary
import me.sysavan.calendar.data.RecurringEvent
import me.sysavan.calendar.data.WorkTimesInDay
import me.sysavan.calendar.databinding.ItemAnnouncementBinding
import me.sysavan.calendar.databinding.ItemCalendarPriceBinding
import me.sysavan.calendar.databinding.ItemCardSettingsBinding
import me.sysavan.calendar.databinding.ItemEventInTimelineBinding
import me.sysavan.calendar.databinding.ItemGridDutyShiftBinding
import me.sysavan.calendar.databinding.ItemNoPermissionBinding
import me.sysavan.calendar.databinding.ItemNoteInListBinding
import me.sysavan.calendar.databinding.ItemRecentAnniversaryBinding
import me.sysavan.calendar.databinding.ItemSelectTextBinding
import me.sysavan.calendar.databinding.ItemSyncMessageBinding
import me.sysavan.calendar.databinding.ItemTipBannerBinding
import me.sysavan.calendar.databinding.ItemWorkTimesInDayBinding
import me.sysavan.calendar.sync.message.IMessage
import me.sysavan.calendar.ui.calendar.CalendarCallback
import me.sysavan.calendar.ui.countdown.AnniversaryOpener
import me.sysavan.calendar.ui.tools.duty.DutyInfoActions
import calendar.AppSettings
import app.text.applySpanToFirstMatch
import strings.toColorOrNull
import theme.ThemeManager
import app.util4.ColorUtils2
import app.util4.CommonUtils
import widget.ClickHandler

/**
 * viewType never changes after construction, so one instance renders only one row kind. target and
 * helper are cast inside bindItem to whatever that mode expects, and a wrong type fails with a
 * ClassCastException at the first bind.
 */
class MultiItemAdapter(
    val target: Any?,
    val helper: Any?,
    val viewType: Int
) : BindingAdapterHolder() {
    // Row clicks handed on by ClickHandler go to target, row actions to helper.
    val onItemClick: Any? get() = target
    val onActionClick: Any? get() = helper

    /**
     * 同步消息列表适配器
     */
    constructor() : this(
        target = CalendarHelper.newClearedCalendar(TimeZone.getDefault()),
        helper = if (DateFormat.is24HourFormat(AppUtils.context))
            SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault())
        else
            SimpleDateFormat("hh:mm:ss.SSS a", Locale.getDefault()),
        viewType = 7
    )

    /**
     * 日程列表适配器
     */
    constructor(context: Context, callback: CalendarCallback) : this(
        target = callback,
        helper = Calendar.getInstance().apply {
            // clear() resets every field, so the Calendar holds no leftover time before bindItem
            // sets its millis for each anniversary or event.
            clear()
        },
        viewType = 5,
    ) {
        TimeZone.getDefault()
        DateFormats.timeFormat
        // The bind code reads context for every string and resource lookup, and this constructor
        // is where the event-list mode receives it.
        this.context = context
    }

    /**
     * 近期纪念日适配器
     */
    constructor(callback: AnniversaryOpener) : this(
        target = callback,
        helper = CalendarHelper.createDefaultCalendar(),
        viewType = 10,
    )

    /**
     * Only modes 8, 3, 2, 12, 9, 7, 5 and 11 name a data class here. Every other mode, such as 0,
     * 1, 4, 6 and 10, falls through to the base class's answer.
     */
    override fun getBindingClass(): Class<*>? {
        return when (viewType) {
            8 -> NoNotification::class.java
            3 -> CardSettings::class.java
            2 -> CalendarPrice::class.java
            12 -> WorkTimesInDay::class.java
            9 -> Note::class.java
            7 -> IMessage::class.java
            5 -> Event::class.java
            11 -> RecurringEvent::class.java
            else -> super.getBindingClass()
        }
    }

    /**
     * Each mode derives a row id in its own way. Card settings use the position, events use their
     * id or -1, recurring events use a shifted id that may be null, notes use a hash of their id
     * or 0, and the rest defer to the base class.
     */
    override fun getItemId2(position: Int, item: Any): Long? {
        when (viewType) {
            3 -> {
                item as CardSettings
                return position.toLong()
            }
            5 -> {
                item as Event
                return item.id ?: -1L
            }
            11 -> {
                item as RecurringEvent
                // Shifts the event id so it differs from the plain event ids of mode 5. For
                // example, id 4 gives 4*100+17 = 417. A null event id yields null rather than a
                // fallback.
                return item.event.id?.let { it * 100L + 17L }
            }
            9 -> {
                item as Note
                // Two notes whose ids share a hash get the same row id. A note with a null id gets
                // 0.
                return item.id?.hashCode()?.toLong() ?: 0L
            }
            else -> {
                return super.getItemId2(position, item)
            }
        }
    }

    override fun bindItem(
        binding: ViewBinding,
        position: Int,
        item: Any?
    ) {
        // Each branch casts the binding and item to the pair that createBinding and
        // getBindingClass chose for the same viewType. The else branch therefore handles mode 12
        // and any unlisted value.
        when (viewType) {
            8 -> {
                binding as ItemNoPermissionBinding
                (item as NoNotification)
                // 卡片背景
                binding.cardView.updateTheme()
                // 标题
                binding.tvTitle.text = context.getString(R.string.tips_enable_notification_title)
                // 内容
                binding.tvContent.text = context.getString(R.string.tips_enable_notification_content)
                // 去开启
                binding.btnRequest.setOnClickListener(NoPermissionClickListener(this, 0))
                // 暂时不需要
                binding.btnReject.visible()
                // The integer passed to each listener tells the two buttons apart: 0 is the
                // request button and 1 is the reject button.
                binding.btnReject.setOnClickListener(NoPermissionClickListener(this, 1))
            }
            2 -> {
                binding as ItemCalendarPriceBinding
                item as CalendarPrice
                // 价格
                val textPrice =
                    context.getString(R.string.price_format, item.original, item.price)
                // textStrike is the original amount alone and textPink is the current price alone.
                // Both are substrings searched for inside the full textPrice.
                val textStrike = context.getString(R.string.price_amount, item.original)
                val textPink = context.getString(R.string.price_amount, item.price)
                // Drops the first character of the price text, so only the rest is enlarged and
                // bolded. textPink must therefore be at least one character long, or substring(1)
                // throws.
                val textSize = textPink.substring(1)
                val spannable = SpannableStringBuilder(textPrice)
                // The spans are placed through applySpanToFirstMatch, keyed by the three
                // substrings. The strike covers the original amount, red covers the whole price,
                // and the 24sp bold covers the price without its first character.
                spannable.applySpanToFirstMatch(textStrike, StrikethroughSpan())
                spannable.applySpanToFirstMatch(textPink, ForegroundColorSpan(0xFFFF0000.toInt()))
                spannable.applySpanToFirstMatch(
                    textSize,
                    AbsoluteSizeSpan(spToPx(24).toInt())
                )
                spannable.applySpanToFirstMatch(textSize, StyleSpan(Typeface.BOLD))
                binding.tvPrice.text = spannable
                // 2025/02/28 09:00 (UTC+8) 之前隐藏价格和支付按钮
                if (System.currentTimeMillis() < 1740704400000L) {
                    binding.tvPrice.gone()
                    binding.btnAlipay.gone()
                    binding.btnWechat.gone()
                }
                // 免费按钮 (仅当 kv1 为 true 时显示)
                if (true != item.kv1)
                    binding.btnFree.gone()
                else {
                    binding.btnFree.visible()
                    binding.btnFree.setOnClickListener(
                        ClickDispatcher(this, 22)
                    )
                }
                // 支付宝
                binding.btnAlipay.setOnClickListener(CalendarPriceClickListener(this, item, 0))
                // 微信
                binding.btnWechat.setOnClickListener(CalendarPriceClickListener(this, item, 1))
                // 卡片背景
                binding.cardBackground.updateTheme()
            }
            3 -> {
                binding as ItemCardSettingsBinding
                val settings = item as CardSettings
                // 今日寄语
                val todayMsg = ((AppSettings.settings.todayMessage?.takeIf {
                    it.isNotEmpty()
                } ?: context.getString(R.string.message_no_today_message)))
                // Second fallback: a message that is non-empty but blank, such as "  ", shows the
                // "set this message" action instead. The click handler still receives todayMsg,
                // here "  ", not the displayed text.
                val todayMessage = todayMsg
                    .takeIf { it.isNotBlank() } ?: context.getString(R.string.action_set_this_message)
                binding.tvTodayMessage.text = todayMessage
                binding.layoutTodayMessage.setOnClickListener(
                    ClickHandler(
                        this,
                        todayMsg,
                        21
                    )
                )
                // 倒数日
                binding.tvCountdownCount.text = AppSettings.recentCountdownCount.toString()
                // The countdown row only dispatches code 24. Its count comes from AppSettings, not
                // from the bound item.
                binding.layoutCountdown.setOnClickListener(
                    ClickDispatcher(this, 24)
                )
            }
            10 -> {
                binding as ItemRecentAnniversaryBinding
                item as RecentAnniversary
                val anniversary = item.anniversary
                // 标题
                binding.tvTitle0.text = anniversary.title
                // 下次日期
                val nextDate = anniversary.nextDate
                // A missing next date becomes -1L. Both the day count and the shown date are then
                // computed from that value.
                val nextDateTime = nextDate ?: -1L
                // Counts days from the UTC start of today to the next date. Its sign picks one of
                // the three countdown texts below.
                val days_count = CalendarUtils.daysBetween(DateConstants.utcTodayCalendar.timeInMillis, nextDateTime)
                helper as Calendar
                val currentDate = helper
                // helper is the Calendar created by the AnniversaryOpener constructor. Each row
                // overwrites its time, so it holds only the most recently bound date.
                currentDate.timeInMillis = nextDateTime
                val weekdays = context.resources.getStringArray(R.array.weekdays)
                // The value from getDayOfWeek is shifted down by one to index the weekdays array.
                // A return of 1 reads weekdays[0] and a return of 7 reads weekdays[6].
                val week = CalendarHelper.getDayOfWeek(currentDate) - 1 // 0-6
                // 设置日期（公历）
                binding.tvDate0.text = CommonUtils.formatDateOrTime(currentDate.time, context, currentDate.timeZone) + "(${weekdays[week]})"
                // A positive count shows the plural string, today shows countdown_today, and a
                // past date shows an empty string.
                val string: CharSequence = if (days_count > 0) {
                    val src = context.resources.getQuantityString(R.plurals.countdown_days_left, abs(days_count), abs(days_count))
                    val spannableString = SpannableStringBuilder(src)

                    var startIndex = -1
                    var endIndex = -1

                    // Finds the first digit in the localized text. For "in 12 days", startIndex
                    // becomes 3.
                    for (i in src.indices) {
                        if (Character.isDigit(src[i])) {
                            startIndex = i
                            break
                        }
                    }

                    if (startIndex >= 0) {
                        endIndex = startIndex
                        // Extends to the end of that run of digits, so endIndex is exclusive. For
                        // "in 12 days" it stops at 5 and the span covers "12". Text with no digit
                        // gets no span.
                        while (endIndex < src.length && Character.isDigit(src[endIndex])) {
                            endIndex++
                        }

                        // AbsoluteSizeSpan with dip=true reads 20 in density-independent units
                        // rather than raw pixels.
                        spannableString.setSpan(
                            AbsoluteSizeSpan(20, true), // 20sp
                            startIndex,
                            endIndex,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    spannableString
                } else if (days_count == 0) {
                    context.getString(R.string.countdown_today)
                } else {
                    ""
                }
                binding.tvCountdown0.text = string
                binding.cardBackground.updateTheme()
                // Code 5 with the anniversary object is passed on through ClickActionListener.
                binding.root.setOnClickListener(ClickActionListener(this, anniversary, 5))
            }
            5 -> {
                // 日程列表
                bindEvent(binding as ItemEventInTimelineBinding, item as Event)
            }
            // Binds a recurring event with the target adapter's bindEvent, so the target's context
            // and helper Calendar are used and that adapter is what its ClickHandler receives.
            11 -> {
                // 日程楼层
                item as RecurringEvent
                binding as ItemEventInTimelineBinding
                target as MultiItemAdapter
                target.bindEvent(binding, item.event)
                // This must come after bindEvent, because bindEvent has already set a root click
                // listener. Setting this one afterwards replaces it, so a tap reports code 6 with
                // the whole RecurringEvent.
                binding.root.setOnClickListener(ClickActionListener(this, item, 6))
            }
            9 -> {
                item as Note
                binding as ItemNoteInListBinding
                // 卡片
                binding.cardBackground.setOnClickListener(
                    ItemClickListener(this, position, item, 2)
                )
                // The click listener passes code 2 and the long-click listener passes code 1, each
                // with the row position and the note.
                binding.cardBackground.setOnLongClickListener(
                    ItemLongClickListener(this, position, item, 1)
                )
                // 文字内容
                val mw = NoteMarkdown.markwon
                val mdText = NoteMarkdown.buildDisplayContent(item, context, mw)
                // Null or blank rendered markdown falls back to no_title.
                binding.tvTitle.text = mdText.takeIf {
                    it != null && it.isNotBlank()
                } ?: context.getString(R.string.no_title)
                // 主题色
                val theme = ThemeManager.themeFor(context)
                val noteColor = item.color
                // A note color string that Color.parseColor rejects becomes 0, and a null color
                // uses the theme default. The stroke, tint and color bar below all take this
                // single value.
                val color = if (noteColor != null) {
                    // 颜色无法解析时使用 0
                    try {
                        Color.parseColor(noteColor)
                    } catch (e: Exception) {
                        0
                    }
                } else {
                    theme.defaultColor
                }
                binding.cardBackground.strokeColor = color
                // Dark themes drop the tinted background and show a 1dp stroke. Light themes tint
                // the background with the color at alpha 50 and hide the stroke.
                if (theme.isDark) {
                    binding.layoutBackground.background = null
                    binding.cardBackground.strokeWidth = 1.dp.toInt()
                } else {
                    binding.layoutBackground.setBackgroundColor(
                        ColorUtils2.withAlpha(
                            color,
                            50
                        )
                    )
                    binding.cardBackground.strokeWidth = 0
                }
                binding.viewColor.setBackgroundColor(color)
            }
            7 -> {
                // 同步器
                item as IMessage
                binding as ItemSyncMessageBinding
                // Each message formats its own text from the adapter's context.
                binding.tvMessage.text = item.message(context)
                // 时间
                val time = item.time
                // target is the Calendar from the no-arg constructor, reused for every message;
                // its time is overwritten before formatting, so nothing carries over between rows.
                // With 14:05:09.123, the 24-hour pattern gives "14:05:09.123" and the 12-hour
                // pattern gives "02:05:09.123" followed by the locale's PM marker.
                val calendar = target as Calendar
                calendar.timeInMillis = time
                binding.tvTime.text = (helper as SimpleDateFormat).format(calendar.time)
            }
            6 -> {
                binding as ItemSelectTextBinding
                item as String
                // target holds the currently selected value. Null means the "none" entry is
                // selected.
                val sel = target as String?
                // 空文本显示为“无”，但以 null 作为选中值
                val text = item.takeIf { it.isNotEmpty() }
                val str = when (text) {
                    null -> context.getString(R.string.recurrence_none)
                    "@ANNIVERSARY@" -> context.getString(R.string.countdown_title)
                    else -> text
                }
                binding.tvText.text = str
                binding.rbChecked.isChecked = sel == text
                // The click passes the raw item, so an empty string, not null, reaches
                // ClickHandler with code 28.
                binding.root.setOnClickListener(ClickHandler(this, item, 28))
            }
            4 -> {
                item as DutyShiftInfo
                binding as ItemGridDutyShiftBinding
                val shiftName = item.name
                binding.tvTitle.text = shiftName
                // 该班次是否已选中
                val checked = (target as DutyInfoActions).invoke(item.type) as Boolean
                val textColor = if (checked)
                    Color.WHITE
                else
                    ThemeManager.currentTheme.mutedTextColor
                binding.tvTitle.setTextColor(textColor)
                // A color that toColorOrNull cannot read falls back to the theme default. A
                // selected shift uses alpha 90 and an unselected one alpha 20.
                val bgColor = if (checked)
                    ColorUtils2.withAlpha(
                        item.color.toColorOrNull() ?: ThemeManager.currentTheme.defaultColor,
                        90
                    )
                else
                    ColorUtils2.withAlpha(
                        item.color.toColorOrNull() ?: ThemeManager.currentTheme.defaultColor,
                        20
                    )
                binding.tvTitle.setBackgroundResource(
                    if (checked) {
                        R.drawable.bubble_dp12_03
                    } else {
                        R.drawable.bubble_dp12
                    }
                )
                // Android applies a background drawable's own padding when a background is set, so
                // the 8dp padding is set again after setBackgroundResource to keep it the same for
                // both bubble drawables.
                val padding = 8.dp.toInt()
                binding.tvTitle.setPadding(padding, padding, padding, padding)
                // The drawable is tinted rather than recolored, so both bubble resources take the
                // shift color.
                ViewCompat.setBackgroundTintList(
                    binding.tvTitle,
                    ColorStateList.valueOf(bgColor)
                )
                binding.root.setOnClickListener(
                    ClickHandler(
                        this,
                        item,
                        25
                    )
                )
            }
            0 -> {
                item as Announcement
                binding as ItemAnnouncementBinding
                binding.tvTitle.text = item.title
                binding.tvContent.text = item.content
                binding.cardBackground.updateTheme()
                // Index 0 is the left button, 1 the whole card and 2 the right button. All three
                // carry the same announcement.
                binding.btnLeft.setOnClickListener(AnnouncementClickListener(this, item, 0))
                binding.root.setOnClickListener(
                    AnnouncementClickListener(
                        this,
                        item,
                        1
                    )
                )
                binding.btnRight.setOnClickListener(
                    AnnouncementClickListener(
                        this,
                        item,
                        2
                    )
                )
            }
            1 -> {
                item as Banner
                binding as ItemTipBannerBinding
                binding.tvTitle.text = item.text
                // A null or empty label hides its button. A label that is present shows it with
                // that text and listener index 0 for left or 1 for right.
                if (item.leftBtn.isNullOrEmpty()) {
                    binding.btnLeft.gone()
                } else {
                    binding.btnLeft.visible()
                    binding.btnLeft.text = item.leftBtn
                    binding.btnLeft.setOnClickListener(BannerClickListener(this, item, 0))
                }
                if (item.rightBtn.isNullOrEmpty()) {
                    binding.btnRight.gone()
                } else {
                    binding.btnRight.visible()
                    binding.btnRight.text = item.rightBtn
                    binding.btnRight.setOnClickListener(BannerClickListener(this, item, 1))
                }
            }
            else -> {
                item as WorkTimesInDay
                binding as ItemWorkTimesInDayBinding
                // 第一个正常工时和第一个加班工时
                val time = item.times.find { !it.isOvertime }
                val overtimeTime = item.times.find { it.isOvertime }
                // Builds the text from four cases: both entries, only overtime, only normal, or
                // neither, which gives "--". hour is a Float, so 8f prints as "8.0". With 8f
                // normal and 2f overtime, the argument is "8.0" plus its unit label, then ", ",
                // then overtime_from wrapping "2.0" plus its label.
                binding.tvText.text = context.getString(
                    R.string.work_time_from,
                    if (overtimeTime != null) {
                        if (time != null) {
                            time.hour.toString() + CalendarHelper.getTimeUnitLabel(
                                time,
                                context
                            ) + ", " + context.getString(
                                R.string.overtime_from,
                                overtimeTime.hour.toString() + CalendarHelper.getTimeUnitLabel(
                                    overtimeTime,
                                    context
                                )
                            )
                        } else {
                            overtimeTime.hour.toString() + CalendarHelper.getTimeUnitLabel(
                                overtimeTime,
                                context
                            )
                        }
                    } else {
                        time?.let { t -> t.hour.toString() + CalendarHelper.getTimeUnitLabel(t, context) }
                            ?: "--"
                    }
                )
                binding.ivEdit.setOnClickListener(ClickActionListener(this, item, 10))
                // A missing entry counts as 0f. A sum of 0f, as with 0f+0f, shows the add icon,
                // and any positive sum shows the edit icon.
                binding.ivEdit.setImageResource(
                    if (((time?.hour ?: 0f) + (overtimeTime?.hour ?: 0f)) > 0f)
                        R.drawable.ic_outline_edit_24
                    else
                        R.drawable.ic_outline_add_24
                )
                binding.cardBackground.updateTheme()
                binding.cardBackground.setOnClickListener(
                    ClickDispatcher(this, 29)
                )
            }
        }
    }

    /**
     * The layout is chosen only by viewType. Modes 5 and 11 share the timeline event layout, and
     * 12 or any unlisted value inflates the work-times layout.
     */
    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): ViewBinding {
        return when (viewType) {
            0 -> ItemAnnouncementBinding.inflate(inflater, parent, false)
            1 -> ItemTipBannerBinding.inflate(inflater, parent, false)
            2 -> ItemCalendarPriceBinding.inflate(inflater, parent, false)
            3 -> ItemCardSettingsBinding.inflate(inflater, parent, false)
            4 -> ItemGridDutyShiftBinding.inflate(inflater, parent, false)
            5 -> ItemEventInTimelineBinding.inflate(inflater, parent, false)
            6 -> ItemSelectTextBinding.inflate(inflater, parent, false)
            7 -> ItemSyncMessageBinding.inflate(inflater, parent, false)
            8 -> ItemNoPermissionBinding.inflate(inflater, parent, false)
            9 -> ItemNoteInListBinding.inflate(inflater, parent, false)
            10 -> ItemRecentAnniversaryBinding.inflate(inflater, parent, false)
            11 -> ItemEventInTimelineBinding.inflate(inflater, parent, false)
            else -> ItemWorkTimesInDayBinding.inflate(inflater, parent, false)
        }
    }

    /**
     * Also called on another instance from mode 11. There, `this` in the ClickHandler is that
     * other adapter, and context and helper are read from it.
     */
    fun bindEvent(
        binding: ItemEventInTimelineBinding,
        data: Event
    ) {
        // 详情
        binding.root.setOnClickListener(
            ClickHandler(
                this,
                data,
                26,
            )
        )
        // 标题
        binding.tvTitle.text = data.title.takeIf { !it.isNullOrBlank() }
            ?: context.getString(R.string.no_title)
        val color = data.displayColor
        // 描述
        val desc = if (data.dateCount > 1) {
            // A multi-date event shows its position in place of a description. For example, index
            // 0 of dateCount 3 passes 1 and 3 to the format string.
            context.getString(R.string.recurring_event_index, data.index + 1, data.dateCount)
        } else {
            val desc = data.description
            // Newlines become <br> so the HTML parse keeps line breaks. A null description parses
            // to empty text.
            HtmlCompat.fromHtml(desc?.replace("\n", "<br>") ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT)
        }
        binding.tvDesc.text = desc
        // A multi-date event always shows the description line. A single-date event hides it when
        // the description is null or blank.
        binding.tvDesc.visibility = if (data.dateCount > 1) {
            View.VISIBLE
        } else {
            if (data.description.isNullOrBlank()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
        // 地点
        binding.layoutLocation.visibility =
            if (data.eventLocation.isNullOrBlank())
                View.GONE
            else
                View.VISIBLE
        // The location text is set even when the row is hidden, so a blank value leaves no stale
        // text from an earlier bind.
        binding.tvLocation.text = data.eventLocation
        val timeFormat = helper as Calendar
        timeFormat.timeInMillis = data.begin
    }
}
