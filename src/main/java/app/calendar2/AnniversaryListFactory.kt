/*
 * Feeds a home-screen collection widget with anniversary rows. loadItems picks anniversaries by
 * group and sorts them, and the result is cached in items. The RemoteViewsFactory callbacks read
 * that cached list for the count, ids and row views. The list is filled once at construction and
 * rebuilt only in onDataSetChanged, so rows show storage as of the last refresh. Each row carries
 * a fill-in intent holding its anniversary id.
 */
package app.calendar2

import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import app.device.CalendarHelper
import app.calendar.DateConstants
import calendar.AnniversaryUtils
import calendar.CountdownGroupStatusRepository
import calendar.AnniversaryComparator
import me.sysavan.calendar.R
import me.sysavan.calendar.data.Anniversary
import me.sysavan.calendar.widget.anniversarylist.AnniversaryListWidgetService

class AnniversaryListFactory(val groupName: String?, val service: AnniversaryListWidgetService) :
    RemoteViewsService.RemoteViewsFactory {
    /**
     * Loaded eagerly at construction; getCount, getViewAt and getItemId all index into this same
     * list, so positions stay valid only until the next onDataSetChanged replaces it.
     */
    var items: List<Anniversary> = loadItems()

    fun loadItems(): List<Anniversary> {
        val all = AnniversaryUtils.getAnniversaries()
        // null shows every anniversary; the @ANNIVERSARY@ value keeps ungrouped anniversaries plus
        // those whose group has no parent; any other name selects that group together with its
        // child groups.
        val filtered = when (groupName) {
            null -> all.toList()
            "@ANNIVERSARY@" -> {
                // Keep ungrouped anniversaries and those in a top-level group
                val names = CountdownGroupStatusRepository.getAll()
                    .filter { it.parent == null }
                    .map { it.name }
                    .toSet()
                all.filter { it.group == null || it.group in names }
            }
            else -> {
                val groups = CountdownGroupStatusRepository.findChildren(groupName)
                    .sortedWith(SortComparator(0))
                    .map { it.name }
                    .toMutableList()
                // The named group itself is put first so its own anniversaries match, not only
                // those of its children.
                groups.add(0, groupName)
                all.filter { it.group in groups.toSet() }
            }
        }
        val calendar = CalendarHelper.createDefaultCalendar()
        val timeInMillis = DateConstants.utcTodayCalendar.timeInMillis
        // Ordering is computed against the default calendar and the millis of today's UTC
        // calendar, both taken at load time.
        return filtered.sortedWith(AnniversaryComparator(calendar, timeInMillis))
    }

    override fun onCreate() {}

    override fun onDestroy() {}

    override fun getCount(): Int = items.size

    override fun getViewAt(position: Int): RemoteViews {
        val ctx = service
        val inflated = RemoteViews(ctx.packageName, R.layout.village_world_mapper_widget_3)
        val anniversary = items[position]

        val model = AnniversaryUtils.displayTitle(anniversary, ctx)
        // A null or blank display title falls back to the default anniversary name string.
        val title = if (model.isNullOrBlank()) null else model
        inflated.setTextViewText(R.id.tv_title, title ?: ctx.getString(R.string.anniversary_default_name))
        inflated.setImageViewBitmap(R.id.iv_color, AnniversaryUtils.createColorBitmap(anniversary))
        inflated.setTextViewText(R.id.tv_countdown, AnniversaryUtils.countdownText(anniversary, ctx))
        inflated.setTextViewText(R.id.tv_date, AnniversaryUtils.describeDate(ctx, CalendarHelper.createDefaultCalendar(), anniversary))

        val intent = Intent("android.intent.action.VIEW").apply {
            data = Uri.parse("calendar://me.sysavan.calendar/anniversary")
            setPackage(ctx.packageName)
            putExtra("anniversary_id", anniversary.id)
        }
        // The fill-in intent is merged into the collection's pending-intent template, so a tap on
        // this row carries its anniversary_id.
        inflated.setOnClickFillInIntent(R.id.layout_item, intent)
        return inflated
    }

    override fun getLoadingView(): RemoteViews = RemoteViews(service.packageName, R.layout.village_world_mapper_widget_3)

    override fun getViewTypeCount(): Int = 1

    /**
     * An anniversary without an id falls back to its list position, which stays stable only while
     * the list order is unchanged.
     */
    override fun getItemId(position: Int): Long = items[position].id ?: position.toLong()

    override fun hasStableIds(): Boolean = true

    override fun onDataSetChanged() {
        items = loadItems()
    }
}
