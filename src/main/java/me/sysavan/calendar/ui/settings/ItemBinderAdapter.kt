package me.sysavan.calendar.ui.settings

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.viewbinding.ViewBinding
import app.adapter.BindingAdapterHolder
import app.calendar2.ClickDispatcher
import app.util4.CommonUtils
import app.calendar.DateConstants
import app.device.CalendarHelper
import app.calendar.widget.CalendarUtils as ViewUtils
import helper.AnniversaryOffsetClickCallback
import calendar.AnniversaryUtils
import calendar.LunarCalendar
import calendar.adapter.EventItemBinder
import lunar.OffsetDateResolver
import me.sysavan.calendar.R
import me.sysavan.calendar.data.Anniversary
import me.sysavan.calendar.data.AnniversaryOffset
import me.sysavan.calendar.data.RecurringEvent
import me.sysavan.calendar.data.TimelineLoadMore
import me.sysavan.calendar.data.WorkTimeStatItem
import me.sysavan.calendar.databinding.ItemAnniversaryBinding
import me.sysavan.calendar.databinding.ItemAnniversaryOffsetBinding
import me.sysavan.calendar.databinding.ItemEventInListBinding
import me.sysavan.calendar.databinding.ItemImportNoteBinding
import me.sysavan.calendar.databinding.ItemTimelineLoadMoreBinding
import me.sysavan.calendar.databinding.ItemWorkTimeStatBinding
import me.sysavan.calendar.ui.calendar.AnniversaryItemCallback
import me.sysavan.calendar.ui.calendar.TimelineLoadCallback
import me.sysavan.calendar.ui.countdown.CountdownModeCallback
import me.sysavan.calendar.ui.events.EventClickCallback
import me.sysavan.calendar.ui.events.EventLongClickCallback
import theme.ThemeManager
import app.recurrence.CalendarUtils
import java.util.Calendar
import java.util.NoSuchElementException
import kotlin.math.abs

class ItemBinderAdapter : BindingAdapterHolder {
    // binderType:0=ImportNote,1=AnniversaryOffset,2=Anniversary,3=EventInList,4=TimelineLoadMore,5=WorkTimeStat
    val binderType: Int
    /**
     * The meaning of first, second and extra depends on binderType, so changing what a constructor
     * stores means changing every cast in bindItem for that type.
     */
    val first: Any
    val second: Any
    val extra: Any

    constructor(
        binderClass: Class<*>,
        titleProvider: Function1<Any, Any?>,
        contentProvider: Function1<Any, Any?>
    ) : super() {
        binderType = 0
        first = binderClass
        second = titleProvider
        extra = contentProvider
    }

    constructor(
        offsetResolver: OffsetDateResolver,
        onOffsetClick: AnniversaryOffsetClickCallback
    ) : super() {
        binderType = 1
        first = offsetResolver
        second = onOffsetClick
        // One Calendar is shared by every row of this type, and each bind overwrites it before
        // reading it.
        extra = CalendarHelper.createDefaultCalendar()
    }

    constructor(
        onAnniversaryClick: AnniversaryItemCallback,
        onCountdownClick: CountdownModeCallback
    ) : super() {
        binderType = 2
        first = onAnniversaryClick
        second = onCountdownClick
        extra = CalendarHelper.createDefaultCalendar()
    }

    constructor(
        eventBinder: EventItemBinder,
        onEventClick: EventClickCallback,
        onEventLongClick: EventLongClickCallback
    ) : super() {
        binderType = 3
        first = eventBinder
        second = onEventClick
        extra = onEventLongClick
    }

    constructor(
        onLoadPast: TimelineLoadCallback,
        onLoadFuture: TimelineLoadCallback
    ) : super() {
        binderType = 4
        first = onLoadPast
        second = onLoadFuture
        extra = CalendarHelper.createDefaultCalendar()
    }

    constructor(
        onWorkTimeToggle: Function1<WorkTimeStatItem, Unit>,
        onShowRules: Function1<WorkTimeStatItem, Unit>
    ) : super() {
        binderType = 5
        first = onWorkTimeToggle
        second = onShowRules
        // Font sizes are indexed by WorkTimeStatItem.level: level 0 gets 15, level 1 gets 14, and
        // level 2 or deeper gets 13.
        extra = floatArrayOf(15.0f, 14.0f, 13.0f)
    }

    override fun getBindingClass(): Class<*>? {
        when (binderType) {
            // For the note row, the item class comes from the caller, and the work-time row falls
            // through to the superclass.
            0 -> return first as Class<*>
            1 -> return AnniversaryOffset::class.java
            2 -> return Anniversary::class.java
            3 -> return RecurringEvent::class.java
            4 -> return TimelineLoadMore::class.java
            else -> return super.getBindingClass()
        }
    }

    override fun getItemId2(position: Int, element: Any): Long? {
        when (binderType) {
            3 -> {
                val eventId = (element
                        as RecurringEvent).event.id
                // Example: event id 42 gives stable id 4217, and an event without an id gets null
                // instead.
                return if (eventId != null) eventId * 100L + 17L else null
            }

            5 -> return (element
                    as WorkTimeStatItem).itemId
            else -> return super.getItemId2(position, element)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun bindItem(binding: ViewBinding, index: Int, item: Any?) {
        when (binderType) {
            // The title and content text come from the two provider functions given to the
            // constructor, applied to the item.
            0 -> {
                val binding =
                    binding as ItemImportNoteBinding
                binding.tvTitle.text =
                    (second as Function1<Any?, *>).invoke(item) as CharSequence?
                binding.tvContent.text = (extra as Function1<Any?, *>).invoke(item) as CharSequence?
                val isContentVisible =
                    !binding.tvContent.text.isNullOrBlank()
                // A blank content line is GONE, so it takes no space.
                binding.tvContent.visibility = if (isContentVisible) View.VISIBLE else View.GONE
                // A click toggles this row's selection through ToggleClickListener type 0.
                binding.root.setOnClickListener(
                    ToggleClickListener(
                        this,
                        index,
                        0
                    )
                )
            }

            1 -> {
                val binding =
                    binding as ItemAnniversaryOffsetBinding
                val offset = item as AnniversaryOffset
                val offsetAnniversary = offset.anniversary
                binding.tvTitle.text = offset.createTitle(context)
                val calendar = extra as Calendar
                // Solar anniversaries, and offsets with a positive day, are computed by the offset
                // itself. Lunar offsets with a day of zero or less go through the resolver. Both
                // paths write the result into the shared calendar.
                if (offsetAnniversary.isLunar == false || offset.day > 0) {
                    offset.days(calendar)
                } else {
                    (first as OffsetDateResolver).invoke(calendar, offset)
                }
                // The computed time is stored back on the item, so the click callback below
                // receives the resolved date.
                offset.timeInMillis = calendar.timeInMillis
                val lunarSuffix =
                    if (offsetAnniversary.isLunar == true) {
                        val lunarDate = LunarCalendar.fromCalendar(calendar).lunarDate
                        // The lunar date is appended only when the resolved day's lunar date
                        // differs from the anniversary's own lunar date.
                        if (lunarDate != offsetAnniversary.lunarDate) "($lunarDate)" else ""
                    } else ""
                binding.tvDate.text =
                    CommonUtils.formatDateWithLayout(calendar.time, context, calendar.timeZone) + lunarSuffix
                // A positive diff means the date is ahead of today (UTC), and a negative one means
                // it has passed. Zero leaves the countdown blank.
                val diff = CalendarUtils.daysBetween(
                    DateConstants.utcTodayCalendar.timeInMillis,
                    calendar.timeInMillis
                )
                binding.tvCountdown.text = when {
                    diff > 0 -> buildCountdownText(R.plurals.event_countdown_future, diff)
                    diff < 0 -> buildCountdownText(R.plurals.event_countdown_past, diff)
                    else -> ""
                }
                binding.root.setOnClickListener {
                    (second as AnniversaryOffsetClickCallback).invoke(offset)
                }
            }

            2 -> {
                val binding =
                    binding as ItemAnniversaryBinding
                val anniversary = item as Anniversary
                binding.tvTitle.text =
                    AnniversaryUtils.displayTitle(anniversary, context)
                binding.tvCountdown.text =
                    AnniversaryUtils.countdownText(anniversary, context)
                val colorBitmap =
                    AnniversaryUtils.createColorBitmap(anniversary)
                binding.ivColor.setImageBitmap(colorBitmap)
                val describeDate = AnniversaryUtils.describeDate(
                    context,
                    extra as Calendar,
                    anniversary
                )
                binding.tvDate.text = describeDate
                binding.root.setOnClickListener {
                    (first as AnniversaryItemCallback).invoke(anniversary)
                }
                // Runs the countdown callback (the countdown-mode tip), flips the countdown mode,
                // rebinds the list and refreshes the widgets.
                binding.tvCountdown.setOnClickListener(ClickDispatcher(this, 21))
            }

            3 -> {
                val binding =
                    binding as ItemEventInListBinding
                val item = item as RecurringEvent
                (first as EventItemBinder).bindEvent(binding, index, item.event)
                binding.cardBackground.setOnClickListener {
                    (second as EventClickCallback).invoke(index, item)
                }
                binding.cardBackground.setOnLongClickListener {
                    (extra as EventLongClickCallback).invoke(index, item)
                    // Returning true consumes the long press, so the normal click does not also
                    // fire.
                    true
                }
            }

            4 -> {
                val binding =
                    binding as ItemTimelineLoadMoreBinding
                val item = item as TimelineLoadMore
                val fromInt = item.from
                val calendar = extra as Calendar
                // An item with from set loads older entries and fills its parent (-1 is
                // MATCH_PARENT). Otherwise it loads newer entries and wraps its content (-2 is
                // WRAP_CONTENT).
                if (fromInt != null) {
                    CalendarHelper.setDateInt(calendar, fromInt)
                    val fromDate = CommonUtils.formatDateWithLayout(
                        calendar.time,
                        context,
                        calendar.timeZone
                    )
                    binding.tvTitle.text = context.getString(R.string.display_more_past, fromDate)
                    binding.root.updateLayoutParams {
                        height = -1
                    }
                } else {
                    // When from is null, to must be set, or this line throws.
                    val toInt = item.to!!
                    CalendarHelper.setDateInt(calendar, toInt)
                    val toDate = CommonUtils.formatDateWithLayout(
                        calendar.time,
                        context,
                        calendar.timeZone
                    )
                    binding.root.updateLayoutParams {
                        height = -2
                    }
                    binding.tvTitle.text = context.getString(R.string.display_more_future, toDate)
                }
                binding.tvTitle.setOnClickListener {
                    // Which callback runs is fixed by fromInt, captured at bind time, not re-read
                    // from the item on click.
                    if (fromInt != null) {
                        (first as TimelineLoadCallback).invoke(item)
                    } else {
                        (second as TimelineLoadCallback).invoke(item)
                    }
                }
            }

            else -> {
                val binding =
                    binding as ItemWorkTimeStatBinding
                val statItem = item as WorkTimeStatItem
                binding.ivIcon.visibility = if (statItem.hasChild) View.VISIBLE else View.GONE
                binding.tvTitle.setText(statItem.title)
                binding.tvValue.text = statItem.value
                val fontSizes = extra as FloatArray
                val level = statItem.level
                // Levels past the end of the array, or negative ones, fall back to the last size.
                // For example, level 4 gets 13.
                val fontSize = fontSizes.getOrNull(level)
                    ?: if (fontSizes.isEmpty()) throw NoSuchElementException("Array is empty.") else fontSizes[fontSizes.size - 1]
                binding.tvTitle.textSize = fontSize
                binding.tvValue.textSize = fontSize
                val theme = ThemeManager.currentTheme
                val colors = intArrayOf(
                    theme.primaryTextColor(), theme.secondaryTextColor(),
                    theme.tertiaryTextColor()
                )
                // Colours follow the same level rule, so level 2 and deeper, or a negative level,
                // use the tertiary text colour.
                val color1 = colors.getOrNull(statItem.level) ?: colors[2]
                binding.tvTitle.setTextColor(color1)
                binding.tvValue.setTextColor(color1)
                binding.ivIcon.setImageResource(if (statItem.expand) R.drawable.ic_arrow_down_24 else R.drawable.ic_arrow_up_24)
                // The help icon shows only for items with a tipType, and it opens the second
                // callback for that item.
                if (statItem.tipType == null) {
                    ViewUtils.setGone(binding.ivHelp)
                } else {
                    ViewUtils.setVisible(binding.ivHelp)
                    binding.ivHelp.setOnClickListener {
                        (second as Function1<WorkTimeStatItem, Unit>).invoke(statItem)
                    }
                }
                val root = binding.root
                val baseMargin = ViewUtils.toPixelsFloat(22)
                val padding = ViewUtils.toPixelsFloat(8)
                // The left padding indents by level. For example, level 2 gives twice the
                // converted 22 plus the converted 8, in pixels.
                root.setPadding(
                    (baseMargin * statItem.level + padding).toInt(),
                    0,
                    padding.toInt(),
                    0
                )
                // Clearing the listener on leaf rows stops a recycled view from keeping a listener
                // bound to an earlier item.
                if (statItem.hasChild) binding.root.setOnClickListener {
                    (first as Function1<WorkTimeStatItem, Unit>).invoke(statItem)
                } else binding.root.setOnClickListener(null)
            }
        }
    }

    /**
     * Each binding is inflated with attachToRoot false, because the list attaches the row view
     * itself.
     */
    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): ViewBinding {
        return when (binderType) {
            0 ->
                ItemImportNoteBinding.inflate(
                    inflater,
                    parent,
                    false
                )

            1 -> ItemAnniversaryOffsetBinding.inflate(
                inflater,
                parent,
                false
            )

            2 -> ItemAnniversaryBinding.inflate(
                inflater,
                parent,
                false
            )

            3 -> ItemEventInListBinding.inflate(
                inflater,
                parent,
                false
            )

            4 -> ItemTimelineLoadMoreBinding.inflate(
                inflater,
                parent,
                false
            )

            else -> ItemWorkTimeStatBinding.inflate(
                inflater,
                parent,
                false
            )
        }
    }

    // enlarges the first run of digits in the plural text
    fun buildCountdownText(pluralResId: Int, days: Int): SpannableStringBuilder {
        // The absolute day count is used both to pick the plural form and as the format argument.
        // For example, a diff of -5 with the past plural shows 5.
        val text = context.resources.getQuantityString(
            pluralResId,
            abs(days),
            abs(days)
        )
        val spannable = SpannableStringBuilder(text)
        // Text with no digits is returned without styling.
        val start = text.indexOfFirst { it.isDigit() }
        if (start < 0) {
            return spannable
        }
        var end = start
        while (end < text.length && text[end].isDigit()) {
            end++
        }
        // AbsoluteSizeSpan(20, true) sets the digits to 20 dp. The exclusive flags keep the span
        // from growing over text inserted at either edge.
        spannable.setSpan(
            AbsoluteSizeSpan(20, true),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }
}
