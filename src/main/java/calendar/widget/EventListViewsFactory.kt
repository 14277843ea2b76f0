/*
 * Supplies the rows of an event-list home-screen widget. loadItems loads the widget config, or
 * stores a default one. It then gathers events from today through twelve months ahead, keys each
 * by its date integer and drops dates before today. It adds a today "add" row when needed, sorts
 * the rows and inserts a header at each change of year-month. onCreate and onDataSetChanged both
 * rebuild the shared items list. getViewAt and getCount read that list by position, picking a
 * layout by the row's entity type.
 */
package calendar.widget

import android.content.ContentUris
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import app.calendar.DateConstants
import app.calendar.sync.EventRepository
import app.calendar.widget.CalendarUtils
import app.calendar2.SortComparator
import app.device.CalendarHelper
import app.device.WidgetUtils
import app.util3.AlipayClient.Companion.isAllDayEvent
import app.util3.EventUtils
import app.util4.ColorUtils2
import app.util4.CommonUtils
import com.dbflow5.config.FlowManager
import com.dbflow5.query.SQLite
import me.sysavan.calendar.R
import me.sysavan.calendar.data.Event
import me.sysavan.calendar.data.TodayAddEntity
import me.sysavan.calendar.data.WidgetSimpleConfig
import me.sysavan.calendar.data.WidgetSimpleConfig_Table
import me.sysavan.calendar.data.db.CalendarDatabase
import me.sysavan.calendar.widget.eventlist.EventListWidgetService
import java.util.Calendar

class EventListViewsFactory(private val service: EventListWidgetService) :
    RemoteViewsService.RemoteViewsFactory {
    /**
     * Rebuilt in full on each load. getViewAt also reads the previous entry to decide whether to
     * show the date labels.
     */
    private val items = mutableListOf<WidgetItem>()
    /**
     * Its alpha sets the background tint of event rows. It is null only before the first load.
     */
    private var config: WidgetSimpleConfig? = null
    /**
     * A scratch calendar that each getViewAt call overwrites before reading it.
     */
    private val displayCalendar = CalendarHelper.newClearedCalendar(null)

    private fun loadItems() {
        val database = CalendarDatabase.get()
        // The config with widget type 5 is read. If it is missing, a default is inserted, so later
        // loads find the stored row instead of recreating it.
        config = SQLite.select()
            .from(WidgetSimpleConfig::class)
            .where(WidgetSimpleConfig_Table.widgetType.eq(5))
            .querySingle(database)
            ?: WidgetSimpleConfig(
                null,
                false,
                true,
                background = Color.BLACK,
                radius = CalendarUtils.toPixelsFloat(16).toInt(),
                alpha = 88
            ).apply {
                widgetType = 5
                FlowManager.getModelAdapter(WidgetSimpleConfig::class.java).insert(this, database)
            }
        items.clear()
        val todayCalendar = DateConstants.todayCalendar
        val utcTodayCalendar = DateConstants.utcTodayCalendar
        // The range starts at the earlier of the local and UTC starts of today. The end starts
        // from the later one, so both readings of "today" fall inside the range.
        val timeFrom = todayCalendar.timeInMillis.coerceAtMost(utcTodayCalendar.timeInMillis)
        val calendar = CalendarHelper.newCalendar(null).apply {
            timeInMillis = todayCalendar.timeInMillis.coerceAtLeast(utcTodayCalendar.timeInMillis)
            // Sets the month field to twelve past the current one to get the far end of the range.
            CalendarHelper.setMonth(this, get(Calendar.MONTH) + 12)
        }
        val timeTo = calendar.timeInMillis
        val events = EventRepository(null).getEventsBetween(timeFrom, timeTo)
        val localCalendar = CalendarHelper.createDefaultCalendar()
        val todayInt = CalendarHelper.getDateInt(todayCalendar)
        // calendar is reused as scratch for each event, so its time is read only after being set
        // for that event.
        val list = events.mapNotNull {
            // An all-day event's date integer is read in the default calendar, then written onto
            // the cleared scratch calendar. Other events take their timestamp directly.
            if (it.isAllDayEvent()) {
                // All-day events keep their local date, placed on the cleared calendar
                localCalendar.timeInMillis = it.date
                calendar.clear()
                CalendarHelper.setDateInt(calendar, CalendarHelper.getDateInt(localCalendar))
            } else {
                calendar.timeInMillis = it.date
            }
            val date = CalendarHelper.getDateInt(calendar)
            // Comparing date integers drops any event that falls before today's date in the
            // calendar it was placed on.
            if (date < todayInt) {
                null
            } else {
                WidgetItem(date, it, calendar.timeInMillis)
            }
        }
        val sorted = list.toMutableList().apply {
            if (isNotEmpty()) {
                // An add row for today is added only when there is at least one event and none is
                // on today. An empty event list stays empty, with no add row.
                if (none { it.sortKey == todayInt }) {
                    add(WidgetItem(todayInt, TodayAddEntity(), DateConstants.todayCalendar.timeInMillis))
                }
            }
            if (size > 1) {
                sortWith(SortComparator(4))
            }
        }
        // Starting from the current year-month means rows in this month get no header. Dividing a
        // date key by 100 gives its year-month. Each time that value changes, one header is
        // inserted before the row.
        var yearMonth = CalendarHelper.getYearMonthInt(DateConstants.todayCalendar)
        val grouped = ArrayList<WidgetItem>()
        for (it in sorted) {
            val entityYearMonth = it.sortKey / 100
            // A header goes in front of each new year-month
            if (entityYearMonth != yearMonth) {
                // The header's key is the previous year-month times 100, while the DayHeader it
                // carries holds the new year-month.
                grouped.add(WidgetItem(yearMonth * 100, DayHeader(entityYearMonth), -1L))
                yearMonth = entityYearMonth
            }
            grouped.add(it)
        }
        items.addAll(grouped)
    }

    override fun onCreate() {
        loadItems()
    }

    override fun onDataSetChanged() {
        loadItems()
    }

    /**
     * Event, today-add and header rows each get their own layout. Any other entity falls back to
     * the loading view.
     */
    override fun getViewAt(position: Int): RemoteViews {
        val item = items[position]
        return when (val content = item.entity) {
            is Event -> {
                val views = RemoteViews(service.packageName, R.layout.item_widget_calendar)
                views.setTextViewText(R.id.tv_title, content.title)
                displayCalendar.timeInMillis = content.date
                views.setTextViewText(
                    R.id.tv_week,
                    CommonUtils.formatTimeWithZone(displayCalendar.time, service, displayCalendar.timeZone)
                )
                views.setTextViewText(R.id.tv_num, displayCalendar.get(Calendar.DAY_OF_MONTH).toString())
                // A fixed fallback colour is used when the event has no display colour.
                val color = content.displayColor ?: Color.parseColor("#689f38")
                views.setImageViewResource(R.id.iv_item_background, R.drawable.bg_r8_white)
                WidgetUtils.setImageTint(
                    views,
                    R.id.iv_item_background,
                    ColorUtils2.withAlpha(color, ((config?.alpha ?: 255) / 255.0F * 100).toInt())
                )
                views.setImageViewResource(R.id.iv_item_border, R.drawable.border_r8_1dp)
                WidgetUtils.setImageTint(views, R.id.iv_item_border, ColorUtils2.withAlpha(color, 80))
                if (content.isAllDayEvent()) {
                    views.setImageViewResource(R.id.iv_icon, R.drawable.ic_round_date_range_24)
                    views.setTextViewText(R.id.tv_message, service.getString(R.string.all_day))
                } else {
                    val timeText = EventUtils.formatTimeRange(content, service, displayCalendar.timeZone)
                    views.setImageViewResource(R.id.iv_icon, R.drawable.ic_round_access_time_24)
                    views.setTextViewText(R.id.tv_message, timeText)
                }
                val eventLocation = content.eventLocation
                if (eventLocation != null && !eventLocation.isBlank()) {
                    views.setTextViewText(R.id.tv_location, content.eventLocation)
                    views.setViewVisibility(R.id.iv_location, View.VISIBLE)
                    views.setViewVisibility(R.id.tv_location, View.VISIBLE)
                } else {
                    views.setViewVisibility(R.id.iv_location, View.GONE)
                    views.setViewVisibility(R.id.tv_location, View.GONE)
                }
                val intent = Intent(Intent.ACTION_VIEW)
                // An event without an id opens id 0.
                intent.data = ContentUris.withAppendedId(
                    Uri.parse("calendar://me.sysavan.calendar/event"),
                    content.id ?: 0L
                )
                views.setOnClickFillInIntent(R.id.iv_item_background, intent)
                // The date is shown only on the first item of a day
                val previous = items.getOrNull(position - 1)
                if (previous != null && previous.sortKey == item.sortKey) {
                    views.setViewVisibility(R.id.tv_week, View.INVISIBLE)
                    views.setViewVisibility(R.id.tv_num, View.INVISIBLE)
                } else {
                    views.setViewVisibility(R.id.tv_week, View.VISIBLE)
                    views.setViewVisibility(R.id.tv_num, View.VISIBLE)
                }
                views
            }

            is TodayAddEntity -> {
                val views = RemoteViews(service.packageName, R.layout.item_widget_calendar_add)
                // The date is set from today's date integer rather than the row's timestamp.
                CalendarHelper.setDateInt(
                    displayCalendar,
                    CalendarHelper.getDateInt(DateConstants.todayCalendar)
                )
                views.setTextViewText(
                    R.id.tv_week,
                    CommonUtils.formatTimeWithZone(displayCalendar.time, service, displayCalendar.timeZone)
                )
                views.setTextViewText(R.id.tv_num, displayCalendar.get(Calendar.DAY_OF_MONTH).toString())
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("calendar://me.sysavan.calendar/add_event")
                views.setOnClickFillInIntent(R.id.tv_title, intent)
                views
            }

            is DayHeader -> {
                val views = RemoteViews(service.packageName, R.layout.item_widget_calendar_header)
                // Only the year-month is set on the scratch calendar before it is formatted as the
                // header title.
                CalendarHelper.setYearMonthInt(displayCalendar, content.yearMonth)
                views.setTextViewText(
                    R.id.tv_title,
                    CommonUtils.formatDateLocalized(displayCalendar.time, service, displayCalendar.timeZone)
                )
                views
            }

            else -> {
                getLoadingView()
            }
        }
    }

    override fun getLoadingView(): RemoteViews {
        return RemoteViews(service.packageName, R.layout.item_widget_calendar_loading)
    }

    override fun getViewTypeCount(): Int {
        // Event, add, header and loading rows each use their own layout.
        return 4
    }

    /**
     * Ids are plain positions and not stable, since every reload rebuilds the list and positions
     * can shift.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun onDestroy() {}

    override fun getCount(): Int {
        return items.size
    }
}
