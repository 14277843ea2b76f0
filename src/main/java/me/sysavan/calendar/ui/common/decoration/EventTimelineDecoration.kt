/*
 * Draws a timeline gutter to the left of the event rows in a RecyclerView. getItemOffsets reserves
 * leftOffset on the left of each event row and adds dp16 above the first row of a run of event
 * rows. onDrawOver then walks the visible children and, for each event row, draws a coloured dot,
 * a duration label, vertical connector lines and a start-time label with a tick. Item data is
 * fetched from the callback by adapter position, and isEventItem decides which rows take part.
 * textPaint and paint are shared and reconfigured at each step, so every text helper sets its own
 * size, bold and skew first. lastTime carries the last drawn start time from row to row within one
 * pass.
 */
package me.sysavan.calendar.ui.common.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import calendar.FontLoader
import util.CollectionUtils
import app.util4.ColorUtils2
import app.util3.AlipayClient.Companion.isAllDayEvent
import me.sysavan.base.extension.getModels
import me.sysavan.calendar.R
import me.sysavan.calendar.data.Anniversary
import me.sysavan.calendar.data.Event
import me.sysavan.calendar.data.ListEventModel
import me.sysavan.calendar.data.Note
import me.sysavan.calendar.data.RecurringEvent
import me.sysavan.calendar.ui.calendar.CalendarFragment
import selection.TimeRowClickListener
import text.spans.ContentHost
import theme.ThemeManager
import app.device.CalendarHelper
import app.calendar.widget.CalendarUtils

class EventTimelineDecoration(
    val context: Context,
    private val callback: TimeRowClickListener<Any?>
) : RecyclerView.ItemDecoration(),
    ContentHost {

    /**
     * Width of the gutter; the dot sits at leftOffset - dp3 and both labels are right-aligned at
     * leftOffset - dp16.
     */
    private val leftOffset: Float = CalendarUtils.toPixelsFloat(64)
    private val dp16: Float = CalendarUtils.toPixelsFloat(16)
    private val dp8: Float = CalendarUtils.toPixelsFloat(8)
    private val dp1: Float = CalendarUtils.toPixelsFloat(1)
    private val dp3: Float = CalendarUtils.toPixelsFloat(3)
    private val dp5: Float = CalendarUtils.toPixelsFloat(5)
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val textHeight12: Int
    private val textHeight14: Int
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Start time (minutes since midnight, or -1 for all-day) of the last label drawn in the
     * current pass, used to skip repeated labels.
     */
    private var lastTime = 0

    init {
        textPaint.textAlign = Paint.Align.RIGHT

        // 14 和 10 字号所占高度
        textPaint.textSize = CalendarUtils.spToPx(14)
        var fontMetrics = textPaint.fontMetrics
        // Half the line height minus the bottom metric; adding it to a vertical centre gives a
        // baseline that roughly centres 14sp text on that point.
        textHeight14 = (fontMetrics.run { bottom - top } / 2f - fontMetrics.bottom).toInt()
        textPaint.textSize = CalendarUtils.spToPx(10)
        textPaint.typeface = FontLoader.loadTypeface()
        fontMetrics = textPaint.fontMetrics
        // The same measure taken at 10sp with the loaded typeface, used as the baseline shift for
        // the duration label.
        textHeight12 = (fontMetrics.run { bottom - top } / 2f - fontMetrics.bottom).toInt()

        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeWidth = dp1
    }

    // position 有效
    private fun drawDuration(canvas: Canvas, position: Int, view: View) {
        // Resolves the item's length in minutes, with all-day events, Anniversary and Note mapped
        // to -1, and draws it just below the row centre. Zero, negative or unresolved durations
        // draw nothing. Example: 95 gives hours 1 and minutes 35, so "1h35m"; 120 gives "2h"; 45
        // gives "45m".
        textPaint.textSize = CalendarUtils.spToPx(12)
        textPaint.isFakeBoldText = true
        textPaint.textSkewX = -0.18f  // 稍微倾斜

        val item = callback.invoke(position)

        var duration: Int? = null

        when (item) {
            is ListEventModel -> {
                duration = if (item.isAllDayEvent()) {
                    -1
                } else {
                    item.durationInMinutes
                }
            }

            is Anniversary, is Note -> duration = -1
            else -> {}
        }

        if (duration != null) {
            duration = if (duration > 0) duration else null
            duration?.let {
                val hours = it / 60
                val minutes = it % 60
                val text = when {
                    hours > 0 && minutes > 0 -> "%dh%02dm".format(hours, minutes)
                    hours > 0 -> "${hours}h"
                    minutes > 0 -> "${minutes}m"
                    else -> "0m"
                }
                // The row centre plus textHeight12 puts the duration under the dot, while the
                // start time is centred on the row's top edge.
                val y = ((view.top + view.bottom) / 2f) + textHeight12
                canvas.drawText(text, leftOffset - dp16, y, textPaint)
                textPaint.isFakeBoldText = false
            }
        }
    }

    /**
     * Draws the start time as HH:mm, or the all-day string for -1, centred on y, with a short tick
     * from leftOffset - dp3 to leftOffset - dp8. Example: an item at 9:05 gives 9 * 60 + 5 = 545,
     * drawn as "09:05". Computing it overwrites the shared CalendarFragment.localCal.
     */
    private fun drawStartTime(position: Int, y: Float, canvas: Canvas) {
        textPaint.textSize = CalendarUtils.spToPx(14)
        textPaint.isFakeBoldText = false
        textPaint.textSkewX = 0f

        val item = callback.invoke(position)

        var time: Int? = null
        when (item) {
            is ListEventModel -> {
                time = if (item.isAllDayEvent()) {
                    -1
                } else {
                    CalendarFragment.localCal.timeInMillis = item.date
                    CalendarHelper.getHour(CalendarFragment.localCal) * 60 + CalendarHelper.getMinute(CalendarFragment.localCal)
                }
            }

            is Anniversary, is Note -> time = -1
            else -> {}
        }

        // A time equal to the previous row's is dropped, so consecutive rows starting at the same
        // minute, or several all-day rows, show one label. Items of other types leave time null
        // and lastTime unchanged.
        time = if (time == lastTime) null else time
        time?.let {
            val text = if (it < 0) {
                context.getString(R.string.timeline_all_day)
            } else {
                "%02d:%02d".format(it / 60, it % 60)
            }

            val drawY = y + textHeight14
            canvas.drawLine(leftOffset - dp3, y, leftOffset - dp8, y, paint)
            canvas.drawText(text, leftOffset - dp16, drawY, textPaint)
            lastTime = it
        }
    }

    /**
     * Vertical connector at view.left - dp3. For rows inset by leftOffset this matches the dot's
     * x, and the dp5 gaps above and below the centre keep the lines clear of the 3dp dot.
     */
    private fun drawVerLines(canvas: Canvas, position: Int, view: View) {
        val left = view.left - dp3
        val centerY = (view.top + view.bottom) / 2f
        canvas.drawLine(left, view.top.toFloat(), left, centerY - dp5, paint)

        // 最后一个 Item 不画下半部分
        if (callback.isEventItem(position + 1)) {
            canvas.drawLine(left, centerY + dp5, left, view.bottom.toFloat(), paint)
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Example: an event row after a non-event row gets a top gap of dp16, an event row after
        // another event row gets 0, and non-event rows get no offsets. For the first row,
        // isEventItem is asked about position -1.
        val layoutManager = parent.layoutManager ?: return
        val position = layoutManager.getPosition(view)
        val isItem = callback.isEventItem(position)
        outRect.left = if (isItem) leftOffset.toInt() else 0

        val isPrevItem = callback.isEventItem(position - 1)
        outRect.top = if (isPrevItem || !isItem) 0 else dp16.toInt()
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        val lm = parent.layoutManager ?: return

        // Int.MIN_VALUE matches no real time or the -1 all-day value, so the first visible event
        // row always draws its time.
        lastTime = Int.MIN_VALUE
        parent.children.forEach { child ->
            val position = lm.getPosition(child)
            if (!callback.isEventItem(position)) {
                return@forEach
            }

            // Event and RecurringEvent use displayColor, Anniversary uses colorInt, and a Note
            // parses its colour string. An unparseable Note colour gives 0, a null Note colour or
            // any other type gives the theme primary, and a null result becomes 0.
            val color = run {
                when (val item = callback.invoke(position)) {
                    is ListEventModel -> (item as? Event)?.displayColor
                        ?: (item as? RecurringEvent)?.event?.displayColor
                    is Anniversary -> item.colorInt
                    is Note -> item.color?.let {
                        runCatching {
                            Color.parseColor(it)
                        }.getOrNull() ?: 0
                    } ?: ThemeManager.themeFor(context).primaryColor()
                    else -> ThemeManager.themeFor(context).primaryColor()
                } ?: 0
            }
            paint.color = color
            val top = child.top.toFloat()
            val y = (top + child.bottom) / 2f
            val cx = leftOffset - dp3
            canvas.drawCircle(cx, y, dp3, paint)

            // 绘制时长
            textPaint.color = ColorUtils2.setAlpha(ThemeManager.currentTheme.secondaryColor(), (255 * 0.27f).toInt())
            // The duration is drawn in the secondary colour at alpha 255 * 0.27 = 68.
            drawDuration(canvas, position, child)

            // 日历刻度颜色恢复
            textPaint.color = ThemeManager.currentTheme.secondaryColor()
            // paint switches to the secondary colour only after the dot is drawn, so the connector
            // lines and tick use it while the dot keeps the item colour.
            paint.color = ThemeManager.currentTheme.secondaryColor()
            drawVerLines(canvas, position, child)

            // Passing child.top centres the time label on the row's top edge.
            drawStartTime(position, top, canvas)
        }
    }

    /**
     * One typeface serves both the duration and the start-time labels.
     */
    override fun setTypeface(typeface: Typeface?) {
        textPaint.typeface = typeface
    }
}
