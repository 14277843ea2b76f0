/*
 * Static helpers that read and write a Calendar's date and time as packed integers (yyyyMMdd,
 * yyyyMM, HHmm). Alongside them sit helpers that build the RemoteViews for two home-screen
 * widgets, keep a small JSON key/value record set in preferences, and check a device id with the
 * API client. Nearly every setter goes through Calendar.set, so fields are only recomputed on the
 * next get, getTime or getTimeInMillis. For that reason, a sequence of sets with no read in
 * between settles as if the fields were applied together. The top-level extension functions at the
 * end forward to the companion, so callers can write calendar.x(..), and subclasses only supply
 * fetchItems.
 */
package app.device

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import calendar.AppSettings
import calendar.DayFactory
import calendar.CheckResult
import calendar.LunarCalendar
import app.widget.CalendarWidgetUtils
import app.widget.StringUtils2
import app.util3.AlipayClient
import app.util4.ColorUtils2
import app.recurrence.CalendarUtils
import app.calendar.DateConstants
import app.recurrence.JsonUtil
import app.log.ErrorReporter
import app.wrapper.Wrapper
import app.network.ApiClient
import app.network.ApiException
import util.CollectionUtils
import appdata.WidgetDefaults
import app.recurrence.ErrorLogger
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.dbflow5.StringUtils
import com.dbflow5.config.FlowManager
import com.dbflow5.query.SQLite
import me.sysavan.calendar.R
import com.google.android.material.imageview.ShapeableImageView
import me.sysavan.base.extension.DateFormats
import me.sysavan.calendar.data.AnniversaryListExtras
import me.sysavan.calendar.data.DailyWorkTime
import me.sysavan.calendar.data.WidgetSimpleConfig
import me.sysavan.calendar.data.WidgetSimpleConfig_Table
import me.sysavan.calendar.data.db.CalendarDatabase
import me.sysavan.calendar.widget.anniversarylist.AnniversaryListWidgetService
import java.io.File
import java.util.Calendar
import java.util.LinkedHashMap
import java.util.TimeZone
import java.util.UUID

abstract class CalendarHelper {

  companion object {

    @JvmField @Volatile var enabled: Boolean = true

    /**
     * Packs the local date as yyyyMMdd with a 1-based month, e.g. 5 March 2024 gives 2024*10000 +
     * 3*100 + 5 = 20240305; setDateInt unpacks the same format.
     */
    @JvmStatic fun toDateInt(calendar: Calendar): Int = calendar.get(Calendar.YEAR) * 10000 + getMonthNumber(calendar) * 100 + calendar.get(Calendar.DAY_OF_MONTH)

    /**
     * Leaves the time of day as it is and only moves the date to 1 January of the given year.
     */
    @JvmStatic fun setStartOfYear(calendar: Calendar, year: Int) {
      calendar.set(Calendar.DAY_OF_MONTH, 1)
      calendar.set(Calendar.MONTH, 0)
      calendar.set(Calendar.YEAR, year)
    }

    /**
     * Lands on 31 December of the given year at the calendar's current time of day.
     */
    @JvmStatic fun setEndOfYear(calendar: Calendar, year: Int) {
      calendar.set(Calendar.DAY_OF_MONTH, 1)
      calendar.set(Calendar.MONTH, 0)
      calendar.set(Calendar.YEAR, year + 1)
      // The get forces a recompute to 1 January of year+1, so this sets day 0, which the default
      // lenient Calendar rolls back to 31 December of year; a non-lenient calendar would reject
      // day 0.
      calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1)
    }

    // Passes the items to the action in chunks of at most 50.
    @JvmStatic fun forEachChunk(list: List<*>, action: (List<*>) -> Unit) {
      // The action runs at least once: a list of fewer than 50 items, including an empty one,
      // arrives as a single chunk.
      val safe = CollectionUtils.toList(list)
      if (safe.size < 50) {
        action(safe)
        return
      }
      var start = 0
      // The strict comparison leaves the last chunk, full or partial, to the call after the loop,
      // e.g. 120 items give [0,50), [50,100), then [100,120), and exactly 100 give [0,50) then
      // [50,100); chunks are subList views of the same list.
      while (start + 50 < safe.size) {
        val next = start + 50
        action(safe.subList(start, next))
        start = next
      }
      action(safe.subList(start, safe.size))
    }

    @JvmStatic fun setDayOfMonth(calendar: Calendar, dayOfMonth: Int) = calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

    /**
     * HHmm form, e.g. 930 sets hour 9 and minute 30; seconds and milliseconds are left unchanged.
     */
    @JvmStatic fun setTimeInt(calendar: Calendar, timeInt: Int) {
      setHour(calendar, timeInt / 100)
      setMinute(calendar, timeInt % 100)
    }

    @JvmStatic fun setHour(calendar: Calendar, hour: Int) = calendar.set(Calendar.HOUR_OF_DAY, hour)

    @JvmStatic fun setMinute(calendar: Calendar, minute: Int) = calendar.set(Calendar.MINUTE, minute)

    @JvmStatic fun setMonthIndex(calendar: Calendar, monthIndex: Int) = calendar.set(Calendar.MONTH, monthIndex)

    /**
     * monthNumber is 1-based, so 1 means January (Calendar.MONTH 0).
     */
    @JvmStatic fun setMonthNumber(calendar: Calendar, monthNumber: Int) = calendar.set(Calendar.MONTH, monthNumber - 1)

    @JvmStatic fun setYear(calendar: Calendar, year: Int) {
      calendar.set(Calendar.YEAR, year)
    }

    /**
     * yyyyMM form, e.g. 202402 sets 1 February 2024; the day is always 1 and the time is
     * unchanged.
     */
    @JvmStatic fun setYearMonth(calendar: Calendar, yearMonthInt: Int) {
      setDayOfMonth(calendar, 1)
      setYear(calendar, yearMonthInt / 100)
      setMonthNumber(calendar, yearMonthInt % 100)
    }

    /**
     * yyyyMMdd form, e.g. 20240305 gives year 2024, month index 2, day 5; with no get in between,
     * the three sets resolve together.
     */
    @JvmStatic fun setDateInt(calendar: Calendar, dateInt: Int) {
      setYear(calendar, dateInt / 10000)
      setMonthNumber(calendar, dateInt / 100 % 100)
      setDayOfMonth(calendar, dateInt % 100)
    }

    /**
     * Only "d" and "p" have their own labels; null and every other value fall back to "h".
     */
    @JvmStatic fun getUnitLabel(context: Context, unit: String?): String = when (unit) {
      "d" -> "d"
      "p" -> context.getString(R.string.unit_pieces)
      else -> "h"
    }

    @JvmStatic fun getTimeUnitLabel(dailyWorkTime: DailyWorkTime, context: Context): String = getUnitLabel(context, dailyWorkTime.getUnitNonNull())

    /**
     * Reads the single WidgetSimpleConfig row with widgetType 2, then styles the widget and binds
     * its list to AnniversaryListWidgetService. It wires the title, row, add and refresh clicks,
     * pushes the views, and tells the manager the list data changed so the service's rows are
     * reloaded.
     */
    @JvmStatic fun updateAnniversaryListWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
      val packageName = context.getPackageName()
      val views = RemoteViews(packageName, R.layout.anniversary_list_widget)
      val fmdb = CalendarDatabase.get()
      var config = SQLite.select().from(WidgetSimpleConfig::class).where(WidgetSimpleConfig_Table.widgetType.eq(2)).querySingle(fmdb)
      if (config == null) {
        config = WidgetSimpleConfig(null, false, true, -16777216, WidgetDefaults.defaultColor, 88, null, 0, null)
        config.widgetType = 2
        // Storing the default row means later updates read it back instead of building a new
        // default each time.
        FlowManager.getModelAdapter(WidgetSimpleConfig::class.java).insert(config, fmdb)
      }
      WidgetUtils.applyTint(views, context, config.isAutoDarkMode, config.background, config.alpha)
      val simpleViews = AlipayClient.createSimpleWidgetViews(context, views, config)
      AlipayClient.updateEditModeViews(AppSettings.widgetSettings, context, simpleViews, "action_edit_anniversary_list_widget", appWidgetId)
      val serviceIntent = Intent(context, AnniversaryListWidgetService::class.java)
      serviceIntent.putExtra("appWidgetId", appWidgetId)
      val extraInfo = config.extraInfo
      // With no extraInfo or with unparsable JSON, extras stays null; the parse error is logged
      // and reported, and the widget falls back to the ungrouped title and add link.
      val extras = extraInfo?.let {
        try { JsonUtil.gson.fromJson(config.extraInfo, AnniversaryListExtras::class.java) } catch (e: Exception) {
          val message = e.message
          ErrorReporter.record("ERROR", "Log", message, e, Thread.currentThread())
          Log.e("Log", message, e)
          null
        }
      }
      val groupName = extras?.let { it.group }
      serviceIntent.putExtra("group", groupName)
      // Intent.filterEquals ignores extras, so the intent's own URI form (toUri flag 1,
      // URI_INTENT_SCHEME) is set as data to make each widget id's service intent distinct.
      // Otherwise two widgets could share one list adapter.
      serviceIntent.setData(Uri.parse(serviceIntent.toUri(1)))
      simpleViews.setRemoteAdapter(R.id.list, serviceIntent)
      // "@ANNIVERSARY@" is a special group value that shows the generic anniversary label; any
      // other non-null group shows its own name.
      val title = if (groupName == null) context.getString(R.string.anniversary_list_widget_title) else if (groupName == "@ANNIVERSARY@") context.getString(R.string.anniversary) else groupName
      simpleViews.setTextViewText(R.id.tv_title, title)
      val anniversaryIntent = Intent("android.intent.action.VIEW")
      // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from outside an activity context.
      anniversaryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      anniversaryIntent.setData(Uri.parse("calendar://me.sysavan.calendar/anniversary"))
      anniversaryIntent.setPackage(packageName)
      // Collection rows can't hold their own pending intents, so this template is combined with
      // each row's fill-in intent when a row is tapped.
      simpleViews.setPendingIntentTemplate(R.id.list, CalendarWidgetUtils.getActivityPendingIntent(context, anniversaryIntent))
      // The special "@ANNIVERSARY@" group is dropped here, so the add screen opens without a group
      // in that case.
      val addGroup = if (groupName == "@ANNIVERSARY@") null else groupName
      val addAnniversaryIntent = Intent("android.intent.action.VIEW")
      addAnniversaryIntent.putExtra("group", addGroup)
      addAnniversaryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      addAnniversaryIntent.setData(Uri.parse(if (addGroup == null) "calendar://me.sysavan.calendar/add_anniversary" else "calendar://me.sysavan.calendar/add_anniversary?group=" + addGroup))
      addAnniversaryIntent.setPackage(packageName)
      simpleViews.setOnClickPendingIntent(R.id.iv_add, CalendarWidgetUtils.getActivityPendingIntent(context, addAnniversaryIntent))
      simpleViews.setOnClickPendingIntent(R.id.iv_refresh, CalendarWidgetUtils.createRefreshPendingIntent(context))
      appWidgetManager.updateAppWidget(appWidgetId, simpleViews)
      // Without this call the launcher keeps the list rows it already has, even after the views
      // above change.
      appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.list)
    }

    /**
     * Draws a month grid: year and month header, a weekday row rotated by the first-day setting,
     * then rows of seven day cells. It adds an optional background image and a click target, and
     * wraps everything in a container layout before the update.
     */
    @JvmStatic fun updateCalendarWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
      val views = RemoteViews(context.getPackageName(), R.layout.white_widget)
      val now = newCalendar(null)
      // A positive value is a yyyyMM month to show instead of the current one, e.g. 202312 shows
      // December 2023; clear() first resets every field, so the day resolves to 1 at 00:00.
      val transCurrentMonth = AppSettings.widgetSettings.getTransCurrentMonth()
      if (transCurrentMonth > 0) {
        val year = transCurrentMonth / 100
        val month = transCurrentMonth % 100
        now.clear()
        setYear(now, year)
        setMonthNumber(now, month)
      }
      LunarCalendar.getLunarDay(now)
      views.setTextViewText(R.id.tv_year, now.get(Calendar.YEAR).toString())
      views.setTextViewText(R.id.tv_month, DateFormats.monthFormat.format(now.getTime()))
      val firstDayOffset = AppSettings.displaySettings.getFirstDayOffset()
      val weekdays = context.getResources().getStringArray(R.array.day_of_week_names)
      views.removeAllViews(R.id.layout_week)
      for (i in 0 until weekdays.size) {
        val weekDayView = RemoteViews(context.getPackageName(), R.layout.layout_widget_week)
        // Rotates the names by the offset with wraparound, e.g. with 7 names and offset 1 the row
        // starts at index 1 and the last cell takes (6+1)%7 = 0.
        weekDayView.setTextViewText(R.id.tv, weekdays[(i + firstDayOffset) % weekdays.size])
        views.addView(R.id.layout_week, weekDayView)
      }
      val dayInfos = DayFactory.getMonthDays(now, context)
      var weekView: RemoteViews? = null
      for (index in 0 until dayInfos.size) {
        // A row is only added to the grid when the next row starts, so the last row has to be
        // added after the loop.
        if (index % 7 == 0) {
          if (weekView != null) views.addView(R.id.layout_dates, weekView)
          weekView = RemoteViews(context.getPackageName(), R.layout.layout_widget_hor_dates)
        }
        val dayInfo = dayInfos[index]
        // Days from the neighbouring months that fill the grid (monthOffset not 0) use the faded
        // layout.
        val layout = if (dayInfo.monthOffset == 0) R.layout.layout_white_date else R.layout.layout_white_date_alpha
        val dayView = RemoteViews(context.getPackageName(), layout)
        dayView.setTextViewText(R.id.tv_greg, dayInfo.dayOfMonth.toString())
        dayView.setTextViewText(R.id.tv_lunar, dayInfo.bottomText(AppSettings.displaySettings.getShowWeekNumber(), true, false).toString())
        dayView.setViewVisibility(R.id.fl_event, if (dayInfo.hasExtras()) View.VISIBLE else View.GONE)
        dayView.setViewVisibility(R.id.iv_today, if (dayInfo.isToday) View.VISIBLE else View.GONE)
        if (dayInfo.isToday) {
          // The ring uses radius halfSize-1 because the 2px stroke is centred on the path, e.g.
          // size 48 gives centre 24 and radius 23, so the outer edge reaches exactly 24 and is not
          // clipped.
          val size = app.calendar.widget.CalendarUtils.toPixelsFloat(24).toInt()
          val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
          val canvas = Canvas(bitmap)
          // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the ring's edge.
          val paint = Paint(1)
          paint.setStyle(Paint.Style.STROKE)
          paint.setStrokeWidth(2.0f)
          // -16777216 is 0xFF000000 as an ARGB int, which is opaque black.
          paint.setColor(-16777216)
          val halfSize = size / 2.0f
          canvas.drawCircle(halfSize, halfSize, halfSize - 1, paint)
          dayView.setImageViewBitmap(R.id.iv_today, bitmap)
        }
        when {
          // A rest day takes precedence over a workday mark.
          dayInfo.isRest -> {
            // The same tv_rest view shows either label, and it is hidden when the day is neither a
            // rest day nor a workday.
            dayView.setTextViewText(R.id.tv_rest, context.getString(R.string.rest))
            dayView.setViewVisibility(R.id.tv_rest, View.VISIBLE)
          }
          dayInfo.isWorkday -> {
            dayView.setTextViewText(R.id.tv_rest, context.getString(R.string.workday))
            dayView.setViewVisibility(R.id.tv_rest, View.VISIBLE)
          }
          else -> {
            dayView.setViewVisibility(R.id.tv_rest, View.GONE)
          }
        }
        weekView?.addView(R.id.layout, dayView)
      }
      weekView?.let { views.addView(R.id.layout_dates, it) }
      val imgDir = File(context.getFilesDir(), "img")
      // The directory is created if missing, but the background is only drawn when the
      // white_widget_img file already exists in it.
      if (!imgDir.exists()) imgDir.mkdir()
      val backgroundFile = File(imgDir, "white_widget_img").takeIf { it.exists() }
      backgroundFile?.let { views.setImageViewBitmap(R.id.iv_img, BitmapFactory.decodeFile(it.getPath())) }
      views.setOnClickPendingIntent(R.id.iv_img, CalendarWidgetUtils.createTabPendingIntent(context, R.id.tab_calendar))
      AlipayClient.updateEditModeViews(AppSettings.widgetSettings, context, views, "action_edit_white_widget", appWidgetId)
      val widgetView = RemoteViews(context.getPackageName(), R.layout.layout_widget_light)
      // Clearing the container first keeps repeated updates from stacking copies of the grid.
      widgetView.removeAllViews(R.id.layout_container)
      widgetView.addView(R.id.layout_container, views)
      appWidgetManager.updateAppWidget(appWidgetId, widgetView)
    }

    @JvmStatic @Synchronized fun removeRecordsByValue(context: Context?, valueToRemove: String?) {
      if (context == null || TextUtils.isEmpty(valueToRemove)) return
      val records = loadRecords(context)
      val map = records.value as LinkedHashMap<String, String>
      if (map.isEmpty()) return
      try {
        // Matching keys are collected into a separate list before removal, so the map isn't
        // changed while its entries are being iterated.
        val url = map.entries.filter { valueToRemove == it.value }.map { it.key }
        url.forEach { map.remove(it) }
        saveRecords(context, records)
        url.size
      } catch (e: Throwable) { ErrorLogger.log(e); map.size; saveRecords(context, Wrapper(7)) }
    }

    /**
     * A blank key is replaced by a random UUID, so every call stores a new entry.
     */
    @JvmStatic @Synchronized fun addRecord(context: Context?, value: String?, key: String?) {
      if (context == null || TextUtils.isEmpty(value)) return
      var finalKey = key
      if (TextUtils.isEmpty(finalKey)) finalKey = UUID.randomUUID().toString()
      val records = loadRecords(context)
      val map = records.value as LinkedHashMap<String, String>
      // The whole map is cleared once it holds more than 20 entries, so it never holds more than
      // 21; e.g. at 21 entries the next add leaves just 1. A key that is already there keeps its
      // position in the LinkedHashMap and only its value changes.
      if (map.size > 20) map.clear()
      map.put(finalKey!!, value!!)
      saveRecords(context, records)
    }

    @JvmStatic @Synchronized fun saveRecords(context: Context?, records: Wrapper?) {
      // A null records throws inside the try and is only logged, so nothing is written in that
      // case.
      try { ErrorLogger.putString(context, "alipay_cashier_statistic_record", records!!.toJsonString(), null) } catch (e: Throwable) { ErrorLogger.log(e) }
    }

    @JvmStatic @Synchronized fun loadRecords(context: Context?): Wrapper {
      try {
        val string = ErrorLogger.getString(context, "alipay_cashier_statistic_record", null, null)
        // A missing or empty stored string, and any parse failure caught below, both give a new
        // Wrapper(7), so callers always get a value.
        return if (TextUtils.isEmpty(string)) Wrapper(7) else Wrapper(string!!)
      } catch (e: Throwable) { ErrorLogger.log(e); return Wrapper(7) }
    }

    /**
     * Returns CheckResult(value, flag, error). Without a device id, and for the three listed API
     * codes, flag is false. A non-empty checked value gives true and an empty one false. Any other
     * API code or exception gives a null flag.
     */
    @JvmStatic fun getDeviceAuth(createWhenNull: Boolean): CheckResult {
      val deviceId = if (createWhenNull) {
        val settings = AppSettings.settings
        var device = settings.getDevice()
        if (StringUtils.isNullOrEmpty(device)) {
          // A new device id is a UUID with its dashes removed, so it is 32 hex characters; it is
          // saved so later calls reuse it.
          device = StringUtils2.replace(UUID.randomUUID().toString(), "-", "")
          settings.setDevice(device)
        }
        device!!
      } else {
        val existingDeviceId = AppSettings.settings.getDevice()
        if (StringUtils.isNullOrEmpty(existingDeviceId)) null else existingDeviceId
      }
      if (deviceId == null) return CheckResult(null, false, null)
      return try {
        val checkResult = ApiClient.getService().check(deviceId)
        val checked = DeviceInfo.executeAndUnwrap(checkResult) as String
        CheckResult(checked, !StringUtils.isNullOrEmpty(checked), null)
      } catch (e: ApiException) {
        when (e.code) {
          "code_not_found", "device_limit", "device_not_found" -> CheckResult(null, false, e)
          else -> CheckResult(null, null, e)
        }
      } catch (e: Exception) { CheckResult(null, null, e) }
    }

    @JvmStatic fun copyDate(calendar: Calendar, source: Calendar) {
      calendar.set(Calendar.DAY_OF_MONTH, 1)
      // The fields are read in source's time zone and written in this calendar's zone, so the
      // local date is copied rather than the instant.
      calendar.set(Calendar.MONTH, source.get(Calendar.MONTH))
      calendar.set(Calendar.YEAR, source.get(Calendar.YEAR))
      calendar.set(Calendar.DAY_OF_MONTH, source.get(Calendar.DAY_OF_MONTH))
    }

    /**
     * Copies source's local wall-clock date and time down to the millisecond, but not its time
     * zone.
     */
    @JvmStatic fun copyDateTime(calendar: Calendar, source: Calendar) {
      calendar.set(Calendar.DAY_OF_MONTH, 1)
      calendar.set(Calendar.MILLISECOND, source.get(Calendar.MILLISECOND))
      calendar.set(Calendar.SECOND, source.get(Calendar.SECOND))
      calendar.set(Calendar.HOUR_OF_DAY, source.get(Calendar.HOUR_OF_DAY))
      calendar.set(Calendar.MINUTE, source.get(Calendar.MINUTE))
      calendar.set(Calendar.MONTH, source.get(Calendar.MONTH))
      calendar.set(Calendar.YEAR, source.get(Calendar.YEAR))
      calendar.set(Calendar.DAY_OF_MONTH, source.get(Calendar.DAY_OF_MONTH))
    }

    /**
     * Keeps the same instant and time zone, but the first day of the week comes from the app
     * setting rather than from the source calendar.
     */
    @JvmStatic fun copyCalendar(calendar: Calendar): Calendar {
      val copy = Calendar.getInstance(calendar.getTimeZone())
      copy.setFirstDayOfWeek(AppSettings.getWeekStartMode())
      copy.setTimeInMillis(calendar.getTimeInMillis())
      return copy
    }

    /**
     * A null zone uses the device's default zone; the result holds the current time.
     */
    @JvmStatic fun newCalendar(zone: TimeZone? = null): Calendar {
      val calendar = if (zone == null) Calendar.getInstance() else Calendar.getInstance(zone)
      calendar.setFirstDayOfWeek(AppSettings.getWeekStartMode())
      return calendar
    }

    /**
     * After clear() every field is unset, so the calendar reads as 1 January 1970 00:00 local time
     * in its zone until fields are set.
     */
    @JvmStatic fun newClearedCalendar(zone: TimeZone?): Calendar {
      val calendar = newCalendar(zone)
      calendar.setFirstDayOfWeek(AppSettings.getWeekStartMode())
      calendar.clear()
      return calendar
    }

    @JvmStatic fun createDefaultCalendar(): Calendar {
      CalendarUtils.calendar
      // A cleared calendar in CalendarUtils.utcZone, with the app's first day of the week.
      return newClearedCalendar(CalendarUtils.utcZone)
    }

    @JvmStatic fun loadImageInto(view: ShapeableImageView, uri: Uri?, placeholder: Drawable?) {
      // Loads the image as a bitmap, shows the placeholder while it loads, and applies a circle
      // crop before setting it into the view.
      val builder = Glide.with(view).asBitmap().load(uri)
      val options = RequestOptions().override(-1, -1).placeholder(placeholder)
      builder.apply(options.transform(CircleCrop())).into(view)
    }

    @JvmStatic fun clearCalendar(calendar: Calendar) = calendar.clear()

    @JvmStatic fun clear(calendar: Calendar) = calendar.clear()

    /** monthIndex is zero-based, as Calendar.MONTH. */
    @JvmStatic fun setMonth(calendar: Calendar, monthIndex: Int) = setMonthIndex(calendar, monthIndex)

    @JvmStatic fun setYearMonthInt(calendar: Calendar, yearMonthInt: Int) = setYearMonth(calendar, yearMonthInt)

    @JvmStatic fun getDaysInMonth(calendar: Calendar): Int = getMaxDayOfMonth(calendar)

    @JvmStatic fun yearOf(calendar: Calendar): Int = getYear(calendar)

    /** A new calendar at local midnight of today. */
    @JvmStatic fun getTodayAtMidnight(): Calendar = copyCalendar(DateConstants.todayCalendar)

    @JvmStatic fun getDateInt(calendar: Calendar): Int = toDateInt(calendar)

    @JvmStatic fun getDayOfMonth(calendar: Calendar): Int = calendar.get(Calendar.DAY_OF_MONTH)

    @JvmStatic fun getDayOfWeek(calendar: Calendar): Int = calendar.get(Calendar.DAY_OF_WEEK)

    /**
     * HHmm form, the inverse of setTimeInt, e.g. 9:30 gives 930.
     */
    @JvmStatic fun getTimeInt(calendar: Calendar): Int = getHour(calendar) * 100 + getMinute(calendar)

    @JvmStatic fun getHour(calendar: Calendar): Int = calendar.get(Calendar.HOUR_OF_DAY)

    // Julian day number of the calendar's local date (raw zone offset, no DST).
    @JvmStatic fun getEpochDay(calendar: Calendar): Int {
      val offsetMillis = calendar.getTimeZone().getRawOffset()
      val millis = calendar.getTimeInMillis() + offsetMillis
      // Long division truncates toward zero, so negative millis need the one-day correction below
      // to round down instead.
      val days = millis / 86400000L
      // 2440588 is the Julian day number of 1970-01-01, e.g. millis 0 gives 2440588, while millis
      // -1 gives 0 days less one, so 2440587.
      return ((if (millis >= 0 || millis % 86400000L == 0L) days else days - 1L) + 2440588).toInt()
    }

    @JvmStatic fun getMinute(calendar: Calendar): Int = calendar.get(Calendar.MINUTE)

    @JvmStatic fun getMonth(calendar: Calendar): Int = calendar.get(Calendar.MONTH)

    @JvmStatic fun getMaxDayOfMonth(calendar: Calendar): Int = when (calendar.get(Calendar.MONTH)) {
      0, 2, 4, 6, 7, 9, 11 -> 31
      // Gregorian leap rule: 2024 and 2000 give 29, while 1900 and 2023 give 28.
      1 -> if (calendar.get(Calendar.YEAR) % 4 == 0 && calendar.get(Calendar.YEAR) % 100 != 0 || calendar.get(Calendar.YEAR) % 400 == 0) 29 else 28
      3, 5, 8, 10 -> 30
      else -> throw IllegalArgumentException("Didn't find this month(未找到该月份):" + calendar.get(Calendar.MONTH))
    }

    @JvmStatic fun getMonthNumber(calendar: Calendar): Int = calendar.get(Calendar.MONTH) + 1

    @JvmStatic fun getYear(calendar: Calendar): Int = calendar.get(Calendar.YEAR)

    /**
     * yyyyMM form, the inverse of setYearMonth, e.g. March 2024 gives 202403.
     */
    @JvmStatic fun getYearMonthInt(calendar: Calendar): Int = calendar.get(Calendar.YEAR) * 100 + getMonthNumber(calendar)
  }

  /**
   * The only member a subclass must implement; none of the companion helpers call it.
   */
  abstract fun fetchItems(key: String, items: List<*>): List<*>
}

// The extension forms of the CalendarHelper members that callers write as calendar.x(..).
fun Calendar.toDateInt(): Int = CalendarHelper.toDateInt(this)

/**
 * Uses the same yyyyMMdd format that toDateInt produces.
 */
fun Calendar.setDateInt(dateInt: Int) = CalendarHelper.setDateInt(this, dateInt)

fun Calendar.setYear(year: Int) = CalendarHelper.setYear(this, year)

fun Calendar.setMonthNumber(monthNumber: Int) = CalendarHelper.setMonthNumber(this, monthNumber)

fun Calendar.setDayOfMonth(dayOfMonth: Int) = CalendarHelper.setDayOfMonth(this, dayOfMonth)

fun Calendar.getMonthNumber(): Int = CalendarHelper.getMonthNumber(this)

val Calendar.dayOfMonth: Int @JvmName("dayOfMonthValue") get() = CalendarHelper.getDayOfMonth(this)

val Calendar.dayOfWeek: Int @JvmName("dayOfWeekValue") get() = CalendarHelper.getDayOfWeek(this)

/** monthIndex is zero-based, as Calendar.MONTH. */
fun Calendar.setMonth(monthIndex: Int) = CalendarHelper.setMonth(this, monthIndex)

/**
 * Sets only the day of the month, despite its name.
 */
fun Calendar.setDate(dayOfMonth: Int) = CalendarHelper.setDayOfMonth(this, dayOfMonth)

/**
 * Keeps the same instant and zone, taking the first day of the week from the app setting.
 */
fun Calendar.copy(): Calendar = CalendarHelper.copyCalendar(this)

fun Calendar.setStartOfYear(year: Int) = CalendarHelper.setStartOfYear(this, year)

fun Calendar.setEndOfYear(year: Int) = CalendarHelper.setEndOfYear(this, year)

fun Calendar.setHour(hour: Int) = CalendarHelper.setHour(this, hour)

fun Calendar.setMinute(minute: Int) = CalendarHelper.setMinute(this, minute)

/** monthIndex is zero-based, as Calendar.MONTH. */
fun Calendar.setMonthIndex(monthIndex: Int) = CalendarHelper.setMonthIndex(this, monthIndex)

/** Copies source's local date into this calendar, keeping this calendar's time of day. */
fun Calendar.copyDate(source: Calendar) = CalendarHelper.copyDate(this, source)

/**
 * Same packed yyyyMMdd value as toDateInt.
 */
fun Calendar.getDateInt(): Int = CalendarHelper.getDateInt(this)

fun Calendar.getDayOfMonth(): Int = CalendarHelper.getDayOfMonth(this)

fun Calendar.getDayOfWeek(): Int = CalendarHelper.getDayOfWeek(this)

fun Calendar.getHour(): Int = CalendarHelper.getHour(this)

fun Calendar.getMaxDayOfMonth(): Int = CalendarHelper.getMaxDayOfMonth(this)

fun Calendar.getYear(): Int = CalendarHelper.getYear(this)

fun Calendar.getYearMonthInt(): Int = CalendarHelper.getYearMonthInt(this)

/**
 * Shows the image circle-cropped, with the placeholder displayed while it loads.
 */
fun ShapeableImageView.loadImageInto(uri: Uri?, placeholder: Drawable?) = CalendarHelper.loadImageInto(this, uri, placeholder)
