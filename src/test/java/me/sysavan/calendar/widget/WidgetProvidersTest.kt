package me.sysavan.calendar.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.CompoundButton
import android.widget.ListView
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import calendar.AnniversaryUtils
import calendar.AppSettings
import com.dbflow5.query.SQLite
import me.sysavan.calendar.R
import me.sysavan.calendar.MainScreens
import me.sysavan.calendar.data.Anniversary
import me.sysavan.calendar.data.WidgetSimpleConfig
import me.sysavan.calendar.data.WidgetSimpleConfig_Table
import me.sysavan.calendar.data.db.CalendarDatabase
import me.sysavan.calendar.ui.common.ActionActivity
import me.sysavan.calendar.ui.common.dialog.EditWidgetTipDialogFragment
import me.sysavan.calendar.ui.countdown.anniversary.GroupListDialogFragment
import me.sysavan.calendar.widget.almanac.AlmanacWidget
import me.sysavan.calendar.widget.anniversarylist.AnniversaryListWidget
import me.sysavan.calendar.widget.colorful.ColorfulWidget
import me.sysavan.calendar.widget.duty.DutyWidget
import me.sysavan.calendar.widget.eventlist.EventListWidget
import me.sysavan.calendar.widget.menstrual.MenstrualWidget
import me.sysavan.calendar.widget.transparent.TransparentWidget
import me.sysavan.calendar.widget.white.WhiteWidget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import theme.ThemeManager
import java.util.Calendar

/**
 * Each home-screen widget, once on the home screen, is updated the way the system does it: the
 * APPWIDGET_UPDATE broadcast with its id reaches the provider, whose RemoteViews the host applies.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WidgetProvidersTest {
    private val app = RuntimeEnvironment.getApplication()
    private val widgets = shadowOf(AppWidgetManager.getInstance(app))
    private val today = Calendar.getInstance()
    private var nextId = 1

    @Before
    fun setUp() {
        MainScreens.register(app)
    }

    /** The widget's view on the home screen after the system's update broadcast. */
    private fun update(provider: Class<out AppWidgetProvider>, id: Int = nextId++): View {
        val component = ComponentName(app, provider)
        widgets.bindAppWidgetId(id, component)
        // Robolectric hands an explicit broadcast to every receiver whose filter matches, so it is
        // given to the one receiver the system would pick.
        provider.getDeclaredConstructor().newInstance().onReceive(
            app,
            Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(component)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id))
        )
        shadowOf(Looper.getMainLooper()).idle()
        return widgets.getViewFor(id)
    }

    private fun texts(view: View, out: MutableList<String> = ArrayList()): List<String> {
        if (view is TextView && view.text.isNotEmpty()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
        return out
    }

    private fun listTexts(view: View, listId: Int): List<String> {
        val list = view.findViewById<ListView>(listId)
        return (0 until list.adapter.count).flatMap { texts(list.adapter.getView(it, null, list)) }
    }

    /** In edit mode the widget's done button opens its settings: the activity the home screen starts, and the dialog's view. */
    private fun settings(widget: View): Pair<ActionActivity, View> {
        widget.findViewById<View>(R.id.btn_done_edit).performClick()
        val activity = Robolectric.buildActivity(ActionActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to activity.supportFragmentManager.fragments.filterIsInstance<BaseSettingDialogFragment<*>>()
            .single().requireDialog().window!!.decorView
    }

    @Test
    fun monthGridsShowThisMonth() {
        val year = today.get(Calendar.YEAR).toString()
        val days = (1..today.getActualMaximum(Calendar.DAY_OF_MONTH)).map { it.toString() }
        for (provider in listOf(
            TransparentWidget::class.java, WhiteWidget::class.java, ColorfulWidget::class.java,
            DutyWidget::class.java, MenstrualWidget::class.java,
        )) {
            val shown = texts(update(provider))
            assertTrue("${provider.simpleName}: $shown", shown.containsAll(days) && shown.any { year in it })
        }
    }

    /** Lays the widget out at a 4x4-cell home-screen size (about 300 dp square) and draws it over a wallpaper's colour. */
    private fun draw(view: View): Bitmap {
        val size = View.MeasureSpec.makeMeasureSpec((300 * app.resources.displayMetrics.density).toInt(), View.MeasureSpec.EXACTLY)
        view.measure(size, size)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        return Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            .also { Canvas(it).apply { drawColor(Color.rgb(74, 122, 156)) }.let(view::draw) }
    }

    /** The colour most of the view's box shows in the drawn widget: what stands behind its content. */
    private fun behind(bitmap: Bitmap, root: View, view: View): Int {
        val box = Rect(0, 0, view.width, view.height).also { (root as ViewGroup).offsetDescendantRectToMyCoords(view, it) }
        return (box.left until box.right).flatMap { x -> (box.top until box.bottom).map { bitmap.getPixel(x, it) } }
            .groupingBy { it }.eachCount().maxBy { it.value }.key
    }

    private fun contrast(bitmap: Bitmap, root: View, text: TextView) =
        ColorUtils.calculateContrast(text.currentTextColor, behind(bitmap, root, text))

    /** At a 4x4-cell size each grid's weeks stand under each other, each week row with height. */
    @Test
    fun monthGridsLayOutTheirWeeks() {
        for ((provider, grid) in listOf(
            TransparentWidget::class.java to R.id.layout_dates, WhiteWidget::class.java to R.id.layout_dates,
            ColorfulWidget::class.java to R.id.layout_dates, DutyWidget::class.java to R.id.ll_grid, MenstrualWidget::class.java to R.id.ll_grid,
        )) {
            val view = update(provider)
            draw(view)
            val weeks = view.findViewById<ViewGroup>(grid)
            val rows = (0 until weeks.childCount).map { weeks.getChildAt(it) }
            assertTrue("${provider.simpleName}: ${rows.map { it.top to it.height }}", rows.size >= 4 && rows.all { it.height > 0 }
                && rows.zipWithNext().all { (above, below) -> below.top >= above.bottom })
        }
    }

    /** The white widget's month stands on its opaque white card, its days readable there. */
    @Test
    fun whiteWidgetShowsItsCard() {
        val view = update(WhiteWidget::class.java)
        val bitmap = draw(view)
        val dates = view.findViewById<View>(R.id.layout_dates)

        assertEquals(Color.WHITE, behind(bitmap, view, dates))
        assertTrue(contrast(bitmap, view, MainScreens.findText(dates, "15") as TextView) >= 4.5)
    }

    /** In each mode of its settings the event list widget's header, event title and time stand out from what is behind them. */
    @Test
    fun eventListTextsStandOutInEachMode() {
        AppSettings.behaviorSettings.widgetEditMode = true
        MainScreens.insertEvent(app, "Dentist", System.currentTimeMillis() + 3600000L)
        val id = nextId++
        update(EventListWidget::class.java, id)
        for (mode in listOf("Light", "Dark", "Follow system")) {
            MainScreens.tap(settings(widgets.getViewFor(id)).second, mode)
            // Robolectric gives the dialog's activity an AppWidgetManager of its own, without the placed
            // widget: the system's next update draws it in the chosen mode.
            val view = update(EventListWidget::class.java, id)
            val bitmap = draw(view)
            val title = MainScreens.findText(view.findViewById(R.id.lv_events), "Dentist") as TextView
            for (text in listOf<TextView>(view.findViewById(R.id.tv_date), view.findViewById(R.id.tv_month_name), title,
                (title.parent as View).findViewById(R.id.tv_message))) {
                assertTrue("$mode ${text.text}", contrast(bitmap, view, text) >= 4.5)
            }
        }
    }

    @Test
    fun almanacShowsToday() {
        val shown = texts(update(AlmanacWidget::class.java))

        assertTrue(shown.toString(), today.get(Calendar.DAY_OF_MONTH).toString() in shown)
        assertTrue(shown.toString(), shown.any { today.get(Calendar.YEAR).toString() in it })
    }

    @Test
    fun listWidgetsShowTheirItems() {
        MainScreens.insertEvent(app, "Dentist", System.currentTimeMillis() + 3600000L)
        AnniversaryUtils.insertAll(listOf(Anniversary(title = "Wedding", year = 2020, month = 6, day = 1)))

        assertTrue("Dentist" in listTexts(update(EventListWidget::class.java), R.id.lv_events))
        assertTrue("Wedding" in listTexts(update(AnniversaryListWidget::class.java), R.id.list))
    }

    /**
     * In edit mode a widget's done button opens its settings dialog; Dark and Light there are
     * checked, saved in the widget's config (auto off, black or white background).
     */
    @Test
    fun settingsDialogsSaveDarkAndLight() {
        AppSettings.behaviorSettings.widgetEditMode = true
        // An empty event list has no view types; the system's list adapter adds one for its loading
        // view, Robolectric's hands the ListView none, which it rejects.
        MainScreens.insertEvent(app, "Dentist", System.currentTimeMillis() + 3600000L)
        for ((provider, type) in listOf(
            DutyWidget::class.java to 4, EventListWidget::class.java to 5, AnniversaryListWidget::class.java to 2,
            MenstrualWidget::class.java to 3,
        )) {
            val dialog = settings(update(provider)).second
            val choices = listOf("Light", "Dark", "Follow system")
            for ((text, saved) in listOf("Dark" to listOf(false, true, Color.BLACK), "Light" to listOf(false, false, Color.WHITE),
                "Follow system" to listOf(true, false, Color.WHITE))) {
                MainScreens.tap(dialog, text)
                val config = SQLite.select().from(WidgetSimpleConfig::class)
                    .where(WidgetSimpleConfig_Table.widgetType.eq(type)).querySingle(CalendarDatabase.get())!!
                assertTrue("${provider.simpleName} $text", (MainScreens.findText(dialog, text) as Checkable).isChecked)
                assertEquals(saved, listOf(config.isAutoDarkMode, config.isDarkMode, config.background))
                // Only the tapped choice's mark is drawn in the theme colour.
                assertEquals("${provider.simpleName} $text", choices.map { it == text }, choices.map { choice ->
                    val view = MainScreens.findText(dialog, choice) as TextView
                    view.compoundDrawablesRelative[0] != null && TextViewCompat.getCompoundDrawableTintList(view)!!
                        .getColorForState(view.drawableState, 0) == ThemeManager.currentTheme.accentColor()
                })
            }
        }
    }

    /**
     * In edit mode the colorful widget's Edit opens its settings: below the whole month of the preview
     * the settings scroll on the theme's page colour, Light can be scrolled onto the screen and picked, and Done shows.
     */
    @Test
    fun colorfulSettingsScrollToLight() {
        AppSettings.behaviorSettings.widgetEditMode = true
        update(ColorfulWidget::class.java).findViewById<View>(R.id.btn_edit).performClick()
        val activity = Robolectric.buildActivity(ActionActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        MainScreens.idle()
        val root = activity.window.decorView
        val light = root.findViewById<View>(R.id.btn_light)
        light.requestRectangleOnScreen(Rect(0, 0, light.width, light.height))
        MainScreens.idle()
        val lastWeek = root.findViewById<ViewGroup>(R.id.layout_dates).let { it.getChildAt(it.childCount - 1) }
        val shown = listOf<View>(light, lastWeek, root.findViewById(R.id.btn_confirm))
            .map { view -> Rect().let { view.getGlobalVisibleRect(it) && it.height() == view.height } }
        assertEquals(listOf(true, true, true), shown)
        light.performClick()
        assertTrue((light as Checkable).isChecked)
        // Below the see-through preview, the settings and Done lie on the theme's page colour, not on the home screen.
        val behind = listOf<View>(light, root.findViewById(R.id.btn_confirm)).map { view ->
            (generateSequence(view.parent as View) { it.parent as? View }.firstNotNullOfOrNull { it.background } as? ColorDrawable)?.color
        }
        assertEquals(listOf(ThemeManager.currentTheme.surface(), ThemeManager.currentTheme.surface()), behind)
    }

    /**
     * For a widget that lists all groups, the group row ("All") of its settings opens the group list
     * on the empty entry; a group picked there is the one the widget then lists. The settings open
     * in a process the widget started (AppCompat's night mode not set yet), the system at night and
     * the app light: the activity is not recreated, the dialog is light, and Done shows the tip.
     */
    @Test
    fun anniversarySettingsGroupRowPicksTheListedGroup() {
        MainScreens.newProcessAtNight()
        AppSettings.behaviorSettings.widgetEditMode = true
        AnniversaryUtils.insertAll(listOf(Anniversary(title = "Wedding", year = 2020, month = 6, day = 1, group = "Family"),
            Anniversary(title = "Launch", year = 2021, month = 3, day = 1, group = "Work")))
        val id = nextId++
        val (activity, dialog) = settings(update(AnniversaryListWidget::class.java, id))
        assertEquals(listOf(false, Configuration.UI_MODE_NIGHT_NO, Configuration.UI_MODE_NIGHT_NO), listOf(activity.isDestroyed,
            activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK, dialog.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK))
        MainScreens.tap(dialog, "All")
        val list = MainScreens.find(activity.supportFragmentManager, GroupListDialogFragment::class.java)!!
            .requireDialog().findViewById<RecyclerView>(R.id.list)
        // The empty entry ("None") stands for all groups.
        assertEquals(listOf(true, false), listOf("None", "Work")
            .map { MainScreens.row(list, it)!!.findViewById<CompoundButton>(R.id.rb_checked).isChecked })
        MainScreens.row(list, "Work")!!.performClick()
        MainScreens.idle()
        val shown = listTexts(update(AnniversaryListWidget::class.java, id), R.id.list)
        assertTrue(shown.toString(), "Launch" in shown && "Wedding" !in shown)
        MainScreens.tap(dialog, "Done")
        assertTrue(MainScreens.find(activity.supportFragmentManager, EditWidgetTipDialogFragment::class.java) != null)
    }
}
