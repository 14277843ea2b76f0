/*
 * Lays out a CalendarView 700 px wide with the thirty days of September 2024 and records day
 * clicks and scale changes through its two listeners. Taps are down/up MotionEvent pairs fed
 * straight to onTouchEvent, aimed at cell centres worked out from 100 px columns and the measured
 * height. The drag tests move the view between all weeks and one week through moveBy, fling and
 * settle. They idle the main looper for a second so that any animation finishes, then lay the view
 * out again to read its new height.
 */
package me.sysavan.calendar.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The month grid of the month page: tapping a day, and dragging between one week and all weeks. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CalendarViewTest {

    /**
     * Only dayOfMonth varies between days; every flag is off and no text or extras are set.
     */
    private class TestDay(override val dayOfMonth: Int) : CalendarView.DayInfo {
        override val isToday = false
        override var isRest = false
        override var isWorkday = false
        override var info: Any? = null
        override var extras: List<Any?>? = null
        override val bottomText: String? = null
    }

    private lateinit var view: CalendarView
    /**
     * Listener results are kept in call order, so tests can check the exact sequence or the last
     * value.
     */
    private val clicked = ArrayList<Int>()
    private val scales = ArrayList<Float>()

    @Before
    fun setUp() {
        view = CalendarView(RuntimeEnvironment.getApplication())
        // September 2024 starts on a Sunday, so with Sunday first the 1st is the top-left cell.
        view.setDays(2024, 9, (1..30).map { TestDay(it) })
        view.setOnDaySelectedListener(object : CalendarView.OnDayClickListener {
            override fun onDayClick(day: CalendarView.DayInfo) {
                clicked.add(day.dayOfMonth)
            }
        })
        view.setOnScaleChangeListener(object : CalendarView.OnScaleChangeListener {
            override fun onScaleChange(scale: Float) {
                scales.add(scale)
            }
        })
        layout()
    }

    private fun layout() {
        // An exact width of 700 gives seven 100 px columns, and an unspecified height lets the
        // view choose its own height for the rows it needs.
        view.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    private fun tap(x: Float, y: Float) {
        // Both events share one down time, and the up event comes 50 ms later.
        val time = SystemClock.uptimeMillis()
        view.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.onTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    /** Centre of the cell in [row], [column], from the laid-out height (header plus five rows). */
    private fun cellCenter(row: Int, column: Int): Pair<Float, Float> {
        val density = RuntimeEnvironment.getApplication().resources.displayMetrics.density
        // This assumes the week header is 2.5 times 12 dp; at density 1 it is 30 px.
        val header = 12 * density * 2.5f
        // Five rows, because with Sunday first September 2024 runs 1–7, 8–14, 15–21, 22–28 and
        // 29–30.
        val rowHeight = (view.height - header) / 5
        // Column 3, for example, gives x = 350, the middle of the fourth 100 px column.
        return Pair(100f * column + 50, header + rowHeight * (row + 0.5f))
    }

    @Test
    fun tappingADayReportsItToTheMonthPage() {
        // Second row, fourth column: 8 + 3 = the 11th.
        val (x, y) = cellCenter(1, 3)
        tap(x, y)

        assertEquals(listOf(11), clicked)
    }

    @Test
    fun tappingTheWeekHeaderSelectsNothing() {
        // A y of 2 px is above the first row, inside the header band.
        tap(350f, 2f)

        assertTrue(clicked.isEmpty())
    }

    @Test
    fun firstDayOffsetMovesTheDaysAlongTheGrid() {
        // With Monday first, Sunday the 1st falls in the last column of the first row.
        view.setFirstDayOffset(1)
        // Lays the view out again so the new offset is measured before cell centres are computed.
        layout()
        val (x, y) = cellCenter(0, 6)
        tap(x, y)

        assertEquals(listOf(1), clicked)
    }

    @Test
    fun replenishDrawsNextMonthsDaysAfterAMonthWithNoLeadingCells() {
        view.setReplenish(true)
        val drawn = ArrayList<String>()
        // Only the drawText(String, x, y, Paint) overload is recorded. The bitmap matches the
        // laid-out size so that the full grid is drawn.
        view.draw(object : Canvas(Bitmap.createBitmap(700, view.height, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
                drawn.add(text)
            }
        })

        // The 30th ends the fifth row's second cell, so 1 to 5 October fill the rest.
        assertEquals(2, drawn.count { it == "5" })
    }

    @Test
    fun draggingUpCollapsesToOneWeekAndFlingingDownExpands() {
        val full = view.height
        assertTrue(view.isExpanded())

        // The drag is far larger than any row, so it must end fully collapsed and report a scale
        // of 0.
        view.moveBy(10_000f)
        layout()
        assertFalse(view.isExpanded())
        assertEquals(0f, scales.last(), 0f)
        assertTrue(view.height < full)

        // fling(false) is expected to expand the view; a second of looper time lets the expansion
        // finish and report a scale of 1.
        view.fling(false)
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        layout()
        assertTrue(view.isExpanded())
        assertEquals(1f, scales.last(), 0f)
        assertEquals(full, view.height)
    }

    @Test
    fun settleGoesToTheNearerEnd() {
        // A 10 px drag leaves the view much nearer full height, so settle is expected to return it
        // to expanded.
        view.moveBy(10f)
        view.settle()
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)

        assertTrue(view.isExpanded())
    }
}
