/*
 * Draws a date gutter beside a list of timed rows. It shows the week text and day-of-month number
 * once per day, a localized year-month heading above the first row of each month, and, in select
 * mode, a radio icon on each selectable row. getItemOffsets reserves the 64dp gutter for rows
 * where needOffset holds and a 24dp top space from getTopOffset. onDrawOver then hands off to
 * drawInSelectMode or drawInNormalMode depending on adapter.isSelectMode. Row times come from the
 * TimeOffsetSelector by adapter position, and one Calendar, TextPaint and Rect are overwritten
 * throughout a pass, so every read of localCalendar depends on the time set just before it.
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
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import calendar.FontLoader
import app.device.CalendarHelper
import app.device.getMonthNumber
import app.device.setDateInt
import app.device.toDateInt
import app.util4.CommonUtils
import me.sysavan.base.adapter.RecyclerAdapter
import me.sysavan.calendar.R
import app.selection.TimeOffsetSelector
import text.spans.ContentHost
import theme.DarkTheme
import theme.ThemeBase
import theme.ThemeManager
import app.util.dp as dpFloat

class EventSectionDecoration(
    val context: Context,
    private val callback: TimeOffsetSelector,
    private val adapter: RecyclerAdapter
) : RecyclerView.ItemDecoration(), ContentHost {
    /**
     * Height of the top-anchored label, set on the first drawInTop call. While it is still 0,
     * normal mode sends every row with a positive bottom to drawInTop.
     */
    private var textHeight = 0f
    private val leftOffset = 64.dpFloat
    private val dp16 = 16.dpFloat
    private val weekMarginTop = 12.dpFloat
    private val dateMarginTop = 8.dpFloat
    private val paint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val outRect = Rect()
    private val topOffset = 24.dpFloat.toInt()
    /**
     * Shared scratch calendar: lookups of neighbouring positions overwrite it, which is why the
     * drawing code keeps resetting it to the current row's date.
     */
    private val localCalendar = CalendarHelper.newCalendar(null)
    private val unselectedIcon =
        ResourcesCompat.getDrawable(context.resources, R.drawable.round_radio_button_unchecked_24_normal, null)
    private val selectedIcon =
        ResourcesCompat.getDrawable(context.resources, R.drawable.round_radio_button_checked_24_normal, null)

    init {
        paint.typeface = FontLoader.loadTypeface()
    }

    /**
     * 绘制在最下面：日期在下，周在日期上方
     */
    private fun drawInBottom(view: View, c: Canvas, week: String, day: String) {
        // The day baseline sits 12dp above the row bottom. The week baseline sits above it by the
        // day text's bound height, measured at 21dp before the size changes, plus 8dp.
        val dayY = view.bottom - 12.dpFloat
        paint.textSize = 21.dpFloat
        paint.getTextBounds(day, 0, day.length, outRect)
        drawText(c, day, leftOffset / 2, dayY)
        paint.textSize = 14.dpFloat
        val weekY = dayY - outRect.height() - dateMarginTop
        drawText(c, week, leftOffset / 2, weekY)
    }

    /**
     * 普通模式下的绘制
     */
    private fun drawInNormalMode(parent: RecyclerView, helper: RecyclerView.LayoutManager, c: Canvas) {
        // A 1dp shadow, black on the dark theme and white otherwise, is used only when the theme
        // key is non-null. Otherwise it is cleared, because the paint carries its shadow over
        // between passes.
        if ((ThemeManager.themeFor(context) as ThemeBase).key != null) {
            paint.setShadowLayer(
                1.dpFloat,
                0f,
                0f,
                if (ThemeManager.currentTheme is DarkTheme) {
                    Color.BLACK
                } else {
                    Color.WHITE
                }
            )
        } else {
            paint.setShadowLayer(0f, 0f, 0f, 0)
        }

        // These hold the last day labelled in this pass; children are visited top to bottom, so
        // each day is labelled on its first visible row.
        var lastYear = 0
        var lastMonth = 0
        var lastDayInMonth = 0

        parent.children.forEach { view ->
            val position = helper.getPosition(view)
            if (!callback.needOffset(position)) return@forEach
            val time = getTimeInPosition(position) ?: return@forEach
            localCalendar.timeInMillis = time
            val currentDate = localCalendar.toDateInt()
            // True when the next position has no time or falls on another date, meaning this row
            // ends its day.
            val isSectionEnd = getTimeInPosition(position + 1)?.let {
                localCalendar.timeInMillis = it
                localCalendar.toDateInt() != currentDate
            } ?: true
            // The next-position lookup moved localCalendar, so it is put back on this row's date
            // before the comparisons.
            localCalendar.setDateInt(currentDate)
            val isMarkStart = CalendarHelper.getYear(localCalendar) != lastYear ||
                localCalendar.getMonthNumber() != lastMonth ||
                CalendarHelper.getDayOfMonth(localCalendar) != lastDayInMonth
            if (isMarkStart) {
                lastYear = CalendarHelper.getYear(localCalendar)
                lastMonth = localCalendar.getMonthNumber()
                lastDayInMonth = CalendarHelper.getDayOfMonth(localCalendar)

                // 周和日期
                val day = lastDayInMonth.toString()
                val week = CommonUtils.formatTimeWithZone(localCalendar.time, context, localCalendar.timeZone)

                paint.textAlign = Paint.Align.CENTER
                // Example: with textHeight 80px, a day-ending row whose bottom is 60px goes to
                // drawInBottom and the label slides up with the row. At a bottom of 100px the row
                // goes to drawInTop, where the label stays pinned at y ≥ 0.
                if (!isSectionEnd || view.bottom > textHeight) {
                    // 绘制在最上面
                    drawInTop(view, c, week, day)
                } else {
                    // 绘制在最下面
                    drawInBottom(view, c, week, day)
                }
            }

            // 绘制月
            val key = CalendarHelper.getYearMonthInt(localCalendar)
            // True when the previous position has no time or lies in another year-month, matching
            // the 24dp top space getTopOffset gives such rows.
            val needDrawYearAndMonth =
                callback.getTimeInPosition(position - 1)?.let {
                    localCalendar.timeInMillis = it
                    key != CalendarHelper.getYearMonthInt(localCalendar)
                } ?: true
            if (needDrawYearAndMonth) {
                paint.textSize = 12.dpFloat
                paint.textAlign = Paint.Align.LEFT
                // The previous-position lookup overwrote localCalendar, so it is reset to this
                // row's date before formatting.
                localCalendar.setDateInt(currentDate)
                val date = CommonUtils.formatDateLocalized(localCalendar.time, context, localCalendar.timeZone)
                paint.getTextBounds(date, 0, date.length, outRect)
                val targetHeight = view.top - dateMarginTop
                drawText(c, date, dp16, targetHeight)
            }
        }
    }

    /**
     * 在选择模式下的绘制
     */
    private fun drawInSelectMode(parent: RecyclerView, helper: RecyclerView.LayoutManager, c: Canvas) {
        val theme = ThemeManager.themeFor(context)
        // Holds the toDateInt of the last labelled row; starting at -1 makes the first row with a
        // time get a label.
        var lastDayInMonth = -1
        if ((theme as ThemeBase).key != null) {
            paint.setShadowLayer(
                1.dpFloat,
                0f,
                0f,
                if (ThemeManager.currentTheme is DarkTheme) {
                    Color.BLACK
                } else {
                    Color.WHITE
                }
            )
        } else {
            paint.setShadowLayer(0f, 0f, 0f, 0)
        }
        // Unlike normal mode, rows are not filtered by needOffset, and labels are centered at x =
        // 20dp.
        parent.children.forEachIndexed { i, view ->
            val position = helper.getPosition(view)
            val time = getTimeInPosition(position)
            if (time != null) {
                localCalendar.timeInMillis = time
                val dayInMonth = localCalendar.toDateInt()

                if (dayInMonth != lastDayInMonth) {
                    // 周和日期
                    val day = CalendarHelper.getDayOfMonth(localCalendar).toString()
                    val week = CommonUtils.formatTimeWithZone(localCalendar.time, context, localCalendar.timeZone)

                    val x = 20.dpFloat
                    var targetHeight = view.top.toFloat()

                    // Only the first visible child gets the sticky adjustment; later rows put
                    // their label at their own top.
                    if (i == 0) {
                        // 修正第一个日程的文字的位置
                        val isSectionEnd = getTimeInPosition(position + 1)?.let {
                            localCalendar.timeInMillis = it
                            localCalendar.toDateInt() != dayInMonth
                        } ?: true

                        // Restores this row's time after the next-position lookup overwrote the
                        // calendar.
                        localCalendar.timeInMillis = time

                        paint.textSize = 10.dpFloat
                        paint.getTextBounds(week, 0, week.length, outRect)
                        val weekHeight = outRect.height()
                        paint.textSize = 16.dpFloat
                        paint.getTextBounds(day, 0, day.length, outRect)
                        val dayHeight = outRect.height()

                        // 文字所需的高度加上下边距
                        val bottomOffset = weekMarginTop + weekHeight + dateMarginTop + dayHeight + 12.dpFloat

                        // bottomOffset is the height the label needs. Example at density 1 with an
                        // 8px week bound and a 12px day bound: 12+8+8+12+12 = 52. A day-ending row
                        // with bottom 40 gets targetHeight -12 and carries the label up with it;
                        // otherwise the label is pinned at max(top, 0).
                        targetHeight = if (isSectionEnd && view.bottom < bottomOffset) {
                            // 已经结束且空间不足，随日程一起上移
                            view.bottom - bottomOffset
                        } else {
                            Math.max(view.top.toFloat(), 0f)
                        }
                    }

                    // 画周
                    paint.textSize = 10.dpFloat
                    paint.textAlign = Paint.Align.CENTER
                    paint.getTextBounds(week, 0, week.length, outRect)
                    // The week baseline sits its own height plus 12dp below targetHeight; the day
                    // baseline follows its own height plus 8dp lower.
                    val weekY = outRect.height() + targetHeight + weekMarginTop
                    drawText(c, week, x, weekY)

                    // 画日期
                    paint.textSize = 16.dpFloat
                    paint.getTextBounds(day, 0, day.length, outRect)
                    drawText(c, day, x, weekY + outRect.height() + dateMarginTop)

                    // 绘制月
                    val key = CalendarHelper.getYearMonthInt(localCalendar)
                    val needDrawYearAndMonth =
                        callback.getTimeInPosition(position - 1)?.let {
                            localCalendar.timeInMillis = it
                            key != CalendarHelper.getYearMonthInt(localCalendar)
                        } ?: true

                    // Restores the row's time, changed by the previous-position lookup, before the
                    // month is formatted. The heading baseline sits 8dp above targetHeight.
                    localCalendar.timeInMillis = time
                    if (needDrawYearAndMonth) {
                        paint.textSize = 12.dpFloat
                        paint.textAlign = Paint.Align.LEFT
                        val date = CommonUtils.formatDateLocalized(localCalendar.time, context, localCalendar.timeZone)
                        drawText(c, date, dp16, targetHeight - dateMarginTop)
                    }
                    lastDayInMonth = dayInMonth
                }
            }

            // 绘制日程的选择图标
            if (callback.canSelect(position)) {
                val icon = if (adapter.isSelected(position)) selectedIcon else unselectedIcon
                val color = if (adapter.isSelected(position)) {
                    theme.accentColor()
                } else {
                    theme.secondaryColor()
                }

                val x = (leftOffset - 16.dpFloat).toInt()
                val y = (view.top + view.bottom) / 2
                val halfIconSize = 12.dpFloat.toInt()
                icon?.setBounds(x - halfIconSize, y - halfIconSize, x + halfIconSize, y + halfIconSize)
                icon?.setTint(color)
                icon?.draw(c)
            }
        }
    }

    /**
     * 绘制在最上面：周在上，日期在周下方
     */
    private fun drawInTop(view: View, c: Canvas, week: String, day: String) {
        // Clamping to 0 keeps the label pinned at the top of the list while its row scrolls partly
        // off screen.
        val top = Math.max(view.top.toFloat(), 0f)
        paint.textSize = 14.dpFloat
        paint.getTextBounds(week, 0, week.length, outRect)
        val weekY = outRect.height() + top + weekMarginTop
        drawText(c, week, leftOffset / 2, weekY)
        paint.textSize = 21.dpFloat
        paint.getTextBounds(day, 0, day.length, outRect)
        val dayY = weekY + outRect.height() + dateMarginTop
        drawText(c, day, leftOffset / 2, dayY)
        // Measured once, with whatever strings, text sizes and typeface the first call uses; later
        // changes, including setTypeface, do not update it.
        if (textHeight == 0f) {
            textHeight = 12.dpFloat + dayY - top
        }
    }

    /**
     * Style and color are reapplied on every call because the same paint is reused for all text.
     */
    private fun drawText(c: Canvas, text: String, x: Float, y: Float) {
        val theme = ThemeManager.themeFor(context)
        paint.style = Paint.Style.FILL
        paint.color = theme.textColor()
        c.drawText(text, x, y, paint)
    }

    private fun getTimeInPosition(position: Int) = callback.getTimeInPosition(position)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val helper = parent.layoutManager ?: return
        val position = helper.getPosition(view)
        // Only rows needing an offset get the 64dp gutter; top is written only when nonzero, so
        // otherwise it keeps its incoming value.
        outRect.left = if (callback.needOffset(position)) {
            leftOffset.toInt()
        } else {
            0
        }
        val topOffset = getTopOffset(position)
        if (topOffset != 0) {
            outRect.top = topOffset
        }
    }

    /**
     * 日程列表头部需要添加日期
     */
    fun getTopOffset(position: Int): Int {
        // Returns 0 when the row has no time. It returns 24dp when the previous position has no
        // time, whatever needOffset says, or when needOffset holds and the year-month differs from
        // the previous row. For example, a March row followed by an April row gives the April row
        // 24dp.
        val currentNeedOffset = callback.needOffset(position)
        val time = getTimeInPosition(position) ?: return 0
        localCalendar.timeInMillis = time
        val key = CalendarHelper.getYearMonthInt(localCalendar)
        return getTimeInPosition(position - 1)?.let { time ->
            localCalendar.timeInMillis = time
            if (currentNeedOffset && key != CalendarHelper.getYearMonthInt(localCalendar)) {
                topOffset
            } else {
                0
            }
        } ?: topOffset
    }

    /**
     * Drawing here puts the gutter text and icons above the item views.
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val helper = parent.layoutManager ?: return
        if (adapter.isSelectMode()) {
            drawInSelectMode(parent, helper, c)
        } else {
            drawInNormalMode(parent, helper, c)
        }
    }

    /**
     * Replaces the typeface set in init.
     */
    override fun setTypeface(typeface: Typeface?) {
        paint.typeface = typeface
    }
}
