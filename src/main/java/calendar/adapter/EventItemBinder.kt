/*
 * Binds an Event into a list card with its title, color, time, location and description, and sets
 * its click and long-click listeners. Color goes on as an outline or as a translucent background,
 * depending on the current theme. All-day events are formatted in UTC and other events in the
 * device's default zone. Cards for events that ended before today are dimmed.
 */
package calendar.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.viewbinding.ViewBinding
import app.adapter.BindingAdapterHolder
import app.calendar.DateConstants
import app.recurrence.CalendarUtils
import app.util4.ColorUtils2
import app.widget.StringUtils2
import app.util3.AlipayClient.Companion.formatEventTime
import java.util.Calendar
import java.util.TimeZone
import me.sysavan.base.extension.DateFormats
import me.sysavan.calendar.R
import me.sysavan.calendar.data.Event
import me.sysavan.calendar.databinding.ItemEventInListBinding
import me.sysavan.calendar.ui.events.ItemClickLambda
import me.sysavan.calendar.ui.events.SelectToggleLambda
import theme.ThemeBase
import theme.ThemeManager

// 日历列表项布局绑定
class EventItemBinder(
    context: Context,
    val clickCallback: ItemClickLambda,
    val longClickCallback: SelectToggleLambda
) : BindingAdapterHolder() {

    // 全天图标
    val allDayIcon = context.getDrawable(R.drawable.ic_all_day_24dp)

    // 定时图标
    val timedIcon = context.getDrawable(R.drawable.ic_timed_24dp)

    /**
     * Cleared once at construction, then reused across binds instead of being created for each
     * item.
     */
    val calendar = Calendar.getInstance().apply {
        clear()
    }

    // 协调世界时时区
    val utcTimeZone = CalendarUtils.utcZone

    // 默认时区
    val localTimeZone = TimeZone.getDefault()

    /**
     * The constructor's context is stored in the inherited context property, which bindEvent reads
     * for strings.
     */
    init {
        DateFormats.reset()
        this.context = context
    }

    /**
     * 获取绑定的类
     */
    override fun getBindingClass(): Class<*> {
        return Event::class.java
    }

    /**
     * 获取 Item 唯一标识
     */
    override fun getItemId2(position: Int, item: Any): Long? {
        // Every event without an id reports -1.
        return (item as Event).id ?: -1
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): ViewBinding {
        return ItemEventInListBinding.inflate(inflater, parent, false)
    }

    override fun bindItem(binding: ViewBinding, position: Int, item: Any?) {
        bindEvent(binding as ItemEventInListBinding, position, item as Event)
    }

    // 绑定事件
    fun bindEvent(itemParent: ItemEventInListBinding, position: Int, itemData: Event) {
        // Set onClickListener on view.
        itemParent.cardBackground.setOnClickListener(
            ItemClickListener(
                this,
                position,
                itemData,
                1
            )
        )
        // Type 0 makes the long click call longClickCallback with this position and event.
        itemParent.cardBackground.setOnLongClickListener(
            ItemLongClickListener(
                this,
                position,
                itemData,
                0
            )
        )

        // bind title
        itemParent.tvTitle.text = itemData.title?.takeUnless { StringUtils2.isBlank(it) }
            ?: context.getString(R.string.title_no_title)

        // bind color
        val color: Int = itemData.displayColor ?: Color.TRANSPARENT

        // 设置卡片边框颜色
        itemParent.cardBackground.setStrokeColor(color)

        // 根据主题决定 背景上色 还是 边框上色
        val themeHolder = ThemeManager.themeHolder
        val theme = ThemeManager.themeFor(context)
        // Outline style applies only when the theme reports it and its key is null; an outline
        // theme with a key still takes the filled branch.
        if (theme.isOutlineStyle() && (theme as ThemeBase).key == null) {
            // using border color
            itemParent.layoutBackground.background = null
            // 卡片边框宽度
            val strokeWidth =
                app.calendar.widget.CalendarUtils.toPixelsFloat(1).toInt()
            // The width is toPixelsFloat(1) truncated to an int.
            itemParent.cardBackground.setStrokeWidth(strokeWidth)
        } else {
            // 设置透明度 65/255≈25%
            itemParent.layoutBackground.setBackgroundColor(ColorUtils2.withAlpha(color, 65))

            // using background color
            // 无边框
            itemParent.cardBackground.setStrokeWidth(0);
        }

        // 颜色条
        itemParent.viewColor.setBackgroundColor(color)

        // 事件类型图标
        val icon: Drawable? = if (itemData.allDay == true) allDayIcon else timedIcon
        itemParent.ivTimeIcon.setImageDrawable(icon)

        // bind time
        val timeZone: TimeZone = if (itemData.allDay == true) utcTimeZone else localTimeZone

        // 显示事件开始，结束时间
        itemParent.tvTime.text = itemData.formatEventTime(context, timeZone)

        // bind location
        val showLocation = itemData.eventLocation.let { it != null && !StringUtils2.isBlank(it) }
        // The location icon and text hide together when the location is null or blank.
        itemParent.ivLocation.visibility = if (showLocation) View.VISIBLE else View.GONE
        itemParent.tvLocation.visibility = if (showLocation) View.VISIBLE else View.GONE
        itemParent.tvLocation.text = itemData.eventLocation

        // bind description
        itemParent.tvDesc.text = if (itemData.dateCount > 1) {
            context.getString(
                R.string.event_date_pager_position,
                itemData.index + 1,
                itemData.dateCount
            )
        } else {
            // Newlines become <br> so they survive HTML parsing, and a null description yields
            // empty text.
            HtmlCompat.fromHtml(itemData.description?.let {
                StringUtils2.replace(
                    it,
                    "\n",
                    "<br>"
                )
            } ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT);

        }
        // Matches the text choice: the description view always shows for multi-date events, and
        // otherwise only when the description has non-blank text.
        itemParent.tvDesc.visibility =
            if (itemData.dateCount > 1)
                View.VISIBLE
            else
                if (itemData.description.let { it != null && !StringUtils2.isBlank(it) })
                    View.VISIBLE
                else
                    View.GONE

        calendar.timeInMillis = itemData.begin

        // 当前时间之前的事件，略微透明一些
        itemParent.cardBackground.alpha =
            if ((itemData.end ?: itemData.begin) < DateConstants.todayCalendar.timeInMillis)
                0.6f
            else
                1.0f
    }
}
