package me.sysavan.calendar.ui.common.decoration

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calendar.widget.CalendarUtils
import me.sysavan.calendar.TestApp
import me.sysavan.calendar.data.Anniversary
import me.sysavan.calendar.data.Note
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The day's list on the calendar tab: rows on the timeline (events, notes, anniversaries) get its
 * left margin, and a run of them starts with a gap; other rows get neither.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class EventTimelineDecorationTest {
    @Test
    fun timelineRowsTakeTheMarginAndEachRunStartsWithAGap() {
        val context = RuntimeEnvironment.getApplication()
        val items = listOf<Any>(Note(), Anniversary(), "day info card", Note())
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(context).apply { minimumHeight = 40 }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

            override fun getItemCount() = items.size
        }
        // As CalendarFragment adds it: the row lookup is the list's item at that index.
        list.addItemDecoration(EventTimelineDecoration(context) { index: Int -> items.getOrNull(index) })

        list.measure(
            View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY)
        )
        list.layout(0, 0, 400, 800)

        val manager = list.layoutManager!!
        val margin = CalendarUtils.toPixelsFloat(64).toInt()
        val gap = CalendarUtils.toPixelsFloat(16).toInt()
        val offsets = (0 until list.childCount).map { list.getChildAt(it) }
            .map { manager.getLeftDecorationWidth(it) to manager.getTopDecorationHeight(it) }
        assertEquals(listOf(margin to gap, margin to 0, 0 to 0, margin to gap), offsets)
    }
}
