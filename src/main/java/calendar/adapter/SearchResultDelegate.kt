package calendar.adapter

import android.text.SpannableStringBuilder
import android.text.style.BackgroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import androidx.viewbinding.ViewBinding
import app.adapter.BindingAdapterHolder
import app.calendar.NoteMarkdown
import app.util4.ColorUtils2
import app.device.CalendarHelper
import app.device.WidgetUtils
import app.text.applySpanToAllMatches
import calendar.AnniversaryUtils
import me.sysavan.calendar.R
import me.sysavan.calendar.data.Anniversary
import me.sysavan.calendar.data.Event
import me.sysavan.calendar.data.Note
import me.sysavan.calendar.databinding.ItemSearchBinding
import theme.ThemeManager
import java.util.Date
import java.util.TimeZone

/**
 * Search result row binding for Anniversary, Event and Note items.
 *
 * Displays an icon based on the item type, highlights matched keywords in title and content,
 * shows the item's date, and invokes [callback] on click.
 *
 * @param keyword Provider function for the current search keyword.
 * @param callback Callback invoked when the item is pressed.
 * @param type Determines the type of binding (Anniversary, Event, or Note).
 */
class SearchResultDelegate(
    private val keyword: () -> String,
    val callback: (Any?) -> Unit,
    private val type: Int,
) : BindingAdapterHolder() {
    /**
     * Provide the item class corresponding to the search type.
     *
     * @return The class for the item type.
     */
    override fun getBindingClass(): Class<*> = when (type) {
            // Type 0 is Anniversary, 1 is Event and any other value is Note; the icon, title,
            // content and date branches in bindItem follow the same mapping.
            0 -> Anniversary::class.java
            1 -> Event::class.java
            else -> Note::class.java
        }

    /**
     * Bind the search result item to the view and set click behaviour.
     *
     * @param binding The view binding for the item.
     * @param position Position of the item in the list.
     * @param item The data object for this row.
     */
    override fun bindItem(binding: ViewBinding, position: Int, item: Any?) {
        binding as ItemSearchBinding
        // Show icon according to the item type
        binding.ivIcon.setImageResource(
            when (type) {
                0 -> R.drawable.ic_anniversary
                1 -> R.drawable.ic_event
                else -> R.drawable.ic_note
            },
        )
        // Read once per bind so the title and the content highlight the same keyword.
        val searchKeyword = keyword()
        // Yellow highlight blended over the theme color
        val primaryColor = ColorUtils.compositeColors(
            ColorUtils2.withAlpha(-0x100, 50),
            ThemeManager.currentTheme.backgroundColor,
        )
        // A null title skips the span builder and leaves the view text null.
        binding.tvTitle.text = when (type) {
            0 -> AnniversaryUtils.displayTitle(item as Anniversary, context)
            1 -> (item as Event).title
            else -> NoteMarkdown.buildDisplayContent(item as Note, context, NoteMarkdown.defaultFormat)
        }?.let { text ->
            SpannableStringBuilder(text).apply {
                applySpanToAllMatches(searchKeyword) { BackgroundColorSpan(primaryColor) }
            }
        }
        // Notes get no content line; their text goes into the title instead.
        val content = when (type) {
            0 -> (item as Anniversary).remark
            1 -> {
                val e = item as Event
                // A non-blank location gives "label: location", with the description added on a
                // new line only when it is also non-blank. A blank location falls back to the raw
                // description, which may itself be null or blank.
                e.eventLocation.takeIf { it.isNullOrBlank().not() }?.let { location ->
                    val text = context.getString(R.string.event_location) + ": " + location
                    e.description.takeIf { it.isNullOrBlank().not() }?.let { desc ->
                        "$text\n$desc"
                    } ?: text
                } ?: e.description
            }

            else -> null
        }
        binding.tvContent.text = content?.let { text ->
            SpannableStringBuilder(text).apply {
                applySpanToAllMatches(searchKeyword) { BackgroundColorSpan(primaryColor) }
            }
        }
        // Show date depending on type
        binding.tvDate.text = when (type) {
            0 -> {
                val anniversary = item as Anniversary
                // A known nextDate, as epoch millis, wins. Otherwise the stored year, month and
                // day are set on a cleared calendar in the default time zone, so the time fields
                // stay at their cleared values.
                val date = anniversary.nextDate?.let {
                    Date(it)
                } ?: CalendarHelper.newClearedCalendar(TimeZone.getDefault()).apply {
                    CalendarHelper.setYear(this, anniversary.year)
                    CalendarHelper.setMonthNumber(this, anniversary.month)
                    CalendarHelper.setDayOfMonth(this, anniversary.day)
                }.time
                WidgetUtils.formatDateDefault(date)
            }

            // dtStart is read as epoch millis.
            1 -> WidgetUtils.formatDateDefault(Date((item as Event).dtStart))
            else -> WidgetUtils.formatDateDefault((item as Note).date)
        }
        // The callback gets the bound item itself, not its position.
        binding.root.setOnClickListener { callback(item) }
    }

    /**
     * Create the view binding for the search result item.
     *
     * @param inflater LayoutInflater used to create the view.
     * @param parent Optional parent view.
     * @return The created view binding.
     */
    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup) =
        ItemSearchBinding.inflate(inflater, parent, false)
}
