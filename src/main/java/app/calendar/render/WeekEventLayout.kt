/*
 * Places one week's events into rows across seven day columns, each column's rows being an
 * Array<RectItem?> held in a Wrapper. resetLayouts must run first to create those arrays and clear
 * placedEvents; layoutEvents then handles one day at a time. A multi-day event is written into
 * every column it spans and recorded in placedEvents, so processing a later column skips it. With
 * a non-negative maxEventRows the last row becomes an overflow row of CountLabels; with a negative
 * value all columns grow together by 10 rows whenever the search nears the end.
 */
package app.calendar.render

import animation.CountLabel
import animation.DateCellDrawable
import animation.EventDrawable
import animation.RectItem
import app.calendar.view.CalendarConfig
import app.device.CalendarHelper
import app.wrapper.Wrapper
import me.sysavan.calendar.ui.calendar.ItemComparator
import schedule.view.CalendarEvent
import time.julian.JulianDay
import java.util.Calendar
import kotlin.math.max
import kotlin.math.min

/**
 * 周视图事件布局算法
 *
 * dateLayouts 记录每天每行放置的 item；放不下的事件聚合为 CountLabel。
 */
class WeekEventLayout(
    val config: CalendarConfig,
    val rowHeight: Float,
    val cellWidth: Float,
    val maxEventRows: Int
) {
    val calendar: Calendar = CalendarHelper.newCalendar(null)

    // 事件布局数据
    val placedEvents = HashSet<CalendarEvent>()
    /**
     * One slot per weekday, null until resetLayouts fills it; every column's array has the same
     * length, because growth resizes them all at once.
     */
    val dateLayouts = arrayOfNulls<Wrapper>(7)

    // === 布局算法 ===

    /**
     * 布局事件到周视图
     *
     * @param dayIndex 日期索引
     * @param dateDrawable 日期 drawable
     * @param events 事件列表
     * @param yOffset Y 偏移
     */
    fun layoutEvents(
        dayIndex: Int,
        dateDrawable: DateCellDrawable,
        events: MutableList<CalendarEvent>,
        yOffset: Float
    ) {
        // Throws IllegalStateException if resetLayouts has not been called.
        val itemLayout = dateLayouts[dayIndex] ?: error("dateLayouts not init")
        val dayX = dayIndex * cellWidth
        // The row cursor is shared by all events in this call and only moves forward, so each
        // event searches from the row after the last event placed, and free rows above the cursor
        // are never revisited.
        var i = 0

        for ((index, event) in events.withIndex()) {
            // Skips events already placed from an earlier column; membership depends on
            // CalendarEvent's equals and hashCode.
            if (event in placedEvents) continue
            var rows = itemLayout.value as Array<RectItem?>
            // With a cap, n is the index of the last row, which serves as the overflow row;
            // maxEventRows 4 gives rows 0 to 2 for events and row 3 for overflow. With
            // maxEventRows 0, n is -1, so neither branch below runs and the event is only recorded
            // as placed.
            val n = if (maxEventRows < 0) Int.MAX_VALUE else (rows.size - 1)
            // The event is recorded before placement, so one that only adds to a CountLabel is
            // still treated as placed.
            placedEvents.add(event)

            // 找第一个空行
            while (i < n) {
                if (rows[i] == null) break
                i++
            }

            // 扩容
            if (maxEventRows < 0 && i >= rows.size - 1) {
                for (wrapper in dateLayouts) {
                    if (wrapper == null) continue
                    val oldArray = wrapper.value as Array<RectItem?>
                    val newSize = oldArray.size + 10
                    val newArray = arrayOfNulls<RectItem>(newSize)
                    for (j in newArray.indices) newArray[j] = null
                    wrapper.value = newArray
                    System.arraycopy(oldArray, 0, newArray, 0, oldArray.size)
                }
                // The column's Wrapper now holds a new array, so rows must be read again.
                rows = itemLayout.value as Array<RectItem?>
            }

            // In the first column the start is clamped to the cell's own date, so an event that
            // began before the week is measured from that day.
            val startDay = if (dayIndex == 0) {
                max(dateDrawable.key, event.startDate)
            } else {
                event.startDate
            }

            // Gives the number of columns to span, counting the start day for timed events and
            // capped at the days left in the week. Example: a timed event on dayIndex 5 whose
            // dates are 3 apart gives diff 4, capped to 2; an end before the start is raised to 1.
            val duration = if (startDay == event.endDate) {
                1
            } else {
                CalendarHelper.setDateInt(calendar, startDay)
                val startJD = JulianDay.fromCompactDate(startDay)
                val endJD = JulianDay.fromCompactDate(event.endDate)
                val diff = endJD - startJD + if (!event.isAllDay) 1 else 0
                val limited = min(7 - dayIndex, diff)
                max(limited, 1)
            }

            val cfg = this@WeekEventLayout.config
            val cw = this@WeekEventLayout.cellWidth
            val rh = this@WeekEventLayout.rowHeight
            val x0 = dayX

            // The same EventDrawable is stored in each column it spans, with bounds duration
            // columns wide; duration 3, cw 50 and dayX 100 give x from 100 to 250.
            if (i < n) {
                // 普通事件
                val y0 = i * rh + yOffset
                val ed = EventDrawable(cfg, event)
                ed.setBounds(x0, y0, duration * cw + x0, y0 + rh)
                for (col in 0 until duration) {
                    val layout = dateLayouts[dayIndex + col]!!
                    (layout.value as Array<RectItem?>)[i] = ed
                }
                i++
                continue
            }

            // This is the overflow row. On an empty slot, only the last event in the list is drawn
            // in full; any earlier event becomes a count-1 label, one cell wide, in each column it
            // covers.
            if (i == n) {
                // 最后一行：显示事件或 CountLabel
                val y0 = i * rh + yOffset
                val y1 = y0 + rh
                val existing = rows[i]

                if (existing == null) {
                    if (index == events.lastIndex) {
                        // 最后一个事件，直接显示
                        val ed = EventDrawable(cfg, event)
                        ed.setBounds(x0, y0, duration * cw + x0, y1)
                        for (col in 0 until duration) {
                            val layout = dateLayouts[dayIndex + col]!!
                            (layout.value as Array<RectItem?>)[i] = ed
                        }
                    } else {
                        // 创建新 CountLabel
                        for (col in 0 until duration) {
                            val label = CountLabel(cfg)
                            label.count = 1
                            val x1 = col * cw + x0
                            label.setBounds(x1, y0, x1 + cw, y1)
                            val layout = dateLayouts[dayIndex + col]!!
                            (layout.value as Array<RectItem?>)[i] = label
                        }
                    }
                } else {
                    // 已有 item，聚合
                    for (col in 0 until duration) {
                        val layout = dateLayouts[dayIndex + col]!!
                        val layoutRows = layout.value as Array<RectItem?>
                        val existing = layoutRows[i]

                        if (existing is CountLabel) {
                            existing.count++
                        } else {
                            // If other columns hold this same drawable in the overflow row, they
                            // become count-1 labels too, so the event is never partly drawn.
                            if (existing is EventDrawable) {
                                // 将其他天同一事件替换为 CountLabel
                                for (j in dateLayouts.indices) {
                                    // Skips columns this event covers, since the per-column loop
                                    // replaces those; x0j moves back (dayIndex - j) columns, so
                                    // dayIndex 3, j 1, cw 50 and x0 150 give 50.
                                    if (j in dayIndex until dayIndex + duration) continue
                                    val prevLayout = dateLayouts[j]
                                    if (prevLayout == null) continue
                                    val prevRows = prevLayout.value as Array<RectItem?>
                                    if (prevRows[n] == existing) {
                                        val label = CountLabel(cfg)
                                        label.count = 1
                                        val x0j = x0 - (dayIndex - j) * cw
                                        label.setBounds(x0j, y0, x0j + cw, y1)
                                        prevRows[n] = label
                                    }
                                }
                            }
                            val count = if (existing == null) 1 else 2
                            val label = CountLabel(cfg)
                            label.count = count
                            val x1 = cw * col + x0
                            label.setBounds(x1, y0, x1 + cw, y1)
                            layoutRows[i] = label
                        }
                    }
                }
            }
        }
    }

    /**
     * 重置布局数据
     */
    fun resetLayouts() {
        placedEvents.clear()
        // When uncapped, the arrays start at 10 rows and then grow in steps of 10; each column
        // gets its own new array.
        val len = if (maxEventRows < 0) 10 else maxEventRows
        for (j in dateLayouts.indices) {
            val array = arrayOfNulls<RectItem>(len)
            for (i in array.indices) array[i] = null
            dateLayouts[j] = Wrapper(27, false).apply { value = array }
        }
    }

    companion object {
        /**
         * Orders items by ItemComparator(2), and each later comparator is consulted only when all
         * the earlier ones tie.
         */
        val comparator = ItemComparator(2).thenComparing(ItemComparator(3))
            .thenComparing(ItemComparator(4))
            .thenComparing(ItemComparator(5))
            .thenComparing(ItemComparator(6))
    }
}
