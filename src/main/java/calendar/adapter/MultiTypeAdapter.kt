/*
 * Drives one RecyclerView list per instance, with the constructor's viewType fixing for its whole
 * life which row layout is inflated, which item class is reported and how rows are bound.
 * createBinding, getBindingClass, getItemId2 and bindItem each switch on the same viewType, so the
 * binding inflated for a type is the one bindItem later casts to, and the item cast must match
 * what the list holds. Selection state is read from the holder's adapter, and clicks are handed to
 * listener objects that receive this adapter, the row position and a small integer code. Types 0
 * to 14 have their own layouts; any other value binds a VacationInDate into the timeline event
 * row.
 */
package calendar.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.ImageViewCompat
import androidx.viewbinding.ViewBinding
import app.adapter.BindingAdapterHolder
import app.calendar.NoteMarkdown
import app.calendar.widget.daysBetween
import app.calendar.widget.isSameDay
import app.calendar.widget.utcZone
import app.device.loadImageInto
import app.util4.formatDateOrTime
import app.util4.formatDateWithLayout
import app.util4.formatTimeInDefaultZone
import app.calendar.widget.gone
import app.calendar.widget.visible
import app.widget.PoiResultItem
import app.widget.StringUtils2
import calendar.AppSettings
import calendar.DispatchFunction
import me.sysavan.calendar.R
import me.sysavan.calendar.data.CalendarInfo
import me.sysavan.calendar.data.DutyShiftInfo
import me.sysavan.calendar.data.Event
import me.sysavan.calendar.data.GroupDivider
import me.sysavan.calendar.data.Label
import me.sysavan.calendar.data.MenstrualCycle
import me.sysavan.calendar.data.Menstruation
import me.sysavan.calendar.data.MonthlyDutyInfoItem
import me.sysavan.calendar.data.Note
import me.sysavan.calendar.data.OpenSourceLib
import me.sysavan.calendar.data.ProFeature
import me.sysavan.calendar.data.Sentence
import me.sysavan.calendar.data.vacation.VacationInDate
import me.sysavan.calendar.databinding.ItemCalendarInfoCheckBinding
import me.sysavan.calendar.databinding.ItemColorSelectInGridBinding
import me.sysavan.calendar.databinding.ItemCountdownGroupDividerBinding
import me.sysavan.calendar.databinding.ItemDutyShiftSelectBinding
import me.sysavan.calendar.databinding.ItemEventInTimelineBinding
import me.sysavan.calendar.databinding.ItemImportEventBinding
import me.sysavan.calendar.databinding.ItemImportMenstruationBinding
import me.sysavan.calendar.databinding.ItemImportNoteBinding
import me.sysavan.calendar.databinding.ItemLabelBinding
import me.sysavan.calendar.databinding.ItemMenstrualCycleBinding
import me.sysavan.calendar.databinding.ItemMonthlyInfoBinding
import me.sysavan.calendar.databinding.ItemOpenSourceLibBinding
import me.sysavan.calendar.databinding.ItemPoiItemBinding
import me.sysavan.calendar.databinding.ItemProFeatureBinding
import me.sysavan.calendar.databinding.ItemSentenceBinding
import me.sysavan.calendar.databinding.ItemTimeZoneBinding
import me.sysavan.calendar.ui.settings.ToggleClickListener
import theme.ThemeManager
import java.util.Date
import java.util.TimeZone

/**
 * RecyclerView通用适配器，viewType决定列表项的布局与数据类型
 */
class MultiTypeAdapter(val viewType: Int) :
    BindingAdapterHolder() {

    /**
     * Secondary constructor that always builds the adapter with viewType 11, so rows inflate
     * ItemPoiItemBinding and the reported item class is PoiResultItem.
     */
    constructor(function: DispatchFunction) : this(11)

    /**
     * Reports the item class expected for this viewType; types 1 and 14 both expect a plain String
     * (a color string and a time zone id), while 2, 3, 6 and any type above 15 defer to the
     * superclass.
     */
    override fun getBindingClass(): Class<*>? {
        return when (viewType) {
            0 -> CalendarInfo::class.java
            1 -> String::class.java
            4 -> Event::class.java
            5 -> Label::class.java
            7 -> Menstruation::class.java
            8 -> MonthlyDutyInfoItem::class.java
            9 -> Note::class.java
            10 -> OpenSourceLib::class.java
            11 -> PoiResultItem::class.java
            12 -> ProFeature::class.java
            13 -> Sentence::class.java
            14 -> String::class.java
            15 -> VacationInDate::class.java
            else -> super.getBindingClass()
        }
    }

    /**
     * Supplies stable ids for two types: dividers use their own id, falling back to the object's
     * hashCode when it is null, and labels use the hash of their name, so two labels with equal
     * names get the same id. Other types defer to the superclass.
     */
    override fun getItemId2(position: Int, item: Any): Long? {
        return when (viewType) {
            2 -> {
                val divider = item as GroupDivider
                divider.id ?: divider.hashCode().toLong()
            }
            5 -> {
                val divider = item as Label
                divider.name.hashCode().toLong()
            }
            else -> super.getItemId2(position, item)
        }
    }

    /**
     * Fills one row; the binding and item casts in each branch must match what createBinding
     * inflated and what the list holds for this viewType, or a ClassCastException is thrown.
     */
    override fun bindItem(binding: ViewBinding, position: Int, item: Any?) {
        when (viewType) {
            0 -> {
                val subscribeViewBinding = binding as ItemCalendarInfoCheckBinding
                val info = item as CalendarInfo
                // Input goes through CalendarCheckTouchListener, which is given this adapter, the
                // position and the binding, rather than through a click listener.
                subscribeViewBinding.root.setOnTouchListener(
                    CalendarCheckTouchListener(
                        this,
                        position,
                        subscribeViewBinding
                    )
                )
                // The checkbox reads the adapter's selection for this CalendarInfo once per bind,
                // so a changed selection only shows after the row is rebound.
                subscribeViewBinding.cbCheck.isChecked = adapter.isSelected(info)
                // A null color becomes 0, which as an ARGB int is fully transparent, so the swatch
                // tint disappears.
                ImageViewCompat.setImageTintList(
                    subscribeViewBinding.ivColor,
                    ColorStateList.valueOf(info.color ?: 0)
                )
                subscribeViewBinding.tvTitle.text = info.displayName
                subscribeViewBinding.tvContent.text = info.accountName
            }
            1 -> {
                val subscribeViewBinding = binding as ItemColorSelectInGridBinding
                // The item is a color string handed to Color.parseColor, which throws
                // IllegalArgumentException for text it cannot parse.
                val color = item as String
                ImageViewCompat.setImageTintList(
                    subscribeViewBinding.ivColor,
                    ColorStateList.valueOf(Color.parseColor(color))
                )
                // The check mark is shown only when the adapter reports this color string as
                // selected; selection is looked up by the string value, not by position.
                subscribeViewBinding.ivChecked.visibility =
                    if (adapter.isSelected(color)) View.VISIBLE else View.GONE
                // Clicks are routed through ItemClickListener with this adapter, the position, the
                // color and code 0.
                subscribeViewBinding.root.setOnClickListener(
                    ItemClickListener(
                        this,
                        position,
                        color,
                        0
                    )
                )
            }
            2 -> {
                binding as ItemCountdownGroupDividerBinding
                item as GroupDivider
            }
            3 -> {
                val subscribeViewBinding = binding as ItemDutyShiftSelectBinding
                val dutyShiftInfo = item as DutyShiftInfo
                // Selection is looked up by row position here, not by the item as in types 0 and
                // 1.
                subscribeViewBinding.cbCheck.isChecked = adapter.isSelected(position)
                subscribeViewBinding.tvTitle.text = dutyShiftInfo.name
                // Icon codes 0, 1 and 3 to 7 each pick their own drawable; 2 and any other value
                // fall back to the overtime drawable. Type 8 uses the same table.
                subscribeViewBinding.ivIcon.setImageResource(
                    when (dutyShiftInfo.icon) {
                        0 -> R.drawable.ic_duty_shift_rest
                        1 -> R.drawable.ic_duty_shift_lucky
                        3 -> R.drawable.ic_duty_shift_morning
                        4 -> R.drawable.ic_duty_shift_afternoon
                        5 -> R.drawable.ic_duty_shift_evening
                        6 -> R.drawable.ic_duty_shift_drive
                        7 -> R.drawable.ic_sick
                        else -> R.drawable.ic_duty_shift_overtime
                    }
                )
                ImageViewCompat.setImageTintList(
                    subscribeViewBinding.ivIcon,
                    ColorStateList.valueOf(dutyShiftInfo.colorInt)
                )
                // Toggle clicks pass code 3; types 4, 7 and 9 pass 4, 5 and 6 to the same listener
                // class.
                subscribeViewBinding.root.setOnClickListener(
                    ToggleClickListener(
                        this,
                        position,
                        3
                    )
                )
            }
            4 -> {
                val subscribeViewBinding = binding as ItemImportEventBinding
                val event = item as Event
                // 日程标题
                subscribeViewBinding.tvTitle.text = event.title?.takeIf {
                    !StringUtils2.isBlank(it)
                } ?: context.getString(R.string.label_empty_title)
                // 日程时间
                val allDay = event.allDay ?: false
                val eventBeginTime = event.begin
                val beginDate = Date(eventBeginTime)
                // For all-day events the end is pulled back by one millisecond, so an end lying
                // exactly on the following midnight is shown as the last day itself; timed events
                // keep their end unchanged.
                val endDate = if (allDay) {
                    // utc:20231206-08:00 -> 20231207-08:00 = 20231206-23:59
                    Date(event.requireEnd - 1L)
                } else {
                    Date(event.requireEnd)
                }
                // The event's own time zone id is used when present, otherwise the device default;
                // only the date parts are formatted in this zone, while clock times go through
                // formatTimeInDefaultZone.
                val timeZone = event.eventTimezone?.let {
                    TimeZone.getTimeZone(it)
                } ?: TimeZone.getDefault()
                // Four layouts result: all-day on one day shows one date, all-day across days a
                // date range, timed within one day the date once with a time range, and timed
                // across days date and time at both ends. The boolean passed to isSameDay differs
                // between the all-day and timed branches.
                val eventTimeString = if (allDay) {
                    if (beginDate.isSameDay(endDate, true)) {
                        // ?日程日期
                        beginDate.formatDateOrTime(context, timeZone)
                    } else {
                        // ?日程日期 - ?日程日期
                        "${beginDate.formatDateOrTime(context, timeZone)}-${endDate.formatDateOrTime(
                            context,
                            timeZone
                        )}"
                    }
                } else {
                    if (beginDate.isSameDay(endDate, false)) {
                        // ?日程日期 ?日程时间-?日程时间
                        "${beginDate.formatDateOrTime(context, timeZone)} ${
                            beginDate
                                .formatTimeInDefaultZone(context)
                        }-${endDate.formatTimeInDefaultZone(context)}"
                    } else {
                        // ? 日程日期 ?日程时间 - ?日程日期 - ?日程时间
                        "${beginDate.formatDateOrTime(context, timeZone)} ${
                            beginDate
                                .formatTimeInDefaultZone(context)
                        } - ${endDate.formatDateOrTime(context, timeZone)} ${
                            endDate.formatTimeInDefaultZone(context)
                        }"

                    }
                }
                subscribeViewBinding.tvContent.text = eventTimeString
                subscribeViewBinding.root.setOnClickListener(
                    ToggleClickListener(
                        this,
                        position,
                        4
                    )
                )
            }
            5 -> {
                val subscribeViewBinding = binding as ItemLabelBinding
                val label = item as Label
                subscribeViewBinding.tvTitle.text = label.name
                // When the name is Spanned, LinkMovementMethod is set so that link spans in it
                // respond to taps; plain strings leave the movement method untouched.
                if (label.name is Spanned) {
                    subscribeViewBinding.tvTitle.movementMethod =
                        LinkMovementMethod.getInstance();
                }
            }
            6 -> {
                val ivBinding = binding as ItemMenstrualCycleBinding
                val cycle = item as MenstrualCycle
                val beginDate = cycle.start
                val endDate = cycle.end
                ivBinding.tvDate.text = cycle.formatDate(context)
                // 经期或间隔日期
                val next = adapter.getItem(position + 1)
                if (next is MenstrualCycle) {
                    ivBinding.tvDiff.visible()
                    // This cycle's reference day is its start, else its end, else 0; the next
                    // cycle's is its end when set, else its start, else 0.
                    val today = beginDate ?: endDate ?: 0L
                    val selectDate: Long = if (next.end == null) {
                        next.start
                    } else {
                        next.end
                    } ?: 0L
                    // The daysBetween result is raised by one when the countFromStartDay setting
                    // is on, so a result of 27 is shown as 28.
                    var diffDay = selectDate.daysBetween(today)
                    if (AppSettings.settings.countFromStartDay) {
                        diffDay++
                    }
                    ivBinding.tvDiff.text =
                        context.getString(R.string.label_date_diff_selected_date, diffDay)
                } else {
                    ivBinding.tvDiff.gone()
                    ivBinding.tvDiff.text = null
                }
                // 经期天数
                if (endDate == null || beginDate == null) {
                    ivBinding.tvCount.gone()
                } else {
                    ivBinding.tvCount.visible()
                    var amount = beginDate.daysBetween(endDate)
                    amount++
                    ivBinding.tvCount.text =
                        context.resources.getQuantityString(R.plurals.n_day_length, amount, amount)
                }
            }
            7 -> {
                val subscribeViewBinding = binding as ItemImportMenstruationBinding
                val menstruation = item as Menstruation
                // Type 1 is labelled as a start record and 2 as an end record; any other type gets
                // an empty title.
                subscribeViewBinding.tvTitle.text = when (menstruation.type) {
                    1 -> {
                        context.getString(R.string.label_is_begin_menstrual)
                    }
                    2 -> {
                        context.getString(R.string.label_is_end_menstrual)
                    }
                    else -> ""
                }
                // The date is formatted in the UTC zone rather than the device zone, so the stored
                // millisecond value is read as a UTC calendar day.
                val date: Date = Date(menstruation.date)
                subscribeViewBinding.tvContent.text =
                    date.formatDateWithLayout(context, utcZone)
                subscribeViewBinding.root.setOnClickListener(
                    ToggleClickListener(
                        this,
                        position,
                        5
                    )
                )
            }
            8 -> {
                val subscribeViewBinding = binding as ItemMonthlyInfoBinding
                val item = item as MonthlyDutyInfoItem
                subscribeViewBinding.ivIcon.setImageResource(
                    when (item.icon) {
                        0 -> R.drawable.ic_duty_shift_rest
                        1 -> R.drawable.ic_duty_shift_lucky
                        3 -> R.drawable.ic_duty_shift_morning
                        4 -> R.drawable.ic_duty_shift_afternoon
                        5 -> R.drawable.ic_duty_shift_evening
                        6 -> R.drawable.ic_duty_shift_drive
                        7 -> R.drawable.ic_sick
                        else -> R.drawable.ic_duty_shift_overtime
                    }
                )
                ImageViewCompat.setImageTintList(
                    subscribeViewBinding.ivIcon,
                    ColorStateList.valueOf(item.color)
                )
                subscribeViewBinding.tvTitle.text = item.label
                // Times are stored as hour times 100 plus minutes: 930 becomes 09:30 and 1745
                // becomes 17:45; any negative value is shown as the placeholder ~~:~~.
                val start =
                    if (item.start < 0) "~~:~~" else String.format(
                        "%02d:%02d",
                        item.start / 100,
                        item.start % 100
                    )
                val end =
                    if (item.end < 0) "~~:~~" else String.format(
                        "%02d:%02d",
                        item.end / 100,
                        item.end % 100
                    )
                subscribeViewBinding.tvTime.text = "$start - $end"
                // Labels of up to three characters use the short plural, which receives monthTotal
                // as its format argument; longer labels prepend the number to a plural form given
                // no format argument, so with monthTotal 4 the text is 4 followed by the plural
                // string.
                if (item.label.length <= 3) {
                    subscribeViewBinding.tvTotal.text =
                        context.resources.getQuantityString(
                            R.plurals.label_monthly_offduty_item_count_short,
                            item.monthTotal,
                            item.monthTotal
                        )
                } else {
                    subscribeViewBinding.tvTotal.text =
                        "${item.monthTotal}${
                            context.resources.getQuantityString(
                                R.plurals.label_monthly_offduty_item_count,
                                item.monthTotal
                            )
                        }"
                }
            }
            9 -> {
                val subscribeViewBinding = binding as ItemImportNoteBinding
                val note = item as Note
                // 便签标题
                subscribeViewBinding.tvTitle.text =
                    NoteMarkdown.buildDisplayContent(note, context, NoteMarkdown.markwon)
                        ?.takeIf { !StringUtils2.isBlank(it) }
                        ?: context.getString(R.string.label_empty_title)
                // Note dates, like type 7 dates, are formatted in the UTC zone.
                subscribeViewBinding.tvContent.text =
                    note.date.formatDateWithLayout(context, utcZone)
                subscribeViewBinding.root.setOnClickListener(
                    ToggleClickListener(
                        this,
                        position,
                        6
                    )
                )
            }
            10 -> {
                val binding = binding as ItemOpenSourceLibBinding
                val lib = item as OpenSourceLib
                binding.tvName.text = lib.name
                binding.tvAuthor.text = lib.author
                binding.tvLicense.text = lib.license
                // The root is re-themed on each bind, and clicks pass the library, this adapter
                // and code 2 to ClickActionListener.
                binding.root.updateTheme()
                binding.root.setOnClickListener(ClickActionListener(lib, this, 2))
            }
            11 -> {
                binding as ItemPoiItemBinding
                throw ClassCastException()
            }
            12 -> {
                val subscribeViewBinding = binding as ItemProFeatureBinding
                val proFeature = item as ProFeature
                subscribeViewBinding.root.updateTheme()
                subscribeViewBinding.tvTitle.text = proFeature.title
                subscribeViewBinding.tvDesc.text = proFeature.desc
                // Without a drawable the image resource is set to 0, which clears it, and the
                // background is removed; with one, the background takes the current theme's
                // background color, read at bind time so a theme switch shows only after a rebind.
                val res = proFeature.drawable
                subscribeViewBinding.ivImg.setImageResource(res ?: 0)
                if (res == null) {
                    subscribeViewBinding.ivImg.background = null
                } else {
                    subscribeViewBinding.ivImg.setBackgroundColor(
                        ThemeManager.currentTheme.backgroundColor
                    )
                }

            }
            13 -> {
                val binding = binding as ItemSentenceBinding
                val data = item as Sentence
                // The card is re-themed on each bind and both texts are made selectable so the
                // user can copy them.
                binding.cardBackground.updateTheme()
                binding.tvTitle.text = data.note
                binding.tvTitle.setTextIsSelectable(true)
                binding.tvSummary.text = data.content
                binding.tvSummary.setTextIsSelectable(true)
                // Any failure is swallowed, including a null placeholder drawable or a bad picture
                // URI. The texts stay bound and the image is cleared.
                try {
                    val drawable = ResourcesCompat.getDrawable(
                        context.resources,
                        R.drawable.shape_cover_side_holder,
                        null
                    )!!
                    binding.ivImg.loadImageInto(Uri.parse(data.picture), drawable)
                } catch (e: Exception) {
                    // 图片加载失败时清空图片
                    binding.ivImg.setImageDrawable(null)
                }
            }
            14 -> {
                val ivBinding = binding as ItemTimeZoneBinding
                val id = item as String
                // TimeZone.getTimeZone returns GMT for an id it does not recognise, so the title
                // then shows GMT's name and id; a known id such as Asia/Tokyo shows its display
                // name in the default locale followed by the id in parentheses.
                val timeZone = TimeZone.getTimeZone(id)
                ivBinding.tvTitle.text = "${timeZone.displayName}(${timeZone.id})"
            }
            else -> {
                // Any viewType outside 0 to 14, including 15 whose item class is VacationInDate,
                // binds a title into the timeline event row and always hides the description.
                val ivBinding = binding as ItemEventInTimelineBinding
                val data = item as VacationInDate
                ivBinding.tvTitle.text = data.title
                ivBinding.tvDesc.gone()
            }
        }
    }

    /**
     * Inflates the row layout for this viewType without attaching it to the parent, leaving
     * attachment to RecyclerView; every branch here must match the cast in the corresponding
     * bindItem branch.
     */
    override fun createBinding(inflate: LayoutInflater, parent: ViewGroup): ViewBinding {
        return when (viewType) {
            0 -> ItemCalendarInfoCheckBinding.inflate(inflate, parent, false)
            1 -> ItemColorSelectInGridBinding.inflate(inflate, parent, false)
            2 -> ItemCountdownGroupDividerBinding.inflate(inflate, parent, false)
            3 -> ItemDutyShiftSelectBinding.inflate(inflate, parent, false)
            4 -> ItemImportEventBinding.inflate(inflate, parent, false)
            5 -> ItemLabelBinding.inflate(inflate, parent, false)
            6 -> ItemMenstrualCycleBinding.inflate(inflate, parent, false)
            7 -> ItemImportMenstruationBinding.inflate(inflate, parent, false)
            8 -> ItemMonthlyInfoBinding.inflate(inflate, parent, false)
            9 -> ItemImportNoteBinding.inflate(inflate, parent, false)
            10 -> ItemOpenSourceLibBinding.inflate(inflate, parent, false)
            11 -> ItemPoiItemBinding.inflate(inflate, parent, false)
            12 -> ItemProFeatureBinding.inflate(inflate, parent, false)
            13 -> ItemSentenceBinding.inflate(inflate, parent, false)
            14 -> ItemTimeZoneBinding.inflate(inflate, parent, false)
            else -> ItemEventInTimelineBinding.inflate(inflate, parent, false)
        }
    }
}
