package schedule.view

import android.content.Context
import android.graphics.Color
import android.view.ViewConfiguration
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import app.device.CalendarHelper
import me.sysavan.scheduleview.R
import time.julian.JulianDay
import app.util.dpToPx as dp
import app.util.spToPx as sp
import java.lang.ref.WeakReference
import java.util.Calendar

/**
 * Holds the context weakly so this layout does not keep a destroyed Activity alive.
 */
class CalendarLayout(context: Context) {

    val contextRef = WeakReference(context)

    val defaultSize = dp(16)

    var style = Color.parseColor("#8bc34a").let { accentColor ->
        CalendarConfig(
            0f, 0f, Color.BLACK, dp(2), 0f, 0f, true, true, accentColor, dp(4), sp(5),
            accentColor, -1, accentColor, ColorUtils.setAlphaComponent(Color.BLACK, 25), 1, 0,
            dp(40), true, accentColor, 0, 0, 0
        )
    }
    val calendar = CalendarHelper.newCalendar(null)
    val cache = HashMap<Any, Any>()
    val circleDrawable = ContextCompat.getDrawable(context, R.drawable.ic_circle)
    var labelText = ""
    var hintText = ""
    /**
     * Must stay below style and calendar: property initializers run in declaration order, and
     * getStartPosition reads both.
     */
    var startOffset = getStartPosition()

    /**
     * A fixed 25dp scaled by density. For example, density 2.0 gives 50px, independent of the
     * system touch slop.
     */
    val touchSlop = (25 * context.resources.displayMetrics.density).toInt()
    val maxFlingDistance = (400 * context.resources.displayMetrics.density).toInt()
    val maxFlingVelocity = ViewConfiguration.get(context).scaledMaximumFlingVelocity

    var weekDayNames = arrayOf(
        "\u65e5",
        "\u4e00",
        "\u4e8c",
        "\u4e09",
        "\u56db",
        "\u4e94",
        "\u516d"
    )
    var selectedPosition = -1
    var selectedIndex = 0
    var highlightColumn = 0
    var selectedColumn = 0
    var maxDaySpacing: Int = 0
    var weekDayRows: Int = 0
    var minDaySpacing: Int = 0
    val maxExtraSpacing = -1
    var monthHeight: Int = -1
    var totalWeeks: Int = 0
    var scrollOffset = 0f

    var showWeekNumber = false
    /** Width and height of the schedule view, in px. */
    var rowCount = 0
    var weekRows = 0
    /** Size of one page (a month, a week or a day column set), in px. */
    var cellWidth = 0
    var cellHeight = 0
    /** Width while the view animates to another size, or -1. */
    var invalidPosition = -1
    /** Height of one event line under a month cell. */
    var headerPadding = (16 * context.resources.displayMetrics.density).toInt()
    /**
     * The display mode the host shows (see ScheduleView.selectMode); the cells read it as
     * selectedColumn, which hides event bars and shows holiday names in modes 0 and 1.
     */
    var displayMode: Int
        get() = selectedColumn
        set(value) {
            selectedColumn = value
        }
    /** Height of a collapsed month: the header and one day row. */
    val dayPadding: Int get() = (style.headerHeight() + style.dayRowHeight).toInt()
    var isScrolling = false

    /**
     * Runs after all the properties declared above it have been initialised, because initializers
     * and init blocks run in textual order.
     */
    init {
        updateRange()
    }

    // Julian day of the first day of the week that contains 1 January 1900
    fun getStartPosition(): Int {
        calendar.apply {
            firstDayOfWeek = style.firstDayOfWeek
            CalendarHelper.setYear(this, 1900)
            CalendarHelper.setMonthNumber(this, 1)
            CalendarHelper.setDayOfMonth(this, 1)
            // Unary minus binds tighter than %, so for a non-negative sum this steps back between
            // 0 and 6 days.
            add(
                Calendar.DAY_OF_WEEK,
                -(CalendarHelper.getDayOfWeek(this) + 7 - firstDayOfWeek) % 7
            )
            return JulianDay.toJulianDay(get(Calendar.YEAR), CalendarHelper.getMonthNumber(this), get(Calendar.DAY_OF_MONTH))
        }
    }

    var isAnimating = false

    fun updateRange() {
        calendar.apply {
            firstDayOfWeek = style.firstDayOfWeek
            CalendarHelper.setYear(this, 2100)
            CalendarHelper.setMonthNumber(this, 12)
            CalendarHelper.setDayOfMonth(this, 31)
            // Days to step forward from 31 December 2100 under style.firstDayOfWeek.
            val offset = (6 + firstDayOfWeek - CalendarHelper.getDayOfWeek(this)) % 7

            add(Calendar.DAY_OF_WEEK, offset)
            val endJulianDay = JulianDay.toJulianDay(get(Calendar.YEAR), CalendarHelper.getMonthNumber(this), get(Calendar.DAY_OF_MONTH))
            totalWeeks = (endJulianDay - startOffset) / 7 + 1
        }
    }

    fun getMinTimeMillis(): Long {
        calendar.apply {
            // Clearing first resets the time-of-day fields, so the result falls at the start of
            // that day.
            clear()
            firstDayOfWeek = style.firstDayOfWeek
            CalendarHelper.setYear(this, 1900)
            CalendarHelper.setMonthNumber(this, 1)
            CalendarHelper.setDayOfMonth(this, 1)
            add(
                Calendar.DAY_OF_WEEK,
                -(CalendarHelper.getDayOfWeek(this) + 7 - firstDayOfWeek) % 7
            )
            return this.timeInMillis
        }
    }

    /**
     * Integer division truncates toward zero. An offset of 13 gives week 1, and offsets from -6 to
     * -1 also give week 0.
     */
    fun getWeekIndex(jdn: Int): Int {
        val offset = JulianDay.fromCompactDate(jdn) - startOffset
        return offset / 7
    }

    /**
     * Six rows of rowHeight plus the style's row height factor. With rowHeight 40 and a factor of
     * 10, the result is 250.
     */
    fun getContentHeight(): Int {
        return style.run {
            val factor = style.getRowHeightFactor()
            (rowHeight * 6 + factor).toInt()
        }
    }

    /**
     * 19000101 maps to 0, and 20240315 maps to 2024*12 + 2 - 22800 = 1490.
     */
    companion object {

        // Converts a yyyyMMdd date to the number of months since January 1900
        fun toMonthIndex(first: Int) = (first / 10000) * 12 + ((first / 100) % 100 - 1) - 22800
    }
}
