package me.sysavan.calendar.widget.transparent

import android.appwidget.AppWidgetManager
import android.view.ViewGroup
import android.widget.TextView
import me.sysavan.calendar.R
import me.sysavan.calendar.TestApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar

/** A transparent widget put on the home screen shows this month: year, weekday row, whole weeks. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class TransparentWidgetTest {
    @Test
    fun showsThisMonthInWholeWeeks() {
        val app = RuntimeEnvironment.getApplication()
        val manager = shadowOf(AppWidgetManager.getInstance(app))
        val id = manager.createWidget(TransparentWidget::class.java, R.layout.transparent_widget)

        val view = manager.getViewFor(id)

        val year = Calendar.getInstance().get(Calendar.YEAR).toString()
        assertEquals(year, view.findViewById<TextView>(R.id.tv_year).text.toString())
        assertEquals(7, view.findViewById<ViewGroup>(R.id.layout_week).childCount)
        val weeks = view.findViewById<ViewGroup>(R.id.layout_dates)
        for (row in 0 until weeks.childCount) {
            assertEquals(7, (weeks.getChildAt(row) as ViewGroup).childCount)
        }
    }
}
