/*
 * Holds several small callbacks in one class, with the constructor's kind choosing which one
 * invoke runs on the untyped receiver and argument. The callbacks pick proxies for a route and
 * build an iCalendar exclusion list from the original instance times of changed events. Others
 * match a regex, select a day or refresh fragments after a sync, and download a font file to app
 * storage. The last animates schedule items from their old page positions to the new layout.
 */
package app.network

import android.content.Context
import animation.RectItem
import app.network.ApiClient
import api.DownloadProgressCallback
import app.animation.FloatTween
import app.animation.TweenSet
import app.calendar.view.BasePageView
import app.calendar.widget.CalendarUtils
import app.util3.AlipayClient.Companion.isAllDayEvent
import app.widget.CalendarWidgetUtils
import app.widget.RegexPattern
import calendar.IcalConverter
import kotlin.jvm.internal.Lambda
import me.sysavan.calendar.data.Event
import me.sysavan.calendar.sync.SyncResult
import me.sysavan.calendar.ui.calendar.CalendarFragment
import me.sysavan.calendar.ui.calendar.FragmentCallbackFunction
import me.sysavan.calendar.ui.events.EventsFragment
import me.sysavan.scheduleview.view.ScheduleView
import net.fortuna.ical4j.model.Date
import net.fortuna.ical4j.model.DateList
import net.fortuna.ical4j.model.DateTime
import net.fortuna.ical4j.model.parameter.Value
import net.fortuna.ical4j.model.property.ExDate
import okhttp3.Address
import okhttp3.HttpUrl
import okhttp3.Route
import okhttp3.internal.immutableListOf
import okhttp3.internal.toImmutableList
import schedule.view.DayData
import java.io.File
import java.io.FileOutputStream
import java.net.Proxy
import java.util.TimeZone

/**
 * Several callbacks sharing one class; [kind] selects which one [invoke] runs.
 */
class CalendarTask(
  val receiver: Any,
  val argument: Any,
  val kind: Int,
) : Lambda<Any?>(0), () -> Any? {

  /**
   * Each branch casts receiver and argument to the types it needs, so a kind paired with other
   * types fails with a ClassCastException.
   */
  override fun invoke(): Any? =
    when (kind) {
      0 -> {
        val uri = (this.argument as HttpUrl).toUri()
        // A URI without a host gets only NO_PROXY; so does a selector result that is null or
        // empty, so the list returned is never empty.
        if (uri.host == null) {
          immutableListOf(Proxy.NO_PROXY)
        } else {
          val selected = ((this.receiver as Route).address as Address).proxySelector.select(uri)
          if (selected != null && selected.isNotEmpty()) selected.toImmutableList()
          else immutableListOf(Proxy.NO_PROXY)
        }
      }
      1 -> {
        val event = this.receiver as Event
        // All-day events list plain dates and others list date-times, so the exclusions match the
        // event's own value type.
        val valueType = if (event.isAllDayEvent()) Value.DATE else Value.DATE_TIME
        val dateList = DateList(valueType)
        for (origin in this.argument as List<Event>) {
          // Exceptions with no original instance time are skipped, so an empty argument list
          // yields an ExDate with no dates.
          val instanceTime = origin.originalInstanceTime ?: continue
          val date = if (origin.originalAllDay == true) {
            Date(instanceTime.toLong())
          } else {
            val dateTime = DateTime(instanceTime.toLong())
            // Timed exclusions take the parent event's time zone, not the exception's.
            val zone =
              TimeZone.getTimeZone(event.eventTimezone)
            dateTime.setTimeZone(net.fortuna.ical4j.model.TimeZone(IcalConverter.createVTimeZone(zone)))
            dateTime
          }
          dateList.add(date)
        }
        ExDate(dateList)
      }
      2 -> (this.receiver as RegexPattern).match(this.argument as String)
      3 -> {
        (this.receiver as CalendarFragment).selectDay(this.argument as DayData)
        Unit
      }
      4 -> {
        val fragment = this.receiver as CalendarFragment
        // A null context means the fragment is not attached, so no views are touched.
        if (fragment.context != null) {
          // Only a changed sync triggers a reload; the progress indicators are hidden and search
          // shown either way.
          if ((this.argument as SyncResult).isChanged()) {
            fragment.reload()
          }
          val ivSyncError = fragment.binding.ivSyncError
          CalendarUtils.setGone(ivSyncError)
          val pbSync = fragment.binding.pbSync
          CalendarUtils.setGone(pbSync)
          fragment.showSearchIcon(true)
        }
        Unit
      }
      5 -> {
        val fragment = this.receiver as EventsFragment
        if (fragment.context != null) {
          if ((this.argument as SyncResult).isChanged()) {
            fragment.reloadData()
          }
          val pbSync = fragment.binding.pbSync
          CalendarUtils.setGone(pbSync)
          fragment.showSearchIcon(true)
        }
        Unit
      }
      6 -> {
        val client = ApiClient.serviceLazy
        val context = this.receiver as Context
        val progressCallback =
          this.argument as Function1<Float, Unit>
        // execute() runs the request synchronously, so invoke blocks until the whole body has been
        // copied.
        val responseBody = ApiClient.service().downloadWenkai().execute().body()
        if (responseBody != null) {
          // OkHttp reports -1 when the length is unknown, and that value goes to the progress
          // callback unchanged.
          val contentLength = responseBody.contentLength()
          val stream = responseBody.byteStream()
          try {
            val dir = File(context.filesDir, "wenkai")
            if (!dir.exists()) {
              dir.mkdirs()
            }
            // Writes to filesDir/wenkai/wenkai.ttf, replacing any earlier copy.
            val file = File(dir, "wenkai.ttf")
            val out = FileOutputStream(file)
            try {
              CalendarWidgetUtils.copyStreamWithProgress(stream, out, DownloadProgressCallback(contentLength, progressCallback))
            } catch (t: Throwable) {
              CalendarWidgetUtils.closeQuietly(out, t)
              throw t
            }
            out.close()
          } catch (t: Throwable) {
            CalendarWidgetUtils.closeQuietly(stream, t)
            throw t
          }
          stream.close()
        }
        Unit
      }
      else -> {
        val view = this.receiver as ScheduleView
        // The layout is recomputed first, so the target bounds read below belong to the new style.
        view.layout.update(view.calendarContext.style, true)
        val fromRects = (this.argument as BasePageView).getItems()
        for ((label, tgtRect) in view.layout.getItems().entries) {
          val srcRect = fromRects[label]
          if (srcRect != null) {
            val scratchA = RectItem.scratchRectA
            // Both rects become absolute positions by adding each parent's offsets to the item's
            // local bounds.
            scratchA.set(srcRect.bounds)
            val parentA = srcRect.parent
            scratchA.offset(parentA.getOffsetX(), parentA.getOffsetY(srcRect))
            val scratchB = RectItem.scratchRectB
            scratchB.set(tgtRect.bounds)
            val parentB = tgtRect.parent
            scratchB.offset(parentB.getOffsetX(), parentB.getOffsetY(tgtRect))
            // scratchB now holds the offset from the old absolute position to the new one.
            scratchB.left -= scratchA.left
            scratchB.right -= scratchA.right
            scratchB.top -= scratchA.top
            scratchB.bottom -= scratchA.bottom
            // The start rect is the target's local bounds minus that offset. For example, with
            // source absolute left 10, target absolute left 40 and local left 20, the start is 20
            // - 30 = -10. That is absolute 10 under the target's parent, so the item starts where
            // it stood on the old page.
            scratchA.left = tgtRect.bounds.left - scratchB.left
            scratchA.right = tgtRect.bounds.right - scratchB.right
            scratchA.top = tgtRect.bounds.top - scratchB.top
            scratchA.bottom = tgtRect.bounds.bottom - scratchB.bottom
            view.putAnimation(
              TweenSet(
                tgtRect.getLabel(),
                scratchA,
                tgtRect.bounds,
                tgtRect.bounds,
              )
            )
          } else {
            // Items absent from the old page start at scale 0 and tween scale (the alpha they are
            // drawn with) from 0 to 1 only once the running animations finish.
            tgtRect.scale = 0.0f
            view.doOnAnimationFinished(
              FloatTween(
                tgtRect.getLabel(),
                0.0f,
                1.0f,
                FragmentCallbackFunction(
                  14,
                  tgtRect::scale,
                )::invoke,
              )
            )
          }
        }
        Unit
      }
    }
}
