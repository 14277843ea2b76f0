package schedule.view

import android.graphics.Color

/**
 * Sizes (px), colours and options of the schedule view's cells, as built from the display
 * settings by AppSettings.createWidgetStyle; the arguments are positional in that order.
 */
class CalendarConfig(
    val weekdayTextSize: Float,
    val dayTextSize: Float,
    val accentColor: Int,
    val strokeWidth: Float,
    val subTextSize: Float,
    val circleSize: Float,
    val animateSelection: Boolean,
    val replenish: Boolean,
    val textColor: Int,
    val markSize: Float,
    val labelSize: Float,
    val todayTextColor: Int,
    val weekdayColor: Int,
    val titleColor: Int,
    val eventOverlayColor: Int,
    val firstDayOfWeek: Int,
    val markShape: Int,
    val dayRowHeight: Float,
    val showWeekNumber: Boolean,
    val hourLabelColor: Int,
    val dividerColor: Int,
    val selectionColor: Int,
    val eventColor: Int,
) {
    /** Text on the accent colour: the selected day and the work/rest labels. */
    val selectedTextColor: Int get() = Color.WHITE
    val onAccentColor: Int get() = Color.WHITE
    val gridColor: Int get() = dividerColor
    val cellHeight: Float get() = dayRowHeight
    val rowHeight: Float get() = dayRowHeight

    /** Space under the weekday names. */
    val headerBottomPadding: Float get() = weekdayTextSize / 2

    fun headerTextHeight(): Float = weekdayTextSize * 1.5f

    /** Height of the weekday header row. */
    fun headerHeight(): Float = headerTextHeight() + headerBottomPadding

    fun getHeaderHeight(): Float = headerHeight()

    /** What a month page adds to its six day rows: the header. */
    fun getRowHeightFactor(): Float = headerHeight()
}
