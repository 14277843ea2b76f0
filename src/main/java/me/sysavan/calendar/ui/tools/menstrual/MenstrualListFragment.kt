/*
 * Lists stored menstruation records as cycles on a vertical timeline and can share that list as a
 * PNG image. setupUI loads records off the main thread through loadData, which pairs dated records
 * into MenstrualCycle items for a RecyclerAdapter. A custom item decoration draws the timeline
 * nodes, connectors and dividers beside the rows. The share menu item calls shareList, which
 * renders up to 30 rows plus a footer into a bitmap with createLongPic, writes it to the cache
 * directory, and sends it through an ACTION_SEND intent. The decoration and createLongPic both
 * read the adapter's current models, so they reflect whatever loadData last delivered.
 */
package me.sysavan.calendar.ui.tools.menstrual

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.util2.CommonUtils
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import calendar.AppSettings
import calendar.FontLoader
import com.dbflow5.query.SQLite
import app.calendar.widget.CalendarUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.sysavan.base.adapter.RecyclerAdapter
import me.sysavan.base.databinding.FragmentListSimpleBinding
import me.sysavan.base.extension.getModels
import me.sysavan.calendar.R
import me.sysavan.calendar.data.MenstrualCycle
import me.sysavan.calendar.data.Menstruation
import me.sysavan.calendar.data.Menstruation_Table
import me.sysavan.calendar.data.db.calendarDatabase
import me.sysavan.calendar.ui.common.BackableFragment
import app.calendar2.SortComparator
import theme.Theme
import theme.ThemeManager
import calendar.adapter.MultiTypeAdapter
import app.widget.CalendarWidgetUtils
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar

class MenstrualListFragment : BackableFragment<FragmentListSimpleBinding>(),
    Toolbar.OnMenuItemClickListener {

    public override fun setupUI(savedInstanceState: Bundle?) {
        binding.toolbar.setTitle(R.string.menstrual_history)
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp)

        val list = binding.list
        // Rows are drawn top to bottom, which the decoration's line-to-previous-node logic relies
        // on.
        list.layoutManager = LinearLayoutManager(list.context, LinearLayoutManager.VERTICAL, false)
        val adapter = RecyclerAdapter()
        adapter.registerViewBinder(MenstrualCycle::class.java, MultiTypeAdapter(6))
        list.adapter = adapter
        binding.list.addItemDecoration(createItemDecoration())
        binding.toolbar.inflateMenu(R.menu.menu_share)
        binding.toolbar.setOnMenuItemClickListener(this)

        // The database query runs on the IO dispatcher, and the models are set back on
        // lifecycleScope's main-thread context, so the adapter is only touched on the UI thread.
        lifecycleScope.launch {
            val cycles = withContext(Dispatchers.IO) { loadData() }
            adapter.setModels(cycles)
        }
    }

    public override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        binding.root.setBackgroundColor(theme.backgroundColor)
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentListSimpleBinding = FragmentListSimpleBinding.inflate(inflater, container, false)

    /**
     * Draws a timeline in a 50-unit left gutter. Each row gets a node at x = 25, a segment joining
     * it to the node above, and a divider under every row except the last.
     */
    private fun createItemDecoration(): RecyclerView.ItemDecoration {
        return object : RecyclerView.ItemDecoration() {
            private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.left = CalendarUtils.toPixelsFloat(50).toInt()
            }

            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                super.onDraw(c, parent, state)

                // This holds the centre Y of the previously drawn child. If the first child on
                // screen is not position 0, it is still -1, so the connector starts just above the
                // top edge as if coming from an off-screen node.
                var lastPosY = -1f
                for (view in parent.children) {
                    // The layout position is used instead of the child index, because children are
                    // only the visible rows.
                    val position = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition

                    // draw line node
                    paint.color = ThemeManager.currentTheme.primaryColor
                    c.drawCircle(
                        CalendarUtils.toPixelsFloat(25),
                        (view.top + view.bottom) / 2f,
                        CalendarUtils.toPixelsFloat(3),
                        paint
                    )
                    // draw line between line node
                    if (position > 0) {
                        c.drawLine(
                            CalendarUtils.toPixelsFloat(25),
                            CommonUtils.offsetFloat(lastPosY, 4),
                            CalendarUtils.toPixelsFloat(25),
                            CommonUtils.offsetFloat((view.top + view.bottom) / 2f, -4),
                            paint
                        )
                    }
                    lastPosY = (view.top + view.bottom) / 2f
                    // draw bottom divider
                    val items = binding.list.getModels()
                    // No divider is drawn under the final model, so the list ends without a
                    // trailing rule.
                    if (position < items.lastIndex) {
                        paint.color = ThemeManager.currentTheme.dividerColor
                        c.drawLine(
                            CalendarUtils.toPixelsFloat(50),
                            view.bottom.toFloat(),
                            CommonUtils.offsetFloat(parent.width.toFloat(), -16),
                            view.bottom.toFloat(),
                            paint
                        )
                    }
                    // end last node line
                    if (position == items.lastIndex) {
                        // Reaching the last model stops drawing, so no tail line is drawn past the
                        // final node.
                        return
                    }
                }
                // if not end, draw out screen
                paint.color = ThemeManager.currentTheme.primaryColor
                // Execution only gets here when the last model is not on screen, so the line runs
                // from the last visible node to the bottom edge to show that more items follow.
                c.drawLine(
                    CalendarUtils.toPixelsFloat(25),
                    CommonUtils.offsetFloat(lastPosY, 4),
                    CalendarUtils.toPixelsFloat(25),
                    parent.bottom.toFloat(),
                    paint
                )
            }
        }
    }

    /**
     * When the list has more than 30 items, only 30 rows are drawn, starting at the first visible
     * position. Each row is 56 toPixelsFloat units tall. The bitmap height is count × 56 units
     * passed through offsetFloat with 66, which leaves space for the footer drawn near the bottom.
     */
    private fun createLongPic(): Bitmap {
        // draw node, connection and content
        val list = binding.list
        val adapter = list.adapter as RecyclerAdapter

        var count = adapter.itemCount
        var startIndex = 0
        if (count > 30) {
            count = 30
            startIndex = (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        }

        val bmp =
            Bitmap.createBitmap(
                binding.list.width,
                CommonUtils.offsetFloat(CalendarUtils.toPixelsFloat(56) * count, 66).toInt(),
                Bitmap.Config.RGB_565
            )
        val data = binding.list.getModels()
        val context = context ?: return Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565)
        val canvas = Canvas(bmp)
        canvas.drawColor(Color.WHITE)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.typeface = FontLoader.typeface
        // Row tops start 16 units down and advance by 56 per row. The connector start begins at 44
        // and advances 56 on each row after the first.
        var currentTopY = CalendarUtils.toPixelsFloat(16)
        var startLineY = CalendarUtils.toPixelsFloat(44)
        val currentTheme = ThemeManager.currentTheme
        val fm = Paint.FontMetrics()
        paint.textSize = CalendarUtils.spToPx(16)
        paint.getFontMetrics(fm)
        for (index in 0 until count) {
            // Out-of-range or non-cycle entries are skipped with continue, before currentTopY is
            // advanced.
            val cycle = data.getOrNull(startIndex + index) as? MenstrualCycle ?: continue
            paint.color = currentTheme.primaryColor
            canvas.drawCircle(
                CalendarUtils.toPixelsFloat(25),
                CommonUtils.offsetFloat(currentTopY, 28),
                CalendarUtils.toPixelsFloat(3),
                paint
            )
            // From the second row on, a segment joins the previous node to this one, and a divider
            // is drawn along this row's top edge.
            if (index > 0) {
                canvas.drawLine(
                    CalendarUtils.toPixelsFloat(25),
                    CommonUtils.offsetFloat(startLineY, 4),
                    CalendarUtils.toPixelsFloat(25),
                    CommonUtils.offsetFloat(startLineY, 52),
                    paint
                )
                startLineY = CommonUtils.offsetFloat(startLineY, 56)
                // draw divider
                paint.color = currentTheme.dividerColor
                canvas.drawLine(
                    CalendarUtils.toPixelsFloat(50),
                    currentTopY,
                    bmp.width - CalendarUtils.spToPx(16),
                    currentTopY,
                    paint
                )
            }

            // draw delta time
            val nextCycle = adapter.getItem(startIndex + index + 1) as? MenstrualCycle
            var baseLineY: Float
            if (nextCycle != null) {
                var current = cycle.start
                if (current == null) {
                    current = cycle.end
                }
                var last = nextCycle.end
                if (nextCycle.end == null) {
                    last = nextCycle.start
                }
                if (current == null) {
                    current = 0L
                }
                if (last == null) {
                    last = 0L
                }
                paint.textSize = CalendarUtils.spToPx(12)
                // ascent() is negative, so subtracting it puts the top of the 12sp gap text 32
                // units below the row top.
                baseLineY = CalendarUtils.toPixelsFloat(32) + currentTopY - paint.ascent()
                var days = app.recurrence.CalendarUtils.daysBetween(last, current)
                // With countFromStartDay on, both ends are counted. For example, a daysBetween
                // result of 28 is shown as 29.
                if (AppSettings.CountdownStore.countFromStartDay) {
                    days++
                }
                paint.color = currentTheme.primaryColor
                val days_format: String = context.getString(R.string.countdown_format_days, days)
                canvas.drawText(
                    days_format,
                    CalendarUtils.toPixelsFloat(50),
                    baseLineY,
                    paint
                )
                // In two-line rows, the date text baseline moves up into the top half, measured
                // with the 16sp metrics captured before the loop.
                baseLineY = CommonUtils.offsetFloat(currentTopY, 30) - fm.descent
            } else {
                paint.textSize = CalendarUtils.spToPx(16)
                // When there is no following cycle there is no gap text, so the date is vertically
                // centred on the row's midline at 28 units.
                baseLineY = CalendarUtils.toPixelsFloat(28) + currentTopY
                baseLineY = CalendarWidgetUtils.centerTextBaseline(fm, baseLineY)
            }
            paint.textSize = CalendarUtils.spToPx(16)
            paint.color = currentTheme.textColor
            canvas.drawText(
                cycle.formatDate(context),
                CalendarUtils.toPixelsFloat(50),
                baseLineY,
                paint
            )
            // draw days
            if (cycle.end != null && cycle.start != null) {
                val sm: Calendar? = app.recurrence.CalendarUtils.calendar
                val days = app.recurrence.CalendarUtils.daysBetween(cycle.start, cycle.end) + 1
                val format = context.resources.getQuantityString(
                    R.plurals.menstrual_list_format_days, days, days
                )
                paint.textAlign = Paint.Align.RIGHT
                paint.color = currentTheme.accentColor
                paint.textSize = CalendarUtils.spToPx(12)
                canvas.drawText(format, CommonUtils.offsetFloat(canvas.width.toFloat(), -16), baseLineY, paint)
                // The alignment is reset because the same Paint draws the next row's left-aligned
                // text.
                paint.textAlign = Paint.Align.LEFT
            }

            currentTopY = CommonUtils.offsetFloat(currentTopY, 56)
        }

        // The footer text is right-aligned by hand: its width is measured and it is drawn that far
        // in from the right edge.
        paint.color = currentTheme.hintColor()
        paint.textSize = CalendarUtils.spToPx(12)
        val advertising = getString(R.string.advertising)
        val adWidth = paint.measureText(advertising)
        paint.getFontMetrics(fm)
        var adY = canvas.height - CalendarUtils.toPixelsFloat(26)
        adY = CalendarWidgetUtils.centerTextBaseline(fm, adY)
        canvas.drawText(
            advertising,
            CommonUtils.offsetFloat(canvas.width - adWidth, -16),
            adY,
            paint
        )

        val icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_launcher, null)
        if (icon != null) {
            // The icon sits to the left of the footer text, separated by a gap derived from 44
            // units.
            val iconX = canvas.width - CalendarUtils.toPixelsFloat(44) - adWidth
            val iconY = CommonUtils.offsetFloat(canvas.height.toFloat(), -41)
            // The canvas is translated so the icon can keep bounds at the origin. restoreToCount
            // in finally undoes the translation even if drawing throws.
            val saveCount = canvas.save()
            canvas.translate(iconX, iconY)
            try {
                icon.setBounds(
                    0, 0,
                    CalendarUtils.toPixelsFloat(32).toInt(),
                    CalendarUtils.toPixelsFloat(32).toInt()
                )
                DrawableCompat.setTint(icon, Color.parseColor("#4B6A6A6A"))
                icon.draw(canvas)
            } finally {
                canvas.restoreToCount(saveCount)
            }
        }

        return bmp
    }

    /**
     * Runs on the IO dispatcher from setupUI. It keeps records whose deleted column is null or 0
     * and orders them with SortComparator(22). A type-2 record holds its date as pending, and a
     * following type-1 record pairs with it as MenstrualCycle(date, pending). For example, types
     * [2 at d1, 1 at d2] give MenstrualCycle(d2, d1). Two type-2 records in a row, [2 at d1, 2 at
     * d3], emit MenstrualCycle(null, d1) and leave d3 pending. A type-1 record with nothing
     * pending gives MenstrualCycle(date, null). Other types are ignored.
     */
    fun loadData(): List<MenstrualCycle> {
        val result = SQLite.select().from(
            Menstruation::class
        )
            .where(Menstruation_Table.deleted.isNull).or(Menstruation_Table.deleted.eq(0))
            .queryList(
                calendarDatabase
            ).sortedWith(SortComparator(22))

        val mList: MutableList<MenstrualCycle> = ArrayList()
        var last = -1L
        result.forEach { menstruation ->
            if (menstruation.type == 2) {
                // A pending value of 0 or below counts as nothing pending, so -1 acts as the reset
                // marker.
                if (last > 0) {
                    mList.add(MenstrualCycle(null, last))
                }
                last = menstruation.date
            } else if (menstruation.type == 1) {
                if (last > 0) {
                    mList.add(MenstrualCycle(menstruation.date, last))
                    last = -1
                } else {
                    mList.add(MenstrualCycle(menstruation.date, null))
                }
            }
        }
        return mList
    }

    private fun shareList() {
        // A millisecond timestamp in the file name keeps repeated shares from overwriting each
        // other within the share cache folder.
        val name = "ms_" + System.currentTimeMillis() + ".png"
        val ctx = requireContext()
        val path = File(ctx.cacheDir, "share")
        if (!path.exists()) {
            // mkdir creates only this one folder, which works because cacheDir already exists.
            path.mkdir()
        }
        val file = File(path, name)
        val bmp = createLongPic()
        // use closes the stream after compressing. PNG is lossless, so the quality value 100 has
        // no effect.
        FileOutputStream(file).use { fos ->
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos)
        }

        // The file is exposed through FileProvider with the package name as the authority, so the
        // receiving app gets a content URI instead of a file path.
        val photoUri = FileProvider.getUriForFile(ctx, ctx.packageName, file)
        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.setDataAndType(photoUri, "image/*")
        sendIntent.putExtra(Intent.EXTRA_STREAM, photoUri)
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // If no activity can handle the intent, the exception is only printed and sharing silently
        // does nothing.
        try {
            ctx.startActivity(sendIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.menu_share -> {
                shareList()
            }
        }
        // Returning true marks every menu click as handled, including items other than share.
        return true
    }

    companion object {
    }

}
